/*
 * Waits 300 ms, then clears the view model's renaming flag through an atomic state update.
 */
package app.pdf5

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class ClearSelectionDelayCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        delay(300L)

        viewModel.renameState.update { currentState -> currentState.copy(isRenaming = false) }
    }
}
