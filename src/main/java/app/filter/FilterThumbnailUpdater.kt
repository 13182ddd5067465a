package app.filter

import android.graphics.Bitmap

/**
 * Applies the processed bitmap to the filter adapter only if [index] is still
 * the current selected page.
 *
 * [fragment] — The [FilterFragment] whose adapter receives the bitmap
 * [index]    — Page index the bitmap was rendered for; used to discard stale renders
 * [bitmap]   — Adjusted bitmap ready to display as preview thumbnail
 */
class FilterThumbnailUpdater(
    private val fragment: FilterFragment,
    private val index: Int,
    private val bitmap: Bitmap
) {
    fun update() {
        // The render finishes asynchronously. A detached fragment or a page change since the
        // render started discards the bitmap, so it never lands on the wrong page.
        if (fragment.isAdded) {
            val selectedPage = fragment.getCurrentIndex()
            if (selectedPage == index) {
                fragment.filterAdapter?.applyBitmap(bitmap, index)
            }
        }
    }
}
