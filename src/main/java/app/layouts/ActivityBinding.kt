package app.layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * A document row of the lists in list mode (layout activity_activity): thumbnail with its lock,
 * title, date, selection checkbox, favourite and more icons, and the share and rename areas.
 */
class ActivityBinding(
    private val rootView: View,
    val clDocItem: View,
    val ivDocThumb: View,
    val lockIv: View,
    val ivCheckbox: View,
    val ivFavorite: View,
    val tvDocTitle: View,
    val tvDocDateModified: View,
    val ivMore: View,
    val flDocShare: View,
    val flDocRename: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflateWithParent(inflater: LayoutInflater, parent: ViewGroup): ActivityBinding {
            val view = inflater.inflate(R.layout.activity_activity, parent, false)
            return ActivityBinding(
                view,
                view.findViewById(R.id.clDocItem),
                view.findViewById(R.id.ivDocThumb),
                view.findViewById(R.id.lockIv),
                view.findViewById(R.id.ivCheckbox),
                view.findViewById(R.id.ivFavorite),
                view.findViewById(R.id.tvDocTitle),
                view.findViewById(R.id.tvDocDateModified),
                view.findViewById(R.id.ivMore),
                view.findViewById(R.id.flDocShare),
                view.findViewById(R.id.flDocRename),
            )
        }
    }
}
