/*
 * Narrows a PdfListAdapter2's items to those whose file name contains a search string, then pushes
 * the result back into the adapter. Android's Filter runs performFiltering off the main thread and
 * publishResults on it afterwards. So in modes 0, 1 and 3 the first step only reads allItems, and
 * the second updates visibleItems, query, the two callbacks and the redraw. The mode picked by the
 * adapter's getFilter decides which callback types publishResults casts to. Apart from that, each
 * branch repeats the same steps: store the list, report emptiness, redraw, then report whether a
 * name matched.
 */
package app.pdf.list

import android.view.View
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.model.ImageItem
import app.sytafen.result.PdfLockSearchHandler
import app.merge.ui.SearchMergeResultHandler
import java.io.File
import java.util.Locale

/**
 * Mode 2 serves the search suggestions cursor adapter; every other mode filters the
 * items of a [PdfListAdapter2] by file name.
 */
class ListFilter : Filter {
    /**
     * Set by the constructor to the adapter; every branch casts it back to PdfListAdapter2, so it
     * must be one.
     */
    lateinit var owner: Filterable
    /**
     * Picks the branch in both filtering methods; PdfListAdapter2 passes 0 for its viewType 0, 1
     * for viewType 1 and 3 for any other viewType.
     */
    val mode: Int

    // The no-argument constructor (mode 2, the suggestions cursor adapter) waits in ListFilterPending.kt.

    constructor(mode: Int, adapter: RecyclerView.Adapter<*>) : super() {
        this.mode = mode
        // The cast throws right at construction if the adapter does not implement Filterable.
        owner = adapter as Filterable
    }

    /**
     * Delegates unchanged to Filter's own conversion.
     */
    override fun convertResultToString(obj: Any?): CharSequence {
        return super.convertResultToString(obj)
    }

