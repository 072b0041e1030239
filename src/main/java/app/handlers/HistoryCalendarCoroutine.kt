/*
 * Loads calendar records for a date through the fragment's blood sugar view model and marks each
 * one on the history calendar view. It builds markers the same way as the blood sugar page, but
 * takes colors from the fragment's statusColor and never touches any text views; an ApiFailure is
 * ignored.
 */
package app.handlers

import calendar.CalendarDay
import calendar.DayScheme
import com.ralterix.android.health.ui.fragment.HistoryFragment
import helper.FormatHelper
import response.ApiFailure
import response.ApiSuccess

suspend fun loadHistoryCalendar(fragment: HistoryFragment, date: String) {
    when (val result = fragment.bloodSugarViewModel().loadCalendar(date)) {
        is ApiSuccess -> {
            val binding = fragment.mDataBinding
            val scheme = hashMapOf<String, CalendarDay>()
            result.data.list?.forEach {
                // Records without info are skipped.
                val info = it.info ?: return@forEach
                // (year, month, day)
                val dateValue = FormatHelper.parseDate(info.to_date)
                val year = dateValue.first
                val month = dateValue.second
                val day = dateValue.third
                val color = fragment.statusColor(info.status_color, info.status)
                val nowDay = day.toString()
                val name = info.status_name
                val content = info.mmol_num
                val event = CalendarDay().apply {
                    this.year = year
                    this.month = month
                    this.day = day
                    this.schemeColor = color
                    this.scheme = nowDay
                    addScheme(DayScheme())
                    this.statusName = name
                    this.mmolNum = content
                }
                // Records whose CalendarDay strings match overwrite each other, keeping the last.
                scheme[event.toString()] = event
            }
            // The whole map is passed in one call after the loop.
            binding.calendarView.setSchemeDate(scheme)
        }
        is ApiFailure -> {}
    }
}
