/*
 * Runs one cropping-screen action picked by number. Actions 0 and 3 both go back, 1 handles the
 * extract-text click and 2 starts extraction. Any other number returns the fragment's view
 * lifecycle scope.
 */
package app.filter

import androidx.lifecycle.lifecycleScope

/**
 * Shared callback for the cropping screen; [action] selects which handler runs.
 */
class LifecycleOwnerProvider(
    val fragment: CroppingFragment,
    val action: Int,
) : () -> Any {

    /**
     * Action branches yield Unit so that every branch fits Any. Only the default branch returns a
     * usable value.
     */
    override operator fun invoke(): Any = when (action) {
        0 -> {
            fragment.onBackPressed()
            Unit
        }
        1 -> {
            fragment.onExtractTextClick()
            Unit
        }
        2 -> {
            fragment.startExtraction()
            Unit
        }
        3 -> {
            fragment.onBackPressed()
            Unit
        }
        else -> fragment.viewLifecycleOwner.lifecycleScope
    }
}
