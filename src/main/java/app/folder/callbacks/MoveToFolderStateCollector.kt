/*
 * Suspends for as long as the view model's event flow runs, passing each event to a newly created
 * MoveToFolderEventCollector.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import kotlinx.coroutines.flow.collectLatest

class MoveToFolderStateCollector(private val activity: MoveToFolderActivity) {

    suspend fun collect() {
        activity.viewModel.events.collectLatest { event ->
            MoveToFolderEventCollector(activity)
                .collect(event)
        }
    }
}
