package app.pdf.list

import android.database.Cursor
import android.util.Log
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.sytafen.result.PdfLockSearchHandler
import app.merge.ui.SearchMergeResultHandler
import app.model.ImageItem
import app.util9.g1_2
import java.io.File
import java.util.Locale

/**
 * Mode 2 serves the search suggestions cursor adapter; every other mode filters the
 * items of a [PdfListAdapter2] by file name.
 */
class ListFilter : Filter {
    /**
     * owner is set only by the two-argument constructor. An instance made with the no-argument
     * constructor must have owner assigned before filtering or converting, or the lateinit read
     * throws.
     */
    lateinit var owner: Filterable
    val mode: Int

    /**
     * Mode 2 expects owner to be a g1_2 that is also an R1.b, because both casts are made on it.
     */
    constructor() : super() {
        mode = 2
    }

    /**
     * The adapter must implement Filterable or this cast throws. The mode picks both the filtering
     * branch and the handler type that publishResults casts to. PdfListAdapter2.getFilter maps
     * view types 0, 1 and 2 to modes 0, 1 and 3.
     */
    constructor(mode: Int, adapter: RecyclerView.Adapter<*>) : super() {
        this.mode = mode
        owner = adapter as Filterable
    }

    /**
     * Only mode 2 turns a cursor into text through the owner. Other modes use Filter's default,
     * which is "" for null and otherwise toString().
     */
    override fun convertResultToString(obj: Any?): CharSequence {
        when (mode) {
            2 -> {
                val cursor = obj as Cursor?
                return (this.owner as g1_2).c(cursor)
            }
        }
        return super.convertResultToString(obj)
    }

    /**
     * Mode 3 and any unlisted mode run the same list filtering as modes 0 and 1.
     */
    public override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
        when (mode) {
            0, 1, 3 -> {
                val adapter = this.owner as PdfListAdapter2
                // Lowercasing with Locale.ROOT keeps matching the same on every device locale. A
                // null constraint becomes "", which shows every item.
                var query = charSequence?.toString()?.lowercase(Locale.ROOT) ?: ""
                // The lowercased query is kept on the adapter so publishResults and row binding
                // can highlight it.
                adapter.query = query
                val matches: ArrayList<ImageItem>
                if (query.isEmpty()) {
                    // An empty query reuses allItems itself, not a copy, so visibleItems and
                    // allItems then refer to the same list.
                    matches = adapter.allItems
                } else {
                    val filtered = ArrayList<ImageItem>()
                    for (item in adapter.allItems) {
                        // Matching uses the lowercased string j_2.I derives from the item's path,
                        // with false as the last argument to r_2.F.
                        if (((File(item.dataPath.toString())).nameWithoutExtension.lowercase(Locale.ROOT)).contains(query, false)) {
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
            2 -> {
                val suggestionsCursorAdapter = this.owner as g1_2
                var split: String
                if (charSequence == null) {
                    split = ""
                } else {
                    split = charSequence.toString()
                }
                val refineText: String = split

                // Suggestions are only queried while the search view is actually shown.
                var queryCursor: Cursor? = null
                if (suggestionsCursorAdapter.l.visibility == View.VISIBLE && suggestionsCursorAdapter.l.getWindowVisibility() == View.VISIBLE) {
                    try {
                        val cursor = suggestionsCursorAdapter.g(suggestionsCursorAdapter.m, refineText)
                        // Reading count makes the cursor do its loading here during filtering
                        // rather than later. The value itself is not needed.
                        cursor?.count
                        queryCursor = cursor
                    } catch (e: RuntimeException) {
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e)
                    }
                }

                val results = FilterResults()
                // With no cursor (hidden view, null result or exception) the results carry count 0
                // and null values, and publishResults then keeps the old cursor.
                if (queryCursor != null) {
                    results.count = queryCursor.count
                    results.values = queryCursor
                } else {
                    results.count = 0
                    results.values = null
                }
                return results
            }
            else -> {
                val adapter = this.owner as PdfListAdapter2
                var query = charSequence?.toString()?.lowercase(Locale.ROOT) ?: ""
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

    public override fun publishResults(charSequence: CharSequence?, filterResults: Filter.FilterResults?) {
        val any = filterResults?.values
        val items: ArrayList<ImageItem>

        when (mode) {
            0 -> {
                // Null values become an empty list, so the callbacks report an empty result
                // instead of failing.
                if (any == null) {
                    items = ArrayList()
                } else {
                    items = any as ArrayList<ImageItem>
                }
                val adapter = owner as PdfListAdapter2
                adapter.visibleItems = items
                // The visibility callback gets true when nothing is visible and runs before
                // notifyDataSetChanged.
                val empty = adapter.visibleItems.isEmpty()
                val visibilityCallback = adapter.layoutVisibilityCallback as SearchMergeResultHandler
                visibilityCallback.invoke(empty)
                adapter.notifyDataSetChanged()

                val noResults = adapter.visibleItems.isEmpty()
                val highlightCallback = adapter.onHighlightDetected as SearchMergeResultHandler

                // The highlight callback gets true only when rows are visible, the query is
                // non-empty and at least one row passes r_2.F with true as the last argument;
                // otherwise it gets false.
                if (!noResults) {
                    if (adapter.query.length > 0) {
                        // Reports whether any visible file name contains the current query.
                        val matched: Boolean = adapter.visibleItems.any {
                            val dataPath = it.dataPath
                            // A null dataPath is compared as "".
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
                adapter.visibleItems = items
                val empty = adapter.visibleItems.isEmpty()
                // Mode 1 calls the handlers as plain k_2 without a cast, matching the constructor
                // that accepts any k_2.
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
            2 -> {
                val cursorAdapter = owner as R1.b
                val oldCursor = cursorAdapter.d
                // filterResults must not be null here. Null values, or the cursor already held,
                // leave the adapter unchanged, so a failed query keeps the previous suggestions.
                val values = filterResults!!.values
                if (values != null && values !== oldCursor) {
                    (cursorAdapter as g1_2).b(values as Cursor)
                }
            }
            else -> {
                if (any == null) {
                    items = ArrayList()
                } else {
                    items = any as ArrayList<ImageItem>
                }
                val adapter = owner as PdfListAdapter2
                adapter.visibleItems = items

                val empty = adapter.visibleItems.isEmpty()
                // Mode 3 requires PdfLockSearchHandler handlers, which only the viewType 2
                // constructor supplies; any other handler type throws ClassCastException.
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
        }
    }
}
