/*
 * Suspend callback that returns the view model's fetchPdfDetails result for an image item.
 */
package app.home2

import app.model.ImageItem

class HomeSuspendExportLambda(
    private val fragment: HomeFragment
) : suspend (ImageItem) -> Any? {
    override suspend fun invoke(item: ImageItem): Any? {
        return fragment.viewModel.fetchPdfDetails(item)
    }
}
