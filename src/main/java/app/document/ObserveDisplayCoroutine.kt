/*
 * Feeds each selectionFlow value to BaseEffect; collectLatest cancels unfinished handling when a
 * newer value arrives.
 */
package app.document

import kotlinx.coroutines.flow.collectLatest

suspend fun observeDisplayCoroutine(fragment: DocumentFragment){
    fragment.viewModel.selectionFlow.collectLatest(BaseEffect(fragment))
}
