/*
 * Drives the page editor screen: handleIntent takes each screen intent and either edits the single
 * FilterUiState held in uiState, or launches coroutines in viewModelScope that change the page
 * models kept by the cropping manager, re-render pages, or send one-off EditorEvents through a
 * buffered channel that the screen collects as eventFlow. Render work is tracked in renderJob and
 * filterJob, so a newer request cancels the older one, while updateJob keeps saves from
 * overlapping. The watermark and signature panels live as nullable parts of uiState and are edited
 * only through updateWatermarkState and updateSavedFieldsState, which do nothing while a panel is
 * closed. Adjustment sliders move between 0..100 progress and each tool's own value range through
 * toAdjustmentProgress and applyAdjustmentProgress.
 */
package app.editor2

import app.editor.action.AdjustmentProgressChanged
import app.editor.action.CropPageRequested
import app.editor.action.LaunchWatermark
import app.editor.action.PagesChanged
import app.editor.action.ResumeMaxSave
import app.editor.action.SaveRequested
import app.editor.action.AdjustmentResetAll
import app.editor.action.AdjustmentResetTool
import app.editor.action.AdjustmentToolSelected
import app.editor.action.ConfirmSave
import app.editor.action.ContinueAfterDocumentSaved
import app.editor.action.CropCurrentPage
import app.editor.action.DeferredMaxSaveRequested
import app.editor.action.DocumentSavedForWatermark
import app.editor.action.DocumentSavedForWatermarkHandled
import app.editor.action.ExtractText
import app.editor.action.FilterSelected
import app.editor.action.FilterTappedAgain
import app.editor.action.HideAdjustPanel
import app.editor.action.MaxSaveCancelled
import app.editor.action.MaxSaveConfirmed
import app.editor.action.PageAdded
import app.editor.action.PageDeleted
import app.editor.action.PageSelectedAction
import app.editor.action.ReopenMaxSelectionConsumed
import app.editor.action.Reset
import app.editor.action.RetryCurrentPage
import app.editor.action.RotateCurrentPage
import app.editor.action.SavePdfProcessCompletedChanged
import app.editor.action.SaveTapped
import app.editor.action.ScreenActiveChanged
import app.editor.action.ScreenVisible
import app.editor.action.SetAdjustApplyToAll
import app.editor.action.SetFilterApplyToAll
import app.editor.action.ShareNavigationConsumed
import app.editor.action.EditorEvent
import app.editor.action.ShowSignaturePanel
import app.editor.action.ShowWatermarkPanel
import app.editor.action.SignDateCreated
import app.editor.action.SignDateSavedDeleted
import app.editor.action.SignDateSavedSelected
import app.editor.action.SignFieldsChanged
import app.editor.action.SignRefreshSignatures
import app.editor.action.SignSavedDeleted
import app.editor.action.SignSavedSelected
import app.editor.action.SignTabSelected
import app.editor.action.SignTextCreated
import app.editor.action.SignTextSavedDeleted
import app.editor.action.SignTextSavedSelected
import app.editor.action.SignatureApplied
import app.editor.action.SignatureClosed
import app.editor.action.TooltipActionClicked
import app.editor.action.TooltipCancelClicked
import app.editor.action.ValidateTitle
import app.editor.action.WatermarkApplied
import app.editor.action.WatermarkClosed
import app.editor.action.WatermarkColorSelected
import app.editor.action.WatermarkFontSelected
import app.editor.action.WatermarkImageSelected
import app.editor.action.WatermarkPositionSelected
import app.editor.action.WatermarkSliderChanged
import app.editor.action.WatermarkTabSelected
import app.editor.action.WatermarkTextChanged
import app.editor.action.WatermarkTextStyleChanged
import app.editor.action.WatermarkTypeSelected
import app.signature.action.ActionType

import app.pdf3.SaveQuality
import app.pdf3.FilterWatermarkParams
import app.pdf3.PolygonFilterThumbnail

import app.watermark2.WatermarkType
import app.watermark2.FontFamily
import app.watermark2.WatermarkPosition

import app.enhance.AdjustmentConfig
import app.enhance.FilterProcessor

import app.filters.getFilterPreset
import app.camera.session.DocumentKind

import app.imageusecase.ImageProcessingUseCases
import app.crop.CroppingManager
import app.prefs.usecase.PrefsUseCases
import app.remoteconfig2.RemoteConfigUseCases
import app.billing.remoteconfig.RemoteConfigManager
import app.export.FilterUseCases
import app.export.DocumentPagesCreator
import app.export.ScannerUseCasesHolder
import signature.usecase.SignatureUseCases

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import android.app.Application
import android.content.Context
import android.graphics.PointF
import android.net.Uri
import kotlinx.coroutines.coroutineScope

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.model.AdjustmentTool
import com.syneza.cam.scanner.free.model.CroppingModel
import com.hm.admanagerx.FilterTooltipsRemoteConfig
import com.hm.admanagerx.RemoteConfigHelper
import com.google.gson.Gson
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import com.google.gson.reflect.TypeToken

import java.io.File
import java.util.UUID

/**
 * The constructor is internal, so instances are built only inside this module. appContext supplies
 * string lookups and filter presets, imageProcessingRepository holds the page models that the
 * handlers read and replace, and prefsUseCases stores the tutorial flags and the saved text and
 * date fields as JSON strings.
 */
