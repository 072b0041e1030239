/*
 * View holders for the screens and fragments. The activity bindings only carry views passed to
 * their constructors, and @JvmField exposes each one as a plain Java field. The two fragment
 * bindings instead look their views up by id once, at construction. They must therefore be built
 * after inflation, from a layout that holds every id they ask for.
 */
package com.ralterix.android.health.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarView
import com.allen.library.shape.ShapeButton
import com.allen.library.shape.ShapeTextView
import com.ralterix.android.health.R

class ActivitySettingBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val tvExit: ShapeTextView,
    @JvmField val tvLogout: ShapeTextView
)

class ActivityWriteOffBinding(@JvmField val root: LinearLayout, @JvmField val btnConfirm: ShapeButton)

class ActivityTravelMemoAddBinding(
    @JvmField val root: LinearLayout,
    @JvmField val etInputContent: AppCompatEditText,
    @JvmField val etInputTitle: AppCompatEditText,
    @JvmField val ivBack: ImageView,
    @JvmField val tvMemoSave: ShapeTextView,
    @JvmField val tvTitle: TextView
)

class ActivityTravelMemoQueryBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val tvContent: ShapeTextView,
    @JvmField val tvMemoTitle: ShapeTextView,
    @JvmField val tvTitle: TextView
)

class ActivityVipBenefitsBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val btnConfirm: ShapeTextView,
    @JvmField val cbCheckAgreement: AppCompatCheckBox,
    @JvmField val cbCheckAli: AppCompatCheckBox,
    @JvmField val cbCheckWx: AppCompatCheckBox,
    @JvmField val ivBack: AppCompatImageView,
    @JvmField val rv: RecyclerView,
    @JvmField val rlPayAli: RelativeLayout,
    @JvmField val rlPayWx: RelativeLayout
)

/**
 * BloodSugarFragment builds this from fragment_blood_sugar, and the calendar supplies the year and
 * month it loads first.
 */
class FragmentBloodSugarBinding(val root: View) {
    val calendarView: CalendarView = root.findViewById(R.id.calendarView)
    val tvStatus: TextView = root.findViewById(R.id.tv_status)
    val tvValue: TextView = root.findViewById(R.id.tv_value)
    val recordLayout: LinearLayout = root.findViewById(R.id.record_layout)
}

/**
 * Built from fragment_history; statusList is the container that HistoryFragment fills with one
 * coloured row per blood status.
 */
class FragmentHistoryBinding(val root: View) {
    val calendarView: CalendarView = root.findViewById(R.id.calendarView)
    val statusList: LinearLayout = root.findViewById(R.id.status_list)
}
