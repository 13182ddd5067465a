/*
 * Hands the document to homeViewModel.updateDocument; the function itself returns Unit.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun HomeActivity.removeDocumentTask(item: MyDocument) {
    homeViewModel.updateDocument(item)
}
