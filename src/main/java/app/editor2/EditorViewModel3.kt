/*
 * Turns either an incoming share intent or a finished camera-session import into startup state for
 * the editor. A share intent is parsed into image URIs. These are stored on the crop view model as
 * cropping models, with metadata marking them as outside images. A DetermineInitialNavigation
 * intent first waits for the camera session's import result. It then reads cropping models and
 * navigation metadata from the crop view model's repository, maps the metadata to a document
 * source and fills the shared editor view model. Finally it queues OpenFilter, SkipFilter or
 * FinishNoData on a buffered channel that screens read through eventFlow.
 */
package app.editor2

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.session.DocumentKind
import app.camerasession.CameraSessionRepository
import app.editor.action.DetermineInitialNavigation
import app.editor.action.FinishNoData
import app.editor.action.HandleIncomingIntent
import app.editor.action.OpenFilter
import app.editor.action.SkipFilter
import app.filter.EditorEntryConsumed
import app.filter.EditorViewModel
import app.logging.Logger3
import app.navigation2.CaptureSource
import app.navigation2.NavigationMetadata
import app.pdf3.UserSource as DocumentSource
import app.editor.intent.EditorIntent
import com.syneza.cam.scanner.free.model.CroppingModel
import app.core.BaseEffect
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class EditorViewModel3(
    private val imageProcessingViewModel: CropViewModel,
    val sharedViewModel: EditorViewModel,
    internal val cameraSessionRepository: CameraSessionRepository,
) : ViewModel() {

    /**
     * Effects queue here until collected, and receiveAsFlow hands each effect to only one
     * collector.
     */
    internal val events = Channel<BaseEffect>(Channel.BUFFERED)
    val eventFlow: Flow<BaseEffect> = events.receiveAsFlow()

    fun handleIntent(intent: EditorIntent) {
        when (intent) {
            is HandleIncomingIntent -> handleIncomingIntent(intent.intent)
            is DetermineInitialNavigation -> viewModelScope.launch {
                // The repository check runs only after this suspends to completion, inside
                // viewModelScope, so it is cancelled along with the view model.
                cameraSessionRepository.awaitImportResult(intent.fromCameraSession)
                openEditor(this@EditorViewModel3)
            }
        }
    }

    /**
     * Only ACTION_SEND_MULTIPLE, or ACTION_SEND carrying EXTRA_STREAM, yields URIs. Any other
     * intent, or one with no usable URIs, returns before the crop view model is touched.
     */
    private fun handleIncomingIntent(intent: Intent) {
        val sendMultiple = intent.action == Intent.ACTION_SEND_MULTIPLE
        val single = intent.action == Intent.ACTION_SEND && intent.hasExtra(Intent.EXTRA_STREAM)
        val uris: List<Uri> = when {
            // A missing URI list becomes an empty list through orEmpty.
            sendMultiple -> intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.toList().orEmpty()
            single -> listOfNotNull(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                }
            )
            else -> emptyList()
        }
        if (uris.isEmpty()) return

        Logger3.d("EditorViewModel: Handling incoming intent with ${uris.size} images")

        imageProcessingViewModel.apply {
            // The crop view model is reset first, then one CroppingModel is built per URI in
            // intent order, so three shared images give three models.
            reset()

            val models = arrayListOf<CroppingModel>().apply {
                uris.forEach { uri -> add(CroppingModel(originalUri = uri)) }
            }

            deleteModels(models)
            saveModels(models)

            // OUTSIDE_INTENT is what openEditor maps to OUTSIDE_IMAGES_TO_PDF. The URI strings
            // kept here become the shared view model's marker list.
            updateMetadata(
                NavigationMetadata(
                    source = CaptureSource.OUTSIDE_INTENT,
                    senderActCamera = false,
                    senderActGallery = false,
                    documentType = "outside_convert_to_pdf",
                    originalUriList = ArrayList(uris.map { it.toString() })
                )
            )
        }
    }

    /**
     * Opens the editor when images are loaded, otherwise emits a FinishNoData event.
     */
    private companion object {
        fun openEditor(m: EditorViewModel3) {
            // The model list is read once at call time, with no waiting for later updates.
            val hasCapturedData = m.imageProcessingViewModel.repository.croppingModels.value.isNotEmpty()
            if (hasCapturedData) m.openEditor() else {
                Logger3.e("No data in repository for EditorActivity")
                m.events.trySend(FinishNoData.INSTANCE)
            }
        }
    }

    internal fun openEditor() {
        // Missing metadata sends FinishNoData and returns before any shared state is written.
        val metadata =
            imageProcessingViewModel.repository.navigationMetadata.value ?: run {
                Logger3.e("No navigation metadata in repository")
                events.trySend(FinishNoData.INSTANCE)
                return
            }
        // Branch order sets precedence: metadata with senderActCamera true and docKind ID_CARD
        // yields CAMERA, and OUTSIDE_INTENT beats both.
        val documentSource = when {
            metadata.source == CaptureSource.OUTSIDE_INTENT -> DocumentSource.OUTSIDE_IMAGES_TO_PDF
            metadata.senderActCamera -> DocumentSource.CAMERA
            metadata.docKind == DocumentKind.ID_CARD -> DocumentSource.ID_CARD
            else -> DocumentSource.GALLERY
        }
        val entryMetadata = buildEntry(metadata, documentSource)

        // Entry options, the re-parsed URI list and the crop flag are all written before the
        // navigation effect is queued.
        sharedViewModel.apply {
            startupDocumentOptionsFlow.value = entryMetadata
            croppedMarkerListFlow.value = metadata.originalUriList.map { Uri.parse(it) }
            setFlag(metadata.cameFromCrop)
        }

        events.trySend(
            if (metadata.openFilterFlow) OpenFilter
            else SkipFilter
        )
    }

    /**
     * documentId is the document's doc_id, or empty when there is no document. isFromPdfViewer is
     * true only for the PDF_VIEWER source.
     */
    internal fun buildEntry(
        metadata: NavigationMetadata,
        documentSource: DocumentSource,
    ): EditorEntryConsumed {
        val currentDocument = metadata.document

        return EditorEntryConsumed(
            docKind = metadata.docKind,
            isUserFromExtractText = metadata.isUserFromExtractText,
            selectedDocumentType = metadata.documentType,
            userSource = documentSource,

            oldDocument = currentDocument,
            documentId = currentDocument?.doc_id.orEmpty(),
            frameWidth = metadata.croppingFrameWidth,
            frameHeight = metadata.croppingFrameHeight,

            openFilterFlow = metadata.openFilterFlow,
            mIsUserFromScanId = metadata.isUserFromScanId,
            mIsUserFromSignature = metadata.isUserFromSignature,
            isFromPdfViewer = metadata.source == CaptureSource.PDF_VIEWER,
            folderId = metadata.folderId
        )
    }
}
