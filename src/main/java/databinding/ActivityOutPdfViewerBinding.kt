package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.ui.bind.AdSlot
import app.ui.binding.OptionItemBinding
import com.airbnb.lottie.LottieAnimationView
import com.github.barteksc.pdfviewer.PDFView
import com.syneza.cam.scanner.free.R

/**
 * Views of the viewer that opens a PDF from another app (layout activity_out_pdf_viewer): the
 * splash shown first, then the PDF view with its loading spinner, the OCR banner, the tools row,
 * the ad slots and the VIP banner. The viewers' base reads pdfViewViewer and nightModeButton.
 */
class ActivityOutPdfViewerBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val pdfViewGroup: View = root.findViewById(R.id.pdfViewGroup)
    val pdfViewViewer: PDFView = root.findViewById(R.id.pdfViewViewer)
    val progressLoading: View = root.findViewById(R.id.progressLoading)
    val fabAction: View = root.findViewById(R.id.fabAction)
    val topAdContainer: ViewGroup = root.findViewById(R.id.topAdContainer)
    val bottomAdContainer: ViewGroup = root.findViewById(R.id.bottomAdContainer)
    val ilVipBanner = AdSlot(root.findViewById(R.id.ilVipBanner))
    val nightModeButton = OptionItemBinding(root.findViewById(R.id.nightModeButton))
    val layoutSplash = Splash(root.findViewById(R.id.clSplashRoot))
    val layoutOcrBanner = OcrBanner(root.findViewById(R.id.layoutOcrBanner))
    val layoutBottomActionMenu = BottomActionMenu(root.findViewById(R.id.layoutBottomActionMenu))

    class Splash(val root: View) {
        val clSplashRoot: View = root
    }

    class OcrBanner(val root: View) {
        val mainLayout: View = root.findViewById(R.id.ocrBannerMain)
        val icOcrBannerClose: View = root.findViewById(R.id.icOcrBannerClose)
    }

    class BottomActionMenu(val root: View) {
        val mergeItemLayout: View = root.findViewById(R.id.mergeItemLayout)
        val splitItemLayout: View = root.findViewById(R.id.splitItemLayout)
        val signatureItemLayout: View = root.findViewById(R.id.signatureItemLayout)
        val waterMarkItemLayout: View = root.findViewById(R.id.waterMarkItemLayout)
        val ocrItemLayout: View = root.findViewById(R.id.ocrItemLayout)
        val animationFile: LottieAnimationView = root.findViewById(R.id.animationFile)
        val animFileBg: View = root.findViewById(R.id.animFileBg)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityOutPdfViewerBinding =
            ActivityOutPdfViewerBinding(inflater.inflate(R.layout.activity_out_pdf_viewer, null, false))
    }
}
