/*
 * Inflates the split parts layout and looks up its views by id as the binding is built; the nested
 * Toolbar searches the same root, so its ids must be unique on the whole screen.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * Binding of the split parts screen (`layout/activity_final_split.xml`), under the names
 * FinalSplitActivity reads: the parts list, the empty view, continue, back and the toolbar.
 */
class ActivityFinalSplitBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Created first among the fields, from the full root rather than from a toolbar subview.
     */
    val fsToolbar = Toolbar(rootView)
    /**
     * A separate back view from the toolbar's backToolbarIv; the two come from different ids.
     */
    val fsBackIv: ImageView = rootView.findViewById(R.id.fsBackIv)
    val fsPdfRecycler: RecyclerView = rootView.findViewById(R.id.fsPdfRecycler)
    val noResultFoundGroup: View = rootView.findViewById(R.id.noResultFoundGroup)
    val fsContinueTv: TextView = rootView.findViewById(R.id.fsContinueTv)

    class Toolbar(root: View) {
        val backToolbarIv: ImageView = root.findViewById(R.id.ivBack)
        val titleToolbarTv: TextView = root.findViewById(R.id.tvToolbarTitle)
        val searchToolbarIv: ImageView = root.findViewById(R.id.searchToolbarIv)
    }

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFinalSplitBinding =
            ActivityFinalSplitBinding(inflater.inflate(R.layout.activity_final_split, null, false) as LinearLayout)
    }
}
