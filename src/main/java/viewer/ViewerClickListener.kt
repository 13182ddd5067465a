/*
 * One click listener class whose action is picked by kind. Kinds 0 and 4 run identical code: log
 * the tap, send a named event when moveFrom matches a known screen, then call loadPdfIntoView.
 * Kind 1 handles back, 2 and 3 launch signature and watermark flows, 5 toggles night mode, and
 * every other value opens thumbnails.
 */
package viewer

import android.view.View
import app.analytics.AnalyticsHelper as AnalyticsLogger
import app.lottie.ui.ActionEvent
import app.tools.ToolType
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.mixpanel.sendMixEvent

class ViewerClickListener(
    private val activity: InternalViewerActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(p1: View?) {
        when (kind) {
            0 -> {
                AnalyticsLogger.logWithParam(
                    "feature_name",
                    activity.screenName,
                    EventsTree.Companion,
                    "a_pdf_opened_extract_text_tap"
                )
                val screen = activity.moveFrom
                if (screen != null) {
                    // Matching is exact and case-sensitive. For example, "splitPdf" sends "Split
                    // PDF", while "SplitPdf", any other value or a null moveFrom sends nothing.
                    val name = when (screen) {
                        "browsePdf" -> "Browse PDF"
                        "splitPdf" -> "Split PDF"
                        "merge pdf" -> "Merge PDF"
                        else -> null
                    }
                    if (name != null) {
                        sendMixEvent(activity, name, "Action", "Select Image")
                    }
                }
                activity.loadPdfIntoView()
            }

            1 -> {
                activity.handleBackPress()
            }

            2 -> {
                EventsTree.log("reader_screen_signature_tap")
                // The tool event is dispatched before the path check, so it fires even when the
                // toast below rejects the tap.
                activity.adHelper.value.dispatch(ActionEvent(ToolType.SIGNATURE))
                val check = activity.getCurrentFilePath()
                // A null or empty path means no unlocked file is available. The user sees the
                // unlocked-only toast and runWithPassword is never called.
                if (check.isNullOrEmpty()) {
                    AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.only_unlocked_pdf_supported),
                        true
                    )
                    return
                } else {
                    // The checked path becomes SignatureLauncher's sourcePath, which it compares
                    // with the path it later receives to decide whether to pass the password on.
                    activity.runWithPassword(
                        check,
                        SignatureLauncher(activity, check, 0)
                    )
                }
            }

            3 -> {
                EventsTree.log("reader_screen_water_mark_tap")
                val check2 = activity.getCurrentFilePath()
                if (check2.isNullOrEmpty()) {
                    AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.only_unlocked_pdf_supported),
                        true
                    )
                    return
                } else {
                    // Same guard as the signature case, but kind 1 makes SignatureLauncher show
                    // the watermark dialog instead.
                    activity.runWithPassword(
                        check2,
                        SignatureLauncher(activity, check2, 1)
                    )
                }
            }

            4 -> {
                AnalyticsLogger.logWithParam(
                    "feature_name",
                    activity.screenName,
                    EventsTree.Companion,
                    "a_pdf_opened_extract_text_tap"
                )
                val screen = activity.moveFrom
                if (screen != null) {
                    val name = when (screen) {
                        "browsePdf" -> "Browse PDF"
                        "splitPdf" -> "Split PDF"
                        "merge pdf" -> "Merge PDF"
                        else -> null
                    }
                    if (name != null) {
                        sendMixEvent(activity, name, "Action", "Select Image")
                    }
                }
                activity.loadPdfIntoView()
            }

            5 -> {
                // The mode is toggled before refreshing so the viewer redraws with the new
                // setting.
                activity.toggleNightMode()
                activity.refreshViewer()
            }

            else -> {
                activity.openThumbnails()
            }
        }
    }
}
