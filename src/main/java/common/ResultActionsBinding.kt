/*
 * Holds the result screens' action views, each looked up once by id from the given root when the
 * binding is built; bind only calls the constructor and inflates nothing.
 */
package common

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.syneza.cam.scanner.free.R

/** The result screens' action row (share, rename, move, e-mail, print, sign, watermark, text, Drive) and its two premium badges. */
class ResultActionsBinding(private val rootView: View) : ViewBinding {
    val twAction: TextView = rootView.findViewById(R.id.twAction)
    val twMove: TextView = rootView.findViewById(R.id.twMove)
    val twEmail: TextView = rootView.findViewById(R.id.twEmail)
    val twPrint: TextView = rootView.findViewById(R.id.twPrint)
    /**
     * Sign and watermark are frame containers rather than text views, unlike the other actions.
     */
    val flSign: FrameLayout = rootView.findViewById(R.id.flSign)
    val flWatermark: FrameLayout = rootView.findViewById(R.id.flWatermark)
    val twExtractText: TextView = rootView.findViewById(R.id.twExtractText)
    val twUploadDrive: TextView = rootView.findViewById(R.id.twUploadDrive)
    /**
     * One of four Lottie views here; the binding only finds them and starts no playback.
     */
    val pdfIconAnimation: LottieAnimationView = rootView.findViewById(R.id.pdfIconAnimation)
    val rateActionTakenAnimation: LottieAnimationView = rootView.findViewById(R.id.rateActionTakenAnimation)
    val twRename: TextView = rootView.findViewById(R.id.twRename)
    val lottieAnim: LottieAnimationView = rootView.findViewById(R.id.lottieAnim)
    val lottieAnim2: LottieAnimationView = rootView.findViewById(R.id.lottieAnim2)

    /**
     * Returns the view given to the constructor, so callers reach the row through getRoot.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ResultActionsBinding(view)
    }
}
