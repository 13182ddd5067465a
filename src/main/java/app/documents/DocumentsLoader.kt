package app.documents

import app.search.SearchScope
import kotlinx.coroutines.flow.first
import androidx.lifecycle.LiveDataScope

/** Loads the items of the given search scope once and emits them. */
suspend fun LiveDataScope<Any>.DocumentsLoader(
    scope: SearchScope,
    viewModel: DocumentListViewModel,
    includePdfs: Boolean
) {
    // Each branch takes a single snapshot: first() suspends until the flow emits once, and later
    // changes to the data are not re-emitted.
    val imagesViewModel = viewModel.documentUseCases

    val pdfsViewModel = viewModel.pdfUseCases

    val foldersViewModel = viewModel.folderUseCases
    val newItems: List<Any> = when (scope) {
        // The global scope always emits an empty list rather than loading anything.
        SearchScope.GLOBAL -> {
            emptyList()
        }

        SearchScope.IMAGES -> {
            imagesViewModel.getDocuments().first()
        }

        SearchScope.PDFS -> {
            // When PDFs are excluded this scope emits an empty list.
            if (includePdfs) pdfsViewModel.getPdfs().first() else emptyList()
        }

        SearchScope.FOLDERS -> {
            foldersViewModel.getFolders().first()
        }

        SearchScope.ALL_DOCUMENTS_PDFS -> {
            val images = imagesViewModel.getAllDocuments().first()
            val pdfs = pdfsViewModel.getAllPdfs().first()
            // Images come before PDFs in the combined list.
            images + pdfs
        }
    }

    emit(newItems)
}
