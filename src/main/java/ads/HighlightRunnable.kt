/*
 * Calls attachToView on a HighlightOverlayView chosen by mode, with second as the target view.
 * Modes 1 to 3 take the overlay from the activity in first and pass value, then null. Mode 4 uses
 * first itself and passes 10f, then value. Other modes do nothing.
 */
package ads

import android.view.View
import com.obmeren.ocr.widget.HighlightOverlayView
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity

class HighlightRunnable(
    val first: Any,
    val second: Any?,
    val value: Float,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            1 -> ((first as MergePdfActivity).mBinding.auxiliaryView as HighlightOverlayView).attachToView(second as View, value, null)
            2 -> (first as CameraActivity).binding.overlayview.attachToView(second as View, value, null)
            3 -> ((first as MergeWithoutAllFilesActivity).mBinding.auxiliaryView as HighlightOverlayView).attachToView(second as View, value, null)
            // Unlike modes 1 to 3, value goes in the third argument here, and the second is fixed
            // at 10f.
            4 -> (first as HighlightOverlayView).attachToView(second as View, 10f, value)
            else -> {} // the other modes wait in HighlightRunnablePending.kt
        }
    }
}
