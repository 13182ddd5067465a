package app.split

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.pdf3.showKeyboardDelayed
import app.util8.postGone
import app.util8.postVisible
import app.util8.tintSearchIcon
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.PdfModel

/**
 * One observer class serves several streams. branch picks how the untyped value is cast, so
 * pairing a branch with the wrong stream throws ClassCastException.
 */
class SplitSearchResultsObserver(
    private val activity: SplitSearchActivity,
    private val branch: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                // Nullable cast: a null count changes nothing, and only exactly zero shows the
                // empty state.
                val count = value as Int?
                if (count == 0) {
                    activity.mBinding.emptyTvSearchGroup.postVisible()
                    activity.mBinding.recyclerSearch.postGone()
                }
            }
            1 -> {
                val results = value as ArrayList<PdfModel>
                // An empty list leaves searchResults as it was and only reveals the title.
                if (results.isNotEmpty()) {
                    activity.searchResults = results
                    if (activity.mBinding.emptyTvSearchGroup.isVisible) {
                        activity.mBinding.emptyTvSearchGroup.postGone()
                    }
                    if (activity.mBinding.recyclerSearch.isGone) {
                        activity.mBinding.recyclerSearch.postVisible()
                    }
                    activity.splitSearchAdapter.submitList(results)
                    activity.mBinding.extraBinding.searchEt.showKeyboardDelayed()
                } else {
                    activity.mBinding.titleText.visibility = View.VISIBLE
                }
            }
            2 -> {
                val isEmpty: Boolean = value as Boolean
                // No-result toggling stays inert until branch 1 has stored a non-empty list.
                if (activity.searchResults.isNotEmpty()) {
                    if (isEmpty) {
                        // The visibility checks make repeated emissions of the same flag no-ops.
                        if (activity.mBinding.noResultFoundGroup.isGone) {
                            activity.mBinding.recyclerSearch.postGone()
                            activity.mBinding.noResultFoundGroup.postVisible()
                        }
                    } else {
                        if (activity.mBinding.recyclerSearch.isGone) {
                            activity.mBinding.recyclerSearch.postVisible()
                            activity.mBinding.noResultFoundGroup.postGone()
                        }
                    }
                }
            }
            else -> {
                val hasText = value as Boolean
                val searchToolbarIv = activity.mBinding.extraBinding.searchToolbarIv
                activity.tintSearchIcon(hasText, searchToolbarIv)
            }
        }
    }
}
