/*
 * Advances the camera tooltip sequence when Next is tapped. Each mode logs its own event, marks
 * the shared dismissed flag, closes the popup and shows the next pending tooltip after its step.
 * It returns null when no tooltip is left and Unit when one is shown.
 */
package app.pdf3

import app.util8.ViewUtils
import android.widget.ImageView
import android.widget.PopupWindow
import app.analytics.AnalyticsHelper as EventUtils
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import kotlin.jvm.internal.Ref

class TooltipNextAction(
    private val activity: CameraActivity,
    private val dismissed: Ref.BooleanRef,
    private val popup: PopupWindow,
    private val imageLeft: ImageView,
    private val imageRight: ImageView,
    private val tabLayout: TabLayout,
    private val mode: Int
) : () -> Unit? {
    override fun invoke(): Unit? {
        // Mode 0 follows MULTIPLE_PAGES, mode 1 follows AUTO_SCAN, and any other value follows
        // START_CAPTURING.
        when (mode) {
            0 -> {
                EventUtils.logEvent(activity, "a_tooltip3_scan_multiple_images_next")
                // The flag is set before the popup is dismissed, so it already reads true while
                // the dismissal runs.
                dismissed.element = true
                popup.dismiss()
                val next = ScanUtils.nextPendingTooltip(TooltipStep.MULTIPLE_PAGES) ?: return null
                ScanUtils.showTooltip(activity, next, imageLeft, imageRight, tabLayout)
                return Unit
            }
            1 -> {
                EventUtils.logEvent(activity, "a_tooltip1_edge_detection_next")
                dismissed.element = true
                popup.dismiss()
                val next = ScanUtils.nextPendingTooltip(TooltipStep.AUTO_SCAN) ?: return null
                ScanUtils.showTooltip(activity, next, imageLeft, imageRight, tabLayout)
                return Unit
            }
            else -> {
                EventUtils.logEvent(activity, "a_tooltip2_start_capturing_next")
                dismissed.element = true
                popup.dismiss()
                // Only this branch shows the tab layout again. It does so before looking for the
                // next step, so the tabs appear even when no tooltip follows.
                ScanUtils.cameraScreenRef?.get()?.let {
                    ViewUtils.postVisible((it as CameraActivity).binding.tlSingleMultiPage)
                }
                val next = ScanUtils.nextPendingTooltip(TooltipStep.START_CAPTURING) ?: return null
                ScanUtils.showTooltip(activity, next, imageLeft, imageRight, tabLayout)
                return Unit
            }
        }
    }
}
