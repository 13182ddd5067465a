/*
 * Calls homeViewModel.fetchDocument with the document and returns its result unchanged.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun HomeActivity.updateDocumentTask(item: MyDocument) =
    homeViewModel.fetchDocument(item)
