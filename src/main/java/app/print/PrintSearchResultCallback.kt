package app.print

import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.PdfModel

/**
 * Type 0 receives the list of search results; any other type receives whether
 * the current query matched nothing.
 */
class PrintSearchResultCallback(
    private val activity: PrintSearchActivity,
    private val resultType: Int
) : (Any?) -> Unit {
    /**
     * Visibility codes are Android's View constants: 8 is GONE and 0 is VISIBLE.
     */
    override fun invoke(value: Any?) {
        when (resultType) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val results = value as ArrayList<PdfModel>
                activity.results = results
                if (results.isNotEmpty()) {
                    if (activity.binding.quaternary.getVisibility() == 8) {
                        ViewUtils.show(activity.binding.quaternary)
                    }
                    if (activity.binding.tertiary.visibility == 0) {
                        ViewUtils.hide(activity.binding.tertiary)
                    }
                    activity.searchAdapter.submitList(results)
                    return
                }
                // An empty list is still submitted so the adapter drops rows from the previous
                // query.
                activity.searchAdapter.submitList(results)
                ViewUtils.hide(activity.binding.quaternary)
                ViewUtils.show(activity.binding.tertiary)
            }
            else -> {
                // Any other type expects a non-null Boolean; null or another type throws here.
                val booleanValue = value as Boolean
                // The flag is ignored while no results are stored, leaving the empty-result views
                // as they are.
                if (activity.results.isNotEmpty()) {
                    if (booleanValue) {
                        if (activity.binding.secondary.getVisibility() == 8) {
                            ViewUtils.hide(activity.binding.quaternary)
                            ViewUtils.show(activity.binding.secondary)
                        }
                    } else if (activity.binding.quaternary.getVisibility() == 8) {
                        ViewUtils.show(activity.binding.quaternary)
                        ViewUtils.hide(activity.binding.secondary)
                    }
                }
            }
        }
    }
}
