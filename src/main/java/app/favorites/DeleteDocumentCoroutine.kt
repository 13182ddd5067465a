/*
 * Hands the given document to the favorites fragment's view model through updateDocument.
 */
package app.favorites

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun deleteDocumentCoroutine(fragment: FavoritesFragment, document: MyDocument) {
    fragment.viewModel.updateDocument(document)
}
