package app.filter

import android.graphics.Bitmap
import app.camera.session.DocumentKind
import app.editor2.CropViewModel
import android.net.Uri
import app.pdf3.UserSource
import com.syneza.cam.scanner.free.model.CroppingModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditorViewModel(
    private val imageProcessingViewModel: CropViewModel
) : ViewModel() {
    private val _thumbnailsFlow = MutableStateFlow<List<Bitmap?>>(emptyList())
    val thumbnailsFlow: StateFlow<List<Bitmap?>> = _thumbnailsFlow.asStateFlow()
    private val _selectedIndex = MutableStateFlow(0)
    val selectedIndex: StateFlow<Int> = _selectedIndex.asStateFlow()
    /** Written when a saved editor session is restored. */
    val selectedPositionState: MutableStateFlow<Int> get() = _selectedIndex
    /**
     * Defaults used until real entry options are set: a 2048 x 2048 requested size and all feature
     * flags off.
     */
    val startupDocumentOptionsFlow = MutableStateFlow(
        EditorEntryConsumed(
            docKind = DocumentKind.NORMAL,
            isUserFromExtractText = false,
            selectedDocumentType = "",
            userSource = UserSource.GALLERY,
            oldDocument = null,
            documentId = "",
            frameWidth = 2048,
            frameHeight = 2048,
            openFilterFlow = false,
            mIsUserFromScanId = false,
            mIsUserFromSignature = false,
            isFromPdfViewer = false,
            folderId = null
        )
    )
    val options: StateFlow<EditorEntryConsumed> = startupDocumentOptionsFlow.asStateFlow()
    /** The images the pages were made from, as the editor was opened with them. */
    val croppedMarkerListFlow = MutableStateFlow<List<Uri>>(emptyList())
    /** A page the crop screen scrolls to when it is shown again; read once. */
    val pendingScrollPosition = MutableStateFlow<Int?>(null)
    /** The page store of the crop view model, which holds the pages and the navigation metadata. */
    val pageManager get() = imageProcessingViewModel.repository
    /**
     * Starts false; only setFlag changes it.
     */
    private val _clickLatched = MutableStateFlow(false)
    val clickLatched: StateFlow<Boolean> = _clickLatched.asStateFlow()
    /**
     * Public and mutable, so any holder of the view model can write these directly.
     */
    val documentBitmap = MutableStateFlow<Bitmap?>(null)
    val watermarkFlow = MutableStateFlow<app.pdf3.FilterWatermarkParams?>(null)

    fun setFlag(value: Boolean) {
        _clickLatched.value = value
    }

    /**
     * Models are forwarded to the crop view model and not kept here.
     */
    fun submitModels(models: List<CroppingModel>) {
        imageProcessingViewModel.saveModels(models)
    }

    /** Takes pages out of the page store (the crop screen's delete). */
    fun deleteModels(models: List<CroppingModel>) = imageProcessingViewModel.deleteModels(models)
}
