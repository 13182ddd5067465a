/*
 * Inflates the share and save result layout and finds all of its views as properties when the
 * binding is constructed. Each nested holder receives the screen's root rather than an included
 * layout's root. Their ids are therefore searched across the whole view tree and must not clash
 * with ids elsewhere on the screen. Properties initialise in declaration order, so the holders are
 * filled before the document name and save path fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.syneza.cam.scanner.free.R

/**
 * Views of the share/save result screen (layout activity_share), grouped as the screen names them:
 * toolbar, share actions, save actions, compression info, OCR button and the ad container.
 */
class ActivityShareBinding(val root: View) {
    val flAdBanner: FrameLayout = root.findViewById(R.id.fl_ad_banner)
    val clPdfUnlock: ConstraintLayout = root.findViewById(R.id.cl_pdf_unlock)
    /**
     * Toolbar here is the nested class below, not a platform or AppCompat Toolbar. findViewById on
     * the root returns the first view in the tree with a matching id, so duplicate ids would bind
     * whichever one comes first.
     */
    val ilToolbar = Toolbar(root)
    val ilShareActions = ShareActions(root)
    val ilSaveActions = SaveActions(root)
    val ilCompressInfo = CompressInfo(root)
    val ilTryOcr = TryOcr(root)
    val tvDocName: TextView = root.findViewById(R.id.tv_doc_name)
    val tvSavePath: TextView = root.findViewById(R.id.tv_save_path)
    val ilResultFolderSelector: View = root.findViewById(R.id.il_result_folder_selector)
    val ilIapBanner: View = root.findViewById(R.id.il_iap_banner)
    val ilIapBannerV2: View = root.findViewById(R.id.il_iap_banner_v2)
    val mediumFeedbackPrompt: View = root.findViewById(R.id.medium_feedback_prompt)
    val smallFeedbackPrompt: View = root.findViewById(R.id.small_feedback_prompt)

    /**
     * The holders keep no reference to the root they searched; they hold only the views found in
     * it.
     */
    class Toolbar(root: View) {
        val icBackArrow: View = root.findViewById(R.id.ic_back_arrow)
        val ivPremium: LottieAnimationView = root.findViewById(R.id.iv_premium)
    }

    class ShareActions(root: View) {
        val twShare: View = root.findViewById(R.id.tw_share)
        val twEmail: View = root.findViewById(R.id.tw_email)
        val twPrint: View = root.findViewById(R.id.tw_print)
        val twMove: View = root.findViewById(R.id.tw_move)
        val twExtractText: View = root.findViewById(R.id.tw_extract_text)
        val twUploadDrive: View = root.findViewById(R.id.tw_upload_drive)
        val flSign: View = root.findViewById(R.id.fl_sign)
        val flWatermark: View = root.findViewById(R.id.fl_watermark)
        /**
         * The premium animations are typed LottieAnimationView, so a plain view under either id
         * throws a ClassCastException when the binding is built.
         */
        val lavSignPremium: LottieAnimationView = root.findViewById(R.id.lav_sign_premium)
        val lavWatermarkPremium: LottieAnimationView = root.findViewById(R.id.lav_watermark_premium)
    }

    class SaveActions(root: View) {
        val twOpenFullWidth: View = root.findViewById(R.id.tw_open_full_width)
        /**
         * llSaveAndOpen is the only save action typed as LinearLayout; the others are plain Views.
         */
        val llSaveAndOpen: LinearLayout = root.findViewById(R.id.ll_save_and_open)
        val twSaveToStorage: View = root.findViewById(R.id.tw_save_to_storage)
        val twOpen: View = root.findViewById(R.id.tw_open)
    }

    class CompressInfo(root: View) {
        val llCompressSizeInfo: View = root.findViewById(R.id.ll_compress_size_info)
        val ivClose: View = root.findViewById(R.id.iv_close)
        val tvStatus: TextView = root.findViewById(R.id.tv_status)
        val tvOriginalSize: TextView = root.findViewById(R.id.tv_original_size)
        val tvSaving: TextView = root.findViewById(R.id.tv_saving)
        val tvViewPdf: View = root.findViewById(R.id.tv_view_pdf)
        val tvOpenFolder: View = root.findViewById(R.id.tv_open_folder)
    }

    class TryOcr(root: View) {
        val btnTryOcr: View = root.findViewById(R.id.btn_try_ocr)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityShareBinding =
            ActivityShareBinding(inflater.inflate(R.layout.activity_share, null, false))
    }
}
