/*
 * Turns one-off ImportSource events into activity actions: leaving with the produced document,
 * showing an error toast, or opening the gallery picker once permission is held. An event not
 * matched by the three branches does nothing.
 */
package watermark2

import app.pdf3.openGalleryPicker
import android.app.Activity
import android.content.Intent
import android.widget.Toast
import app.ads2.MathUtils
import permissions.PermissionUtils
import app.watermark2.ShowPicker
import app.watermark2.ErrorState
import app.watermark2.ImportSource
import app.watermark2.NavigateToViewer
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity

class WatermarkResultHandler(private val activity: AddWatermarkActivity) {

    suspend fun handle(state: ImportSource) {
        when (state) {
            is NavigateToViewer -> {
                // Records the document id in the shared MathUtils field before either branch runs.
                MathUtils.lastDocumentId = state.document.doc_id
                // For an external file the viewer activity is launched with the document;
                // otherwise the document goes back as a RESULT_OK result to the activity that
                // started this one.
                if (activity.isExternalFile) {
                    Intent(activity, InternalViewerActivity::class.java).also {
                        it.putExtra("doc obj send", state.document)
                        it.putExtra("from", "watermark")
                        activity.startActivity(it)
                    }
                } else {
                    Intent().also {
                        it.putExtra("doc obj send", state.document)
                        it.putExtra("from", "watermark")
                        activity.setResult(Activity.RESULT_OK, it)
                    }
                }
                // Both branches end here; setResult has to come before finish for the caller to
                // receive the result.
                activity.finish()
            }
            is ErrorState -> {
                // Falls back to the generic error string when the event carries no message.
                Toast.makeText(
                    activity,
                    state.message ?: activity.getString(R.string.error_simple_msg),
                    Toast.LENGTH_SHORT
                ).show()
            }
            ShowPicker -> {
                if (PermissionUtils.hasPermission(activity)) {
                    // Request code 1 is used for both the picker launch and the permission
                    // request.
                    openGalleryPicker(activity, 1, "watermark")
                } else {
                    PermissionUtils.requestPermission(activity, 1)
                }
            }
        }
    }
}
