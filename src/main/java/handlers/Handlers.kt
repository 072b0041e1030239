/*
 * Function objects that the screens use as click listeners or launch as coroutine tasks, each
 * choosing its behaviour by an id or by its class. LazyInitializer maps an id to a view model
 * class for LazyValue fields. The setting tasks work as a pair: logging out makes isLogin false,
 * and the observe task waits for that to close the screen. The memo and VIP classes read and write
 * fields of their activity.
 */
package handlers

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.ralterix.android.health.bean.TravelMemoBean
import com.ralterix.android.health.databinding.ActivityVipBenefitsBinding
import com.ralterix.android.health.ui.activity.SettingActivity
import com.ralterix.android.health.ui.activity.TravelMemoAddActivity
import com.ralterix.android.health.ui.activity.VipBenefitsActivity
import com.ralterix.android.health.ui.activity.WriteOffActivity
import com.ralterix.android.health.veiwmodel.BloodPressureViewModel
import com.ralterix.android.health.veiwmodel.BloodSugarViewModel
import com.ralterix.android.health.veiwmodel.LoginViewModel
import com.ralterix.android.health.veiwmodel.TravelMemoViewModel
import com.ralterix.android.health.veiwmodel.UserInfoViewModel
import com.ralterix.android.health.veiwmodel.VipBenefitsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import response.ApiFailure
import response.ApiSuccess
import util.ToastHelper
import kotlin.coroutines.Continuation

// The view model of owner that a lazy field stands for, selected by id.
class LazyInitializer(private val owner: ViewModelStoreOwner, private val id: Int) : () -> Any? {
    /**
     * Unlisted ids, such as 1 and 2, fall through to UserInfoViewModel. The provider keeps one
     * instance per class in the owner's store, so repeated calls return the same object.
     */
    override fun invoke(): Any? = ViewModelProvider(owner).get(
        when (id) {
            0, 13, 17 -> LoginViewModel::class.java
            3, 4 -> BloodSugarViewModel::class.java
            5 -> BloodPressureViewModel::class.java
            14 -> TravelMemoViewModel::class.java
            15 -> VipBenefitsViewModel::class.java
            else -> UserInfoViewModel::class.java
        }
    )
}

class SettingClickAction(private val activity: SettingActivity, private val actionId: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        // Ids other than 2 and 3 ignore the click.
        when (actionId) {
            2 -> activity.startActivity(Intent(activity, WriteOffActivity::class.java))
            3 -> SettingActivity.logout(activity)
        }
    }
}

class SettingLogoutTask(private val activity: SettingActivity, continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Clears the token whatever the server answers. That drops isLogin to false, which lets
     * SettingObserveTask close the screen.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (activity.loginViewModel.value as LoginViewModel).logoutAccount()
    }
}

// Finishes the screen once no one is logged in.
class SettingObserveTask(private val activity: SettingActivity, continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    /**
     * first returns at once if no one is logged in, so in that case the screen closes straight
     * away.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (activity.loginViewModel.value as LoginViewModel).isLogin.first { !it }
        activity.finish()
    }
}

// Click handlers of the memo editor: 0 goes back, 1 saves (an edit keeps the memo's id).
class TravelMemoAddClickAction(private val activity: TravelMemoAddActivity, private val actionId: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (actionId) {
            0 -> activity.finish()
            1 -> save()
        }
    }

    private fun save() {
        val title = activity.binding.etInputTitle.text.toString()
        // A blank title (empty or spaces only) stops the save with a toast, while the content may
        // be empty.
        if (title.isBlank()) {
            ToastHelper.show(activity, "请输入标题")
            return
        }
        // Page type 0 creates a memo, so no id is sent. Any other type reuses the shown memo's id,
        // which is null when no memo is held.
        val id = if (activity.pageType != 0) activity.memo?.id else null
        val memo = TravelMemoBean(id, title, activity.binding.etInputContent.text.toString())
        activity.lifecycleScope.launch {
            when (val result = (activity.viewModel.value as TravelMemoViewModel).save(memo)) {
                is ApiSuccess -> {
                    ToastHelper.show(activity, "保存成功")
                    // RESULT_OK is set only on success; leaving any other way keeps the default
                    // RESULT_CANCELED.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
                is ApiFailure -> ToastHelper.show(activity, result.message)
            }
        }
    }
}

// Click handlers of the VIP screen: 0 and 2 choose WeChat Pay, 1 and 3 Alipay, the confirm button pays.
class VipBenefitsClickAction(
    private val activity: VipBenefitsActivity,
    private val binding: ActivityVipBenefitsBinding,
    private val actionId: Int
) : (View) -> Unit {
    /**
     * The two-argument form uses id -1, which reaches the else branch, so it serves the confirm
     * button.
     */
    constructor(binding: ActivityVipBenefitsBinding, activity: VipBenefitsActivity) : this(activity, binding, -1)

    override fun invoke(view: View) {
        when (actionId) {
            0, 2 -> choose("1", true)
            1, 3 -> choose("2", false)
            else -> confirm()
        }
    }

    private fun choose(payChannel: String, wx: Boolean) {
        // Setting both boxes here keeps exactly one channel checked, in step with payChannel.
        activity.payChannel = payChannel
        binding.cbCheckWx.isChecked = wx
        binding.cbCheckAli.isChecked = !wx
    }

    private fun confirm() {
        if (!binding.cbCheckAgreement.isChecked) {
            ToastHelper.show(activity, "请先阅读并同意《会员服务协议》")
            return
        }
        // With no selected plan, as happens while the plans are still empty, the click does
        // nothing and shows no message.
        val plan = activity.adapter.selectedPlan() ?: return
        activity.getViewModel().pay(activity, plan, activity.payChannel, activity.remark)
    }
}

class VipBenefitsCollectTask(private val activity: VipBenefitsActivity, continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A StateFlow never completes, so this collects until the scope is cancelled. It delivers
        // the current list first, which stays empty until the plans load.
        activity.getViewModel().plans.collect { activity.adapter.setList(it) }
    }
}

class VipBenefitsObserveTask(private val activity: VipBenefitsActivity, continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Shows one toast per emitted result; results emitted while nothing is collecting are
        // lost.
        activity.getViewModel().payResult.collect { ToastHelper.show(activity, if (it) "支付成功" else "支付未完成") }
    }
}
