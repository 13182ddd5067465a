/*
 * Reads one page's current crop points and bitmap from the cropping adapter and returns them as a
 * pair in that order.
 */
package app.filter

import android.graphics.Bitmap

internal class PageDataLoader(
    private val owner: CroppingFragment,
    private val pageIndex: Int,
) {
    fun load(): Pair<Map<*, *>?, Bitmap?> {
        val points = owner.croppingAdapter.getCurrentPoints(pageIndex)
        val bitmap = owner.croppingAdapter.getBitmapAt(pageIndex)
        return Pair(points, bitmap)
    }
}
