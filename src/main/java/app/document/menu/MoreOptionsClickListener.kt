package app.document.menu

import android.view.View
import app.ui.binding.ScreenDetailBinding
import app.util8.ViewUtils
import app.options.DocumentOption
import preferences.PrefsStore

/**
 * kind selects the option: 0 move, 1 compress PDF, any other value sign.
 */
class MoreOptionsClickListener(
    private val sheet: DocumentMoreDialog,
    private val binding: ScreenDetailBinding,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Every branch sets this flag before dismiss() is called.
                sheet.isOptionClicked = true
                val dialog = sheet.screenSource
                if (dialog is HomeListing) {
                    // Only the move option logs an event, named after the screen that opened the
                    // sheet.
                    sheet.logHomeEvent("a_home_3dot_popup_move_tap")
                } else if (dialog is FolderScreenDocuments) {
                    sheet.logFolderEvent("a_home_folder_created_3dot_move_to")
                }

                // The seen flag is persisted before the badge is hidden.
                val badge = binding.moveDocBadge
                (sheet.prefsLazy.value as PrefsStore).writeValue(true, "key_more_options_move_badge_seen")
                badge.d()
                ViewUtils.postGone(badge)

                // The option is handed over before the sheet is dismissed.
                sheet.onOptionClick(DocumentOption.MOVE)
                sheet.dismiss()
            }

            1 -> {
                sheet.isOptionClicked = true
                val badge = binding.compressPdfBadge
                (sheet.prefsLazy.value as PrefsStore).writeValue(
                    true,
                    "key_more_options_compress_badge_seen"
                )
                badge.d()
                ViewUtils.postGone(badge)

                sheet.onOptionClick(DocumentOption.COMPRESS_PDF)
                sheet.dismiss()
            }

            else -> {
                sheet.isOptionClicked = true
                val badge = binding.signDocBadge
                (sheet.prefsLazy.value as PrefsStore).writeValue(true, "key_more_options_sign_badge_seen")
                badge.d()
                ViewUtils.postGone(badge)

                sheet.onOptionClick(DocumentOption.SIGN)
                sheet.dismiss()
            }
        }
    }
}
