package app.editor2

import app.camera.session.SessionSource
import app.editor.action.FinishToFilter
import app.editor.action.FinishToHome
import app.pdf3.UserSource
import app.util6.AppUtils

suspend fun EditorViewModel3.handleImportResult(success: Boolean) {
    if (!success) {
        // 1. Nothing was imported. Just open the editor.
        cameraSession.session = null
        openEditor()
        return
    }

    // 2. Import WAS successful. Consume the session ONCE.
    val session = cameraSession.session
    cameraSession.session = null

    if (session == null) {
        // Session was already consumed by another call. Just open editor
        openEditor()
        return
    }

    // 3. Process the valid session.
    val newNavigationMetadata = AppUtils.toCaptureConfig(session)
    val newUserSource = when(session.source) {
        SessionSource.CAMERA -> UserSource.CAMERA
        SessionSource.GALLERY -> UserSource.GALLERY
    }
    // Build the entry from session
    val newEntry = buildEntry(newNavigationMetadata, newUserSource)
    sharedViewModel.optionsFlow.value = newEntry
    val allSessionUris = newNavigationMetadata.originalUriList
    sharedViewModel.overlaysFlow.value = allSessionUris
    // openFilterFlow selects which finish event is emitted after entry and overlays are published.
    val event =if (newNavigationMetadata.openFilterFlow) FinishToFilter else FinishToHome
    events.value = event
}
