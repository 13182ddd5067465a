package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import app.flow.i

suspend fun outPdfFlowCollector(activity: OutPdfViewerActivity) {
    val loadingStateView = activity.viewModel.repositories.documentRepository.loadingStateView
    // Every value passed to this lambda goes to outPdfLoadingStateChanged for this activity.
    loadingStateView.i {
        outPdfLoadingStateChanged(activity, it)
    }
}
