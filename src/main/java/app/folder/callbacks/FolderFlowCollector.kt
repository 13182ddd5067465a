package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun FolderFlowCollector(activity: FolderActivity) {
    // collectLatest cancels handling of a loading value once a newer one arrives.
    activity.viewModel.isLoadingData.collectLatest(FolderLoadingContinuation(activity, null))
}
