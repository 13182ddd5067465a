package app.camera

/** The scan type that Home last asked the camera for; set before the camera permission check. */
object CameraLaunchState {
    @JvmField
    var mode: String? = null
}
