package app.di

import app.coroutine.util.DocumentPageRepository
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import org.koin.android.ext.android.getKoinScope

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
suspend fun outPdfFlowCollector(activity: OutPdfViewerActivity) {
    val loadingStateView = activity.getKoinScope().get<DocumentPageRepository>().loading
    // Every value goes to RunOnUiWhenTrueLegacy for this activity (true closes the viewer).
    loadingStateView.collect {
        @Suppress("UNCHECKED_CAST")
        (RunOnUiWhenTrueLegacy(activity, null) as suspend (Boolean) -> Unit)(it)
    }
}
