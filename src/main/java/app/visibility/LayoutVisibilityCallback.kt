package app.visibility

import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * The OCR language list's empty state: when a search matches no language the "no language found" group
 * replaces the list and the extract button; otherwise the list is back (the sheet's show resets the same
 * three views).
 */
class LayoutVisibilityCallback(private val activity: OcrActivity) : (Boolean) -> Unit {
    override fun invoke(isEmpty: Boolean) {
        val sheet = activity.languageBottomSheetBinding
        if (isEmpty) {
            AppUtils.show(sheet.noLanguageFoundGroup)
            AppUtils.hide(sheet.recyclerView)
            AppUtils.hide(sheet.extractTextGroup)
        } else {
            AppUtils.hide(sheet.noLanguageFoundGroup)
            AppUtils.show(sheet.recyclerView)
            AppUtils.show(sheet.extractTextGroup)
        }
    }
}
