// Stand-in for the month calendar widget: today's month as a grid of days, each day given in
// setSchemeDate drawn in its schemeColor.
package calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.TextView
import java.util.Calendar

class DayScheme

class CalendarDay {
    var year = 0
    var month = 0
    var day = 0
    var scheme: String? = null
    var schemeColor = 0
    var statusName: String? = null
    var mmolNum: String? = null
    val schemes = mutableListOf<DayScheme>()

    fun addScheme(scheme: DayScheme) = schemes.add(scheme)

    // yyyyMMdd
    override fun toString() = "%04d%02d%02d".format(year, month, day)
}

class CalendarView(context: Context, attrs: AttributeSet?) : GridLayout(context, attrs) {
    private val today = Calendar.getInstance()
    val curYear = today[Calendar.YEAR]
    val curMonth = today[Calendar.MONTH] + 1
    val curDay = today[Calendar.DAY_OF_MONTH]

    var schemeDates = mapOf<String, CalendarDay>()

    /**
     * This stub lays out only the current month, with day 1 in the first column whatever its
     * weekday; the library widget aligns days under their weekdays and pages between months.
     */
    init {
        columnCount = 7
        for (day in 1..today.getActualMaximum(Calendar.DAY_OF_MONTH)) addView(TextView(context).apply { text = "$day  " })
    }

    fun setSchemeDate(dates: Map<String, CalendarDay>) {
        schemeDates = dates
        for (day in 1..childCount) getChildAt(day - 1).setBackgroundColor(dates["%04d%02d%02d".format(curYear, curMonth, day)]?.schemeColor ?: 0)
    }
}
