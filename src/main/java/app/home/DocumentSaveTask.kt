/*
 * Passes the document to homeViewModel.fetchDocument and returns whatever it yields.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun HomeActivity.saveDocumentTask(item: MyDocument) =
    homeViewModel.fetchDocument(item)
