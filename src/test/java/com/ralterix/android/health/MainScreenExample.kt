package com.ralterix.android.health

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralterix.android.health.ui.activity.MainActivity
import org.junit.Test

// The start (not a test): the server stand-in with its data file, then MainActivity under
// Robolectric for a user with records; prints the texts that the main screen shows.
class MainScreenExample : AppTest() {
    @Test
    fun start() {
        login("13800000001")
        val activity = start(MainActivity::class.java)
        waitUntil { find(activity.window.decorView, "餐后正常") != null }
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        if (view is TextView) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
