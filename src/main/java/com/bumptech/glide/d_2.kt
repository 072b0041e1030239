package com.bumptech.glide

object d_2 {
    // the record time: server time "yyyy-MM-dd HH:mm:ss" shown as "HH:mm"
    @JvmStatic
    fun m(createdTime: String) = createdTime.drop(11).take(5)
}
