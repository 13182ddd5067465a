/*
 * Turns a tap on one row of the viewer's options dialog into a document action, picked by the
 * fixed index the listener was built with. Each branch runs only while the shared
 * FeatureFlags.canClick flag is true. It clears the flag and posts a main-thread task that sets it
 * back after 300 ms. Most branches then pass one DocumentAction to the sheet's moreClickCallback
 * and dismiss the sheet. Index 1 also toggles the favorite state of the sheet's document and
 * folder, updating the row, the view model and a toast.
 */
package viewer

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import app.callbacks.FeatureFlags
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R

/**
 * sheet supplies the callback, binding, context, view model and the current document and folder.
 * index is fixed at construction, so one instance performs the same branch on every click.
 */
class MenuItemClickListener(
    private val sheet: ViewerOptionsDialog,
    private val index: Int
) : View.OnClickListener {
    /**
     * The tapped view v is not read; only index decides what happens.
     */
    override fun onClick(v: View) {
        // Indices 0 through 14 each name one action. Any other value, including negatives or
        // numbers above 14, falls to the else branch and sends UNLOCK_PDF.
        when (index) {

            // While canClick is false the tap does nothing: no callback and no dismiss, so the
            // sheet stays open.
            0 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                // The flag is global rather than per listener, so the 300 ms lock also blocks taps
                // on every other item until this delayed reset runs on the main looper.
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                // The action is reported before the sheet is dismissed.
                sheet.moreClickCallback.invoke(DocumentAction.MERGE_PDF)
                sheet.dismiss()
            }

            1 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                // The callback runs before the toggle below, so a receiver reading sheet.document
                // or sheet.folder during this call still sees the old favorite date.
                sheet.moreClickCallback.invoke(DocumentAction.ADD_TO_FAV)
                val ctx = sheet.mContext
                val vm = sheet.viewModel
                // document and folder are handled independently. If both are set, both are
                // toggled, two toasts appear, and the row keeps the label written last by the
                // folder branch.
                sheet.document?.let {
                    // A favorite date of 0L means not a favorite, and any other value counts as
                    // marked. The branch adds when the date is 0L and removes otherwise.
                    if (it.isFavDate == 0L) {
                        sheet.mBinding.titleFirst.text = ctx.getString(R.string.addedtofav)
                        sheet.mBinding.imageFirst.setImageDrawable(
                            ContextCompat.getDrawable(
                                sheet.mBinding.rootFrame.context, R.drawable.ic_fav_selected
                            )
                        )
                        // The current epoch-millisecond time both marks the document as a favorite
                        // and records when. For example, 0L becomes the current time, and the next
                        // tap resets it to 0L.
                        it.isFavDate = System.currentTimeMillis()
                        // The shared object is changed first and then handed to the view model's
                        // updateDocument, so the in-memory document already holds the new date.
                        vm.updateDocument(it)
                        val message = ctx.getString(R.string.addedtofavorites)
                        AppUtils.showCustomToast(ctx, message, true)
                    } else {
                        sheet.mBinding.titleFirst.text = ctx.getString(R.string.removefav)
                        sheet.mBinding.imageFirst.setImageDrawable(
                            ContextCompat.getDrawable(
                                sheet.mBinding.rootFrame.context, R.drawable.ic_favorite
                            )
                        )
                        it.isFavDate = 0L
                        vm.updateDocument(it)
                        val message = ctx.getString(R.string.removedfav)
                        AppUtils.showCustomToast(ctx, message, true)
                    }
                }

                // The same toggle applies to a folder, using favDate and updatePdfModel in place
                // of isFavDate and updateDocument.
                sheet.folder?.let {
                    if (it.favDate == 0L) {

                        sheet.mBinding.titleFirst.text = ctx.getString(R.string.addedtofav)
                        sheet.mBinding.imageFirst.setImageDrawable(
                            ContextCompat.getDrawable(
                                sheet.mBinding.rootFrame.context, R.drawable.ic_fav_selected
                            )
                        )

                        it.favDate = System.currentTimeMillis()
                        vm.updatePdfModel(it)
                        val message = ctx.getString(R.string.addedtofavorites)
                        AppUtils.showCustomToast(ctx, message, true)
                    } else {

                        sheet.mBinding.titleFirst.text = ctx.getString(R.string.removefav)
                        sheet.mBinding.imageFirst.setImageDrawable(
                            ContextCompat.getDrawable(
                                sheet.mBinding.rootFrame.context, R.drawable.ic_favorite
                            )
                        )

                        // Clearing to 0L returns the folder to the non-favorite state tested
                        // above.
                        it.favDate = 0L
                        vm.updatePdfModel(it)
                        val message = ctx.getString(R.string.removedfav)
                        AppUtils.showCustomToast(ctx, message, true)
                    }
                }

                // The sheet closes whether or not a document or folder was present. With neither,
                // only the callback and the dismiss happen.
                sheet.dismiss()
            }

            // Branches 2 through 14 and else follow the same pattern as branch 0: lock, schedule
            // the unlock, report one action, dismiss.
            2 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.PRINT_DOCS)
                sheet.dismiss()
            }

            3 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.RENAME)
                sheet.dismiss()
            }

            4 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                // DELETE is only reported to the callback; no confirmation is shown and the
                // document is not touched here.
                sheet.moreClickCallback.invoke(DocumentAction.DELETE)
                sheet.dismiss()
            }

            5 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.SAVE_TO_GALLERY)
                sheet.dismiss()
            }

            6 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.MOVE)
                sheet.dismiss()
            }

            7 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                // Unlike the favorite branch, no view state changes here; the mode switch is left
                // entirely to the callback's receiver.
                sheet.moreClickCallback.invoke(DocumentAction.DAY_NIGHT_MODE)
                sheet.dismiss()
            }

            8 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.THUMBNAIL_VIEW)
                sheet.dismiss()
            }

            9 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.CONVERT_TO_PDF)
                sheet.dismiss()
            }

            10 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.PAGE_BY_PAGE)
                sheet.dismiss()
            }

            11 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.GOTO_PAGE)
                sheet.dismiss()
            }

            12 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.FILE_INFO)
                sheet.dismiss()
            }

            13 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.SPLIT_PDF)
                sheet.dismiss()
            }

            // Index 14 sends LOCK_PDF. Its counterpart UNLOCK_PDF has no index of its own and is
            // reached only through the else branch.
            14 -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                sheet.moreClickCallback.invoke(DocumentAction.LOCK_PDF)
                sheet.dismiss()
            }

            else -> if (FeatureFlags.canClick) {
                FeatureFlags.canClick = false
                Handler(Looper.getMainLooper()).postDelayed({
                    FeatureFlags.canClick = true
                }, 300)
                // Reached for every index outside 0 to 14, so a listener built with, for example,
                // 15 or -1 sends UNLOCK_PDF.
                sheet.moreClickCallback.invoke(DocumentAction.UNLOCK_PDF)
                sheet.dismiss()
            }
        }
    }
}
