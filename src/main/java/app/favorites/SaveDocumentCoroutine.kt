/*
 * Returns the fragment view model's fetchDocument result for the given document.
 */
package app.favorites

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun saveDocumentCoroutine(fragment: FavoritesFragment, document: MyDocument) =
    fragment.viewModel.fetchDocument(document)
