package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import bindings.HeaderBinding
import com.syneza.cam.scanner.free.R

/**
 * Binding of the split result screen (`layout/activity_split_result.xml`), under the names
 * SplitResultActivity reads: the toolbar, the IAP banners, the stubs of the one-part and the
 * several-parts layouts in their content frame, the ad frame and the two feedback prompts.
 */
class ActivitySplitResultBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    val toolbar: HeaderBinding = HeaderBinding.bindHeader(rootView.findViewById(R.id.toolbar))
    val ilIapBanner: View = rootView.findViewById(R.id.ilIapBanner)
    val ilIapBannerV2: View = rootView.findViewById(R.id.ilIapBannerV2)
    val singleItemStub: ViewStub = rootView.findViewById(R.id.singleItemStub)
    val pendingStub: ViewStub = rootView.findViewById(R.id.pendingStub)
    val clPdfUnlock: ConstraintLayout = rootView.findViewById(R.id.clPdfUnlock)
    val flAdBanner: FrameLayout = rootView.findViewById(R.id.flAdBanner)
    val mediumFeedbackPrompt: View = rootView.findViewById(R.id.mediumFeedbackPrompt)
    val smallFeedbackPrompt: View = rootView.findViewById(R.id.smallFeedbackPrompt)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplitResultBinding =
            ActivitySplitResultBinding(inflater.inflate(R.layout.activity_split_result, null, false) as ConstraintLayout)
    }
}
