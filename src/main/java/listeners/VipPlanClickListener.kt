package listeners

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.OnItemClickListener
import com.ralterix.android.health.ui.activity.VipBenefitsActivity

// Item clicks of the VIP screen's list, selected by id: 14 selects the tapped plan.
class VipPlanClickListener(private val activity: VipBenefitsActivity, private val id: Int) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*>, view: View, position: Int) {
        when (id) {
            14 -> activity.adapter.select(position)
        }
    }
}
