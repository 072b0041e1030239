/*
 * Handles taps on page entries, choosing the target by actionId when invoked with the tapped view,
 * which is never read. Some entries first call showLoginIfNeeded and go on only when it returns
 * false; others open activities, dialogs or browser pages directly. Any id without its own branch
 * opens thirdPartyInfoUrl in the browser.
 */
package app.handlers

import android.content.Intent
import android.view.View
import com.ralterix.android.health.dialog.ContactServiceDialog
import com.ralterix.android.health.ui.activity.AboutUsActivity
import com.ralterix.android.health.ui.activity.BloodPressureRecordActivity
import com.ralterix.android.health.ui.activity.BloodSugarRecordActivity
import com.ralterix.android.health.ui.activity.FeedBackActivity
import com.ralterix.android.health.ui.activity.SettingActivity
import com.ralterix.android.health.ui.fragment.MineFragment
import dialogs.DialogHolder
import launcher.ActivityStarter

// Click handlers of the "mine" page, selected by actionId.
class MineClickListener(
    private val fragment: MineFragment,
    private val actionId: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) { onClick(view) }
    
    private fun onClick(view: View) {
        when (actionId) {
            14 -> {
                // Only the call's side effect matters here; its return value is not used.
                MineFragment.showLoginIfNeeded(fragment)
            }
            16 -> {
                // The dialog is given action 6 of MineActionLambda, the storage permission
                // request.
                ContactServiceDialog(fragment.requireContext(), MineActionLambda(fragment, 6)).show()
            }
            17 -> {
                // Settings opens only when showLoginIfNeeded returns false; the same gate guards
                // action 20.
                if (!MineFragment.showLoginIfNeeded(fragment)) {
                    fragment.startActivity(Intent(fragment.activity, SettingActivity::class.java))
                }
            }
            18 -> {
                fragment.startActivity(Intent(fragment.activity, FeedBackActivity::class.java))
            }
            19 -> {
                fragment.startActivity(Intent(fragment.activity, AboutUsActivity::class.java))
            }
            20 -> {
                if (!MineFragment.showLoginIfNeeded(fragment)) {
                    DialogHolder(fragment.requireContext(), DialogCallbacks.mineDialogCallback).dialog.show()
                }
            }
            21 -> {
                BloodPressureRecordActivity.starter.start(-1, fragment.requireContext())
            }
            23 -> {
                fragment.startActivity(Intent(fragment.activity, BloodSugarRecordActivity::class.java))
            }
            24 -> {
                // Opens personalInfoUrl in the browser with a fixed page title.
                ActivityStarter.openBrowser(fragment.requireContext(), fragment.personalInfoUrl, "个人信息收集清单")
            }
            else -> {
                ActivityStarter.openBrowser(fragment.requireContext(), fragment.thirdPartyInfoUrl, "第三方信息共享清单")
            }
        }
    }
}
