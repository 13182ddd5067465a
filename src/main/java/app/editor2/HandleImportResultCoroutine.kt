package app.editor2

import android.net.Uri
import app.camera.session.CameraSessionSource
import app.camera.session.toSavedSession
import app.editor.action.OpenFilter
import app.editor.action.SkipFilter
import app.pdf3.UserSource

suspend fun EditorViewModel3.handleImportResult(success: Boolean) {
    if (!success) {
        // 1. Nothing was imported. Just open the editor.
        cameraSessionRepository.session = null
        openEditor()
        return
    }

    // 2. Import WAS successful. Consume the session ONCE.
    val session = cameraSessionRepository.session
    cameraSessionRepository.session = null

    if (session == null) {
        // Session was already consumed by another call. Just open editor
        openEditor()
        return
    }

    // 3. Process the valid session.
    val newNavigationMetadata = session.toSavedSession()
    val newUserSource = when(session.source) {
        CameraSessionSource.CAMERA -> UserSource.CAMERA
        CameraSessionSource.GALLERY -> UserSource.GALLERY
    }
    // Build the entry from session
    val newEntry = buildEntry(newNavigationMetadata, newUserSource)
    sharedViewModel.startupDocumentOptionsFlow.value = newEntry
    val allSessionUris = newNavigationMetadata.originalUriList
    sharedViewModel.croppedMarkerListFlow.value = allSessionUris.map(Uri::parse)
    // openFilterFlow selects which finish event is emitted after entry and overlays are published.
    val event =if (newNavigationMetadata.openFilterFlow) OpenFilter else SkipFilter
    events.trySend(event)
}
