/*
 * Suspends on the view model's updateDocument for one document, returning its result.
 */
package app.home2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun HomeFragment.documentCoroutineC(
        document: MyDocument, 
) = viewModel.updateDocument(
        document, 
)
