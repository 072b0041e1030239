package helper

object FormatHelper {
    // "yyyy-MM-dd..." -> (year, month, day)
    fun parseDate(date: String) = Triple(date.substring(0, 4).toInt(), date.substring(5, 7).toInt(), date.substring(8, 10).toInt())

    fun isNumber(text: String) = text.toBigDecimalOrNull() != null
}
