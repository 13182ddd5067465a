/*
 * Inflates the variant B reward dialog with no parent and looks up its close icon and its two
 * buttons once, at construction. Because the constructor is private, inflate is the only way to
 * get an instance.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.obmeren.ocr.activity.views.widget.GradientBorderTextView
import com.syneza.cam.scanner.free.R

/**
 * Binding of variant B of the OCR screen's rewarded gate (`layout/dialog_ocr_reward_variant_b.xml`); fields named after the layout ids.
 */
class OcrRewardDialogVariantBBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val ivOcrRewardClose: ImageView = rootView.findViewById(R.id.ivOcrRewardClose)
    val btnOcrRewardWatch: LinearLayout = rootView.findViewById(R.id.btnOcrRewardWatch)
    /**
     * The generic lookup infers GradientBorderTextView here, so the layout must declare that
     * widget class for this id.
     */
    val btnOcrRewardUnlock: GradientBorderTextView = rootView.findViewById(R.id.btnOcrRewardUnlock)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The cast in inflate ties this binding to a LinearLayout as the layout's root element.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OcrRewardDialogVariantBBinding =
            OcrRewardDialogVariantBBinding(inflater.inflate(R.layout.dialog_ocr_reward_variant_b, null, false) as LinearLayout)
    }
}
