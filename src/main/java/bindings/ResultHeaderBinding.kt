package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** The result screens' file card: thumbnail, file name with its rename pencil, and the ad-wait note. */
class ResultHeaderBinding(private val rootView: View) : ViewBinding {
    val ivThumbnail: ImageView = rootView.findViewById(R.id.ivThumbnail)
    val twFileName: TextView = rootView.findViewById(R.id.twFileName)
    val ivEditName: ImageView = rootView.findViewById(R.id.ivEditName)
    val twAdWait: TextView = rootView.findViewById(R.id.twAdWait)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ResultHeaderBinding(view)
    }
}
