/*
 * Suspend callable that forwards a MyDocument to the view model's saveDocumentCopy and returns its
 * result.
 */
package app.favorites

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentLoadCoroutine(private val fragment: FavoritesFragment) {
    suspend operator fun invoke(document: MyDocument) =
        fragment.getViewModel().saveDocumentCopy(document)
}
