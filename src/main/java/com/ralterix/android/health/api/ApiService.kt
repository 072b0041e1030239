/*
 * Declares the backend as a Retrofit interface and builds its implementation. Each method only
 * describes a request and returns an unexecuted Call, which ApiViewModel.request runs and unwraps.
 * create points Retrofit at the configured base URL with Gson, and every service it builds reuses
 * one OkHttp client.
 */
package com.ralterix.android.health.api

import android.content.Context
import com.ralterix.android.health.R
import com.ralterix.android.health.bean.BloodStatusBean
import com.ralterix.android.health.bean.BloodSugarCalendarBean
import com.ralterix.android.health.bean.TravelMemoBean
import com.ralterix.android.health.bean.UserInfoBean
import com.ralterix.android.health.bean.VipPlanBean
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The shared reply envelope. Code 0 marks success with the payload in data; any other code is a
 * failure, and msg gives its text.
 */
class ApiReply<T>(val code: Int, val msg: String?, val data: T?)

// The backend's endpoints; each but login sends the saved token.
interface ApiService {
    @FormUrlEncoded
    @POST("user/login")
    fun login(@Field("phone") phone: String): Call<ApiReply<String>>

    @GET("user/info")
    fun userInfo(@Header("token") token: String): Call<ApiReply<UserInfoBean>>

    @POST("user/logout")
    fun logout(@Header("token") token: String): Call<ApiReply<Any>>

    @POST("user/write_off")
    fun writeOff(@Header("token") token: String): Call<ApiReply<Any>>

    @GET("blood_sugar/calendar")
    fun bloodSugarCalendar(@Header("token") token: String, @Query("month") month: String): Call<ApiReply<BloodSugarCalendarBean>>

    @GET("blood_pressure/status")
    fun bloodStatus(@Header("token") token: String): Call<ApiReply<BloodStatusBean>>

    @GET("vip/plans")
    fun vipPlans(@Header("token") token: String): Call<ApiReply<List<VipPlanBean>>>

    @FormUrlEncoded
    @POST("memo/save")
    fun saveMemo(@Header("token") token: String, @Field("id") id: Long?, @Field("title") title: String?, @Field("content") content: String?): Call<ApiReply<TravelMemoBean>>

    companion object {
        // one client, so that every view model shares its connections and threads
        private val client = OkHttpClient()

        // the api_base_url setting; the system property api.base.url overrides it
        fun baseUrl(context: Context): String = System.getProperty("api.base.url") ?: context.getString(R.string.api_base_url)

        fun create(context: Context): ApiService = Retrofit.Builder()
            .baseUrl(baseUrl(context))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
