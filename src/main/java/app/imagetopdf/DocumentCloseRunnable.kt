package app.imagetopdf

import com.lowagie.text.Document
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.pdf3.dismissDialogIfAttached
import app.ui.AppUtils as ToastUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.hm.admanagerx.logTester
import kotlinx.coroutines.launch
import java.io.File

/** Shows the page progress, then closes the document and starts the export, or aborts when there are no pages. */
class DocumentCloseRunnable(
    private val pageCountView: TextView?,
    private val activity: SelectedImagesActivity,
    private val current: Int,
    private val total: Int,
    private val document: Document,
    private val outputFile: File,
    private val pages: List<*>
) : Runnable {
    override fun run() {
        // Progress is formatted as "(current / total)", e.g. "(3 / 5)".
        pageCountView?.text = activity.getString(2131952027, "($current / $total)")
        // A total below 1 means there are no pages to export. The user is told the file is
        // corrupted, and the export is never launched.
        if (total < 1) {
            ToastUtils.showCustomToast(
                activity, activity.getString(R.string.file_is_corrupted), true
            )
            try {
                document.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            activity.loadingDialog.dismissDialogIfAttached()
            HomeActivity.firstLaunchPending = true
            return
        }
        // A failed close is printed, the user is told the file is corrupted, and the export is not launched.
        try {
            logTester("Document => closing document...")
            document.close()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showCustomToast(
                activity, activity.getString(R.string.file_is_corrupted), true
            )
            activity.loadingDialog.dismissDialogIfAttached()
            HomeActivity.firstLaunchPending = true
            return
        }
        // The export starts after a successful close and is cancelled if the activity is destroyed.
        activity.lifecycleScope.launch { activity.exportPdf(outputFile, pages) }
    }

}