    override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
        when (mode) {
            0, 1, 3 -> {
                val adapter = this.owner as PdfListAdapter2
                // Lowercased with Locale.ROOT so matching doesn't depend on the device language; a
                // null constraint becomes the empty string, which keeps every item.
                var query = charSequence?.toString()?.lowercase(Locale.ROOT) ?: ""
                // publishResults keeps the lowercased query on the adapter so row binding can
                // highlight it.
                val matches: ArrayList<ImageItem>
                if (query.isEmpty()) {
                    // An empty query hands back allItems itself, not a copy, so after publishing,
                    // visibleItems and allItems are the same list object.
                    matches = adapter.allItems
                } else {
                    val filtered = ArrayList<ImageItem>()
                    for (item in adapter.allItems) {
                        // Matches on the name alone, without folder or extension. For example,
                        // query "Inv" becomes "inv", and a path ending in "Invoice_2.pdf" gives
                        // "invoice_2", which contains it, so the item is kept; a folder named
                        // "Invoices" alone would not match.
                        if (((File(item.dataPath.toString())).nameWithoutExtension.lowercase(Locale.ROOT)).contains(query, false)) {
                            filtered.add(item)
                        }
                    }
                    matches = ArrayList<ImageItem>(filtered)
                }
                val results = Filter.FilterResults()
                results.values = matches
                return results
            }
            // 2 waits in ListFilterPending.kt.
            else -> {
                val adapter = this.owner as PdfListAdapter2
                var query = charSequence?.toString()?.lowercase(Locale.ROOT) ?: ""
                // publishResults has no branch for modes other than 0, 1 and 3, so for them the
                // adapter's query and visibleItems are written here during filtering instead.
                adapter.query = query
                val matches: ArrayList<ImageItem>
                if (query.isEmpty()) {
                    matches = adapter.allItems
                } else {
                    val filtered = ArrayList<ImageItem>()
                    for (item in adapter.allItems) {
                        if (((File(item.dataPath.toString())).nameWithoutExtension.lowercase(Locale.ROOT)).contains(query, false)
                        ) {
                            filtered.add(item)
                        }
                    }
                    matches = ArrayList<ImageItem>(filtered)
                }
                adapter.visibleItems = matches
                val results = Filter.FilterResults()
                results.values = adapter.visibleItems
                return results
            }
        }
    }

    override fun publishResults(charSequence: CharSequence?, filterResults: Filter.FilterResults?) {
        // A null results object or null values is treated as an empty list.
        val any = filterResults?.values
        val items: ArrayList<ImageItem>

        when (mode) {
            0 -> {
                if (any == null) {
                    items = ArrayList()
                } else {
                    items = any as ArrayList<ImageItem>
                }
                val adapter = owner as PdfListAdapter2
                // The query is recomputed from the constraint on the main thread, so row binding
                // sees the same lowercased text that was filtered on.
                adapter.query = charSequence?.toString()?.lowercase(Locale.ROOT) ?: ""
                adapter.visibleItems = items
                // The visibility callback receives true when nothing is left to show.
                val empty = adapter.visibleItems.isEmpty()
                val visibilityCallback = adapter.layoutVisibilityCallback as SearchMergeResultHandler
                visibilityCallback.invoke(empty)
                // Redraws every row; no per-item change is reported.
                adapter.notifyDataSetChanged()

                val noResults = adapter.visibleItems.isEmpty()
                val highlightCallback = adapter.onHighlightDetected as SearchMergeResultHandler

                // The highlight callback gets false for an empty list or an empty query; otherwise
                // it gets whether any visible name contains the query, compared ignoring case.
                if (!noResults) {
                    if (adapter.query.length > 0) {
                        // Reports whether any visible file name contains the current query.
                        val matched: Boolean = adapter.visibleItems.any {
                            val dataPath = it.dataPath
                            (if (dataPath == null) "" else (File(dataPath).nameWithoutExtension ?: "")).contains(adapter.query, true)
                        }
                        highlightCallback.invoke(matched)
                    } else {
                        highlightCallback.invoke(false)
                    }
                } else {
                    highlightCallback.invoke(false)
                }
            }

            1 -> {
                if (any == null) {
                    items = ArrayList()
                } else {
                    items = any as ArrayList<ImageItem>
                }
                val adapter = owner as PdfListAdapter2
                adapter.query = charSequence?.toString()?.lowercase(Locale.ROOT) ?: ""
                adapter.visibleItems = items
                val empty = adapter.visibleItems.isEmpty()
                // Mode 1 calls the callbacks as plain Function1 values with no cast, matching the
                // adapter constructor that takes any Function1.
                val visibilityCallback = adapter.layoutVisibilityCallback

                visibilityCallback.invoke(empty)

                adapter.notifyDataSetChanged()

                val noResults = adapter.visibleItems.isEmpty()
                val highlightCallback = adapter.onHighlightDetected

                if (!noResults) {
                    if (adapter.query.length > 0) {
                        val matched: Boolean = adapter.visibleItems.any {
                            val dataPath = it.dataPath
                            (if (dataPath == null) "" else (File(dataPath).nameWithoutExtension ?: "")).contains(adapter.query, true)
                        }
                        highlightCallback.invoke(matched)
                    } else {
                        highlightCallback.invoke(false)
                    }
                } else {
                    highlightCallback.invoke(false)
                }
            }
            // 2 waits in ListFilterPending.kt.
            3 -> {
                if (any == null) {
                    items = ArrayList()
                } else {
                    items = any as ArrayList<ImageItem>
                }
                val adapter = owner as PdfListAdapter2
                adapter.query = charSequence?.toString()?.lowercase(Locale.ROOT) ?: ""
                adapter.visibleItems = items

                val empty = adapter.visibleItems.isEmpty()
                // Mode 3 expects the PdfLockSearchHandler callbacks from the adapter constructor
                // that sets viewType 2.
                val visibilityCallback = adapter.layoutVisibilityCallback as PdfLockSearchHandler
                visibilityCallback.invoke(empty)
                adapter.notifyDataSetChanged()

                val noResults = adapter.visibleItems.isEmpty()
                val highlightCallback = adapter.onHighlightDetected as PdfLockSearchHandler

                if (!noResults) {
                    if (adapter.query.length > 0) {
                        val matched: Boolean = adapter.visibleItems.any {
                            val dataPath = it.dataPath
                            (if (dataPath == null) "" else (File(dataPath).nameWithoutExtension ?: "")).contains(adapter.query, true)
                        }
                        highlightCallback.invoke(matched)
                    } else {
                        highlightCallback.invoke(false)
                    }
                } else {
                    highlightCallback.invoke(false)
                }
            }
            else -> {}
        }
    }
}
