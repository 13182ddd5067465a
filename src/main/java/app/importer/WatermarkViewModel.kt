/*
 * Holds the state of a watermark editing screen and turns each user action into state changes,
 * preview renders or one-shot effects. handleAction writes to the MutableStateFlow. Most edits
 * start a preview rebuild through one cancellable job, so a newer request cancels any pending one.
 * Slider moves only store values until the slider is released. generatePreview renders from a
 * state snapshot, publishes a Ready preview and then recycles old bitmaps the new preview does not
 * share. Effects travel through a buffered channel. onCleared cancels pending work and frees every
 * bitmap held by the state, the previewer and the picked image.
 */
package app.importer

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pdf2.WatermarkTileConfig
import app.watermark2.Action
import app.watermark2.AddWatermarkClicked
import app.watermark2.BoldToggled
import app.watermark2.ColorSelected
import app.watermark2.ErrorMessageState
import app.watermark2.ErrorState
import app.watermark2.FontFamily
import app.watermark2.FontSelected
import app.watermark2.ImageSelected
import app.watermark2.ImportSource
import app.watermark2.OpacityChanged
import app.watermark2.Preview
import app.watermark2.PositionSelected
import app.watermark2.Ready
import app.watermark2.RotationChanged
import app.watermark2.ScreenEnteredWithFile
import app.watermark2.ShowPicker
import app.watermark2.SizeChanged
import app.watermark2.SliderReleased
import app.watermark2.SliderType
import app.watermark2.TextChanged
import app.watermark2.TrademarkToggled
import app.watermark2.WatermarkPosition
import app.watermark2.WatermarkState
import app.watermark2.WatermarkType
import app.watermark4.WatermarkParams
import watermark.WatermarkPreviewer
import watermark.usecases.WatermarkUseCases
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WatermarkViewModel(
    val useCases: WatermarkUseCases
) : ViewModel() {

    /**
     * Single source of truth for the screen: the UI observes it through uiState, and
     * generatePreview both reads and replaces its preview.
     */
    val stateFlow = MutableStateFlow(
        WatermarkState(
            text = "Watermark",
            selectedColor = 0xFF227CF2.toInt(),
            selectedFontFamily = FontFamily.ROBOTO,
            selectedPosition = WatermarkPosition.TILED
        )
    )

    val uiState: StateFlow<WatermarkState> = stateFlow.asStateFlow()

    /**
     * receiveAsFlow hands each effect to only one collector, once. BUFFERED capacity lets most
     * sends finish without waiting for a collector.
     */
    val eventChannel = Channel<ImportSource>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Image chosen for IMAGE watermarks. AddWatermarkClicked refuses IMAGE mode while this is
     * null, and onCleared recycles it.
     */
    var previewBitmap: Bitmap? = null

    /** The longest watermark text; the screen's input filter and text watcher read it. */
    val maxLength = 40
    var limitToastShown = false
    /**
     * The only pending preview job. refreshTiles and refreshPreview cancel it before replacing it,
     * so rapid edits do not render in parallel.
     */
    private var generatePreviewJob: Job? = null
    /**
     * Makes ScreenEnteredWithFile take effect only once per view model instance.
     */
    private var hasInitialized = false

    val previewDebounceMs = 130L
    /**
     * Stored as Int and converted to Long where refreshTiles passes it to delay.
     */
    private val tileRefreshDebounceMs = 40

    /**
     * Reads the state once, so the base page, the params and the committed slider values all come
     * from the same moment. It does nothing until sourceFilePath is set.
     */
    suspend fun generatePreview() {
        val state = stateFlow.value
        if (state.sourceFilePath == null) return
        try {
            val base = useCases.renderBasePage()
            // Stops here if the job was cancelled while the base page rendered, before any stamp
            // work starts.
            currentCoroutineContext().ensureActive()
            val overlay: Bitmap?
            val tiled: WatermarkTileConfig?
            if (state.selectedPosition == WatermarkPosition.TILED) {
                tiled = useCases.prepareTiledStamp(buildParams(state))
                overlay = null
            } else {
                overlay = useCases.generateLivePreview(buildParams(state))
                tiled = null
            }

            // Captured before the update so its bitmaps can still be freed once the new preview is
            // published.
            val previous = stateFlow.value.preview as? Ready
            stateFlow.update {
                it.copy(
                    committedSizeValue = state.sizeValue,
                    committedRotationValue = state.rotationValue,
                    preview = Ready(base, overlay, tiled)
                )
            }

            // Release bitmaps of the previous preview that are no longer shown
            previous?.overlay?.takeIf { it !== overlay && !it.isRecycled }?.recycle()
            // The identity checks keep a bitmap that is reused in the new preview from being
            // recycled.
            previous?.tiled?.takeIf { it !== tiled }?.tileBitmap?.takeIf { !it.isRecycled }?.recycle()
        } catch (e: CancellationException) {
            // Rethrown so a preview superseded by a newer request ends quietly instead of showing
            // an error.
            throw e
        } catch (e: Exception) {
            stateFlow.update { it.copy(preview = ErrorMessageState(e.message)) }
        }
    }

    /**
     * Internal paths are returned unchanged, and so is an external plain path that exists on disk.
     * A content: or file: URI, or a missing path, is copied to a working copy, and the use case's
     * result, possibly null, is returned.
     */
    suspend fun resolveUri(pathOrUri: String, isExternal: Boolean): String? {
        if (!isExternal) return pathOrUri
        if (!pathOrUri.startsWith("content:") && !pathOrUri.startsWith("file:") && File(pathOrUri).exists()) {
            return pathOrUri
        }
        return useCases.copyExternalFileToInternalWorkingCopy(Uri.parse(pathOrUri))
    }

    fun buildParams(state: WatermarkState): WatermarkParams {
        // A recycled image is passed as null, so the renderer never receives freed pixels.
        val bitmap = previewBitmap?.takeIf { !it.isRecycled }
        return WatermarkParams(
            state.watermarkType,
            state.text,
            state.selectedColor,
            state.selectedFontFamily,
            state.isBold,
            state.addTrademark,
            bitmap,
            state.selectedPosition,
            state.sizeValue,
            state.opacityValue,
            state.rotationValue
        )
    }

    fun handleAction(action: Action) {
        when (action) {
            is ScreenEnteredWithFile -> {
                if (hasInitialized) return
                hasInitialized = true

                // Resets the preview to Empty before the document is resolved in the background.
                stateFlow.update {
                    it.copy(
                        watermarkType = action.initialType,
                        isExternalSource = action.isExternal,
                        folderId = action.folderId,
                        lockedSourcePath = action.lockedSourcePath,
                        lockedPassword = action.lockedPassword,
                        preview = Preview.Empty
                    )
                }

                viewModelScope.launch {
                    RenameDocumentJob(this@WatermarkViewModel, action.pathOrUri, action.isExternal, null).run()
                }
            }

            is TextChanged -> {
                stateFlow.update { it.copy(text = action.text) }
                refreshPreview()
            }

            is ColorSelected -> {
                stateFlow.update { it.copy(selectedColor = action.color) }
                refreshPreview()
            }

            is FontSelected -> {
                stateFlow.update { it.copy(selectedFontFamily = action.font) }
                refreshPreview()
            }

            is BoldToggled -> {
                stateFlow.update { it.copy(isBold = action.bold) }
                refreshPreview()
            }

            is TrademarkToggled -> {
                stateFlow.update { it.copy(addTrademark = action.enabled) }
                refreshPreview()
            }

            is ImageSelected -> {
                viewModelScope.launch {
                    LoadBitmapJob(this@WatermarkViewModel, action.uri).run()
                }
            }

            // Retry simply reopens the picker through a ShowPicker effect.
            Action.Retry -> {
                emitEffect(ShowPicker)
            }

            is PositionSelected -> {
                stateFlow.update { it.copy(selectedPosition = action.position) }
                refreshPreview()
            }

            is SizeChanged -> {
                // While dragging, size, rotation and opacity are only stored; rendering waits for
                // SliderReleased.
                stateFlow.update { it.copy(sizeValue = action.size) }
            }

            is RotationChanged -> {
                stateFlow.update { it.copy(rotationValue = action.progress) }
            }

            is OpacityChanged -> {
                stateFlow.update { it.copy(opacityValue = action.progress) }
            }

            is SliderReleased -> {
                // Releasing the SIZE slider always re-renders. ROTATION re-renders only outside
                // TILED mode, so releasing it in TILED mode leaves committedRotationValue
                // unchanged. OPACITY never re-renders here.
                when (action.type) {
                    SliderType.SIZE -> {
                        refreshTiles()
                    }

                    SliderType.ROTATION -> {
                        if (stateFlow.value.selectedPosition != WatermarkPosition.TILED) {
                            refreshTiles()
                        }
                    }

                    SliderType.OPACITY -> Unit
                }
            }

            is AddWatermarkClicked -> {
                val current = stateFlow.value
                // isProcessing is set before the import is launched, so a second tap arriving in
                // the meantime returns here.
                if (current.isProcessing) return

                val path = current.sourceFilePath
                if (path == null) {
                    emitEffect(ErrorState("File not ready yet."))
                    return
                }

                if (current.watermarkType == WatermarkType.TEXT && current.text.isBlank()) {
                    emitEffect(ErrorState("Enter watermark text first."))
                    return
                }

                if (current.watermarkType == WatermarkType.IMAGE && previewBitmap == null) {
                    emitEffect(ErrorState("Pick an image first."))
                    return
                }

                stateFlow.update { it.copy(isProcessing = true) }

                // The import receives the snapshot taken at the click, so edits made while it runs
                // do not change it.
                viewModelScope.launch(Dispatchers.IO) {
                    ImportWithTimeout(this@WatermarkViewModel, path, current, action.saveAsCopy).run()
                }
            }
        }
    }

    fun refreshTiles() {
        generatePreviewJob?.cancel()
        // A 40 ms delay before rendering; a new call within that window cancels this one.
        generatePreviewJob = viewModelScope.launch {
            delay(tileRefreshDebounceMs.toLong())
            generatePreview()
        }
    }

    private fun refreshPreview() {
        generatePreviewJob?.cancel()
        generatePreviewJob = viewModelScope.launch { DelayedRetryJob(this@WatermarkViewModel).run() }
    }

    fun emitEffect(effect: ImportSource) {
        // Sent from a new coroutine so handleAction can emit without suspending.
        viewModelScope.launch {
            eventChannel.send(effect)
        }
    }

    override fun onCleared() {
        super.onCleared()

        generatePreviewJob?.cancel()

        // Frees the bitmaps of the preview still on screen, since generatePreview will no longer
        // replace them.
        val currentPreview = uiState.value.preview
        if (currentPreview is Ready) {
            currentPreview.overlay?.takeIf { !it.isRecycled }?.recycle()
            currentPreview.tiled?.tileBitmap?.takeIf { !it.isRecycled }?.recycle()
        }

        // The cast throws ClassCastException if the repository is not a WatermarkPreviewer. The
        // previewer's cached name, source and bitmap are cleared so they are not held after the
        // screen ends.
        val renderer = useCases.releasePreview.repository as WatermarkPreviewer
        renderer.cachedName = null
        renderer.previewSource = null
        renderer.previewBitmap?.takeIf { !it.isRecycled }?.recycle()
        renderer.previewBitmap = null
        // runCatching keeps a failed delete of the cached base PDF from interrupting cleanup.
        runCatching {
            File(renderer.context.cacheDir, "watermark_preview_base.pdf").delete()
        }

        // The picked image is recycled last, after the previewer no longer refers to it.
        previewBitmap?.takeIf { !it.isRecycled }?.recycle()
        previewBitmap = null
    }
}
