package ads

import android.view.View
import android.widget.LinearLayout
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.yandex.mobile.ads.impl.eo0
import com.yandex.mobile.ads.impl.jm0
import watermark.WatermarkHolder

/** The kinds of [HighlightRunnable] whose screens are still out of the build; each moves back there when its screen comes in. */
class HighlightRunnablePending(
    val first: Any,
    val second: Any,
    val value: Float,
    val mode: Int
) : Runnable {
    /**
     * The mode fixes the runtime types of first and second; a mismatch throws ClassCastException.
     */
    override fun run() {
        when (mode) {
            0 -> (first as WatermarkHolder).overlayview.attachToView(second as LinearLayout, value, null)
            else -> jm0.i(first as HashSet<*>, second as eo0, value)
        }
    }
}
