// Stand-in for the immersion bar entry point that the VIP screen calls: hands on to the served
// com.geyifeng.immersionbar:immersionbar.
package com.gyf.immersionbar

import android.app.Activity

class m_2 private constructor() {
    fun b(activity: Activity) = g(ImmersionBar.with(activity))

    companion object {
        @JvmField
        val a = m_2()
    }
}

class g(private val bar: ImmersionBar) {
    // dark status bar text
    fun k(darkFont: Boolean): g {
        bar.statusBarDarkFont(darkFont)
        return this
    }

    // applies the settings
    fun e() = bar.init()
}
