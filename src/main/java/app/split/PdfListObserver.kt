package app.split

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.syneza.cam.scanner.free.activity.split.activity.SplitPdfMainActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.PdfModel
import util.AppUtils

class PdfListObserver(private val activity: SplitPdfMainActivity, private val action: Int) :
    (Any?) -> Unit {
    /**
     * Action 0 takes a category index, 1 the PDF list, 2 the loading flag, and any other value the
     * error flag.
     */
    override fun invoke(arg: Any?) {
        when (action) {
            0 -> {
                // A null or non-zero index does nothing. Category 0 swaps to the empty state only
                // when loading has finished and the list is still showing.
                val categoryIndex = arg as Int?
                if (categoryIndex != null && categoryIndex == 0) {
                    if (activity.mBinding.splitPdfProgressBar.isGone) {
                        if (activity.mBinding.splitMainRecycler.isVisible) {
                            if (activity.mBinding.noDocumentGroup.isGone) {
                                AppUtils.postGone(activity.mBinding.splitMainRecycler)
                                AppUtils.postVisible(activity.mBinding.noDocumentGroup)
                            }
                        }
                    }
                }
            }

            1 -> {
                val items = arg as List<PdfModel>?
                val itemsArrayList = items as ArrayList<PdfModel>
                // An empty list leaves the views and the adapter untouched. The empty state comes
                // only from action 0 or the error path.
                if (items.isNotEmpty()) {
                    activity.mPdfList = itemsArrayList
                    if (activity.mBinding.splitMainRecycler.isGone) {
                        AppUtils.postVisible(activity.mBinding.splitMainRecycler)
                    }
                    if (activity.mBinding.noDocumentGroup.isVisible) {
                        AppUtils.postGone(activity.mBinding.noDocumentGroup)
                    }
                    if (activity.mBinding.splitPdfProgressBar.isVisible) {
                        AppUtils.postGone(activity.mBinding.splitPdfProgressBar)
                    }
                    activity.splitMainAdapter.submitList(activity.mPdfList)
                }
            }

            2 -> {
                val isLoading = arg as Boolean

                if (isLoading) {
                    // Set directly rather than posted, so the change applies at once and must run
                    // on the main thread.
                    activity.mBinding.splitPdfProgressBar.visibility = android.view.View.VISIBLE
                } else {
                    activity.mBinding.splitPdfProgressBar.visibility = android.view.View.GONE
                }
            }

            else -> {
                val hasError = arg as Boolean
                // False leaves the current views as they are.
                if (hasError) {
                    AppUtils.postGone(activity.mBinding.splitMainRecycler)
                    AppUtils.postVisible(activity.mBinding.noDocumentGroup)
                }
            }
        }
    }
}
