/*
 * Builds a non-cancelable progress dialog titled with the splitting string and stores the dialog
 * and its title view on the activity. It waits one second, then starts splitPdfFiles on the IO
 * dispatcher in the activity's lifecycleScope.
 */
package app.split

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.hm.admanagerx.logTester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun showProgressDialogCoroutine(activity: FinalSplitActivity) {
    activity.progressDialog = Dialog(activity.mContext, R.style.Theme_App_Dialog)
    activity.progressDialog!!.setContentView(R.layout.progress_dialog)
    activity.progressDialog!!.setCancelable(false)
    activity.progressDialog!!.setCancelable(false)
    activity.titleView = activity.progressDialog?.findViewById(R.id.textTitle)
    activity.pendingCode = R.string.str_splitting
    // An empty string fills the format argument of str_splitting.
    activity.titleView?.text = activity.getString(R.string.str_splitting, "")
    activity.progressDialog?.show()

    // The smart-loading flag is set only when PdfHelper treats the entry source as the internal
    // viewer.
    if (PdfHelper.isInternalViewerSource(FinalSplitActivity.entrySource)) app.util6.AppUtils.setSmartLoadingBool(
            true)

    // The pause comes after show(), so the dialog is visible for at least a second before
    // splitting starts.
    delay(1000)

    logTester("startSplitPdf isFromDocuments ${activity.isFromCreatedDocs}")

    // The split itself runs off the main thread
    activity.lifecycleScope.launch(Dispatchers.IO) {
        splitPdfFiles(activity)
    }
}
