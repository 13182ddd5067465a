/*
 * Forwards a selected image item to the view model's fetchPdfDetails and returns its result.
 */
package app.home2

import app.model.ImageItem

suspend fun HomeFragment.DocumentSelectionCoroutine(document: ImageItem) =
    viewModel.fetchPdfDetails(document)
