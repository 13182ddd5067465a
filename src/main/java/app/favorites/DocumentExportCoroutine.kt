/*
 * Implements suspend (MyDocument) -> Unit so it can be passed as a function, forwarding each
 * document to the view model's updateDocument.
 */
package app.favorites

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentExportCoroutine(private val fragment: FavoritesFragment) : suspend (MyDocument) -> Unit {
    override suspend operator fun invoke(document: MyDocument) {
        fragment.getViewModel().updateDocument(document)
    }
}
