package app.documents4

/**
 * The Home camera launch in progress: the document type asked for, the camera screen's event name
 * (null until SetCameraEventName), whether a launch is under way, and whether the user came back
 * to Home from a result screen.
 */
data class CameraNavigationState(
    val navigationCount: String,
    val isFeatureActive: String?,
    val isNavigating: Boolean,
    val isIncognito: Boolean
)
