package app.filter

import android.graphics.Bitmap
import app.camera.session.DocumentKind
import app.editor2.CropViewModel
import app.util8.DocumentSource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EditorViewModel(
    private val imageProcessingViewModel: CropViewModel
) : ViewModel() {
    private val _thumbnailsFlow = MutableStateFlow<List<Bitmap?>>(emptyList())
    val thumbnailsFlow: StateFlow<List<Bitmap?>> = _thumbnailsFlow.asStateFlow()
    private val _selectedIndex = MutableStateFlow(0)
    val selectedIndex: StateFlow<Int> = _selectedIndex.asStateFlow()
    /**
     * Defaults used until real entry options are set: a 2048 x 2048 requested size and all feature
     * flags off.
     */
    private val _options = MutableStateFlow(
        EditorEntryConsumed(
            documentKind = DocumentKind.NORMAL,
            ocrMode = false,
            userId = "",
            source = DocumentSource.GALLERY,
            logo = null,
            fileName = "",
            reqW = 2048,
            reqH = 2048,
            noLoader = false,
            bloomEnabled = false,
            isProVersion = false,
            isSignature = false,
            preloadedChunks = null
        )
    )
    val options: StateFlow<EditorEntryConsumed> = _options.asStateFlow()
    private val _overlays = MutableStateFlow<List<IntentMetadata>>(emptyList())
    val overlays: StateFlow<List<IntentMetadata>> = _overlays.asStateFlow()
    /**
     * Starts false; only setFlag changes it.
     */
    private val _clickLatched = MutableStateFlow(false)
    val clickLatched: StateFlow<Boolean> = _clickLatched.asStateFlow()
    /**
     * Public and mutable, so any holder of the view model can write these directly.
     */
    val documentBitmap = MutableStateFlow<Bitmap?>(null)
    val watermarkFlow = MutableStateFlow<WatermarkConfig?>(null)

    init {
        // Runs once per view model instance and is cancelled when viewModelScope is cleared.
        viewModelScope.launch { runDelayedCode() }
    }

    fun setFlag(value: Boolean) {
        _clickLatched.value = value
    }

    /**
     * Models are forwarded to the crop view model and not kept here.
     */
    fun submitModels(models: List<IntentMetadata>) {
        imageProcessingViewModel.saveModels(models)
    }
}
