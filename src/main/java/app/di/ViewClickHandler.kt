/*
 * Maps clicks on the PDF viewer's controls to OutPdfViewerActivity actions according to kind,
 * logging analytics before the text-export, signature and watermark actions. Signature and
 * watermark both need a non-empty filePath. They pass it to withReadableFile with a
 * PdfPathHandler, kind 1 for signature and 0 for watermark. Without a path they show a toast
 * instead.
 */
package app.di

import android.view.View
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import app.lottie.ui.ActionEvent
import app.tools.ToolType
import app.ui.AppUtils

/**
 * Handles view click events for the PDF viewer:
 *  0, 4 → Extract Text button click
 *  1    → Back with ad navigation
 *  2    → Signature tap
 *  3    → Watermark tap
 *  5    → Thumbnails tap
 *  (else) → Night mode toggle
 */
class ViewClickHandler(
    private val activity: OutPdfViewerActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Kinds 0 and 4 behave identically.
            0, 4 -> {
                // Extract Text button
                val params = mapOf("feature_name" to activity.sourceTag)
                EventsTree.trackEvent("a_pdf_opened_extract_text_tap", params)
                activity.exportPdf()
            }

            1 -> {
                // Back with ad
                activity.handleExit()
            }

            2 -> {
                // Signature tap
                EventsTree.logScreenView("reader_screen_signature_tap")
                (activity.lottieConfig.value as app.lottie.ui.ActionDispatcher).dispatch(ActionEvent(ToolType.SIGNATURE))

                val safeFilePath = activity.filePath
                // A null or empty path skips the file check and goes straight to the toast.
                if (safeFilePath != null && safeFilePath.length != 0) {
                    activity.withReadableFile(safeFilePath, PdfPathHandler(activity, safeFilePath, 1))
                } else {
                    AppUtils.showCustomToast(activity, activity.getString(2131953245), true)
                }
            }

            3 -> {
                // Watermark tap
                EventsTree.logScreenView("reader_screen_water_mark_tap")

                val safeFilePath = activity.filePath
                if (safeFilePath != null && safeFilePath.length != 0) {
                    // The watermark uses PdfPathHandler kind 0, while the signature branch above
                    // uses kind 1.
                    activity.withReadableFile(safeFilePath, PdfPathHandler(activity, safeFilePath, 0))
                } else {
                    AppUtils.showCustomToast(activity, activity.getString(2131953245), true)
                }
            }

            5 -> {
                // Thumbnails
                activity.showThumbnails()
            }

            else -> {
                // Night mode toggle
                activity.toggleNightMode()
                // The icon is refreshed after the toggle so it shows the new mode. Any kind other
                // than 0 to 5 ends up in this branch.
                activity.updateNightModeIcon()
            }
        }
    }
}
