package dateutil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date texts of signature date fields: reading the formats a date is typed or stored in, and writing one. */
object DateTextUtils {
    private val knownPatterns = listOf("dd MMM yyyy", "dd/MM/yyyy", "MM/dd/yyyy", "yyyy-MM-dd", "dd-MM-yyyy", "dd.MM.yyyy", "MMM dd, yyyy")

    /** The date in [text] under the first known pattern that reads all of it, or null. */
    fun parseDate(text: String): Date? {
        for (pattern in knownPatterns) {
            val format = SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }
            try {
                val position = java.text.ParsePosition(0)
                val date = format.parse(text.trim(), position)
                if (date != null && position.index == text.trim().length) return date
            } catch (e: ParseException) {
                // tries the next pattern
            }
        }
        return null
    }

    fun formatDate(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** [raw] written in [pattern] when it reads as a date, else [raw] itself. */
    fun applyFormat(raw: String, pattern: String): String = parseDate(raw)?.let { formatDate(pattern, it) } ?: raw
}
