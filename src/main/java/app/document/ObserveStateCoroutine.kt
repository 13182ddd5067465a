/*
 * Feeds each pageFlow value to LoadingDialogFragment, cancelling handling superseded by newer
 * state.
 */
package app.document

import kotlinx.coroutines.flow.collectLatest

suspend  fun observeStateCoroutine( fragment: DocumentFragment){
    fragment.viewModel.pageFlow.collectLatest(LoadingDialogFragment(fragment))
}
