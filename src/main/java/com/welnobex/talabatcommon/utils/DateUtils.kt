package com.welnobex.talabatcommon.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {
    private const val SERVER_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * A server date (yyyy-MM-ddTHH:mm:ss) in the given pattern; a date in another form is returned as it is.
     */
    fun getFormattedDateString(date: String, pattern: String): String {
        return try {
            val parsed = SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US).parse(date) ?: return date
            SimpleDateFormat(pattern, Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }
}
