/*
 * Handles taps on the move, compress-PDF and sign entries of a document more-options sheet, with
 * kind choosing the entry. Each tap marks the close as logged, stores in the sheet's badge store
 * that the entry's badge was seen, stops and hides that badge, passes the matching DocumentOption
 * to the sheet's callback and dismisses the sheet.
 */
package app.document.menu

import android.view.View
import app.ui.binding.ScreenDetailBinding
import app.util8.ViewUtils
import app.options.DocumentOption

class MoreOptionsClickListener(
    private val sheet: DocumentMoreDialog,
    private val binding: ScreenDetailBinding,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // kind 0 is move, 1 is compress and any other value is sign.
        when (kind) {
            0 -> {
                sheet.closeLogged = true
                val dialog = sheet.docAnalytics
                // Only the move tap logs an event, and only for the home or folder context; any
                // other context logs nothing.
                if (dialog is HomeListing) {
                    sheet.logScreenEvent("a_home_3dot_popup_move_tap")
                } else if (dialog is FolderScreenDocuments) {
                    sheet.logEvent("a_home_folder_created_3dot_move_to")
                }

                val badge = binding.moveDocBadge
                // The seen flag is written before the callback and dismiss, so it is recorded even
                // if the sheet closes at once.
                sheet.badgeStore.writeValue(true, "key_more_options_move_badge_seen")
                badge.cancelAnimation()
                ViewUtils.postGone(badge)

                sheet.homeMoreClickCallback(DocumentOption.MOVE)
                sheet.dismiss()
            }

            1 -> {
                sheet.closeLogged = true
                val badge = binding.compressPdfBadge
                sheet.badgeStore.writeValue(
                    true,
                    "key_more_options_compress_badge_seen"
                )
                badge.cancelAnimation()
                ViewUtils.postGone(badge)

                sheet.homeMoreClickCallback(DocumentOption.COMPRESS_PDF)
                sheet.dismiss()
            }

            else -> {
                sheet.closeLogged = true
                val badge = binding.signDocBadge
                sheet.badgeStore.writeValue(true, "key_more_options_sign_badge_seen")
                badge.cancelAnimation()
                ViewUtils.postGone(badge)

                sheet.homeMoreClickCallback(DocumentOption.SIGN)
                sheet.dismiss()
            }
        }
    }
}