class EditorViewModel internal constructor(
    @JvmField val appContext: Application,
    val imageProcessingRepository: CroppingManager,
    internal val imageProcessingUseCases: ImageProcessingUseCases,
    val filterUseCases: FilterUseCases,
    val remoteConfigManager: RemoteConfigManager,
    val prefsUseCases: PrefsUseCases,
    remoteConfigUseCases: RemoteConfigUseCases,
    val saveDocumentUseCase: DocumentPagesCreator,
    val validateDocumentTitleUseCase: ScannerUseCasesHolder,
    val signatureUseCases: SignatureUseCases,
    val gson: Gson
) : ViewModel() {
    var isBusy = false
    /**
     * Holds the latest render launched by updateImages or FilterSelected; each new render cancels
     * the previous one, and PageDeleted cancels it before a page is removed.
     */
    var renderJob: Job? = null
    /**
     * Job that re-applies filters after a page selection; PageSelectedAction cancels and replaces
     * it, and PageDeleted cancels it.
     */
    var filterJob: Job? = null
    /**
     * The running save started by ConfirmSave; a new save is launched only when this is null or no
     * longer active.
     */
    var updateJob: Job? = null
    /**
     * The one mutable screen state. Most handlers change it with update, which reapplies the copy
     * against the latest value if another thread wrote in between; some assign value directly.
     */
    val uiState = MutableStateFlow(FilterUiState())
    /**
     * Read-only view of uiState for the screen to collect.
     */
    val uiStateFlow: StateFlow<FilterUiState> = uiState.asStateFlow()
    /**
     * Carries one-time actions such as SaveRequested or LaunchWatermark. With BUFFERED capacity,
     * send suspends only once the channel's default buffer is full, and receiveAsFlow hands each
     * event to just one collector.
     */
    val eventChannel = Channel<EditorEvent>(Channel.BUFFERED)
    val eventFlow: Flow<EditorEvent> = eventChannel.receiveAsFlow()
    /**
     * The temp folder (ScanDirProvider 0: PDF Scanner/.temp) is looked up on first use, not at construction.
     */
    @Suppress("UNCHECKED_CAST")
    val cacheDirLazy = lazy(ScanDirProvider(this, 0) as () -> File)
    /**
     * Second directory from ScanDirProvider, also looked up only when value is first read.
     */
    @Suppress("UNCHECKED_CAST")
    val lazyPresets = lazy(ScanDirProvider(this, 1) as () -> File)
    /**
     * The first read triggers the lazy lookup; later reads return the same File.
     */
    val cacheDir: File get() = cacheDirLazy.value

    // Page offsets around the selected page: the page itself, the previous one and the next one.
    private fun getIntensityOptions() = listOf(0, -1, 1)

    /**
     * Cancels any running render before launching a new one on Dispatchers.Default, so fast slider
     * moves keep only the latest batch. The page offsets, the renderImage flag and the update
     * lambda go unchanged to runFilterBatch.
     */
    fun updateImages(list: List<Int>, renderImage: Boolean, update: (CroppingModel) -> Unit) {
        renderJob?.cancel()
        renderJob = viewModelScope.launch(Dispatchers.Default) {
            runFilterBatch(list, renderImage, update)
        }
    }

    /**
     * Dispatches one intent. Intent types not listed fall through to else and are ignored.
     * activeModel is read only by FilterTappedAgain. Work that suspends or is heavy runs in
     * viewModelScope, so it stops when the ViewModel is cleared.
     */
    fun handleIntent(intent: Any, activeModel: CroppingModel?) {
        when (intent) {
            Reset.INSTANCE -> {
                viewModelScope.launch { resetEditor() }
            }
            is ScreenVisible -> {
                // Falls back to NORMAL when the repository has no current selection.
                val scanMode = imageProcessingRepository.currentSelection()?.docKind ?: DocumentKind.NORMAL
                uiState.update { it.copy(docMode = scanMode) }
                viewModelScope.launch(Dispatchers.Default) { loadPages() }
            }
            is TooltipActionClicked -> {
                val tool = intent.tooltip
                viewModelScope.launch(Dispatchers.Default) { ApplyModeAction(this@EditorViewModel, tool).run() }
            }
            is TooltipCancelClicked -> {
                viewModelScope.launch(Dispatchers.Default) { ResetFilterAction(this@EditorViewModel).run() }
            }
            is SetFilterApplyToAll -> {
                uiState.update { it.copy(filterApplyToAll = intent.checked) }
            }
            is SetAdjustApplyToAll -> {
                uiState.update { it.copy(adjustApplyToAll = intent.checked) }
            }
            is PageSelectedAction -> {
                // The new position is stored first, and only then is the previous filter job
                // cancelled and a new one started, so just the newest selection gets processed.
                uiState.update { it.copy(currentPosition = intent.position) }
                filterJob?.cancel()
                filterJob = viewModelScope.launch(Dispatchers.Default) { ApplyFiltersJob(this@EditorViewModel).run(this) }
            }
            is HideAdjustPanel -> {
                uiState.value = uiState.value.copy(visibleBottomSheet = FolderSource.NONE)
            }
            is AdjustmentToolSelected -> {
                // getOrNull returns null when currentPosition is outside the page list, and the
                // intent is then ignored.
                val model = imageProcessingRepository.currentModels().getOrNull(uiState.value.currentPosition)
                if (model != null) {
                    val tool = intent.tool
                    // For Intensity the slider shows the model's filter intensity scaled from 0..1
                    // to 0..100, e.g. 0.75 becomes 75; every other tool maps its config value.
                    val progress = if (tool == AdjustmentTool.INTENSITY) {
                        (model.currentFilterIntensity * 100).toInt()
                    } else {
                        tool.toAdjustmentProgress(model.adjustmentConfig)
                    }
                    uiState.value = uiState.value.copy(
                        currentAdjustmentTool = intent.tool,
                        currentAdjustmentProgress = progress
                    )
                    // renderImage is false here: the models only record the chosen tool, and no
                    // image is redrawn.
                    updateImages(
                        if (uiState.value.adjustApplyToAll) getIntensityOptions() else listOf(0),
                        false
                    ) { it.currentAdjustmentTool = intent.tool }
                }
            }
            is AdjustmentProgressChanged -> {
                // The tool is read before the state copy, so the lambda uses the tool active at
                // this moment even if another intent changes it before the render runs.
                val tool = uiState.value.currentAdjustmentTool
                uiState.value = uiState.value.copy(currentAdjustmentProgress = intent.progress)
                // With apply-to-all the selected page and both neighbours get the new value;
                // otherwise only offset 0, the selected page.
                updateImages(
                    if (uiState.value.adjustApplyToAll) getIntensityOptions() else listOf(0),
                    true
                ) { applyAdjustmentProgress(it, tool, intent.progress) }
            }
            is AdjustmentResetTool -> {
                val model = imageProcessingRepository.currentModels().getOrNull(uiState.value.currentPosition)
                if (model != null) {
                    val tool = uiState.value.currentAdjustmentTool
                    // Preset intensity of the page's filter, using the Original preset name when
                    // the model has no filter name.
                    val intensity = getFilterIntensity(appContext, model.filterName)
                    // Example: a preset intensity of 0.6 puts the Intensity slider at 60; any
                    // other tool jumps to its defaultValue.
                    val progress = if (tool == AdjustmentTool.INTENSITY) (100 * intensity).toInt() else tool.defaultValue
                    uiState.value = uiState.value.copy(currentAdjustmentProgress = progress)
                    updateImages(
                        if (uiState.value.adjustApplyToAll) getIntensityOptions() else listOf(0),
                        true
                    ) { ResetAdjustment(tool, intensity, this)(it) }
                }
            }
            is AdjustmentResetAll -> {
                // Same slider computation as AdjustmentResetTool; only the reset applied to each
                // model differs, here ResetFilter with the preset intensity.
                val model = imageProcessingRepository.currentModels().getOrNull(uiState.value.currentPosition)
                if (model != null) {
                    val tool = uiState.value.currentAdjustmentTool
                    val intensity = getFilterIntensity(appContext, model.filterName)
                    val progress = if (tool == AdjustmentTool.INTENSITY) (100 * intensity).toInt() else tool.defaultValue
                    uiState.value = uiState.value.copy(currentAdjustmentProgress = progress)
                    updateImages(
                        if (uiState.value.adjustApplyToAll) getIntensityOptions() else listOf(0),
                        true
                    ) { ResetFilter(intensity)(it) }
                }
            }
            is FilterSelected -> {
                val filter = intent.filterType
                // Cancelled before the launch, so a quick second filter tap does not leave two
                // renders writing to the page.
                renderJob?.cancel()
                val index = intent.filterIndex
                renderJob = viewModelScope.launch(Dispatchers.Default) { applyFilterToModel(filter, index) }
            }
            is RotateCurrentPage -> {
                val bitmap = intent.currentBitmap
                // Rotation runs on Dispatchers.IO.
                viewModelScope.launch(Dispatchers.IO) { RotateImageJob(this@EditorViewModel, bitmap).run() }
            }
            is SaveTapped -> {
                // pendingShare is cleared before SaveRequested is sent, so a share target from an
                // earlier save does not carry over.
                uiState.update { it.copy(pendingShare = null) }
                viewModelScope.launch(Dispatchers.Default) { saveDocument() }
            }
            is ExtractText -> {
                viewModelScope.launch { ExtractTextAction(this@EditorViewModel).run() }
            }
            is PageAdded -> {
                // The single uri is wrapped in a list and passed to applyFilters together with its
                // normalized corner quad.
                val pages = listOf(intent.uri)
                val points = intent.quadNormalized
                if (pages.isNotEmpty()) {
                    viewModelScope.launch(Dispatchers.Default) { applyFilters(pages, points) }
                }
            }
            is FilterTappedAgain -> {
                // Tapping the selected filter again opens its intensity slider.
                if (intent.filterType != FilterProcessor.ORIGINAL && activeModel != null) {
                    // Example: an intensity of 0.4 opens the slider at 40. Nothing happens for
                    // ORIGINAL or when no active model is passed.
                    val progress = (activeModel.currentFilterIntensity * 100).toInt()
                    uiState.value = uiState.value.copy(
                        visibleBottomSheet = FolderSource.ADJUST,
                        currentAdjustmentTool = AdjustmentTool.INTENSITY,
                        currentAdjustmentProgress = progress
                    )
                }
            }
            is CropCurrentPage -> {
                viewModelScope.launch { cropCurrentPage() }
            }
            is RetryCurrentPage -> {
                val uri = intent.uri
                val points = intent.quadNormalized
                // Retake work runs on Dispatchers.Default with the new image and its optional
                // corners.
                viewModelScope.launch(Dispatchers.Default) { retryCurrentPage(points, uri) }
            }
            is PageDeleted -> {
                // Both jobs are cancelled first, so no running render or filter job keeps working
                // on the page list that is about to shrink.
                renderJob?.cancel()
                filterJob?.cancel()
                viewModelScope.launch(Dispatchers.Default) { deleteCurrentPage() }
            }
            is ConfirmSave -> {
                // Only one save at a time.
                val job = updateJob
                // A confirm while a save is still active is dropped, not queued.
                if (job == null || !job.isActive) {
                    updateJob = viewModelScope.launch(Dispatchers.Default) { SaveDocumentAction(this@EditorViewModel, intent).run() }
                }
            }
            is ValidateTitle -> {
                viewModelScope.launch(Dispatchers.Default) { ValidateTitleAction(this@EditorViewModel, intent).run() }
            }
            is DocumentSavedForWatermark -> {
                // Marks the save as one made for the watermark screen; ContinueAfterDocumentSaved
                // checks and clears this flag.
                uiState.update { it.copy(isWatermarkBoundSave = true) }
            }
            is ContinueAfterDocumentSaved -> {
                // Without the flag nothing happens, so an ordinary save never opens the watermark
                // screen. The flag is cleared before the launch, so a repeated intent cannot send
                // LaunchWatermark twice.
                if (uiState.value.isWatermarkBoundSave) {
                    uiState.update { it.copy(isWatermarkBoundSave = false) }
                    viewModelScope.launch { continueAfterDocumentSaved() }
                }
            }
            is DocumentSavedForWatermarkHandled -> {
                uiState.update { it.copy(isWatermarkBoundSave = false) }
            }
            is DeferredMaxSaveRequested -> {
                // Holds the request at ORIGINAL quality until MaxSaveConfirmed or
                // MaxSaveCancelled; a second request replaces the first.
                uiState.update {
                    it.copy(
                        pendingMaxSave = PendingMaxSave(
                            intent.docType,
                            intent.timeInMillis,
                            intent.docTitle,
                            SaveQuality.ORIGINAL
                        )
                    )
                }
            }
            is MaxSaveConfirmed -> {
                val pendingSave = uiState.value.pendingMaxSave
                if (pendingSave != null) {
                    // Cleared before the event is sent, so the same pending save is resumed only
                    // once; a confirm with nothing pending does nothing.
                    uiState.update { it.copy(pendingMaxSave = null) }
                    viewModelScope.launch { saveWithMaxQuality(pendingSave) }
                }
            }
            is MaxSaveCancelled -> {
                // Cancel drops the pending save and raises reopenMaxSelection, which stays true
                // until ReopenMaxSelectionConsumed arrives.
                uiState.update { it.copy(pendingMaxSave = null, reopenMaxSelection = true) }
            }
            is ReopenMaxSelectionConsumed -> {
                uiState.update { it.copy(reopenMaxSelection = false) }
            }
            is ShareNavigationConsumed -> {
                uiState.update { it.copy(pendingShare = null) }
            }
            is ScreenActiveChanged -> {
                val isActive = intent.active
                uiState.update { it.copy(isScreenActive = isActive) }
            }
            is SavePdfProcessCompletedChanged -> {
                uiState.update { it.copy(isSavePdfProcessCompleted = intent.completed) }
            }
            is ShowWatermarkPanel -> {
                uiState.update {
                    // Every opening starts the watermark over from fixed defaults: text source,
                    // font tab, this string resource as text, Roboto, tiled position, a fixed
                    // colour and progress values, and no image. Any previous panel state is
                    // discarded.
                    val text = appContext.getString(2131952177)
                    it.copy(
                        visibleBottomSheet = FolderSource.WATERMARK,
                        watermark = WatermarkPanelState(
                            WatermarkType.TEXT,
                            WatermarkTab.FONT,
                            text,
                            false,
                            FontFamily.ROBOTO,
                            -14517006,
                            WatermarkPosition.TILED,
                            30,
                            32,
                            10,
                            null
                        )
                    )
                }
            }
            is WatermarkTypeSelected -> updateWatermarkState { it.copy(source = intent.source) }
            is WatermarkTabSelected -> updateWatermarkState { it.copy(activeTab = intent.tab) }
            is WatermarkTextChanged -> updateWatermarkState { it.copy(text = intent.text) }
            is WatermarkTextStyleChanged -> updateWatermarkState { it.copy(addTrademark = intent.isBold) }
            is WatermarkPositionSelected -> updateWatermarkState { it.copy(position = intent.position) }
            is WatermarkFontSelected -> updateWatermarkState { it.copy(font = intent.font) }
            is WatermarkColorSelected -> updateWatermarkState { it.copy(colorInt = intent.color) }
            is WatermarkSliderChanged -> updateWatermarkState { StateReducer(intent, 10)(it) as WatermarkPanelState }
            is WatermarkImageSelected -> updateWatermarkState { StateReducer(intent, 11)(it) as WatermarkPanelState }
            is WatermarkApplied -> {
                // The base bitmap and page id are taken from the intent; the panel state is copied
                // into FilterWatermarkParams, and with no open panel params is null.
                val bitmap = intent.currentBase
                val fileName = intent.pageId
                val params = uiState.value.watermark?.let {
                    FilterWatermarkParams(
                        it.source,
                        it.text,
                        it.addTrademark,
                        it.font,
                        it.colorInt,
                        it.position,
                        it.sizeProgress,
                        it.opacityProgress,
                        it.rotationProgress,
                        it.imagePath
                    )
                }
                // When params is null or reports itself empty, the panel closes back to the filter
                // sheet and the page is left as it is.
                if (params != null && !params.isEmpty()) {
                    viewModelScope.launch(Dispatchers.IO) { runApplyCropResult(bitmap, params, fileName) }
                } else {
                    uiState.update { it.copy(visibleBottomSheet = FolderSource.FILTER, watermark = null) }
                }
            }
            is WatermarkClosed -> {
                uiState.update { it.copy(visibleBottomSheet = FolderSource.FILTER, watermark = null) }
            }
            is ShowSignaturePanel -> {
                // Opening resets the panel to the sign action, tab 0, empty lists and no
                // selections. Saved signatures then load on Dispatchers.Default, concurrently with
                // the prefs reads below.
                uiState.update {
                    it.copy(
                        visibleBottomSheet = FolderSource.SIGNATURE,
                        signature = SignaturePanelState(
                            ActionType.SIGN,
                            0,
                            emptyList(),
                            null,
                            emptyList(),
                            null,
                            emptyList(),
                            null
                        )
                    )
                }
                viewModelScope.launch(Dispatchers.Default) { LoadSavedListAction(this@EditorViewModel).run() }
                // Saved text fields are kept as one JSON string under this key, with an empty
                // default; a blank value means nothing is saved.
                val savedTextsJson: String = prefsUseCases.getPrefsValue.getValue("", "key_filter_saved_text_fields") as String
                val savedTexts: List<SavedTextField> = if (savedTextsJson.isBlank()) {
                    emptyList()
                } else {
                    // Malformed JSON, or a null result from Gson, yields an empty list instead of
                    // an exception.
                    runCatching {
                        gson.fromJson<List<SavedTextField>>(
                            savedTextsJson,
                            object : TypeToken<List<SavedTextField>>() {}.type
                        ) ?: emptyList()
                    }.getOrElse { emptyList() }
                }
                // Same reading for saved date fields under their own key, with the same fallbacks
                // to an empty list.
                val savedDatesJson: String = prefsUseCases.getPrefsValue.getValue("", "key_filter_saved_date_fields") as String
                val savedDates: List<SavedDateField> = if (savedDatesJson.isBlank()) {
                    emptyList()
                } else {
                    runCatching {
                        gson.fromJson<List<SavedDateField>>(
                            savedDatesJson,
                            object : TypeToken<List<SavedDateField>>() {}.type
                        ) ?: emptyList()
                    }.getOrElse { emptyList() }
                }
                // Only the two field lists are replaced, leaving the signature list to
                // LoadSavedListAction.
                updateSavedFieldsState { it.copy(savedTextFields = savedTexts, savedDateFields = savedDates) }
            }
            is SignTabSelected -> updateSavedFieldsState { it.copy(activeTab = intent.tab) }
            is SignRefreshSignatures -> {
                // Reloads the saved signatures in the background.
                viewModelScope.launch(Dispatchers.Default) { LoadSavedListAction(this@EditorViewModel).run() }
            }
            is SignSavedSelected -> updateSavedFieldsState { it.copy(selectedSignaturePath = intent.path) }
            is SignSavedDeleted -> {
                val id = intent.path
                // Deletion and the reload that follows run on Dispatchers.Default.
                viewModelScope.launch(Dispatchers.Default) { deleteSignature(id) }
            }
            is SignTextCreated -> {
                // Each new text field gets a random UUID as its id, so two fields with the same
                // config stay separate entries.
                val field = SavedTextField(UUID.randomUUID().toString(), intent.config)
                // The new field is appended last and becomes the selected one.
                val updated = (uiStateFlow.value.signature?.savedTextFields ?: emptyList()) + listOf(field)
                updateSavedFieldsState { it.copy(savedTextFields = updated, selectedTextFieldId = field.id) }
                // The whole list is written back as JSON, in the format read when the panel opens.
                prefsUseCases.updatePrefsValue.setValue(gson.toJson(updated), "key_filter_saved_text_fields")
            }
            is SignTextSavedSelected -> updateSavedFieldsState { it.copy(selectedTextFieldId = intent.id) }
            is SignTextSavedDeleted -> {
                // Removes every field with that id; the selection is cleared only when it pointed
                // at the removed field.
                val remaining = (uiStateFlow.value.signature?.savedTextFields ?: emptyList()).filter { (it as SavedTextField).id != intent.id }
                updateSavedFieldsState {
                    it.copy(
                        savedTextFields = remaining,
                        selectedTextFieldId = it.selectedTextFieldId?.takeIf { selected -> selected != intent.id }
                    )
                }
                // Prefs are rewritten with the remaining list after the state update.
                prefsUseCases.updatePrefsValue.setValue(gson.toJson(remaining), "key_filter_saved_text_fields")
            }
            is SignDateCreated -> {
                // Date fields follow the same rules as text fields: a random UUID id, appended
                // last and selected.
                val field = SavedDateField(UUID.randomUUID().toString(), intent.config)
                val updated = (uiStateFlow.value.signature?.savedDateFields ?: emptyList()) + listOf(field)
                updateSavedFieldsState { it.copy(savedDateFields = updated, selectedDateFieldId = field.id) }
                prefsUseCases.updatePrefsValue.setValue(gson.toJson(updated), "key_filter_saved_date_fields")
            }
            is SignDateSavedSelected -> updateSavedFieldsState { it.copy(selectedDateFieldId = intent.id) }
            is SignDateSavedDeleted -> {
                // Removes every date field with that id and clears the date selection only if it
                // matched.
                val remaining = (uiStateFlow.value.signature?.savedDateFields ?: emptyList()).filter { (it as SavedDateField).id != intent.id }
                updateSavedFieldsState {
                    it.copy(
                        savedDateFields = remaining,
                        selectedDateFieldId = it.selectedDateFieldId?.takeIf { selected -> selected != intent.id }
                    )
                }
                // The remaining date fields replace the stored JSON.
                prefsUseCases.updatePrefsValue.setValue(gson.toJson(remaining), "key_filter_saved_date_fields")
            }
            is SignFieldsChanged -> updateSavedFieldsState { it.copy(placedFieldCount = intent.count) }
            is SignatureApplied -> {
                val bitmap = intent.currentBase
                // The cast is unchecked, so the element type is not verified until applyOverlay
                // reads the overlays.
                @Suppress("UNCHECKED_CAST") val fields = intent.overlays as List<SignatureOverlay>
                val fileName = intent.pageId
                // The base bitmap, the overlays and the page id go to applyOverlay on
                // Dispatchers.IO.
                viewModelScope.launch(Dispatchers.IO) { applyOverlay(bitmap, fields, fileName) }
            }
            is SignatureClosed -> {
                // Closing returns to the filter sheet and drops the whole signature panel state.
                uiState.update { it.copy(visibleBottomSheet = FolderSource.FILTER, signature = null) }
            }
            else -> Unit
        }
    }

    /**
     * Applies transform only while the watermark panel is open; with watermark null the state is
     * returned unchanged, so watermark intents arriving after close are dropped.
     */
    fun updateWatermarkState(transform: (WatermarkPanelState) -> WatermarkPanelState) {
        uiState.update { state ->
            state.watermark?.let { panel ->
                state.copy(watermark = transform(panel))
            } ?: state
        }
    }

    /**
     * Applies transform only while the signature panel is open; with signature null every sign
     * intent leaves the state unchanged.
     */
    fun updateSavedFieldsState(transform: (SignaturePanelState) -> SignaturePanelState) {
        uiState.update { state ->
            state.signature?.let { fields ->
                state.copy(signature = transform(fields))
            } ?: state
        }
    }

    /**
     * Copies the given model's tool and slider value into uiState, using the same mapping as
     * AdjustmentToolSelected.
     */
    fun syncAdjustmentState(activeModel: CroppingModel) {
        val adjustValue = if (activeModel.currentAdjustmentTool == AdjustmentTool.INTENSITY) {
            (activeModel.currentFilterIntensity * 100).toInt()
        } else {
            activeModel.currentAdjustmentTool.toAdjustmentProgress(activeModel.adjustmentConfig)
        }
        uiState.value = uiState.value.copy(
            currentAdjustmentTool = activeModel.currentAdjustmentTool,
            currentAdjustmentProgress = adjustValue
        )
    }

    /**
     * Shifts and scales a config value onto the 0..100 slider, then clamps. Examples: brightness 0
     * gives ((0+1)/2)*100 = 50, exposure 1 gives ((1+2)/4)*100 = 75, sharpness 0.3 gives 30, and
     * brightness 1.5 would give 125, clamped to 100.
     */
    private fun AdjustmentTool.toAdjustmentProgress(adjust: AdjustmentConfig): Int {
        val value = when (this) {
            // Intensity is read from the filter instead, and Hue, Grain and Vignette read no
            // config field, so they all take 0 here.
            AdjustmentTool.INTENSITY -> 0f
            AdjustmentTool.BRIGHTNESS -> adjust.brightnessValue
            AdjustmentTool.EXPOSURE -> adjust.exposureValue
            AdjustmentTool.CONTRAST -> adjust.contrastValue
            AdjustmentTool.SATURATION -> adjust.saturationValue
            AdjustmentTool.HIGHLIGHTS -> adjust.highlightsValue
            AdjustmentTool.SHADOWS -> adjust.shadowsValue
            AdjustmentTool.AUTO_POP -> adjust.autoPopValue
            AdjustmentTool.WARMTH -> adjust.warmthValue
            AdjustmentTool.SHARPNESS -> adjust.sharpnessValue
            AdjustmentTool.HUE, AdjustmentTool.GRAIN, AdjustmentTool.VIGNETTE -> 0f
        }

        return when (this) {
            // Intensity is shown from the filter, not from the adjustment config
            AdjustmentTool.INTENSITY -> 0

            // For -1..1 range
            AdjustmentTool.BRIGHTNESS,
            AdjustmentTool.CONTRAST,
            AdjustmentTool.SATURATION,
            AdjustmentTool.HIGHLIGHTS,
            AdjustmentTool.SHADOWS,
            AdjustmentTool.AUTO_POP -> (((value + 1f) / 2f) * 100f).toInt().coerceIn(0, 100)

            // For -2..2 range
            AdjustmentTool.EXPOSURE -> (((value + 2f) / 4f) * 100f).toInt().coerceIn(0, 100)

            // For 0..1 range
            AdjustmentTool.WARMTH,
            AdjustmentTool.SHARPNESS -> (value * 100f).toInt().coerceIn(0, 100)
            // These three show their defaultValue whatever the config holds, and
            // applyAdjustmentProgress leaves them unchanged as well.
            AdjustmentTool.HUE, AdjustmentTool.GRAIN, AdjustmentTool.VIGNETTE -> defaultValue
        }
    }

    /**
     * Turns eight floats x0,y0 … x3,y3 into four points, e.g. [0,0,1,0,1,1,0,1] gives (0,0),
     * (1,0), (1,1), (0,1); null or any other length gives null.
     */
    internal fun FloatArray?.toPointFList(): List<PointF>? {
        if (this == null || this.size != 8)
            return null

        return (0 until 4).map { i ->
            PointF(this[i * 2], this[i * 2 + 1])
        }
    }

    private fun getFilterIntensity(context: Context, filterName: String?): Float {
        // A null filter name falls back to the localized Original name before the preset lookup.
        val name = filterName ?: context.getString(R.string.original)
        return getFilterPreset(context, name).intensity
    }

    /**
     * Chooses the remotely configured default filter by case-insensitive enum name, LIGHTEN when
     * none matches, writes its label, thumbnail index and preset intensity into activeModel, and
     * returns the chosen processor.
     */
    internal fun applyFilter(activeModel: CroppingModel, list: List<PolygonFilterThumbnail>): FilterProcessor {
        val processor = FilterProcessor.entries.firstOrNull {
            it.name.equals(RemoteConfigHelper.getDefaultFilterSelection(), true)
        } ?: FilterProcessor.LIGHTEN

        val name = appContext.getString(processor.labelRes)

        activeModel.filterName = name
        // The index falls back to 0 when the thumbnail list has no entry for the processor, for
        // example when the list is empty.
        activeModel.selectedFilterIndex = (
            list.indexOfFirst { it.filterType == processor }.takeIf { it >= 0 }
                ?: 0
        )
        activeModel.currentFilterIntensity = getFilterIntensity(appContext, name)

        return processor
    }

    /**
     * Compares by uniqueId, letting a caller check whether the page at index is still the same
     * model; an out-of-range index gives false whenever model.uniqueId is not null.
     */
    fun isSameModelAt(index: Int, model: CroppingModel): Boolean {
        return imageProcessingRepository.currentModels()
            .getOrNull(index)
            ?.uniqueId == model.uniqueId
    }

    /**
     * Sets the pref flag that nextTutorialTool reads, so that tutorial is no longer offered; NONE
     * writes nothing.
     */
    internal fun markTutorialShown(metadata: CropUiState) {
        when (metadata) {
            CropUiState.ADJUST ->
                prefsUseCases.updatePrefsValue.setValue(true, "is_adjust_tutorial_shown")
            CropUiState.EXTRACT_TEXT -> prefsUseCases.updatePrefsValue.setValue(true, "is_ocr_animation_shown")
            CropUiState.NONE -> Unit
        }
    }

    // Returns the next tutorial after currentTool that is enabled remotely and not yet shown.
    internal fun nextTutorialTool(currentTool: CropUiState?): CropUiState {
        val config: FilterTooltipsRemoteConfig = RemoteConfigHelper.getFilterTooltipsConfig()
        val isOcrAnimationShown: Boolean = prefsUseCases.getPrefsValue.getValue(false, "is_ocr_animation_shown") as Boolean
        val isAdjustTutorialShown: Boolean = prefsUseCases.getPrefsValue.getValue(false, "is_adjust_tutorial_shown") as Boolean
        val tools = listOf(CropUiState.EXTRACT_TEXT, CropUiState.ADJUST)
        // A null tool starts at the first tutorial; a tool not in the list, such as NONE, gives
        // indexOf -1 and so also starts at 0. Example: after EXTRACT_TEXT only ADJUST is checked,
        // and if its remote flag is off or it was already shown, NONE is returned.
        val startIndex = if (currentTool != null) tools.indexOf(currentTool) + 1 else 0
        return tools.drop(startIndex).firstOrNull {
            when (it) {
                CropUiState.NONE -> false
                CropUiState.EXTRACT_TEXT -> config.extractText && !isOcrAnimationShown
                CropUiState.ADJUST -> config.adjust && !isAdjustTutorialShown
            }
        } ?: CropUiState.NONE
    }

    // Reset: the pages and the screen state start over.
    private fun resetEditor() {
        // The shared page list is emptied first, then the whole screen state is replaced with
        // defaults.
        imageProcessingRepository.croppingModels.value = emptyList()
        uiState.value = FilterUiState()
    }

    // The screen is shown: the selected page and its neighbours are rendered with their filters.
    private suspend fun loadPages() = coroutineScope { ApplyFiltersJob(this@EditorViewModel).run(this) }

    // Save tapped: the screen asks for the save choices and answers with ConfirmSave.
    private suspend fun saveDocument() = eventChannel.send(SaveRequested)

    /**
     * Asks the screen to open cropping for the selected page; the position is read when the
     * coroutine runs, not when the intent arrived.
     */
    private suspend fun cropCurrentPage() = eventChannel.send(CropPageRequested(uiState.value.currentPosition))

    // Retake: the selected page gets the new image (and its corners), keeps its filter and is
    // auto-cropped again.
    private suspend fun retryCurrentPage(points: FloatArray?, uri: Uri) {
        val pos = uiState.value.currentPosition
        val models = imageProcessingRepository.currentModels().toMutableList()
        // Returns without change when the position holds no page.
        val old = models.getOrNull(pos) ?: return
        // The retake is a fresh model with the new uri and corners; the filter name, index and
        // intensity carry over, and the adjustment config is copied so the old and new models do
        // not share one object.
        val page = CroppingModel(originalUri = uri, preDetectedQuadNormalized = points.toPointFList()).apply {
            filterName = old.filterName
            selectedFilterIndex = old.selectedFilterIndex
            currentFilterIntensity = old.currentFilterIntensity
            adjustmentConfig = old.adjustmentConfig.copy()
        }
        models[pos] = page
        // The whole list is written back through the use case, then only the new page is sent to
        // auto-cropping.
        imageProcessingUseCases.updateImages.update(models)
        imageProcessingUseCases.startAutoCropping.startCropping(listOf(page), 2048)
        // PagesChanged carries the position with 0 as its second value, where deletion sends -1.
        eventChannel.send(PagesChanged(pos, 0))
    }

    private suspend fun deleteCurrentPage() {
        val models = imageProcessingRepository.currentModels().toMutableList()
        val pos = uiState.value.currentPosition
        // An out-of-range position, as with an empty list, leaves everything as it is.
        if (pos !in models.indices) return
        models.removeAt(pos)
        imageProcessingUseCases.updateImages.update(models)
        // The same index now shows the next page, or steps back when the last page was removed.
        // Example: deleting index 2 of 3 pages leaves 2 pages and position 1; deleting the only
        // page gives lastIndex -1, which coerceAtLeast raises to 0.
        val newPos = pos.coerceAtMost(models.lastIndex).coerceAtLeast(0)
        uiState.update { it.copy(currentPosition = newPos) }
        eventChannel.send(PagesChanged(newPos, -1))
    }

    // After the save for the watermark, the watermark screen opens on the saved file.
    private suspend fun continueAfterDocumentSaved() {
        // Sends LaunchWatermark only when a pending share holds a watermark target path; otherwise
        // nothing is sent.
        uiState.value.pendingShare?.watermarkTargetFilePath?.let { eventChannel.send(LaunchWatermark(it)) }
    }

    /**
     * Turns the stored request into a ResumeMaxSave event carrying the same four fields.
     */
    private suspend fun saveWithMaxQuality(save: PendingMaxSave) =
        eventChannel.send(ResumeMaxSave(save.docType, save.timeInMillis, save.docTitle, save.imageQuality))

    private suspend fun deleteSignature(path: String) {
        // A failing delete is swallowed; the selection and the list are refreshed either way.
        runCatching { signatureUseCases.deleteSavedSignature(path) }
        // The selection is cleared only when it was the deleted path.
        updateSavedFieldsState { it.copy(selectedSignaturePath = it.selectedSignaturePath?.takeIf { p -> p != path }) }
        // The reload runs in this same coroutine after the delete, so the list it loads comes
        // after the removal.
        LoadSavedListAction(this).run()
    }
}

