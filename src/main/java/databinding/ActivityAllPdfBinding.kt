package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * Binding of the all-PDF picker (`layout/activity_all_pdf.xml`), under the names its screen and
 * helpers read: the list (`remembered`), continue (`sideEffects`), the loading (`pendingNodes`) and
 * empty (`groupIndexes`) views, and the toolbar (`groupAnchors`).
 */
class ActivityAllPdfBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    val groupAnchors = Toolbar(rootView)
    val bgView: View = rootView.findViewById(R.id.bgView)
    val remembered: RecyclerView = rootView.findViewById(R.id.rvAllPdf)
    val sideEffects: TextView = rootView.findViewById(R.id.btnContinue)
    val pendingNodes: ProgressBar = rootView.findViewById(R.id.progressBar)
    val groupIndexes: View = rootView.findViewById(R.id.noResultFoundGroup)

    /** The toolbar: back, search and the title, which shows the selected count in merge mode. */
    class Toolbar(root: View) {
        val backButton: ImageView = root.findViewById(R.id.ivBack)
        val secondButton: ImageView = root.findViewById(R.id.searchToolbarIv)
        val toolbarTitle: TextView = root.findViewById(R.id.tvToolbarTitle)
        val countText: TextView get() = toolbarTitle
    }

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAllPdfBinding =
            ActivityAllPdfBinding(inflater.inflate(R.layout.activity_all_pdf, null, false) as ConstraintLayout)
    }
}
