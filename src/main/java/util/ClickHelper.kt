package util

import android.os.SystemClock
import android.view.View

object ClickHelper {
    // Runs the action on a click, ignoring a second click within 500 ms.
    @JvmStatic
    fun setThrottledClick(view: View, action: (View) -> Unit) {
        var last = -500L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= 500) {
                last = now
                action(it)
            }
        }
    }
}
