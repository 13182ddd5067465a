package app.home2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

// fragment → ViewModel
suspend fun HomeFragment.DocumentRemovalCoroutine(document: MyDocument) =
    viewModel.fetchDocument(document)
