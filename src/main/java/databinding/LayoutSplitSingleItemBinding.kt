package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import bindings.HeaderBinding
import bindings.ResultHeaderBinding
import bindings.SaveOpenBinding
import com.syneza.cam.scanner.free.R
import common.OcrBannerBinding
import common.ResultActionsBinding

/**
 * Binding of the split result screen's one-part layout (`layout/layout_split_single_item.xml`):
 * the file card, the saved-location row, the folder selector, the Save/Open sheet, the action row
 * and the try-OCR row, in the result screens' shared sub-bindings.
 */
class LayoutSplitSingleItemBinding private constructor(private val rootView: View) : ViewBinding {
    val badgeView = ResultHeaderBinding.bind(rootView.findViewById(R.id.badgeView))
    val footerView: HeaderBinding = HeaderBinding.bindSaveLocation(rootView.findViewById(R.id.footerView))
    val ilResultFolderSelector: View = rootView.findViewById(R.id.ilResultFolderSelector)
    val extraView = SaveOpenBinding.bind(rootView.findViewById(R.id.extraView))
    val detailPanel = ResultActionsBinding.bind(rootView.findViewById(R.id.detailPanel))
    val ocrRow = OcrBannerBinding.bind(rootView.findViewById(R.id.ocrRow))

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = LayoutSplitSingleItemBinding(view)
    }
}
