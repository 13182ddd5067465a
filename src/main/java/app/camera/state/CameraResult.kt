package app.camera.state

/** The camera screen's one-shot results: open the editor, a retake's image ([FinishWithRetakeResult]), or a wrong value. */
abstract class CameraResult : PictureState() {
    object OpenEditor : CameraResult()
    object OpenScanDocument : CameraResult()
    object WrongValue : CameraResult()
}
