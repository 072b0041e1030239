/*
 * Plain holders that Gson fills from replies, so the snake_case field names must match the JSON
 * keys exactly. The memo is Serializable, so it can be put in an Intent or a Bundle.
 */
package com.ralterix.android.health.bean

import java.io.Serializable

data class TravelMemoBean(val id: Long?, val title: String?, val content: String?) : Serializable

class UserInfoBean(val nickname: String?, val phone: String?)

class BloodSugarCalendarBean(val list: List<BloodSugarDayBean>?)

class BloodSugarDayBean(val info: BloodSugarInfo?)

class BloodSugarInfo(
    val to_date: String,
    val status: Int,
    val status_color: String?,
    val status_name: String?,
    val mmol_num: String?,
    val created_time: String?
)

class BloodStatusBean(val list: List<BloodStatusItem>)

class BloodStatusItem(val status: Int, val status_name: String?, val status_color: String?)

class VipPlanBean(val id: Int, val name: String?, val price: String?)
