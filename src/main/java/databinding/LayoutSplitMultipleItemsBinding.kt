package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import bindings.ResultHeaderBinding
import bindings.SaveOpenBinding
import com.syneza.cam.scanner.free.R
import common.OcrBannerBinding
import common.ResultActionsBinding

/**
 * Binding of the split result screen's several-parts layout
 * (`layout/layout_split_multiple_items.xml`): the header (its file card hidden), the select-all
 * row, the parts list, the Save/Open sheet, the action row and the try-OCR row.
 */
class LayoutSplitMultipleItemsBinding private constructor(private val rootView: View) : ViewBinding {
    val scanItem = ResultHeaderBinding.bind(rootView.findViewById(R.id.scanItem))
    val fileCard: View = rootView.findViewById(R.id.fileCard)
    val llSelectUnselectAll: View = rootView.findViewById(R.id.llSelectUnselectAll)
    val checkBox: CheckBox = rootView.findViewById(R.id.checkBox)
    val titleText: TextView = rootView.findViewById(R.id.titleText)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val secondaryView = SaveOpenBinding.bind(rootView.findViewById(R.id.secondaryView))
    val detailPanel = ResultActionsBinding.bind(rootView.findViewById(R.id.detailPanel))
    val ocrRow = OcrBannerBinding.bind(rootView.findViewById(R.id.ocrRow))

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = LayoutSplitMultipleItemsBinding(view)
    }
}