// The slider's 0..100 back to the tool's value (the inverse of toAdjustmentProgress); the filter
// screen's adjust slider uses it too.
internal fun applyAdjustmentProgress(model: CroppingModel, tool: AdjustmentTool, progress: Int) {
    val cfg = model.adjustmentConfig
    // Maps 0..100 to -1..1: 0 gives -1, 50 gives 0, 100 gives 1. Exposure uses progress/25 - 2 for
    // -2..2, so 75 gives 1; intensity, warmth and sharpness use progress/100.
    val signed = progress / 50f - 1f
    when (tool) {
        AdjustmentTool.INTENSITY -> model.currentFilterIntensity = progress / 100f
        AdjustmentTool.BRIGHTNESS -> cfg.brightnessValue = signed
        AdjustmentTool.CONTRAST -> cfg.contrastValue = signed
        AdjustmentTool.SATURATION -> cfg.saturationValue = signed
        AdjustmentTool.HIGHLIGHTS -> cfg.highlightsValue = signed
        AdjustmentTool.SHADOWS -> cfg.shadowsValue = signed
        AdjustmentTool.AUTO_POP -> cfg.autoPopValue = signed
        AdjustmentTool.EXPOSURE -> cfg.exposureValue = progress / 25f - 2f
        AdjustmentTool.WARMTH -> cfg.warmthValue = progress / 100f
        AdjustmentTool.SHARPNESS -> cfg.sharpnessValue = progress / 100f
        // These three tools keep their current values.
        AdjustmentTool.HUE, AdjustmentTool.GRAIN, AdjustmentTool.VIGNETTE -> Unit
    }
    // Cleared after every call, whichever tool changed, including the three tools that change
    // nothing.
    model.isCurrentFilterApplied = false
}
