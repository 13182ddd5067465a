/*
 * Forwards the document to homeViewModel.fetchDocument and returns that call's result.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun HomeActivity.moveDocumentTask(item: MyDocument) =
    homeViewModel.fetchDocument(item)
