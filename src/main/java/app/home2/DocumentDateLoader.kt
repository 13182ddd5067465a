/*
 * Reads the creation date of the document at the shared index, formats it into a label and hands
 * the label to TimestampLabelUpdater on the main dispatcher.
 */
package app.home2

import android.util.Log
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class DocumentDateLoader(
    private val index: Ref.IntRef,
    private val documents: List<MyDocument>,
    private val owner: HomeFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val total = index.element
        // An index outside the list, a null date_created, a non-numeric string or any exception
        // gives null, and then nothing is formatted or shown; for example "12" gives 12 and "x"
        // gives null.
        val dateInMillis: Long? =
            if (total >= 0 && total < documents.size) {
                try {
                    documents[index.element].date_created?.toLongOrNull()
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }

        Log.d("TAG", "dateInMillis: $dateInMillis")

        if (dateInMillis != null) {
            val dateVal = dateInMillis
            // Formatting runs on the caller's dispatcher; only the view update is moved to Main.
            val dateLabel = PdfHelper.formatDateLabel(dateVal, owner.binding.rootLayout.context)

            withContext(
                Dispatchers.Main,
                TimestampLabelUpdater(dateVal, owner, dateLabel)
            )
        }
    }
}
