/*
 * View models that reach the backend through ApiService. ApiViewModel gives every subclass one
 * request path: it reads the token from the "user" preferences, executes a Call and maps the reply
 * to ApiSuccess or ApiFailure. io moves that blocking work onto Dispatchers.IO. LoginViewModel
 * owns the token and mirrors whether one exists in isLogin.
 */
package com.ralterix.android.health.veiwmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ralterix.android.health.R
import com.ralterix.android.health.api.ApiReply
import com.ralterix.android.health.api.ApiService
import com.ralterix.android.health.bean.TravelMemoBean
import com.ralterix.android.health.bean.UserInfoBean
import com.ralterix.android.health.bean.VipPlanBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.ActivityStarter
import pay.PayClient
import response.ApiFailure
import response.ApiResult
import response.ApiSuccess
import retrofit2.Call
import java.io.File

abstract class ApiViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Each view model builds its own Retrofit service, but all of them share one OkHttp client.
     */
    private val api = ApiService.create(app)
    private val prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()

    // Runs one call with the token, blocking, and turns its reply into ApiSuccess or ApiFailure.
    protected fun <T> request(call: ApiService.(String) -> Call<ApiReply<T>>): ApiResult<T> = try {
        // Without a token an empty string is sent. A non-2xx response has no body, so reply is
        // null and the default failure text is used.
        val reply = api.call(token ?: "").execute().body()
        // For example, code 0 with data "t" gives ApiSuccess("t"), and code 3 with msg "x" gives
        // ApiFailure("x").
        if (reply?.code == 0) ApiSuccess(reply.data as T) else ApiFailure(reply?.msg ?: "请求失败")
    } catch (e: Exception) {
        ApiFailure(e.message ?: "网络错误")
    }

    protected suspend fun <T> io(call: ApiService.(String) -> Call<ApiReply<T>>) = withContext(Dispatchers.IO) { request(call) }
}

class LoginViewModel(app: Application) : ApiViewModel(app) {
    /**
     * Set once at construction; refresh must follow every token change so that collectors see it.
     */
    val isLogin = MutableStateFlow(token != null)

    fun refresh() {
        isLogin.value = token != null
    }

    suspend fun loginByPhone(phone: String) = io { login(phone) }.also {
        if (it is ApiSuccess) token = it.data
        refresh()
    }

    suspend fun logoutAccount() = io { logout(it) }.also {
        // The local token is dropped whether or not the server call succeeded.
        token = null
        refresh()
    }

    suspend fun writeOffAccount() = io { writeOff(it) }.also {
        if (it is ApiSuccess) token = null
        refresh()
    }
}

class UserInfoViewModel(app: Application) : ApiViewModel(app) {
    var user: UserInfoBean? = null

    suspend fun loadUser() {
        // A failed request sets user to null and drops any earlier value.
        user = (io { userInfo(it) } as? ApiSuccess)?.data
    }

    // Writes the service QR image as JPEG into the app's pictures folder; null when that fails.
    suspend fun saveImage(context: Context, name: String) = withContext(Dispatchers.IO) {
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
        val image = BitmapFactory.decodeResource(context.resources, R.drawable.ic_service_qr)
        // use closes the stream, runCatching turns a write exception into false, and takeIf keeps
        // the file only when compress returned true.
        file.takeIf { runCatching { it.outputStream().use { out -> image.compress(Bitmap.CompressFormat.JPEG, 90, out) } }.getOrDefault(false) }
    }
}

class TravelMemoViewModel(app: Application) : ApiViewModel(app) {
    suspend fun save(memo: TravelMemoBean) = io { saveMemo(it, memo.id, memo.title, memo.content) }
}

class BloodSugarViewModel(app: Application) : ApiViewModel(app) {
    suspend fun loadCalendar(month: String) = io { bloodSugarCalendar(it, month) }
}

class BloodPressureViewModel(app: Application) : ApiViewModel(app) {
    /**
     * Blocks on the calling thread, unlike the io-based loads, so it must not be called on the
     * main thread.
     */
    fun fetchBloodStatus() = request { bloodStatus(it) }
}

class VipBenefitsViewModel(app: Application) : ApiViewModel(app) {
    val plans = MutableStateFlow<List<VipPlanBean>>(emptyList())

    // true when paid
    val payResult = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    init {
        // Plans load once per view model, and a failure leaves the list empty.
        viewModelScope.launch {
            (io { vipPlans(it) } as? ApiSuccess)?.let { plans.value = it.data }
        }
    }

    fun buildAgreementText(context: Context) = SpannedString(SpannableStringBuilder("我已阅读并同意").append("《会员服务协议》", object : ClickableSpan() {
        override fun onClick(widget: View) = ActivityStarter.openBrowser(context, ApiService.baseUrl(context) + "h5/vip_agreement", "会员服务协议")
    }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))

    fun pay(activity: Activity, plan: VipPlanBean, payChannel: String, remark: String) {
        payResult.tryEmit(PayClient.pay(activity, plan.id, payChannel, remark))
    }
}
