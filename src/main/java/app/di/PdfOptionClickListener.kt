/*
 * Handles every row of the PDF more-options dialog through one listener class, with optionId
 * choosing the branch. Each branch first checks the global FeatureFlags.isClickEnabled, clears it,
 * and posts a ResetClickRunnable to the main looper for 300 ms later, so taps are debounced across
 * the whole app and not per row. Most branches then pass a RenameConfirmClickListener constant to
 * dialog.moreClickCallback and dismiss the dialog. Id 4 instead toggles the favourite state in
 * place through the dialog's view model.
 */
package app.di

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import app.callbacks.FeatureFlags
import com.syneza.cam.scanner.free.R
import D5.ResetClickRunnable
import utils.AppUtils

// Handles the option rows of the PDF more-options dialog, guarded against repeated taps.
class PdfOptionClickListener(val dialog:PdfMoreOptionsDialog, val optionId:Int) : View.OnClickListener {
override fun onClick(v:View): Unit {
    when (optionId) {
        0 -> {
            // Because the flag is global, a tap on any row within 300 ms of an accepted tap is
            // ignored, not only repeats of this row.
            if (FeatureFlags.isClickEnabled) {
                // Cleared before the callback runs, so a tap that arrives while the callback is
                // still working is dropped too.
                FeatureFlags.isClickEnabled = false
                // Each branch passes a different number to ResetClickRunnable; the delay is the
                // same 300 ms everywhere.
                Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(15), 300)
                // The callback runs while the dialog is still showing, and only afterwards is the
                // dialog dismissed.
                dialog.moreClickCallback.invoke(RenameConfirmClickListener.MERGE_PDF)
                dialog.dismiss()
            }
            return Unit
        }
        1 -> {
            if (FeatureFlags.isClickEnabled) {
                FeatureFlags.isClickEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(9), 300)
                dialog.moreClickCallback.invoke(RenameConfirmClickListener.SPLIT_PDF)
                dialog.dismiss()
            }
            return Unit
        }
        2 -> {
            if (FeatureFlags.isClickEnabled) {
                FeatureFlags.isClickEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(14), 300)
                dialog.moreClickCallback.invoke(RenameConfirmClickListener.LOCK_PDF)
                dialog.dismiss()
            }
            return Unit
        }
        3 -> {
            if (FeatureFlags.isClickEnabled) {
                FeatureFlags.isClickEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(13), 300)
                dialog.moreClickCallback.invoke(RenameConfirmClickListener.UNLOCK_PDF)
                dialog.dismiss()
            }
            return Unit
        }
        4 -> {
            if (FeatureFlags.isClickEnabled) {
                FeatureFlags.isClickEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(10), 300)
                val currentModel = dialog.pdfModel
                // favDate of 0 means the file is not a favourite yet
                if (currentModel.favDate == 0L) {
                    // Add to Fav
                    dialog.mBinding.titleView.text = dialog.context.getString(R.string.remove_favourite)
                    // Title and icon switch to the opposite action before dismiss, so the row
                    // matches the new state for as long as it stays visible.
                    dialog.mBinding.iconView.setImageDrawable(ContextCompat.getDrawable(dialog.mBinding.root.context, R.drawable.ic_favourite_dialog_strip))
                    // A non-zero epoch-millisecond timestamp marks the file as favourite, so the
                    // next tap takes the else branch.
                    currentModel.favDate = System.currentTimeMillis()
                    // The model is changed in place and then saved; dialog.pdfModel holds the same
                    // object, so it shows the new favDate at once.
                    dialog.viewModel.updatePdfModel(currentModel)
                    AppUtils.showCustomToast(dialog.context, dialog.context.getString(R.string.added_to_favourites), true)
                } else {
                    // Remove from Fav
                    dialog.mBinding.titleView.text = dialog.context.getString(R.string.mark_as_favourite)
                    dialog.mBinding.iconView.setImageDrawable(ContextCompat.getDrawable(dialog.mBinding.root.context, R.drawable.add_favourite))
                    // Reset to zero so the next open treats the file as not favourite.
                    currentModel.favDate = 0L
                    dialog.viewModel.updatePdfModel(currentModel)
                    // The toast confirms removal only after the update has been requested.
                    AppUtils.showCustomToast(dialog.context, dialog.context.getString(R.string.favourites_removed), true)
                }
                dialog.dismiss()
            }
            return Unit
        }
        5 -> {
            if (FeatureFlags.isClickEnabled) {
                FeatureFlags.isClickEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(11), 300)
                dialog.moreClickCallback.invoke(RenameConfirmClickListener.PAGE_BY_PAGE)
                dialog.dismiss()
            }
            return Unit
        }
        6 -> {
            if (FeatureFlags.isClickEnabled) {
                FeatureFlags.isClickEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(12), 300)
                dialog.moreClickCallback.invoke(RenameConfirmClickListener.DAY_NIGHT_MODE)
                dialog.dismiss()
            }
            return Unit
        }
        7 -> {
            if (FeatureFlags.isClickEnabled) {
                FeatureFlags.isClickEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(7), 300)
                dialog.moreClickCallback.invoke(RenameConfirmClickListener.THUMBNAIL_VIEW)
                dialog.dismiss()
            }
            return Unit
        }
        8 -> {
            if (FeatureFlags.isClickEnabled) {
                FeatureFlags.isClickEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(8), 300)
                dialog.moreClickCallback.invoke(RenameConfirmClickListener.GOTO_PAGE)
                dialog.dismiss()
            }
            return Unit
        }
        else -> {
            // Catches optionId 9 and any other value, and all of them open the file info.
            if (FeatureFlags.isClickEnabled) {
                FeatureFlags.isClickEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(16), 300)
                dialog.moreClickCallback.invoke(RenameConfirmClickListener.FILE_INFO)
                dialog.dismiss()
            }
            return Unit
        }
    }
}
}
