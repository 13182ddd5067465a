package com.otaliastudios.cameraview

/**
 * The camera device for tests (no camera on the host): hands the view's listeners a taken picture
 * holding [jpeg], the bytes of an image file the test names, as the engine does after a capture.
 */
fun CameraView.deliverPicture(jpeg: ByteArray) {
    mCameraCallbacks.dispatchOnPictureTaken(PictureResult.Stub().apply { data = jpeg })
}
