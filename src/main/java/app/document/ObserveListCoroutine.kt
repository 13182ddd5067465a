/*
 * Feeds each pdfsFlow value to PdfLoadable; collectLatest drops handling superseded by a newer
 * list.
 */
package app.document

import kotlinx.coroutines.flow.collectLatest

suspend  fun observeListCoroutine(fragment: DocumentFragment){
    fragment.viewModel.pdfsFlow.collectLatest(PdfLoadable(fragment))
}
