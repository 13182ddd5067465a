/*
 * Turns a choice from the outside viewer's menus into an action on the activity, and kind decides
 * the role. Kind 0 receives the option picked in the "more" bottom sheet, while every other kind
 * opens the file options sheet through showSytaFenDialog. The kind-0 branch reads and writes the
 * activity's state (password, pdfDocument, filePath, preferences, loadingDialog, viewModel) and
 * logs analytics with myLogSource. When splitting a locked file, it moves the work to an IO
 * coroutine and returns to the main thread to finish. A kind-0 split can also create a kind-1
 * handler, which reopens the file options sheet.
 */
package app.di

import android.app.Dialog
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsHelper
import app.views.show
import app.logging.Logger3
import app.model.ImageItem
import app.pdf3.DecryptPdfToTempFile
import app.pdf3.dismissDialog
import app.pdf3.isContinuousPages
import app.pdf3.runIfNotDestroyed
import app.pdf3.showGoToPageDialog
import app.pdf3.showPdfInfoDialog
import app.pdf3.showSytaFenDialog
import app.viewer.state.ContinuousChanged as SetContinuousScroll
import app.viewer.state.ShowBanner as StartReading
import callbacks.IndexedCallback as OptionsResultCallback
import utils.AppUtils as ViewerUtils
import kotlinx.coroutines.withContext
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Handler for [OutSidePdfViewerActivity]:
 *
 * - kind 0 — reacts to an option picked in the "more" bottom sheet.
 * - kind 1 — opens the file options sheet (without the extra flag).
 * - other  — opens the file options sheet with the extra flag set.
 */
