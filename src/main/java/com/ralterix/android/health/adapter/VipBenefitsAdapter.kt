/*
 * Shows each plan as one text row and tracks a single selected index, which the pay confirmation
 * reads through selectedPlan.
 */
package com.ralterix.android.health.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralterix.android.health.R
import com.ralterix.android.health.bean.VipPlanBean

// The VIP plans; the selected one (the first at the start) is highlighted.
class VipBenefitsAdapter : BaseQuickAdapter<VipPlanBean>(R.layout.item_vip_plan) {
    private var selected = 0

    /**
     * Null while the list is empty or while the index is past its end.
     */
    fun selectedPlan() = data.getOrNull(selected)

    fun select(position: Int) {
        selected = position
        // Redraws every row, so both the old selection and the new one repaint.
        notifyDataSetChanged()
    }

    /**
     * The row layout's root must be a TextView. A plan named "Year" priced "98" shows as "Year
     * ¥98".
     */
    override fun convert(holder: RecyclerView.ViewHolder, item: VipPlanBean) {
        (holder.itemView as TextView).text = "${item.name}  ¥${item.price}"
        holder.itemView.setBackgroundColor(if (holder.layoutPosition == selected) Color.parseColor("#FFE0B2") else Color.WHITE)
    }
}
