package app.camera.session

/** Where a scan session's pages came from. */
enum class CameraSessionSource { CAMERA, GALLERY }
