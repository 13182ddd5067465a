/*
 * Handles taps on the entries of a page actions sheet, with one listener per entry chosen by mode:
 * share, favourite toggle, rename, delete, save to gallery, and convert to PDF for any other mode.
 * Each tap first checks the shared FeatureFlags.isClickEnabled flag and clears it, so taps
 * arriving while it is false do nothing, then posts a ResetClickRunnable to the main looper 300 ms
 * later. All modes except the favourite toggle pass a PageClickType to the sheet's callback, and
 * all of them dismiss the sheet after acting.
 */
package app.pages

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.callbacks.FeatureFlags
import D5.ResetClickRunnable
import app.ui.AppUtils

internal class MenuItemClickListener(private val sheet: PageMoreDialog, private val mode: Int) : View.OnClickListener {

    // mode selects which entry of the sheet this listener is attached to
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                if (FeatureFlags.isClickEnabled) {
                    FeatureFlags.isClickEnabled = false
                    // The delay is the same 300 ms for every entry; only the number given to the
                    // runnable differs.
                    Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(22), 300L)
                    this.sheet.pagesMoreClickCallback.invoke(PageClickType.SHARE)
                    this.sheet.dismiss()
                }
            }
            1 -> {
                if (FeatureFlags.isClickEnabled) {
                    FeatureFlags.isClickEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(17), 300L)
                    val document = this.sheet.document
                    // Without a document nothing is stored, but the sheet still closes below.
                    if (document != null) {
                        val favDate = document.isFavDate
                        val viewModel = this.sheet.mPagesViewModel
                        // An isFavDate of 0 means not a favourite and any other value is the time
                        // it was marked, so a document at 0 gets the current millis and one at,
                        // say, 1700 goes back to 0.
                        if (favDate == 0L) {
                            this.sheet.mBinding.addToFavTv.text = this.sheet.context.getString(2131951669)
                            val favouriteIcon = this.sheet.mBinding.addToFavIv as ImageView
                            favouriteIcon.setImageDrawable(
                                ContextCompat.getDrawable(this.sheet.mBinding.root.context, 2131231453)
                            )
                            // The label and icon are swapped before the change is saved, and a
                            // toast reports the new state.
                            document.isFavDate = System.currentTimeMillis()
                            viewModel.updateDocument(document)
                            val context = this.sheet.context
                            val message = this.sheet.context.getString(2131951675)
                            AppUtils.showToast(context, message, true)
                        } else {
                            this.sheet.mBinding.addToFavTv.text = this.sheet.context.getString(2131953027)
                            val favouriteIcon = this.sheet.mBinding.addToFavIv as ImageView
                            favouriteIcon.setImageDrawable(
                                ContextCompat.getDrawable(this.sheet.mBinding.root.context, 2131231446)
                            )
                            document.isFavDate = 0L
                            viewModel.updateDocument(document)
                            val context = this.sheet.context
                            val message = this.sheet.context.getString(2131953033)
                            AppUtils.showToast(context, message, true)
                        }
                    }
                    this.sheet.dismiss()
                }
            }
            2 -> {
                if (FeatureFlags.isClickEnabled) {
                    FeatureFlags.isClickEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(18), 300L)
                    this.sheet.pagesMoreClickCallback.invoke(PageClickType.RENAME)
                    this.sheet.dismiss()
                }
            }
            3 -> {
                if (FeatureFlags.isClickEnabled) {
                    FeatureFlags.isClickEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(20), 300L)
                    this.sheet.pagesMoreClickCallback.invoke(PageClickType.DELETE)
                    this.sheet.dismiss()
                }
            }
            4 -> {
                if (FeatureFlags.isClickEnabled) {
                    FeatureFlags.isClickEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(19), 300L)
                    this.sheet.pagesMoreClickCallback.invoke(PageClickType.SAVE_TO_GALLERY)
                    this.sheet.dismiss()
                }
            }
            else -> {
                // Mode 5, and any other value not matched above, ends up here as convert to PDF.
                if (FeatureFlags.isClickEnabled) {
                    FeatureFlags.isClickEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(21), 300L)
                    this.sheet.pagesMoreClickCallback.invoke(PageClickType.CONVERT_TO_PDF)
                    this.sheet.dismiss()
                }
            }
        }
    }
}
