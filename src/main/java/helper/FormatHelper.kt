package helper

object FormatHelper {
    // "yyyy-MM-dd..." -> (year, month, day)
    fun parseDate(date: String) = Triple(date.substring(0, 4).toInt(), date.substring(5, 7).toInt(), date.substring(8, 10).toInt())

    // the record time: server time "yyyy-MM-dd HH:mm:ss" shown as "HH:mm"
    fun recordTime(createdTime: String) = createdTime.drop(11).take(5)

    fun isNumber(text: String) = text.toBigDecimalOrNull() != null
}
