package ocrtasks

import android.content.DialogInterface
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * The OCR language sheet's dismiss listener (kind 0 when set on show, 1 from onCreate): a search left in
 * the sheet is cleared, as the sheet's close button and cancel do.
 */
class OcrDismissHandler(private val activity: OcrActivity, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        val search = activity.languageBottomSheetBinding.etSearch
        if (search.text.isNotEmpty()) {
            search.setText("")
            search.clearFocus()
        }
    }
}
