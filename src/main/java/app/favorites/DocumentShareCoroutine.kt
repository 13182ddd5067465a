/*
 * Typed as suspend (MyDocument) -> Any? so it can be passed as a function, it returns the view
 * model's saveDocumentCopy result.
 */
package app.favorites

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentShareCoroutine(private val fragment: FavoritesFragment) : suspend (MyDocument) -> Any? {
    override suspend operator fun invoke(document: MyDocument) =
        fragment.getViewModel().saveDocumentCopy(document)
}
