package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * The camera screen's side bar: the last page's thumbnail with the page count, and the button
 * under it.
 */
class ActivityBinding(
    private val rootView: View,
    val container: View,
    val thumbContainer: RelativeLayout,
    val thumbnail: ImageView,
    val badge: TextView,
    val ivIcon: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ActivityBinding = ActivityBinding(
            view,
            view.findViewById(R.id.side_bar_container),
            view.findViewById(R.id.side_bar_thumb_container),
            view.findViewById(R.id.side_bar_thumbnail),
            view.findViewById(R.id.side_bar_badge),
            view.findViewById(R.id.side_bar_icon),
        )
    }
}
