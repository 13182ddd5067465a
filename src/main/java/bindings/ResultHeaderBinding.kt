package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** The result screens' file card: thumbnail, file name with its rename pencil, the ad-wait note, and the status icon and action of the lock result. */
class ResultHeaderBinding(private val rootView: View) : ViewBinding {
    val ivThumbnail: ImageView = rootView.findViewById(R.id.ivThumbnail)
    val twFileName: TextView = rootView.findViewById(R.id.twFileName)
    val ivEditName: ImageView = rootView.findViewById(R.id.ivEditName)
    val twAdWait: TextView = rootView.findViewById(R.id.twAdWait)
    val ivStatus: ImageView = rootView.findViewById(R.id.ivStatus)
    val lottieStatus: LottieAnimationView = rootView.findViewById(R.id.lottieStatus)
    val ivAction: ImageView = rootView.findViewById(R.id.ivAction)
    val tvAction: TextView = rootView.findViewById(R.id.tvAction)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ResultHeaderBinding(view)
    }
}
