package app.documents4

/** Starts the camera with the launch parameters the Home view model put together. */
data class OpenCameraEvent(val params: CameraLaunchParams) : HomeUiEvent()
