/*
 * Reacts to layout changes on camera screen views, with kind choosing the reaction. Kind 0 records
 * the view's width and height and recomputes the picture size. Any other kind watches the settings
 * menu icon's vertical screen position and schedules the tooltip task when that position moves.
 */
package app.camera

import android.view.View
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import kotlin.math.abs

class PreviewLayoutChangeListener(
    private val activity: CameraActivity,
    private val kind: Int
) : View.OnLayoutChangeListener {
    @Override
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                activity.viewWidth = view.getWidth()
                activity.viewHeight = view.getHeight()
                activity.updatePictureSize()
            }

            else -> {
                val currentContext = activity
                if (!currentContext.isLayoutTracking || currentContext.isTutorialActive) return
                val location = IntArray(2)
                currentContext.binding.ivSettingMenu.getLocationOnScreen(location)
                val topOld = location[1]
                // Int.MIN_VALUE means no baseline yet, so the first layout only records one. A
                // later shift of 4 px or more, such as 120 to 124, sets isTutorialActive, which
                // stops further checks, and replaces any pending task 11 with a new one after 80
                // ms.
                if (currentContext.screenTopY == Int.MIN_VALUE) {
                    currentContext.screenTopY = topOld
                } else if (abs(topOld - currentContext.screenTopY) >= 4) {
                    currentContext.screenTopY = topOld
                    currentContext.isTutorialActive = true
                    val mainHandler = currentContext.mainHandler
                    currentContext.pendingHideRunnable?.let { mainHandler.removeCallbacks(it) }
                    val newRunnable = CameraUiTask(currentContext, 11)
                    currentContext.pendingHideRunnable = newRunnable
                    mainHandler.postDelayed(newRunnable, 80L)
                }
            }
        }
    }
}
