/*
 * Decides how to continue with the activity's PDF document. If its protected copy exists on disk,
 * SplitPagesActivity is started with that file. Otherwise a progress dialog that cannot be
 * cancelled is shown, and openPdfCoroutine runs on the IO dispatcher with the data path, the
 * dialog and the document.
 */
package viewer

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun viewerSplitOrDialogLambda(activity: InternalViewerActivity) {
    // The value is null unless the protected path is non-empty and names an existing file.
    val hasProtected: String? = activity.pdfDocument?.protectedPath?.takeIf { it.isNotEmpty() && File(it).exists() }
    val protectedPath: String? = hasProtected

    if (protectedPath != null) {
        // Protected path exists
        if (File(activity.pdfDocument?.protectedPath.toString()).exists()) {
            // Records the protected path in PdfHelper.lastSource before the split screen starts.
            PdfHelper.lastSource = activity.pdfDocument?.protectedPath.toString()
            val context: Context = (activity.binding.rootLayout as ConstraintLayout).context

            val intent = Intent(context, SplitPagesActivity::class.java).apply {
                putExtra("from", "INTERNAL_VIEWER_ACTIVITY")
                putExtra("split_intent_source", "internal_viewer_screen")
                putExtra("id", activity.pdfDocument?.uid)
                putExtra("inputFile", protectedPath)
            }
            activity.startActivity(intent)
        }
        // The function returns after the protected branch even if the second existence check
        // fails, so the data-path branch never runs in that case.
        return
    }

    // If no protected path, use data path
    val document: ImageItem? = activity.pdfDocument
    if (document != null) {
        // A null dataPath becomes the string "null" through toString.
        val dataPath: String = document.dataPath.toString()
        val message: String = activity.getString(R.string.file_saving_wait)
        val dialog = Dialog(activity, R.style.Theme_App).apply {
            setContentView(R.layout.dialog_progress_msg)
            findViewById<TextView?>(R.id.tvProgressMsg)?.text = message
            // The dialog cannot be dismissed with back or outside taps; openPdfCoroutine receives
            // the dialog reference.
            setCancelable(false)
            show()
        }

        activity.lifecycleScope.launch(Dispatchers.IO) { openPdfCoroutine(activity, dataPath, dialog, document) }
    }
}
