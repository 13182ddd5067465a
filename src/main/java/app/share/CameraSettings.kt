package app.share

/**
 * Base of the share screen's one-off results (NavigateToFolder, NavigateToViewer, ShareFile, ...), which the view
 * model sends back to the screen.
 */
abstract class CameraSettings
