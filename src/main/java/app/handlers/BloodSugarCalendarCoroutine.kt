/*
 * Loads calendar records for a date, builds one CalendarDay marker per record and hands the whole
 * map to the calendar view in one call. When isToday is false, the record on the calendar's
 * current day also fills the status, value and record time views; an ApiFailure changes nothing.
 */
package app.handlers

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import calendar.CalendarDay
import calendar.DayScheme
import com.ralterix.android.health.R
import com.ralterix.android.health.ui.fragment.BloodSugarFragment
import com.ralterix.android.health.veiwmodel.BloodSugarViewModel
import helper.FormatHelper
import response.ApiFailure
import response.ApiSuccess
import java.math.BigDecimal
import java.math.RoundingMode

suspend fun loadBloodSugarCalendar(fragment: BloodSugarFragment, date: String, isToday: Boolean) {
    val viewModel = fragment.viewModelLazy.value as BloodSugarViewModel
    when (val result = viewModel.loadCalendar(date)) {
        is ApiSuccess -> {
            val binding = fragment.mDataBinding
            // Keyed by each CalendarDay's toString, so records giving the same string leave only
            // the later one.
            val scheme = hashMapOf<String, CalendarDay>()
            // These hold the current day's record and stay null without a match, which selects the
            // fallback texts below; statusName receives created_time.
            var status: String? = null
            var content: String? = null
            var statusName: String? = null
            result.data.list?.forEach { 
                // Records without info are skipped and get no marker.
                val info = it.info ?: return@forEach
                // (year, month, day)
                val dateValue = FormatHelper.parseDate(info.to_date)
                val year = dateValue.first
                val month = dateValue.second
                val day = dateValue.third
                val color = info.status_color
                val statusValue = info.status
                
                // Server color first, otherwise a color by status
                val colorValue = when {
                    // With no server color, status 0 and 1 map to the normal color, 2 to high, and
                    // 3 or any other code to low.
                    color.isNullOrEmpty() -> when(statusValue) {
                        0 -> ContextCompat.getColor(fragment.requireContext(), R.color.blood_status_normal) 
                        1 -> ContextCompat.getColor(fragment.requireContext(), R.color.blood_status_normal)
                        2 -> ContextCompat.getColor(fragment.requireContext(), R.color.blood_status_high) 
                        3 -> ContextCompat.getColor(fragment.requireContext(), R.color.blood_status_low)
                        else -> ContextCompat.getColor(fragment.requireContext(), R.color.blood_status_low)
                    }
                    else -> Color.parseColor(color)
                }
                
                val nowDay = day.toString()
                val name = info.status_name
                val content2 = info.mmol_num
                val event = CalendarDay().apply {
                    this.year = year
                    this.month = month
                    this.day = day
                    this.schemeColor = colorValue
                    this.scheme = nowDay
                    addScheme(DayScheme())
                    this.statusName = name
                    this.mmolNum = content2
                }
                scheme[event.toString()] = event
                // Matches only the calendar's current year, month and day; with several matching
                // records the last one wins.
                if (!isToday && year == binding.calendarView.curYear && month == binding.calendarView.curMonth && day == binding.calendarView.curDay) {
                    status = info.status_name
                    content = info.mmol_num
                    statusName = info.created_time
                }
            }
            binding.calendarView.setSchemeDate(scheme)
            if (!isToday) {
                binding.tvStatus.text = status ?: "记录今天血糖"
                // With no created_time the time shows as --.
                val time = statusName?.let { FormatHelper.recordTime(it) }
                    ?: "--"
                fragment.mDataBinding.recordLayout.findViewById<TextView>(R.id.tv_record_time)?.text = "记录时间：${time}"
                val contentValue = content?.let {
                    if (FormatHelper.isNumber(it)) {
                        // DOWN truncates to one decimal: 5.678 gives 5.6 and 7 gives 7.0;
                        // non-numeric or missing values show --.
                        BigDecimal(it).setScale(1, RoundingMode.DOWN).toDouble().toString()
                    } else {
                        "--"
                    }
                } ?: "--"
                binding.tvValue.text = contentValue
            }
        }
        is ApiFailure -> {}
    }
}