class OptionsMenuHandler(
    private val activity: OutSidePdfViewerActivity,
    private val pdf: ImageItem,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Only kind 0 reads the value; kind 1 and all other kinds ignore it and open the sheet.
     */
    override fun invoke(value: Any?) {
        when (kind) {

            // ── Kind 0: option picked in the bottom sheet ──
            0 -> {
                // Kind 0 expects a RenameConfirmClickListener entry; any other value makes this
                // cast throw.
                val event = value as RenameConfirmClickListener
                // This name is the feature_name of the events logged directly here, while
                // toggleNightMode and togglePasswordProtection send analyticsFeatureName()
                // instead.
                val fileName = activity.myLogSource
                when (event) {
                    RenameConfirmClickListener.MERGE_PDF -> {
                        EventsTree.logEvent("a_pdf_opened_3dot_merge_pdf_tap", mapOf(
                            "feature_name" to fileName,
                        ))
                        activity.openMergeWithPermission()
                        val logger = Logger3.logger
                        logger.tag("owPrBtmSheetMerge")
                        logger.log("will be logged upon when user clicked on merge option on bottom sheet in pdf view activity came from PDF Scanner icon")
                    }

                    // Split tries, in order, the item's uid path on disk, then a decrypted copy
                    // when a password is kept, then the options sheet; filePath is used only when
                    // uid is null or empty.
                    RenameConfirmClickListener.SPLIT_PDF -> {
                        val logger = Logger3.logger
                        logger.tag("owPrBtmSheetSplit")
                        logger.log("will be logged upon when user clicked on split option on bottom sheet in pdf view activity came from PDF Scanner icon")
                        AnalyticsHelper.logEventWithParam("feature_name", fileName, EventsTree.Companion, "a_pdf_opened_3dot_split_pdf_tap")
                        if (!pdf.uid.isNullOrEmpty()) {
                            // The item's own path exists on disk: split it directly.
                            if (File(pdf.uid.toString()).exists()) {
                                activity.openSplitPages(pdf.uid.toString())
                                return
                            }
                            // Password-protected file: show a progress dialog and prepare it on IO.
                            if (activity.password.isNotEmpty()) {
                                // The dialog is stored in activity.loadingDialog before it is
                                // shown, so both the coroutine's completion and the no-document
                                // path below can dismiss it through that field.
                                Dialog(activity, 2132017463).apply {
                                    setContentView(2131558592)
                                    setCancelable(false)
                                    activity.loadingDialog = this
                                    setCancelable(false)
                                    val tvMessage: TextView? = activity.loadingDialog?.findViewById(R.id.progressMessage)
                                    tvMessage?.text = activity.getString(2131952027, "")
                                    activity.loadingDialog?.show()
                                }
                                // The password and the current document are captured in locals on
                                // the main thread, so the IO work uses the values present when the
                                // option was picked.
                                val password = activity.password
                                val currentFile = activity.pdfDocument
                                if (currentFile != null) {
                                    // The decryption source is the current document's dataPath,
                                    // not pdf.uid, which was just found missing on disk.
                                    val dataPath = currentFile.dataPath.toString()
                                    activity.lifecycleScope.launch(Dispatchers.IO) {
                                        // The decrypted copy goes to the split screen once the dialog closes.
                                        val copy = DecryptPdfToTempFile(activity, dataPath, password).decrypt()
                                        // Dismissal and navigation run back on the main thread;
                                        // when decrypt yields null the dialog just closes and the
                                        // split screen is not opened.
                                        withContext(Dispatchers.Main) {
                                            activity.loadingDialog.dismissDialog()
                                            if (copy != null) activity.openSplitPages(copy.path)
                                        }
                                    }
                                } else {
                                    // Without a current document there is nothing to decrypt, so
                                    // the dialog opened above closes at once.
                                    activity.loadingDialog.dismissDialog()
                                }
                            } else {
                                // No file on disk and no kept password: a kind-1 handler, which
                                // opens the file options sheet, is handed to runIfNotDestroyed.
                                activity.runIfNotDestroyed(OptionsMenuHandler(
                                    activity = activity,
                                    pdf = pdf,
                                    kind = 1,
                                ))
                            }
                            // Every case with a non-empty uid ends here, so the fallback below
                            // runs only for a null or empty uid, and it does nothing when filePath
                            // is not on disk.
                            return
                        }
                        // Fall back to the activity's file path.
                        if (File(activity.filePath.toString()).exists()) {
                            activity.openSplitPages(activity.filePath.toString())
                        }
                    }

                    RenameConfirmClickListener.PAGE_BY_PAGE -> {
                        // The progress bar is shown before either reload starts; nothing in this
                        // handler hides it again.
                        val progressLoading = activity.binding.progressLoading as LinearProgressIndicator
                        progressLoading.show()
                        // The option toggles the layout: with continuous pages on, the file is
                        // reloaded through loadFileAsync with RenderPdfDocument and false is
                        // dispatched; otherwise PdfLoadStarter runs in lifecycleScope and true is
                        // dispatched.
                        if (activity.preferences.isContinuousPages) {
                            ViewerUtils.loadFileAsync(activity, activity.filePath.toString(), RenderPdfDocument(activity, null))
                            EventsTree.logEvent("a_pdf_opened_3dot_page_by_page_tap", mapOf(
                                "feature_name" to fileName,
                            ))
                            activity.viewModel.dispatch(SetContinuousScroll(false))
                        } else {
                            // The cast gives PdfLoadStarter the suspend CoroutineScope receiver
                            // type that launch requires for its block.
                            activity.lifecycleScope.launch(block = PdfLoadStarter(activity, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                            EventsTree.logEvent("a_pdf_opened_3dot_continuous_pages_tap", mapOf(
                                "feature_name" to fileName,
                            ))
                            activity.viewModel.dispatch(SetContinuousScroll(true))
                        }
                    }

                    // toggleNightMode logs its own day or night event and updates the view model,
                    // so nothing is logged here.
                    RenameConfirmClickListener.DAY_NIGHT_MODE ->
                        activity.toggleNightMode()

                    RenameConfirmClickListener.GOTO_PAGE -> {
                        EventsTree.logEvent("a_pdf_opened_3dot_go_to_page_tap", mapOf(
                            "feature_name" to fileName,
                        ))
                        val pdfViewViewer = activity.binding.pdfViewViewer as PDFView
                        // pageCount holds 0 until the PDF has loaded, and that value is passed to
                        // the dialog as is.
                        activity.showGoToPageDialog(pdfViewViewer, activity.pageCount, fileName)
                    }

                    RenameConfirmClickListener.FILE_INFO -> {
                        AnalyticsHelper.logEventWithParam("feature_name", fileName, EventsTree.Companion, "a_pdf_opened_3dot_file_info_tap")
                        activity.showPdfInfoDialog(pdf)
                    }

                    // Lock and unlock make the same call: togglePasswordProtection opens the
                    // remove-password flow when a password is kept and the set-password flow
                    // otherwise; with a null pdfDocument it only logs the event.
                    RenameConfirmClickListener.LOCK_PDF ->
                        activity.togglePasswordProtection(activity.pdfDocument)

                    RenameConfirmClickListener.UNLOCK_PDF ->
                        activity.togglePasswordProtection(activity.pdfDocument)

                    // Thumbnail view only dispatches StartReading to the view model; nothing is
                    // shown directly from here.
                    RenameConfirmClickListener.THUMBNAIL_VIEW ->
                        activity.viewModel.dispatch(StartReading)
                }
            }

            // ── Kind 1: file options sheet ──
            1 -> {
                // Kind 1 passes OutSidePdfViewerHandler kind 0, the flag false and
                // OptionsResultCallback(2), with "outside_app" as the source tag.
                activity.showSytaFenDialog(
                    activity.lifecycleScope,
                    pdf,
                    OutSidePdfViewerHandler(activity, 0),
                    false,
                    OptionsResultCallback(2),
                    "outside_app",
                )
            }

            // ── Other kinds: file options sheet with the flag set ──
            else -> {
                // Unlike kind 1, this passes handler kind 3, the flag true and an
                // OutSidePdfViewerCallback of kind 9.
                activity.showSytaFenDialog(
                    activity.lifecycleScope,
                    pdf,
                    OutSidePdfViewerHandler(activity, 3),
                    true,
                    OutSidePdfViewerCallback(activity, 9),
                    "outside_app",
                )
            }
        }
    }
}
