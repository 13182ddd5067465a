package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** A camera tooltip: its close (start) and next (end) images; one layout per tooltip. */
class ImageSlotBinding(
    private val rootView: View,
    val imageStart: ImageView,
    val imageEnd: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /** The start-capturing tooltip. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.tooltip_start_capturing, null, false))

        /** The auto-scan tooltip. */
        @JvmStatic
        fun inflateAlt(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.tooltip_auto_scan, null, false))

        /** The multiple-pages tooltip. */
        @JvmStatic
        fun inflateThird(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.tooltip_multiple_pages, null, false))

        private fun bind(root: View) =
            ImageSlotBinding(root, root.findViewById(R.id.image_start), root.findViewById(R.id.image_end))
    }
}
