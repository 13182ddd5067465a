/*
 * Collects the loading flow of the activity's scoped DocumentPageRepository and passes every value
 * to a RunOnUiWhenTrue for this activity, suspending until the flow ends or the caller is
 * cancelled.
 */
package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import app.coroutine.util.DocumentPageRepository
import org.koin.android.ext.android.getKoinScope

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
suspend fun outSidePdfFlowCollector(activity: OutSidePdfViewerActivity) {
    val loadingStateView = activity.getKoinScope().get<DocumentPageRepository>().loading
    loadingStateView.collect {
        @Suppress("UNCHECKED_CAST")
        (RunOnUiWhenTrue(activity, null) as suspend (Boolean) -> Unit)(it)
    }
}
