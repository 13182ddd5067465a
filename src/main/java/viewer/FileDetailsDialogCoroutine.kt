/*
 * Builds and shows a Material dialog with a document's title, display path, modification date and
 * file size, read from the MyDocument record and the file at path. run inflates the layout,
 * creates the dialog and hands both to showFileDetailDialog, which fills the text views and wires
 * the close button. Any Exception or Error raised along the way is logged instead of propagating,
 * so a failed dialog leaves the caller unaffected.
 */
package viewer

import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import app.debug.DebugLog
import app.filter.DiscardPopupClick
import app.logging.Logger3 as AppLogger
import app.path.toDisplayPath
import app.pdf3.formatDate
import app.pdf3.formatFileSize
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.appcompat.app.AlertDialog
import databinding.IncludeBinding
import java.io.File

class FileDetailsDialogCoroutine(
    private val activity: InternalViewerActivity,
    private val document: MyDocument,
    private val path: String,
) {
    fun run() {
        // Must be called on the main thread, since it inflates views and shows a dialog;
        // FileDetailsLoaderCoroutine calls it inside withContext(Dispatchers.Main).
        runCatching {
            val builder = MaterialAlertDialogBuilder(
                activity,
                R.style.OpenFileDialog
            )
            val dialogBinding = IncludeBinding.inflate(
                LayoutInflater.from(activity)
            )
            val tvDirectory = dialogBinding.bodyText
            val tvTitle = dialogBinding.titleText
            // Attach the inflated layout as the dialog's content view
            builder.setView(dialogBinding.root)
            // The dialog is created before the fields are filled because the close button's
            // listener needs the dialog instance to act on.
            val alertDialog = builder.create()
            val pdfDocument = document
            val pdfPath = path

            showFileDetailDialog(
                pdfDocument,
                pdfPath,
                tvTitle,
                tvDirectory,
                dialogBinding,
                alertDialog
            )

        }.onFailure { e ->
            when (e) {
                is Exception -> AppLogger.logger.e(e)
                is Error -> AppLogger.logger.e(e)
            }
        }
    }


    private fun showFileDetailDialog(
        pdfDocument: MyDocument,
        pdfPath: String,
        tvTitle: TextView,
        tvDirectory: TextView,
        dialogBinding: IncludeBinding,
        alertDialog: AlertDialog,
    ) {
        DebugLog.log("showFileDetailDialog", "pdfDocument:$pdfDocument")
        val file = File(pdfPath)
        // The title comes from the stored record, while the path and size come from the file on
        // disk, so the two can disagree if the file was renamed or changed.
        tvTitle.text = pdfDocument.doc_title
        tvDirectory.text = file.absolutePath.toDisplayPath()
        dialogBinding.secondaryView.text = pdfDocument.date_modified.formatDate()
        // File.length() returns 0 for a missing file, so a vanished file shows as size "0" rather
        // than failing. The value is passed to formatFileSize as a string, e.g. 2048 becomes
        // "2048".
        dialogBinding.valueText.text = file.length().toString().formatFileSize()
        // ScrollingMovementMethod lets a long title or path scroll inside its TextView instead of
        // being cut off.
        tvTitle.movementMethod = ScrollingMovementMethod()
        tvDirectory.movementMethod = ScrollingMovementMethod()
        // The close button receives the created dialog together with the constant 11, passed
        // unchanged to DiscardPopupClick.
        dialogBinding.closeButton.setOnClickListener(DiscardPopupClick(alertDialog, 11))
        alertDialog.show()
    }
}
