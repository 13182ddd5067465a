package app.pdf3

import android.app.Activity
import android.view.View
import app.analytics.AnalyticsHelper
import app.task.AppDialog
import app.ui.sheets.GoToPageBinding
import com.github.barteksc.pdfviewer.PDFView
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * OK on the go-to-page popup: logs the tap with the feature name (as the popup's cancel does), then
 * jumps as the field's Done key does. Written from showGoToPageDialog.
 */
class GoToPageClickListener(
    private val featureName: String,
    private val binding: GoToPageBinding,
    private val pageCount: Int,
    private val activity: Activity,
    private val pdfView: PDFView,
    private val dialog: AppDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AnalyticsHelper.logWithParam("feature_name", featureName, EventsTree.Companion, "a_go_to_page_popup_ok_tap")
        PageJumpEditorActionListener(binding.gotoPageEt, pageCount, activity, pdfView, dialog).onEditorAction(null, 6, null)
    }
}
