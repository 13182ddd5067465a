package app.share

/**
 * Base of the share screen's one-off results (NavigateToFolder, NavigateToViewer, ShareFile, ...), which the view
 * model sends back to the screen.
 */
abstract class CameraSettings {
    // The results that carry nothing: the screen saves, prints, goes home or back to the app that sent the images.
    object SaveToStorageRequested : CameraSettings()
    object SaveToStorageResultInserted : CameraSettings()
    object PrintRequested : CameraSettings()
    object NavigateHome : CameraSettings()
    object ExitToExternalSource : CameraSettings()
}
