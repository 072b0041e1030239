/*
 * Handles taps on WhyBloodSugarFragment: id 0 starts the blood sugar record screen through its
 * starter with 0, and every other id opens the add-record screen; the tapped view is not read.
 */
package app.handlers

import android.content.Intent
import android.view.View
import com.ralterix.android.health.ui.activity.AddBloodSugarRecordActivity
import com.ralterix.android.health.ui.activity.BloodSugarRecordActivity
import com.ralterix.android.health.ui.fragment.WhyBloodSugarFragment

class WhyBloodSugarClickListener(
    private val fragment: WhyBloodSugarFragment,
    private val actionId: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) { onClick(view) }
    
    private fun onClick(view: View) {
        when (actionId) {
            0 -> {
                BloodSugarRecordActivity.starter.start(0, fragment.requireContext())
            }
            else -> {
                fragment.startActivity(Intent(fragment.activity, AddBloodSugarRecordActivity::class.java))
            }
        }
    }
}
