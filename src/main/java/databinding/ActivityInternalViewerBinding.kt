package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ui.bind.AdSlot
import com.github.barteksc.pdfviewer.PDFView
import com.syneza.cam.scanner.free.R

/** Views of the in-app viewer: the PDF view, the JPEG pages' pager, the page indicator, the loading spinner, the two ad slots, the VIP banner and the action row. */
class ActivityInternalViewerBinding(
    val rootLayout: View,
    val pdfViewViewer: PDFView,
    val pageNumberText: TextView,
    val progressLoading: View,
    val viewPager: ViewPager2,
    val flAd: FrameLayout,
    val flAdTop: FrameLayout,
    val ilVipBanner: AdSlot,
    val btnBack: View,
    val btnSign: View,
    val btnWatermark: View,
    val btnNightMode: View,
    val btnThumbnails: View,
    val btnMore: View,
) {
    val root: View get() = rootLayout

    /** The options sheet's handler names the PDF view so. */
    val pdfView: View get() = pdfViewViewer

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityInternalViewerBinding {
            val view = inflater.inflate(R.layout.activity_internal_viewer, null, false)
            return ActivityInternalViewerBinding(
                view, view.findViewById(R.id.pdf_view_viewer), view.findViewById(R.id.page_number_text),
                view.findViewById(R.id.progress_loading), view.findViewById(R.id.view_pager),
                view.findViewById(R.id.fl_ad), view.findViewById(R.id.fl_ad_top), AdSlot(view.findViewById(R.id.ilVipBanner)),
                view.findViewById(R.id.btn_viewer_back), view.findViewById(R.id.btn_viewer_sign),
                view.findViewById(R.id.btn_viewer_watermark), view.findViewById(R.id.btn_viewer_night_mode),
                view.findViewById(R.id.btn_viewer_thumbnails), view.findViewById(R.id.btn_viewer_more),
            )
        }
    }
}
