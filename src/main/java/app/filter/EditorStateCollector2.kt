/*
 * Collects the editor UI state flow and applies each emitted state through a new
 * EditorStateApplier.
 */
package app.filter

import kotlinx.coroutines.flow.collectLatest

class EditorStateCollector2(
    private val owner: FilterFragment
) {

    suspend fun collect() {
        // collectLatest cancels the block still running for an older state. apply() does not
        // suspend, though, so each state is applied to the end.
        owner.getState().uiStateFlow.collectLatest { state ->
            EditorStateApplier(
                owner = owner,
                state = state
            ).apply()
        }
    }
}
