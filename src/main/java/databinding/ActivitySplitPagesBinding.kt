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
 * Binding of the split pages screen (`layout/activity_split_pages.xml`), under the names its screen
 * and helpers read: the page grid, continue, and the toolbar (`quaternary`: back, the selected count,
 * the select-all icon).
 */
class ActivitySplitPagesBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val quaternary = Toolbar(rootView)
    val rvPages: RecyclerView = rootView.findViewById(R.id.rvPages)
    val continueTv: TextView = rootView.findViewById(R.id.btnContinue)

    class Toolbar(root: View) {
        val backToolbarIv: ImageView = root.findViewById(R.id.ivBack)
        val countText: TextView = root.findViewById(R.id.tvToolbarTitle)
        val searchToolbarIv: ImageView = root.findViewById(R.id.searchToolbarIv)
    }

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplitPagesBinding =
            ActivitySplitPagesBinding(inflater.inflate(R.layout.activity_split_pages, null, false) as LinearLayout)
    }
}
