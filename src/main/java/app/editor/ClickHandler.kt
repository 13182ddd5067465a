/*
 * Handles a click by choosing a branch on the integer kind and casting target to the type that
 * branch expects. If the target does not match its kind, the cast throws ClassCastException at
 * click time. The branches close a sheet or dialog, show a dialog, clear translation input, report
 * a favourite toggle from a list row, dismiss a banner, run a stored action, or open the
 * merge-to-PDF dialog. Kinds with an empty branch do nothing.
 */
package app.editor

import android.app.Dialog
import app.gallery2.GridPickerDialog
import app.iap.VipBannerController
import com.obmeren.translation.ui.TranslationActivity
import watermark.ui.AppBindings

import android.app.Activity
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.favourite.DocumentItem
import app.favourite.FavouriteAction
import app.favourite.FavouriteListItem
import app.favourite.PdfItem
import app.favourite.PdfViewHolder
import app.home2.HomeFragment
import app.logging.Logger3 as Logger
import app.pdf3.PasswordVisibilityToggle
import app.tasks.ActionRunner
import app.pdf3.showMergePdfDialog
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity

class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                val activity = target as TranslationActivity
                // Skipping setText on an already empty field means text watchers are not fired for
                // no change.
                if (activity.binding.inputText.text.length > 0) {
                    activity.binding.inputText.setText("")
                }
            }
            0 -> (target as PdfThumbnailBottomSheet).dismiss()
            6 -> (target as GridPickerDialog).dismiss()
            8 -> {
                // A null tertiary makes the safe call skip showing anything.
                val dialog = (target as AppBindings).tertiary as Dialog?
                dialog?.show()
            }
            3 -> {
                val holder = target as PdfViewHolder
                val adapterPosition = holder.adapterPosition
                // A position of -1 means the holder is no longer bound to an item, for example
                // during a removal animation, so the click is ignored.
                if (adapterPosition != -1) {
                    val item = holder.adapter.getItem(adapterPosition) as FavouriteListItem
                    // The when has no else branch, so DocumentItem and PdfItem are the only kinds
                    // of FavouriteListItem it must cover.
                    val payload = when (item) {
                        is DocumentItem -> item.document
                        is PdfItem -> item.pdf
                    }
                    // The callback receives the unwrapped document or pdf, not the list item,
                    // along with the FAVORITE action and the row's position.
                    holder.adapterOnClick.invoke(payload, FavouriteAction.FAVORITE, adapterPosition)
                }
            }
            // The VIP banner's close button slides the banner out.
            17 -> (target as VipBannerController).dismissBanner()
            // The Folders page's create-folder tooltip: a tap dismisses it (ActionRunner 10).
            10 -> (target as ActionRunner).invoke()
            // The pages screen's Convert to PDF button: all pages unless the select-all item shows (selection mode).
            1 -> {
                val activity = target as PagesActivity
                val document = activity.document
                val viewModel = activity.viewModel
                val menuItem = activity.selectItem
                showMergePdfDialog(
                    activity,
                    document,
                    viewModel,
                    !(menuItem != null && menuItem.isVisible),
                    false,
                )
            }
            27, 28, 26, 25, 24, 23, 22, 21, 20, 19, 18, 16, 15, 14, 13, 12, 11, 9, 7, 5, 4 -> {} // these kinds wait in ClickHandlerPending.kt
            else -> {} // this case waits in ClickHandlerPending.kt
        }
    }
}
