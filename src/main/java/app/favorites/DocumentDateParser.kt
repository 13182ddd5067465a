/*
 * Shows a favorites item's date in the header's secondary text. The date string is taken from a
 * MyDocument's date_created or an ImageItem's date and parsed to a Long. It is then formatted with
 * FileUtils.formatDateLabel against the host activity, and the text is set on the main dispatcher,
 * so callers may invoke this from a background dispatcher.
 */
package app.favorites

import app.model.ImageItem
import files.FileUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun parseDocumentDate(item: Any?, fragment: FavoritesFragment) {
    val dateNow = when (item) {
        is MyDocument -> item.date_created
        is ImageItem -> item.date
        else -> null
    }

    // longDate stays null when the item is another type, when its date is null, or when the date
    // is not numeric. That null is still passed to the formatter.
    var longDate: Long? = null
    if (dateNow != null) {
        try {
            // A non-numeric string such as "abc" gives null here rather than throwing.
            longDate = dateNow.toLongOrNull()
        } catch (e: NumberFormatException) {
            FirebaseCrashlytics.getInstance().apply {
                log("DEV NumberFormatException date_modified FavoritesFragment: $dateNow")
                recordException(e)
            }
            Timber.tag("dev_error_NumberFormat_Fav")
            Timber.e("NumberFormatException occurred $dateNow")
            Timber.e(e)
        }
    }

    // If homeActivity is null, the date is neither formatted nor shown.
    fragment.homeActivity?.let { activity ->
        val dateString = FileUtils.formatDateLabel(longDate, activity)
        // Only the view update switches to the main dispatcher. Parsing and formatting run on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            val secondary = fragment.binding.header.secondary
            secondary?.let {
                secondary.text = dateString
            }
        }
    }


}
