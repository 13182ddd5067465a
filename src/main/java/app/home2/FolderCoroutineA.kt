/*
 * Suspends on the view model's fetchPdfDetails for one image item, returning its result.
 */
package app.home2

import app.model.ImageItem

suspend fun HomeFragment.folderCoroutineA(
        item: ImageItem, 
) = viewModel.fetchPdfDetails(
        item, 
)
