package app.di

import android.app.Dialog
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsHelper
import app.extensions.show
import app.logging.Logger3
import app.model.ImageItem
import app.pdf3.ActivityUtils
import app.pdf3.PdfOptionsDialogs
import app.pdf3.PdfUtils
import app.reader.SetContinuousScroll
import app.reader.StartReading
import app.viewer.ViewerUtils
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

    override fun invoke(value: Any?) {
        when (kind) {

            // ── Kind 0: option picked in the bottom sheet ──
            0 -> {
                // Kind 0 must receive a RenameConfirmClickListener value; anything else makes this
                // cast throw.
                val event = value as RenameConfirmClickListener
                // Sent as feature_name with every analytics event in this branch.
                val fileName = activity.featureName
                when (event) {
                    RenameConfirmClickListener.MERGE_PDF -> {
                        EventsTree.logEvent("a_pdf_opened_3dot_merge_pdf_tap", mapOf(
                            "feature_name" to fileName,
                        ))
                        activity.openMergePdf()
                        val logger = Logger3.logger
                        logger.tag("owPrBtmSheetMerge")
                        logger.log("will be logged upon when user clicked on merge option on bottom sheet in pdf view activity came from PDF Scanner icon")
                    }

                    RenameConfirmClickListener.SPLIT_PDF -> {
                        val logger = Logger3.logger
                        logger.tag("owPrBtmSheetSplit")
                        logger.log("will be logged upon when user clicked on split option on bottom sheet in pdf view activity came from PDF Scanner icon")
                        AnalyticsHelper.logEventWithParam("feature_name", fileName, EventsTree.Companion, "a_pdf_opened_3dot_split_pdf_tap")
                        // The item's uid is tried first as a path. The activity's filePath is used
                        // only when uid is null or empty.
                        if (!pdf.uid.isNullOrEmpty()) {
                            // The item's own path exists on disk: split it directly.
                            if (File(pdf.uid.toString()).exists()) {
                                activity.openSplitPdf(pdf.uid.toString())
                                return
                            }
                            // Password-protected file: show a progress dialog and prepare it on IO.
                            if (activity.password.isNotEmpty()) {
                                // The dialog is not cancelable and is stored on the activity, so
                                // it can still be reached after this handler returns.
                                Dialog(activity, 2132017463).apply {
                                    setContentView(2131558592)
                                    setCancelable(false)
                                    activity.progressDialog = this
                                    setCancelable(false)
                                    val tvMessage: TextView? = activity.progressDialog?.findViewById(R.id.progressMessage)
                                    tvMessage?.text = activity.getString(2131952027, "")
                                    activity.progressDialog?.show()
                                }
                                val password = activity.password
                                val currentFile = activity.currentFile
                                // The IO task needs both the password and currentFile's dataPath;
                                // without currentFile nothing is launched.
                                if (currentFile != null) {
                                    val dataPath = currentFile.dataPath.toString()
                                    // Runs on Dispatchers.IO inside lifecycleScope, so the work is
                                    // cancelled when the activity is destroyed.
                                    activity.lifecycleScope.launch(
                                        Dispatchers.IO,
                                        block = SplitObvaVikTask(activity, dataPath, password, currentFile),
                                    )
                                }
                            } else {
                                // For an unprotected item whose uid path is not on disk, the file
                                // options sheet (kind 1) opens instead of split. It opens only
                                // while the activity is not destroyed.
                                ActivityUtils.runIfNotDestroyed(activity, OptionsMenuHandler(
                                    activity = activity,
                                    pdf = pdf,
                                    kind = 1,
                                ))
                            }
                            // Leaving here means the filePath fallback below never runs once uid
                            // is non-empty.
                            return
                        }
                        // Fall back to the activity's file path.
                        if (File(activity.filePath.toString()).exists()) {
                            activity.openSplitPdf(activity.filePath.toString())
                        }
                    }

                    RenameConfirmClickListener.SINGLE_MODE -> {
                        val progressLoading = activity.binding.progressLoading as LinearProgressIndicator
                        // The indicator is shown before either reload starts, in both branches.
                        progressLoading.show()
                        // An enabled scroll mode flag switches to page-by-page loading and records
                        // continuous scroll as false. Otherwise pages load continuously and true
                        // is recorded.
                        if (ActivityUtils.isEnabled(activity.scrollModeFlag())) {
                            ViewerUtils.loadFileAsync(activity, activity.filePath.toString(), PageByPageLoader(activity))
                            EventsTree.logEvent("a_pdf_opened_3dot_page_by_page_tap", mapOf(
                                "feature_name" to fileName,
                            ))
                            activity.viewModel.dispatch(SetContinuousScroll(false))
                        } else {
                            // lifecycleScope's default dispatcher is the main thread, and the job
                            // is cancelled with the activity.
                            activity.lifecycleScope.launch(block = ContinuousPagesLoader(activity))
                            EventsTree.logEvent("a_pdf_opened_3dot_continuous_pages_tap", mapOf(
                                "feature_name" to fileName,
                            ))
                            activity.viewModel.dispatch(SetContinuousScroll(true))
                        }
                    }

                    RenameConfirmClickListener.NIGHT_MODE ->
                        activity.toggleNightMode()

                    RenameConfirmClickListener.GO_TO_PAGE -> {
                        EventsTree.logEvent("a_pdf_opened_3dot_go_to_page_tap", mapOf(
                            "feature_name" to fileName,
                        ))
                        val pdfViewViewer = activity.binding.pdfViewViewer as PDFView
                        PdfOptionsDialogs.showGoToPageDialog(activity, pdfViewViewer, activity.pageNumber, fileName)
                    }

                    RenameConfirmClickListener.DOCUMENT_INFO -> {
                        AnalyticsHelper.logEventWithParam("feature_name", fileName, EventsTree.Companion, "a_pdf_opened_3dot_file_info_tap")
                        PdfUtils.showFileInfo(activity, pdf)
                    }

                    RenameConfirmClickListener.MARKDOWN ->
                        activity.togglePasswordProtection(activity.currentFile)

                    RenameConfirmClickListener.JSON_EXTRACTION ->
                        activity.togglePasswordProtection(activity.currentFile)

                    RenameConfirmClickListener.START_READ ->
                        activity.viewModel.dispatch(StartReading)
                }
            }

            // ── Kind 1: file options sheet ──
            1 -> {
                // Differs from the other branch in handler kind (0 vs 3), the boolean flag (false
                // vs true) and the result callback.
                PdfOptionsDialogs.showFileOptions(
                    activity,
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
                PdfOptionsDialogs.showFileOptions(
                    activity,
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
