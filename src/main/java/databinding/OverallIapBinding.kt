package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.bind.ViewStateHolder
import com.syneza.cam.scanner.free.R

/** Views of the overall paywall: close, the seven feature rows (free and pro columns), start trial, terms, privacy and cancel; the price, continue and feature texts the state collector writes. */
class OverallIapBinding(
    val root: View,
    val ivClose: ImageView,
    val rowBatchScanning: ViewStateHolder,
    val rowReadPdf: ViewStateHolder,
    val rowConvertPdf: ViewStateHolder,
    val rowHdExports: ViewStateHolder,
    val rowOcr: ViewStateHolder,
    val rowFilters: ViewStateHolder,
    val rowAdFree: ViewStateHolder,
    val btnStartTrial: TextView,
    val tvTermsSubscription: TextView,
    val tvPrivacySubscription: TextView,
    val tvCancelSubscription: TextView,
    val tvPrice: TextView,
    val tvContinue: TextView,
    val tvFeatureTitle: TextView,
    val tvFeatureSubtitle: TextView,
) {
    companion object {
        /** One feature row (kind 4, a LinearLayout): icon, label, free icon, free text, pro icon, pro excluded mark. */
        private fun row(root: View, id: Int): ViewStateHolder {
            val row = root.findViewById<LinearLayout>(id)
            return ViewStateHolder(
                row, null, row.findViewById(R.id.iv_feature_icon), row.findViewById(R.id.iv_feature_free),
                row.findViewById(R.id.iv_feature_pro), row.findViewById(R.id.tv_feature_label),
                row.findViewById(R.id.tv_feature_free), row.findViewById<ImageView>(R.id.iv_feature_pro_excluded), 4,
            )
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): OverallIapBinding {
            val v = inflater.inflate(R.layout.overall_iap, null, false)
            return OverallIapBinding(
                v, v.findViewById(R.id.iv_close),
                row(v, R.id.row_batch_scanning), row(v, R.id.row_read_pdf), row(v, R.id.row_convert_pdf),
                row(v, R.id.row_hd_exports), row(v, R.id.row_ocr), row(v, R.id.row_filters), row(v, R.id.row_ad_free),
                v.findViewById(R.id.btn_start_trial), v.findViewById(R.id.tv_terms_subscription),
                v.findViewById(R.id.tv_privacy_subscription), v.findViewById(R.id.tv_cancel_subscription),
                v.findViewById(R.id.tv_price), v.findViewById(R.id.tv_continue), v.findViewById(R.id.tv_feature_title),
                v.findViewById(R.id.tv_feature_subtitle),
            )
        }
    }
}
