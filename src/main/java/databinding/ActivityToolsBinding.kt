/*
 * Inflates the tools layout with no parent and finds its title, tab labels, two tool recyclers and
 * ad containers as properties when the binding is constructed. Each non-null property throws if
 * its id is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.R

/** Views of the tools screen for shared files (layout activity_tools): title, close, premium, the two tool grids and tabs, the ad containers. */
class ActivityToolsBinding(val root: View) {
    val titleText: TextView = root.findViewById(R.id.title_text)
    val closeButton: ImageView = root.findViewById(R.id.close_button)
    val ivPremium: ImageView = root.findViewById(R.id.iv_premium)
    val pdfTabText: TextView = root.findViewById(R.id.pdf_tab_text)
    val imageTabText: TextView = root.findViewById(R.id.image_tab_text)
    /**
     * Each grid is its own RecyclerView, so adapters and layout managers must be set on each one
     * separately.
     */
    val pdfToolsRecycler: RecyclerView = root.findViewById(R.id.pdf_tools_recycler)
    val imageToolsRecycler: RecyclerView = root.findViewById(R.id.image_tools_recycler)
    val adContainerTop: FrameLayout = root.findViewById(R.id.ad_container_top)
    val adContainerBottom: FrameLayout = root.findViewById(R.id.ad_container_bottom)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityToolsBinding(inflater.inflate(R.layout.activity_tools, null, false))
    }
}
