/*
 * Passes a document from the home fragment to the view model's updateDocument call.
 */
package app.home2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

// fragment → ViewModel
suspend fun HomeFragment.DocumentDetailCoroutine(document: MyDocument){
    viewModel.updateDocument( document)
}
