package app.time

import java.time.format.DateTimeFormatter
import java.util.Locale

/** The date and time patterns of the document lists ("12 Mar 2025  •  04:05PM"). */
object DateFormats {
    fun dateFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)

    fun timeFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("hh:mma", Locale.US)
}
