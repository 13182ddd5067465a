/*
 * Collects the view model's eventFlow with collectLatest and passes each event to one
 * FolderEffectCollector. start suspends for as long as the collection runs.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.flow.collectLatest

class FolderStateStarter(private val activity: FolderActivity) {

    suspend fun start() {
        val collector = FolderEffectCollector(activity)
        activity.viewModel.eventFlow.collectLatest { collector.emit(it) }
    }
}
