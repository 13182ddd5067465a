/*
 * Observes values from the split-search screen and updates its views, with the branch picking
 * which value is handled: a count, a result list, a boolean for branch 2, or a has-text flag for
 * the search icon. The result list stored in branch 1 is what branch 2 checks before it switches
 * between the list and groupTwo. Visibility changes go through postVisible and postGone.
 */
package app.split

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.pdf3.showKeyboardDelayed
import android.widget.EditText
import android.widget.ImageView
import app.util8.postGone
import app.util8.postVisible
import app.util8.ViewUtils.Companion.tintSearchIcon
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity
import app.model.ImageItem as PdfModel

class SplitSearchResultsObserver(
    private val activity: SplitSearchActivity,
    private val branch: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                val count = value as Int?
                if (count == 0) {
                    activity.mBinding.groupOne.postVisible()
                    activity.mBinding.listView.postGone()
                }
            }
            1 -> {
                val results = value as ArrayList<PdfModel>
                // An empty list leaves searchResults as it was and only makes titleText visible.
                if (results.isNotEmpty()) {
                    activity.searchResults = results
                    if (activity.mBinding.groupOne.isVisible) {
                        activity.mBinding.groupOne.postGone()
                    }
                    if (activity.mBinding.listView.isGone) {
                        activity.mBinding.listView.postVisible()
                    }
                    activity.splitSearchAdapter.submitList(results)
                    showKeyboardDelayed(activity.mBinding.extraBinding.quaternary as EditText)
                } else {
                    activity.mBinding.titleText.visibility = View.VISIBLE
                }
            }
            2 -> {
                val isEmpty: Boolean = value as Boolean
                // Nothing changes until branch 1 has stored a non-empty result list, and the
                // isGone checks stop repeated values from posting the same visibility change
                // again.
                if (activity.searchResults.isNotEmpty()) {
                    if (isEmpty) {
                        if (activity.mBinding.groupTwo.isGone) {
                            activity.mBinding.listView.postGone()
                            activity.mBinding.groupTwo.postVisible()
                        }
                    } else {
                        if (activity.mBinding.listView.isGone) {
                            activity.mBinding.listView.postVisible()
                            activity.mBinding.groupTwo.postGone()
                        }
                    }
                }
            }
            else -> {
                val hasText = value as Boolean
                val searchToolbarIv = activity.mBinding.extraBinding.quinary as ImageView
                // The toolbar's quinary view is tinted by tintSearchIcon according to whether the
                // field has text.
                activity.tintSearchIcon(hasText, searchToolbarIv)
            }
        }
    }
}
