package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.github.barteksc.pdfviewer.PDFView
import com.syneza.cam.scanner.free.R

/** Views of the in-app viewer: the PDF view, the JPEG pages' pager, the page indicator and the loading spinner. */
class ActivityInternalViewerBinding(
    val rootLayout: View,
    val pdfViewViewer: PDFView,
    val pageNumberText: TextView,
    val progressLoading: View,
    val viewPager: ViewPager2,
) {
    val root: View get() = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityInternalViewerBinding {
            val view = inflater.inflate(R.layout.activity_internal_viewer, null, false)
            return ActivityInternalViewerBinding(
                view, view.findViewById(R.id.pdf_view_viewer), view.findViewById(R.id.page_number_text),
                view.findViewById(R.id.progress_loading), view.findViewById(R.id.view_pager),
            )
        }
    }
}
