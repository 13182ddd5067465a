/*
 * Wraps one UI action on the camera activity as a Runnable so it can be posted to a view or
 * handler, with the kind code fixed at construction choosing the action. Codes 0 and 1 make a view
 * fully transparent, 2 to 8 scroll the document tabs to a fixed tab index, 9 clears isTabUpdating,
 * 10 hides the detection overlay, 11 shows the first pending tooltip, and any other code makes the
 * capture button visible.
 */
package app.camera

import app.pdf3.TooltipStep
import app.pdf3.ScanUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

class CameraUiTask(
    private val activity: CameraActivity,
    private val kind: Int
) : Runnable {
    @Override
    override fun run() {
        when (kind) {
            0 -> activity.binding.chip.alpha = 0.0f
            1 -> activity.binding.viewRight.alpha = 0.0f
            2 -> CameraActivity.scrollToTab(activity.binding.docsTabs, 0)
            3 -> CameraActivity.scrollToTab(activity.binding.docsTabs, 1)
            4 -> CameraActivity.scrollToTab(activity.binding.docsTabs, 2)
            5 -> CameraActivity.scrollToTab(activity.binding.docsTabs, 3)
            6 -> CameraActivity.scrollToTab(activity.binding.docsTabs, 4)
            7 -> CameraActivity.scrollToTab(activity.binding.docsTabs, 5)
            8 -> CameraActivity.scrollToTab(activity.binding.docsTabs, 3)
            9 -> activity.isTabUpdating = false
            10 -> ViewUtils.hideView(activity.binding.detectionOverlay)
            11 -> {
                val currentContext = activity
                // Stops here if layout tracking is off or the activity is finishing or destroyed,
                // so no popup or tooltip is attached to an activity that is closing.
                if (!currentContext.isLayoutTracking || currentContext.isFinishing || currentContext.isDestroyed) return
                val firstPendingTooltip: TooltipStep?
                currentContext.exitPopup?.dismiss()
                firstPendingTooltip = ScanUtils.firstPendingTooltip()
                if (firstPendingTooltip != null) {
                    ScanUtils.showTooltip(
                        currentContext, firstPendingTooltip,
                        currentContext.binding.ivSettingMenu,
                        currentContext.binding.ivCapture,
                        currentContext.binding.tlSingleMultiPage
                    )
                }
            }

            else -> ViewUtils.postVisible(activity.binding.ivCapture)
        }
    }
}
