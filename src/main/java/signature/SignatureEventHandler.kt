/*
 * Turns each signature-screen effect into an Activity action: launching signature creation,
 * leaving with the saved document, or showing an error toast. For a saved document, its id is
 * first stored in MathUtils.lastDocumentId. The flag openViewerAfterSave then decides whether the
 * viewer opens on it or it is returned to the caller through setResult. The activity finishes in
 * both cases.
 */
package signature

import android.app.Activity
import android.content.Intent
import app.ads2.MathUtils
import app.signature.action.NavigateBackEffect
import app.signature.action.NavigateToViewer
import app.signature.action.ScanEffect
import app.signature.action.ShowError
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.utils.EventsTree

fun handleSignatureEvent(activity: SignatureActivity, event: ScanEffect) {
    when (event) {
        // The back effect does not close the screen; it launches CreateSignatureActivity through
        // the activity's image launcher.
        NavigateBackEffect -> activity.imageLauncher.launch(Intent(activity, CreateSignatureActivity::class.java))
        is NavigateToViewer -> {
            EventsTree.logScreenView("reader_screen_signature_saved")
            MathUtils.lastDocumentId = event.document.doc_id
            if (activity.openViewerAfterSave) {
                val viewerIntent = Intent(activity, InternalViewerActivity::class.java)
                viewerIntent.putExtra("doc obj send", event.document)
                viewerIntent.putExtra("from", "signature")
                activity.startActivity(viewerIntent)
            } else {
                // Hand the saved document back to the caller together with the page to reopen
                val resultIntent = Intent()
                resultIntent.putExtra("doc obj send", event.document)
                resultIntent.putExtra("from", "signature")
                resultIntent.putExtra("extra_reopen_page", activity.binding.pdfView.currentPage)
                activity.setResult(Activity.RESULT_OK, resultIntent)
            }
            // Finishing after either branch ends the screen, so the result set above reaches the
            // caller.
            activity.finish()
        }
        is ShowError -> {
            // A null message falls back to the generic error string.
            val errorMsg = event.message ?: activity.getString(R.string.something_went_wrong)
            AppUtils.showCustomToast(activity, errorMsg, true)
        }
    }
}
