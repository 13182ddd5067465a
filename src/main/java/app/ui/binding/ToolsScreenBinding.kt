package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/**
 * The More tools sheet (`layout_7f0d00f6`) as ToolsMoreOptionsDialog binds it: the tool rows, the tell-us card,
 * the three badge animations, the native ad slot and the toolbar. The background and dividers are only checked.
 */
class ToolsScreenBinding(
    private val rootView: ConstraintLayout,
    val lottieFirst: LottieAnimationView, val lottieSecond: LottieAnimationView, val lottieThird: LottieAnimationView,
    backgroundView: View,
    val chipTellUs: ConstraintLayout, val clBook: ConstraintLayout, val clCompressLayout: ConstraintLayout,
    val clIdCard: ConstraintLayout, val clIdPhoto: ConstraintLayout, val clImageToPdfLayout: ConstraintLayout,
    val clLockLayout: ConstraintLayout, val clMergeLayout: ConstraintLayout, val clOcrLayout: ConstraintLayout,
    val clPassportLayout: ConstraintLayout, val clScanDocs: ConstraintLayout, val clSignLayout: ConstraintLayout,
    val clSplitLayout: ConstraintLayout, val clTellUs: ConstraintLayout, val clUnlockLayout: ConstraintLayout,
    val clWatermarkLayout: ConstraintLayout,
    val nativeAdContainer: FrameLayout,
    d1: View, d2: View, d3: View, d4: View, d5: View, d6: View, d7: View,
    d8: View, d9: View, d10: View, d11: View, d12: View, d13: View, d14: View,
    val toolbar: ToolbarBinding,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
