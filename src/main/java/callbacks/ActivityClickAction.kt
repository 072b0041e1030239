/*
 * A click handler whose action is fixed by the id passed in at construction, and any id without a
 * branch ignores the click. The write-off path runs its request in the screen's lifecycle scope
 * and reports the outcome by toast.
 */
package callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ralterix.android.health.ui.BaseActivity
import com.ralterix.android.health.ui.activity.WriteOffActivity
import com.ralterix.android.health.veiwmodel.LoginViewModel
import kotlinx.coroutines.launch
import response.ApiFailure
import response.ApiSuccess
import util.ToastHelper

// Click handlers of screens: 20 goes back, 21 writes the account off.
class ActivityClickAction(private val activity: BaseActivity, private val actionId: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (actionId) {
            20 -> activity.finish()
            // Id 21 needs a WriteOffActivity; on any other screen this cast throws
            // ClassCastException.
            21 -> writeOff(activity as WriteOffActivity)
        }
    }

    private fun writeOff(activity: WriteOffActivity) {
        activity.lifecycleScope.launch {
            when (val result = (activity.loginViewModel.value as LoginViewModel).writeOffAccount()) {
                is ApiSuccess -> {
                    // writeOffAccount has already cleared the token on success, so the screen only
                    // confirms and closes.
                    ToastHelper.show(activity, "账号已注销")
                    activity.finish()
                }
                is ApiFailure -> ToastHelper.show(activity, result.message)
            }
        }
    }
}
