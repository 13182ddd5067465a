/*
 * Switches to the main dispatcher and opens the document viewer from this fragment, passing
 * launchPaywall through unchanged.
 */
package app.home2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment.openDocumentCoroutine(document: MyDocument, launchPaywall: Boolean) = withContext(
    Dispatchers.Main) {
    openDocumentViewer(this@openDocumentCoroutine, document, launchPaywall)
}
