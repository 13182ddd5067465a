package app.pdf3

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

/**
 * The OK of the in-app viewer's "file too large" dialog (InternalPdfLoader): the viewer closes,
 * as the reader's own OK dialog does. Written from its one call; no file of the tree holds it.
 */
class InternalViewerDialogAction(private val activity: InternalViewerActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
