/*
 * Routes clicks from the PDF viewer's overflow menu to actions on an OutPdfViewerActivity and its
 * ImageItem, with the behaviour chosen by the mode fixed at construction. In mode 0 the argument
 * is a RenameConfirmClickListener value, and each value calls an activity method, dispatches an
 * event to the activity's view model, opens a dialog or starts a background split. Most of these
 * branches also log an analytics event tagged with the activity's sourceTag. The handler keeps no
 * state of its own and only reads or writes fields on the activity.
 */
package app.di

import android.app.Dialog
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsHelper
import callbacks.IndexedCallback
import app.logging.Logger3 as AppLog
import app.model.ImageItem
import app.pdf3.isContinuousPages
import app.pdf3.showPdfInfoDialog
import app.pdf3.showGoToPageDialog
import app.pdf3.showSytaFenDialog
import utils.AppUtils
import app.util8.ViewUtils
import app.viewer.state.ContinuousChanged
import app.viewer.state.ShowBanner
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implemented as a one-argument function so an instance can be passed wherever a callback lambda
 * is expected.
 */
class PdfMenuHandler(
    val activity: OutPdfViewerActivity,
    val document: ImageItem,
    val mode: Int
) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(mode){
            // Click on an entry of the viewer's bottom sheet menu
            0 -> {
                // The cast throws ClassCastException if mode 0 receives any other argument type,
                // including null.
                val select = p1 as RenameConfirmClickListener
                // Read once so every analytics call in this branch reports the same feature name.
                val featureName = this@PdfMenuHandler.activity.sourceTag
                when (select) {
                    RenameConfirmClickListener.MERGE_PDF -> {
                        this@PdfMenuHandler.activity.onMergeClicked()
                        AppLog.tag("owPsBtmSheetMerge")
                        AppLog.info("will be logged upon when user clicked on merge option on bottom sheet in pdf view activity came from PDF Reader icon")
                        AnalyticsHelper.logEventWithParam("feature_name",
                            featureName,
                            EventsTree.Companion,
                            "a_pdf_opened_3dot_merge_pdf_tap")
                    }
                    RenameConfirmClickListener.SPLIT_PDF -> {
                        AppLog.tag("owPsBtmSheetSplit")
                        AppLog.info("will be logged upon when user clicked on split option on bottom sheet in pdf view activity came from PDF Reader icon")
                        AnalyticsHelper.logEventWithParam("feature_name",
                            featureName,
                            EventsTree.Companion,
                            "a_pdf_opened_3dot_split_pdf_tap")
                        // A non-empty protectedPath names a separate file recorded for this
                        // document; when that file is on disk, split opens it directly instead of
                        // the activity's filePath.
                        val protectedPath = this@PdfMenuHandler.document.protectedPath
                        if (!protectedPath.isNullOrEmpty()) {
                            if (File(protectedPath).exists()) {
                                this@PdfMenuHandler.activity.openSplit(protectedPath)
                            } else {
                                // The recorded file is missing. With a known password the work
                                // goes to SplitProtectedPdfCoroutine; without one, the user is
                                // sent to showSytaFenDialog instead.
                                if (this@PdfMenuHandler.activity.password.isNotEmpty()) {
                                    // The loading dialog is non-cancelable and is stored on the
                                    // activity as loadingDialog, which is also where the dismiss
                                    // call below reaches it.
                                    val dialog = Dialog(
                                        this@PdfMenuHandler.activity,
                                        2132017463
                                    )
                                    dialog.setContentView(2131558592)
                                    dialog.setCancelable(false)
                                    this@PdfMenuHandler.activity.loadingDialog = dialog
                                    dialog.setCancelable(false)
                                    // The message comes from a format string given an empty
                                    // argument; the safe calls skip this step if the layout has no
                                    // view with that id.
                                    this@PdfMenuHandler.activity.loadingDialog?.findViewById<TextView?>(
                                        R.id.message
                                    )?.text =
                                        this@PdfMenuHandler.activity.getString(2131952027, "")
                                    this@PdfMenuHandler.activity.loadingDialog?.show()
                                    // Password and options are read on the main thread before
                                    // launching, so the coroutine uses the values current at the
                                    // time of the click.
                                    val password = this@PdfMenuHandler.activity.password
                                    val options = this@PdfMenuHandler.activity.pdfOptions
                                    // Without pdfOptions there is no data path to split, so the
                                    // loading dialog is closed and nothing else happens.
                                    if (options != null) {
                                        val path = options.dataPath.toString()
                                        // The split runs on the IO dispatcher inside the
                                        // activity's lifecycleScope, so it is cancelled when that
                                        // lifecycle is destroyed.
                                        this@PdfMenuHandler.activity.lifecycleScope.launch(Dispatchers.IO) {
                                            SplitProtectedPdfCoroutine(
                                                this@PdfMenuHandler.activity,
                                                path,
                                                password,
                                                options
                                            )()
                                        }
                                    } else {
                                        this@PdfMenuHandler.activity.loadingDialog?.dismiss()
                                    }
                                } else {
                                    // No password is known, so this shows showSytaFenDialog with
                                    // paywall callback 2, false as its flag and
                                    // IndexedCallback(29) as the callback.
                                    this@PdfMenuHandler.activity.showSytaFenDialog(this@PdfMenuHandler.activity.lifecycleScope,
                                        this@PdfMenuHandler.document,
                                        PdfViewerPaywallCallback(this@PdfMenuHandler.activity, 2),
                                        false,
                                        IndexedCallback(29),
                                        "outside_app"
                                    )
                                }
                            }
                        } else {
                            // When no file is recorded, split opens the activity's own filePath,
                            // and the click does nothing if that file does not exist.
                            if (File(this@PdfMenuHandler.activity.filePath.toString()).exists()) {
                                this@PdfMenuHandler.activity.openSplit(this@PdfMenuHandler.activity.filePath.toString())
                            }
                        }
                    }
                    RenameConfirmClickListener.PAGE_BY_PAGE -> {
                        ViewUtils.postVisible(this@PdfMenuHandler.activity.binding.progressLoading)
                        // This entry toggles the layout. If continuous pages are on, the file
                        // reloads through PdfViewerPasswordLoader and ContinuousChanged(false) is
                        // dispatched; otherwise it reloads through PdfViewerLoader and
                        // ContinuousChanged(true) is dispatched. The analytics event names the
                        // mode being switched to.
                        if (this@PdfMenuHandler.activity.appPreferences().isContinuousPages) {
                            AppUtils.loadFileAsync(
                                this@PdfMenuHandler.activity,
                                this@PdfMenuHandler.activity.filePath.toString(),
                                PdfViewerPasswordLoader(this@PdfMenuHandler.activity, null)
                            )
                            EventsTree.trackEvent(
                                "a_pdf_opened_3dot_page_by_page_tap",
                                mapOf("feature_name" to featureName)
                            )
                            this@PdfMenuHandler.activity.viewModel.dispatch(ContinuousChanged(false))
                        } else {
                            AppUtils.loadFileAsync(
                                this@PdfMenuHandler.activity,
                                this@PdfMenuHandler.activity.filePath.toString(),
                                PdfViewerLoader(this@PdfMenuHandler.activity, null)
                            )
                            EventsTree.trackEvent(
                                "a_pdf_opened_3dot_continuous_pages_tap",
                                mapOf("feature_name" to featureName)
                            )
                            this@PdfMenuHandler.activity.viewModel.dispatch(ContinuousChanged(true))

                        }

                    }
                    RenameConfirmClickListener.DAY_NIGHT_MODE -> {
                        this@PdfMenuHandler.activity.toggleNightMode()
                    }
                    RenameConfirmClickListener.GOTO_PAGE -> {
                        EventsTree.trackEvent(
                            "a_pdf_opened_3dot_go_to_page_tap",
                            mapOf("feature_name" to featureName)
                        )
                        this@PdfMenuHandler.activity.showGoToPageDialog(this@PdfMenuHandler.activity.binding.pdfViewViewer,
                            this@PdfMenuHandler.activity.pageCount,
                            featureName
                        )
                    }
                    RenameConfirmClickListener.FILE_INFO -> {

                        AnalyticsHelper.logEventWithParam(
                            "feature_name",
                            featureName,
                            EventsTree.Companion,
                            "a_pdf_opened_3dot_file_info_tap"
                        )
                        this@PdfMenuHandler.activity.showPdfInfoDialog(
                            this@PdfMenuHandler.document
                        )

                    }
                    RenameConfirmClickListener.LOCK_PDF -> {
                        // Lock and unlock make the same call with the current pdfOptions, which
                        // may be null at this point.
                        this@PdfMenuHandler.activity.togglePasswordProtection(
                            this@PdfMenuHandler.activity.pdfOptions
                        )
                    }
                    RenameConfirmClickListener.UNLOCK_PDF -> {
                        this@PdfMenuHandler.activity.togglePasswordProtection(
                            this@PdfMenuHandler.activity.pdfOptions
                        )
                    }
                    RenameConfirmClickListener.THUMBNAIL_VIEW -> {
                        // The view model's event opens the page thumbnails (the base's observer).
                        this@PdfMenuHandler.activity.viewModel.dispatch(ShowBanner)
                    }
                }
                return Unit
            }
            else -> {
                // Any mode other than 0 ignores p1 and opens showSytaFenDialog with paywall
                // callback 3, true as its flag, and a callback that passes each result to a new
                // OutPdfViewerResultHandler in mode 9.
                this@PdfMenuHandler.activity.showSytaFenDialog(this@PdfMenuHandler.activity.lifecycleScope,
                    this@PdfMenuHandler.document,
                    PdfViewerPaywallCallback(this@PdfMenuHandler.activity, 3),
                    true,
                    { OutPdfViewerResultHandler(this@PdfMenuHandler.activity, 9)(it) },
                    "outside_app"
                )
                return Unit
            }
        }
    }
}
