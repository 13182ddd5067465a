/*
 * Runs as a coroutine block that passes each documents-to-move state to a TitleTextUpdater.
 * collectLatest cancels any update still running when a newer state is emitted.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class CollectTitleFlow(private val activity: MoveToFolderActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(it: CoroutineScope) {
        activity.viewModel.moveDocumentsState.collectLatest(
            TitleTextUpdater(
                activity
            )
        )
    }
}
