/*
 * Reacts to observed values for the split PDF main screen by switching between its list, its
 * empty-state group view and its progress bar. The action code decides how the argument is read: 0
 * takes an Int index, 1 takes a list of PDF models, 2 takes a loading flag, and any other code
 * takes an error flag. Most visibility changes go through postGone/postVisible, while the loading
 * flag sets visibility directly.
 */
package app.split

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.syneza.cam.scanner.free.activity.split.activity.SplitPdfMainActivity
import app.model.ImageItem as PdfModel
import app.util8.ViewUtils as AppUtils

class PdfListObserver(private val activity: SplitPdfMainActivity, private val action: Int) :
    (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (action) {
            0 -> {
                // Only index 0 does anything: once loading has finished and the list is showing,
                // the list is swapped for the group view. Any other index, or null, leaves the
                // views alone.
                val categoryIndex = arg as Int?
                if (categoryIndex != null && categoryIndex == 0) {
                    if (activity.mBinding.progressBar.isGone) {
                        if (activity.mBinding.listView.isVisible) {
                            if (activity.mBinding.groupView.isGone) {
                                AppUtils.postGone(activity.mBinding.listView)
                                AppUtils.postVisible(activity.mBinding.groupView)
                            }
                        }
                    }
                }
            }

            1 -> {
                // An empty list leaves the screen unchanged. A non-empty list becomes the
                // activity's list, shows the list view, hides the group view and progress bar, and
                // is then submitted to the adapter.
                val items = arg as List<PdfModel>?
                val itemsArrayList = items as ArrayList<PdfModel>
                if (items.isNotEmpty()) {
                    activity.mPdfList = itemsArrayList
                    if (activity.mBinding.listView.isGone) {
                        AppUtils.postVisible(activity.mBinding.listView)
                    }
                    if (activity.mBinding.groupView.isVisible) {
                        AppUtils.postGone(activity.mBinding.groupView)
                    }
                    if (activity.mBinding.progressBar.isVisible) {
                        AppUtils.postGone(activity.mBinding.progressBar)
                    }
                    activity.splitMainAdapter.submitList(activity.mPdfList)
                }
            }

            2 -> {
                // True shows the progress bar and false hides it, set at once rather than posted.
                val isLoading = arg as Boolean

                if (isLoading) {
                    activity.mBinding.progressBar.visibility = android.view.View.VISIBLE
                } else {
                    activity.mBinding.progressBar.visibility = android.view.View.GONE
                }
            }

            else -> {
                // Only true swaps the list for the group view; false leaves the views as they are.
                val hasError = arg as Boolean
                if (hasError) {
                    AppUtils.postGone(activity.mBinding.listView)
                    AppUtils.postVisible(activity.mBinding.groupView)
                }
            }
        }
    }
}
