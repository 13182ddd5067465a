package app.pdf.list

// Rest of ListFilter: mode 2 (the suggestions cursor adapter, R8's g1_2/R1.b) and mode 0's results
// (the merge search's SearchMergeResultHandler), for when those are in.
class ListFilter {
    /**
     * Mode 2 expects owner to be a g1_2 that is also an R1.b, because both casts are made on it.
     */
    constructor() : super() {
        mode = 2
    }

    override fun convertResultToString(obj: Any?): CharSequence {
        when (mode) {
            2 -> {
                val cursor = obj as Cursor?
                return (this.owner as g1_2).c(cursor)
            }
        }
        return super.convertResultToString(obj)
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

            // 3 moved back to ListFilter.kt.
}
