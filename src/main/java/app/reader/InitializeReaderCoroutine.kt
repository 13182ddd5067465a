/*
 * Sets up the import flow from the launching intent. It builds a non-cancelable loading dialog and
 * reads the URI list, origin, selected PDF and action extras. It stops through finishFlow when the
 * action is empty, the URI list is absent or the list is empty. Otherwise it stores the URI count
 * in pendingCount, adds any selected PDF to pdfModelList and hands control to loadPdfModels.
 */
package app.reader

import android.app.Dialog
import android.widget.TextView
import app.docs.util.showMessageOnMainThread
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R.id
import com.syneza.cam.scanner.free.R.layout
import com.syneza.cam.scanner.free.R.string
import com.syneza.cam.scanner.free.R.style
import com.syneza.cam.scanner.free.activity.UriReaderActivity

internal suspend fun UriReaderActivity.initializeReaderCoroutine() {
    loadingDialog = Dialog(this@initializeReaderCoroutine, style.Style_Dialog_Rectangle)
    loadingDialog?.setContentView(layout.loading_layout)

    loadingDialog?.findViewById<TextView>(id.tvLoading)?.text =
        getString(
            string.import_file_message,
            ""
        )
    // The user cannot dismiss the dialog while files are being imported.
    loadingDialog?.setCancelable(false)
    processIfActive()

    inputList = intent.getParcelableArrayListExtra(
        "uri_pdf_send"
    )

    comesFrom = intent?.extras?.getString("moveFrom", "").orEmpty()
    source = intent?.extras?.getString("from", "").orEmpty()
    isUserFromOutSideApp = intent?.extras?.getBoolean("isUserFromOutSideApp", false) ?: false

    selectedPdfModel = intent.extras?.getParcelable("doc pdf send")

    action = intent.extras?.getString("key_move_action", "").orEmpty()
    if (action.isEmpty()) {
        showMessageOnMainThread(getString(string.operation_could_not_be_performed))
        finishFlow()
        return
    }

    // An empty or missing moveFrom keeps the current screenName.
    screenName = comesFrom?.takeIf { it.isNotEmpty() } ?: screenName

    if (inputList == null) {
        showMessageOnMainThread(getString(string.error_no_files_selected_for_import))
        finishFlow()
        return
    }

    // processUrisCoroutine compares retryCount against this count to decide when every URI has
    // been handled.
    pendingCount = inputList?.size ?: 0
    if (pendingCount == 0) {
        // Unlike the two earlier exits, the empty-list case shows an interstitial and a toast
        // instead of a main-thread message.
        showInterstitial()
        showCustomToast(getString(string.operation_could_not_be_performed), isSuccess = false)
        finishFlow()
        return
    }

    // selectedPdfModel goes into pdfModelList before loadPdfModels runs.
    selectedPdfModel?.let { pdf ->
        pdfModelList.add(pdf)
    }

    loadPdfModels()
}
