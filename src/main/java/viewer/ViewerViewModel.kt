/*
 * Holds the viewer's UI state for InternalViewerActivity as LiveData and updates it from the
 * ViewerIntent values passed to dispatch. Each intent copies the current ViewerState with one or
 * two fields changed, while ShowBanner emits a separate event instead. The current page is also
 * kept in a plain field for callers that read it directly.
 */
package viewer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
import app.documents5.DocumentViewModel
import app.ocrconfig.PageReference
import app.prefs.usecase.PrefsUseCases
import app.viewer.state.ContinuousChanged
import app.viewer.state.PdfLoadStarted
import app.viewer.state.NightModeChanged
import app.viewer.state.PageChanged
import app.viewer.state.ShowBanner
import app.viewer.state.TotalPagesChanged
import app.viewer.state.ViewerEventFlag
import app.viewer.state.ViewerIntent
import app.viewer.state.ViewerState
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.SignWatermarkRemoteConfig

class ViewerViewModel(
    val scannerUseCases: ScannerUseCases, prefsUseCases: PrefsUseCases,
) : DocumentViewModel(scannerUseCases, prefsUseCases) {

    /**
     * Written by dispatch on PageChanged together with state.currentPage, so both stay equal when
     * pages change through dispatch.
     */
    @JvmField
    var page = 0

    val signals = MutableLiveData<PageReference>()
    val messages = MutableLiveData<PageReference>()

    private val homeOcr = PageReference()
    private val readerOcr = PageReference()
    private val onPdfSuccessOcr = PageReference()

    /**
     * Starts with a default config and is replaced in init by the remote value.
     */
    var adHolder = SignWatermarkRemoteConfig(0)

    // Viewer UI state
    private val _state = MutableLiveData(ViewerState())
    val state: LiveData<ViewerState> = _state

    private val _events = MutableLiveData<ViewerEventFlag>()
    val events: LiveData<ViewerEventFlag> = _events

    /** The stored record of the PDF an outside viewer opens (null: not stored yet); set by the file loaders. */
    @JvmField
    val pdfState = MutableLiveData<ImageItem?>()

    init {
        RemoteConfigHelper.getOcrVisibilityConfig()
        adHolder = RemoteConfigHelper.getSignWatermarkConfig()
    }

    fun dispatch(intent: ViewerIntent) {
        // A null state value falls back to a fresh ViewerState, so the copy always has a base.
        // Updates assign LiveData value, so dispatch must run on the main thread.
        val current = _state.value ?: ViewerState()
        when (intent) {
            is PdfLoadStarted -> _state.value = current.copy(
                title = intent.title, filePath = intent.filePath
            )

            is TotalPagesChanged -> _state.value = current.copy(totalPages = intent.totalPages)
            is PageChanged -> {
                page = intent.page
                _state.value = current.copy(currentPage = intent.page)
            }

            is NightModeChanged -> _state.value = current.copy(isNightMode = intent.isNightMode)
            is ContinuousChanged -> _state.value =
                current.copy(isContinuousPages = intent.isContinuousPages)

            is ShowBanner -> _events.value = ViewerEventFlag()

        }


    }


}
