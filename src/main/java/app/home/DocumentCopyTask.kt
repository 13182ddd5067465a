/*
 * Lets HomeActivity copy a document through homeViewModel.saveDocumentCopy, returning its result.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun HomeActivity.copyDocumentTask(item: MyDocument) =
    homeViewModel.saveDocumentCopy(item)
