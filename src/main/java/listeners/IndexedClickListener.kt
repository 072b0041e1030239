package listeners

import android.app.Activity
import android.view.View

// Click handler of a screen, selected by id: 13 goes back.
class IndexedClickListener(private val activity: Activity, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            13 -> activity.finish()
        }
    }
}
