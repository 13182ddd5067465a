/*
 * Returns the fragment view model's saveDocumentCopy result for the given document.
 */
package app.favorites

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun shareDocumentCoroutine(fragment: FavoritesFragment, document: MyDocument) =
    fragment.viewModel.saveDocumentCopy(document)
