/*
 * Builds the filter list from FilterProcessor entries and puts it in display order. FILTER_NAMES
 * decides which labels are spread through the list rather than grouped at the front.
 */
package app.pdf3

import android.content.Context
import app.enhance.FilterProcessor

object FilterUtils {
    val FILTER_NAMES = listOf("Polish", "Spark", "Gray", "Soft B&W")

    fun buildFilterItems(context: Context): List<PolygonFilterThumbnail> {
        // Each thumbnail starts with no bitmap. Its name is the localized label, and
        // arrangeFilters matches that text against FILTER_NAMES, not the filter type.
        val list = FilterProcessor.entries.map { PolygonFilterThumbnail(null, context.getString(it.labelRes), it) }
        return arrangeFilters(list)
    }

    // Puts the first two other filters and the LIGHTEN filter first, then interleaves
    // each named filter with two of the remaining ones.
    fun arrangeFilters(items: List<PolygonFilterThumbnail>): List<PolygonFilterThumbnail> {
        val orderFirst = items.filter { it.filterName in FILTER_NAMES }
        val others = items.filter { it.filterName !in FILTER_NAMES }
        val original = others.firstOrNull { it.filterType == FilterProcessor.LIGHTEN }
        val arranged = mutableListOf<PolygonFilterThumbnail>().apply {
            addAll(others.take(2))
            if (original != null) add(original)
        }
        // Example with others O1, O2, L, O3, O4, O5 and named N1, N2, where L is LIGHTEN. The
        // result is O1, O2, L, N1, O3, O4, N2, O5.
        val remaining = others.drop(2).filter { it.filterType != FilterProcessor.LIGHTEN }
        var i = 0
        var j = 0
        // The loop runs until both lists are used up. When the named filters run out, the rest are
        // still added two per pass.
        while (i < remaining.size || j < orderFirst.size) {
            if (j < orderFirst.size) arranged.add(orderFirst[j++])
            var k = 0
            while (k < 2 && i < remaining.size) {
                arranged.add(remaining[i++])
                k++
            }
        }
        return arranged
    }
}
