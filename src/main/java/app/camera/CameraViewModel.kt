/*
 * Holds the camera screen's state and turns SessionState intents into updates of a CameraUiState
 * flow and one-off effects sent through a buffered channel. SessionStarted builds the whole state,
 * setting docKind, batch mode and the retake flag that later intents read. Captures and imports
 * gather into capturedPages according to docKind. Retakes end at once with FinishWithRetakeResult,
 * while other flows reach startScanSession, which builds a CameraSession, stores it and its pages
 * through sessionUseCases, then emits OpenEditor. Stored preferences decide batch mode, auto
 * capture, orientation mode and the spirit level overlay.
 */
package app.camera

import app.camera.session.CameraSession
import app.camera.session.CameraSessionSource
import app.camera.session.DocumentKind
import app.camera.session.toSavedSession
import app.camera.state.BatchModeToggled
import app.camera.state.CameraResult
import app.camera.state.CameraUiState
import app.camera.state.CameraFacing
import app.camera.state.CloseRetake
import app.camera.state.ConfirmPages
import app.camera.state.DocTypeTabSelected
import app.camera.state.FinishWithRetakeResult
import app.camera.state.ImagesImported
import app.camera.state.OpenScanDocument
import app.camera.state.PictureCaptured
import app.camera.state.SessionStarted
import app.state.SessionState
import app.pdf3.TooltipStep
import app.document.usecase.ScannerUseCases
import app.documents5.DocumentViewModel
import app.prefs.usecase.PrefsUseCases
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class CameraViewModel(
    scannerUseCases: ScannerUseCases,
    prefsUseCases: PrefsUseCases,
    private val sessionUseCases: CameraSessionUseCases
) : DocumentViewModel(scannerUseCases, prefsUseCases) {

    var isFirstLaunch = true

    /** Set once the session has started; the screen's popups wait for it. */
    var ready = false

    /** The camera tooltip showing now, null when none follows. */
    val cameraState = MutableStateFlow<TooltipStep?>(null)

    /**
     * Only this class writes the state; observers read it through uiState.
     */
    private val _uiState = MutableStateFlow(CameraUiState())
    val uiState: StateFlow<CameraUiState> = _uiState.asStateFlow()

    /**
     * Buffered so trySend from handleIntent delivers without suspending while the buffer has room;
     * receiveAsFlow hands each effect to one collector only.
     */
    private val _effects = Channel<Any>(Channel.BUFFERED)
    val effects: Flow<Any> = _effects.receiveAsFlow()

    fun handleIntent(intent: SessionState) {
        when (intent) {
            is SessionStarted -> {
                val docKind = intent.docKind
                // Batch mode needs both the stored preference and a NORMAL document; e.g. a
                // PASSPORT session starts with batch off even when the preference is on.
                val isBatchEnabled =
                    preferences.getPrefsValue.getValue(true, "pic batch mode") as Boolean &&
                            docKind == DocumentKind.NORMAL
                // A document whose doc_id is empty counts as no document.
                val initialDoc = intent.document?.takeIf { it.doc_id.isNotEmpty() }
                // A retake of one ID card side starts on that side; otherwise capture starts on
                // the front.
                val initialSide = intent.retakeIdCardSide ?: CameraFacing.FRONT
                // The whole state is replaced, so any field not passed here takes its
                // CameraUiState default.
                _uiState.value = CameraUiState(
                    docKind = docKind,
                    documentType = intent.documentType,
                    isBatchMode = isBatchEnabled,
                    isRetake = intent.isRetake,
                    isUserFromExtractText = intent.isUserFromExtractText,
                    isFromIdCardHome = intent.isFromIdCardHome,
                    isFromPassportHome = intent.isFromPassportHome,
                    isFromHome = intent.isFromHome,
                    folderId = intent.folderId,
                    document = initialDoc,
                    entryPointDocType = intent.documentType,
                    idCardPageSide = initialSide,
                )
                ready = true
            }

            is DocTypeTabSelected -> {
                // Tab labels not listed here, "OCR Scanner" among them, give NORMAL.
                val kind = when (intent.mode) {
                    "ID Card" -> DocumentKind.ID_CARD
                    "Passport" -> DocumentKind.PASSPORT
                    "ID Photo" -> DocumentKind.ID_PHOTO
                    else -> DocumentKind.NORMAL
                }

                val isExtract = intent.mode == "OCR Scanner"
                val current = _uiState.value
                // OCR mode also turns batch off, so "OCR Scanner" gets the NORMAL kind but never
                // batch capture.
                val batchEnabled = preferences.getPrefsValue.getValue(true, "pic batch mode") as Boolean && kind == DocumentKind.NORMAL && !isExtract
                // Switching tabs drops the pages captured so far; the ID card side resets to FRONT
                // except in a retake, which keeps its side.
                _uiState.value = current.copy(
                    docKind = kind,
                    documentType = intent.mode,
                    isBatchMode = batchEnabled,
                    isUserFromExtractText = isExtract,
                    capturedPages = emptyList(),
                    idCardPageSide = if (current.isRetake) current.idCardPageSide else CameraFacing.FRONT
                )
            }

            is PictureCaptured -> {
                addScannedImage(intent.model, intent.source)
            }

            is ImagesImported -> {
                val models = intent.models
                val current = _uiState.value
                when (current.docKind) {
                    // ID card imports go one at a time through addScannedImage, so the side
                    // switching and the start at two pages apply just as for captures.
                    DocumentKind.ID_CARD -> models.forEach {
                        addScannedImage(
                            it,
                            CameraSessionSource.GALLERY
                        )
                    }

                    DocumentKind.NORMAL, DocumentKind.PASSPORT, DocumentKind.ID_PHOTO -> {
                        var source = CameraSessionSource.GALLERY
                        // Other kinds keep every imported model as the page list, even several for
                        // a passport.
                        _uiState.value = current.copy(
                            capturedPages = models,
                            source = source
                        )
                        // A retake hands back only the first imported model, and sends nothing
                        // when it has no originalUri.
                        if (current.isRetake) {
                                // Finish retake flow with processed cropping model
                                val model = models.firstOrNull()
                                if (model?.originalUri != null) {
                                    _effects.trySend(FinishWithRetakeResult(model.originalUri, model.normalizedQuad()))
                                }

                        } else {
                            // With GALLERY as source, startScanSession turns openFilterFlow off
                            // for PASSPORT and ID_PHOTO.
                            startScanSession(models, source)
                        }
                    }
                }
            }

            is BatchModeToggled -> {
                    val enabled = intent.enabled
                    // The preference is stored as given for any kind, while the state turns batch
                    // on only for NORMAL.
                    preferences.updatePrefsValue.setValue(enabled, "pic batch mode")
                val current = _uiState.value
                // Turning batch off drops the pages captured so far; turning it on keeps them.
                _uiState.value = current.copy(
                    isBatchMode = enabled && current.docKind == DocumentKind.NORMAL,
                    capturedPages = if (enabled) current.capturedPages else emptyList()
                )
            }

            is ConfirmPages -> {
                val current = _uiState.value
                // In a retake, confirming returns the first captured page; otherwise the pages
                // start a camera session, and an empty list does nothing.
                if (current.isRetake){
                    val model = current.capturedPages.firstOrNull()
                    if (model?.originalUri != null) {
                        _effects.trySend(
                            FinishWithRetakeResult(
                                model.originalUri,
                                model.normalizedQuad()
                            )
                        )
                    }
                }
                else{
                if (current.capturedPages.isNotEmpty()) {
                    startScanSession(current.capturedPages, CameraSessionSource.CAMERA)
                }
                }
            }
            is OpenScanDocument -> _effects.trySend(CameraResult.OpenScanDocument)
            is CloseRetake -> _effects.trySend(CameraResult.WrongValue)
        }
    }

    fun isAutoCaptureEnabled(): Boolean =
        preferences.getPrefsValue.getValue(true, "cam_auto_capture") as Boolean

    /**
     * Falls back to "portrait" only when the stored value comes back null.
     */
    fun getOrientationMode(): String =
        preferences.getPrefsValue.getValue("auto", "cam_orientation_mode") as String? ?: "portrait"

    /** Whether the on-screen spirit-level (bubble) overlay is enabled by the user setting. */
    fun isSpiritLevelEnabled(): Boolean =
        preferences.getPrefsValue.getValue(false, "spirit_level_enabled") as Boolean

    /**
     * The source is recorded first, so the state shows where the latest page came from even when a
     * retake returns early.
     */
    private fun addScannedImage(model: CroppingModel, source: CameraSessionSource) {
        // Attach incoming capture/import to current editing session
        val current = _uiState.value.copy(source = source)
        _uiState.value = current
        // A retake sends the model straight back and adds no page to the state.
        if (current.isRetake) {
                _effects.trySend(
                    FinishWithRetakeResult(
                        model.originalUri,
                        model.normalizedQuad()
                    )
                )
            return // stop further processing/navigation
        }
        when (current.docKind) {
            DocumentKind.NORMAL -> {
                // Batch mode collects pages until ConfirmPages starts the session; otherwise each
                // capture replaces the list and opens a one-page session.
                if (current.isBatchMode) {
                    val updated = current.copy(capturedPages = current.capturedPages + model)
                    _uiState.value = updated
                } else {
                    val singlePage = listOf(model)
                    _uiState.value = current.copy(capturedPages = singlePage)
                    startScanSession(
                        singlePage,
                        CameraSessionSource.CAMERA
                    )
                }
            }

            DocumentKind.ID_CARD -> {
                val pending = current.capturedPages + model

                // pending always holds at least the new model, so after each capture the side
                // becomes BACK; e.g. after the front shot pending has one entry and the next shot
                // is the back.
                val nextSide = if (pending.isNotEmpty()) CameraFacing.BACK else CameraFacing.FRONT
                _uiState.value = current.copy(capturedPages = pending, idCardPageSide = nextSide)

                // Exactly two pages, front then back, start the session with the caller's source.
                if (pending.size == 2) {
                    // Finish ID flow and navigate to Editing
                    startScanSession(
                        pending,
                        source
                    )
                    return
                }
            }
            // Passport and ID photo are single-page: each capture replaces the page list and
            // starts a session marked CAMERA, whatever source was passed in.
            DocumentKind.PASSPORT, DocumentKind.ID_PHOTO -> {
                // Single-page flows start the session right away
                val singlePage = listOf(model)
                _uiState.value = current.copy(capturedPages = singlePage)
                startScanSession(singlePage, CameraSessionSource.CAMERA)
                return
            }
        }


    }

    fun startScanSession(
        pages: List<CroppingModel>,
        source: CameraSessionSource
    ) {
        // Kind, OCR flag, document and folder all come from the current state, so the session
        // reflects whatever the last intent set.
        val current = _uiState.value

        val isIdKind = current.docKind == DocumentKind.ID_CARD ||
                current.docKind == DocumentKind.PASSPORT ||
                current.docKind == DocumentKind.ID_PHOTO
        // Gallery imports of ID kinds never auto capture; camera captures of ID kinds always do
        val autoCapture = when {
            // OCR sessions never open the filter flow, and NORMAL sessions follow the auto capture
            // setting; e.g. a NORMAL capture with that setting off gives openFilterFlow false.
            current.isUserFromExtractText -> false
            source == CameraSessionSource.GALLERY &&
                    setOf(DocumentKind.ID_CARD, DocumentKind.PASSPORT, DocumentKind.ID_PHOTO).contains(current.docKind) -> false
            else -> if (!isIdKind) isAutoCaptureEnabled() else true
        }

        // The event flags compare HomeActivity.selectedFeature, a shared static value read at the
        // moment the session is built.
        val session = CameraSession(
            pages = pages,
            source = source,
            docKind = current.docKind,
            documentType = current.documentType,
            isUserFromExtractText = current.isUserFromExtractText,
            openFilterFlow = autoCapture,
            document = current.document,

            folderId = current.folderId,
            showScanDocEvents = HomeActivity.selectedFeature == "Scan Doc",
            showIdCardEvents = HomeActivity.selectedFeature == "ID Card"
        )

        // Register the new session and its pages before opening the editor
        val startSession = sessionUseCases.startSession
        startSession.repository.pageStore.setPages(session.pages)
        startSession.repository.cropStore.reset(session.pages)
        startSession.sessionHolder.session = session
        // The session is held in sessionHolder and also saved in its toSavedSession form.
        startSession.repository.sessionStore.save(session.toSavedSession())
        // OpenEditor is sent only after the page store, crop store, holder and saved session all
        // hold the new session.
        _effects.trySend(CameraResult.OpenEditor)

    }
}

/** The page's detected corners as x,y pairs in [0, 1], as a retake hands them back; null when none were detected. */
private fun CroppingModel.normalizedQuad(): FloatArray? =
    preDetectedQuadNormalized?.flatMap { listOf(it.x, it.y) }?.toFloatArray()
