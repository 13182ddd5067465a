/*
 * Routes search output into the print-search screen. Type 0 stores each result list on the
 * activity and switches between the results view (quaternary) and the empty view (tertiary). Other
 * types read the value as a Boolean and switch secondary against quaternary, but only while
 * activity.results, written by type 0, is non-empty.
 */
package app.print

import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity
import android.view.View
import app.model.ImageItem as PdfModel

/**
 * Type 0 receives the list of search results; any other type receives whether
 * the current query matched nothing.
 */
class PrintSearchResultCallback(
    private val activity: PrintSearchActivity,
    private val resultType: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (resultType) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val results = value as ArrayList<PdfModel>
                // Stores a new ArrayList built from the results, so activity.results is a separate
                // list from the one submitted to the adapter.
                activity.results = ArrayList(results)
                if (results.isNotEmpty()) {
                    // The visibility checks skip show and hide calls when a view is already in the
                    // wanted state.
                    if ((activity.mBinding.quaternary as View).getVisibility() == View.GONE) {
                        ViewUtils.show((activity.mBinding.quaternary as View))
                    }
                    if ((activity.mBinding.tertiary as View).visibility == View.VISIBLE) {
                        ViewUtils.hide((activity.mBinding.tertiary as View))
                    }
                    activity.printSearchAdapter.submitList(results)
                    return
                }
                // An empty list is still submitted so old rows are cleared. For a query with zero
                // matches, the adapter gets [], quaternary is hidden and tertiary is shown.
                activity.printSearchAdapter.submitList(results)
                ViewUtils.hide((activity.mBinding.quaternary as View))
                ViewUtils.show((activity.mBinding.tertiary as View))
            }
            else -> {
                val booleanValue = value as Boolean
                // True swaps quaternary for secondary and false swaps back. Each swap is guarded
                // by the current visibility, so repeating the same flag changes nothing.
                if (activity.results.isNotEmpty()) {
                    if (booleanValue) {
                        if ((activity.mBinding.secondary as View).getVisibility() == View.GONE) {
                            ViewUtils.hide((activity.mBinding.quaternary as View))
                            ViewUtils.show((activity.mBinding.secondary as View))
                        }
                    } else if ((activity.mBinding.quaternary as View).getVisibility() == View.GONE) {
                        ViewUtils.show((activity.mBinding.quaternary as View))
                        ViewUtils.hide((activity.mBinding.secondary as View))
                    }
                }
            }
        }
    }
}
