/*
 * Inflates the monthly premium dialog with no parent and resolves its twelve child views in
 * declaration order when the instance is built. Because inflate passes no parent, the caller must
 * attach getRoot to a dialog or container before anything shows.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * Binding of the OCR screen's monthly premium dialog (`layout/dialog_purchase_ocr.xml`); fields named after the layout ids.
 */
class PurchaseOcrDialogBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val ivClose: ImageView = rootView.findViewById(R.id.ivClose)
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    val tvFeatureOne: TextView = rootView.findViewById(R.id.tvFeatureOne)
    val tvFeatureTwo: TextView = rootView.findViewById(R.id.tvFeatureTwo)
    val tvFeatureThree: TextView = rootView.findViewById(R.id.tvFeatureThree)
    val tvPrice: TextView = rootView.findViewById(R.id.tvPrice)
    val tvPriceSubtitle: TextView = rootView.findViewById(R.id.tvPriceSubtitle)
    val tvPriceLine: TextView = rootView.findViewById(R.id.tvPriceLine)
    val tvCancelAnytime: TextView = rootView.findViewById(R.id.tvCancelAnytime)
    /**
     * purchaseCL is looked up as a LinearLayout, so the layout must declare that type for this id,
     * or construction throws ClassCastException.
     */
    val purchaseCL: LinearLayout = rootView.findViewById(R.id.purchaseCL)
    val tvPurchase: TextView = rootView.findViewById(R.id.tvPurchase)
    val tvNotNow: TextView = rootView.findViewById(R.id.tvNotNow)

    /**
     * This covariant override returns the LinearLayout, so callers get the concrete root type
     * without casting.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PurchaseOcrDialogBinding =
            PurchaseOcrDialogBinding(inflater.inflate(R.layout.dialog_purchase_ocr, null, false) as LinearLayout)
    }
}
