package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import app.flow.i

suspend fun outSidePdfFlowCollector(activity: OutSidePdfViewerActivity) {
    val loadingStateView = activity.viewModel.repositories.documentRepository.loadingStateView
    // Every value passed to this lambda goes to outSideLoadingStateChanged for this activity.
    loadingStateView.i {
        outSideLoadingStateChanged(activity, it)
    }
}
