package app.dialogs

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.syneza.cam.scanner.free.R

/**
 * Binding of the compress progress dialog (`layout_7f0d00bf`, the views R8's merged binding looks up there):
 * its root, animation and percent text.
 */
class CompressProgressBinding private constructor(val rootLayout: ConstraintLayout) : ViewBinding {
    val animationView: LottieAnimationView = rootLayout.findViewById(R.id.id_7f0a058a)
    val progressText: TextView = rootLayout.findViewById(R.id.id_7f0a094b)

    override fun getRoot(): ConstraintLayout = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CompressProgressBinding =
            CompressProgressBinding(inflater.inflate(R.layout.layout_7f0d00bf, null, false) as ConstraintLayout)
    }
}
