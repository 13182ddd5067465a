package dates

import java.text.SimpleDateFormat
import java.util.Locale

/** Re-formats a date field's text (written as "dd MMM yyyy") in another pattern; "" when it cannot. */
object DateTextFormatter {
    fun format(text: String, pattern: String): String = runCatching {
        val date = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).parse(text)!!
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }.getOrDefault("")
}
