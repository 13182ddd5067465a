/*
 * Wraps an inflated banner view and looks up its OCR button once, at construction; bind only calls
 * the constructor.
 */
package common

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** The result screens' "try OCR" banner. */
class OcrBannerBinding(private val rootView: View) : ViewBinding {
    val btnTryOcr: TextView = rootView.findViewById(R.id.btnTryOcr)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = OcrBannerBinding(view)
    }
}
