/*
 * Mode 2 of the list filter works on a cursor of suggestions held by its owner. Filtering runs a
 * query for the typed text only while a view of the owner is shown in a visible window, and it
 * puts the cursor and its row count in FilterResults. Publishing hands a new cursor back to the
 * owner. Converting a result to text goes to the owner in mode 2 and to the superclass otherwise.
 */
package app.pdf.list

// Rest of ListFilter: mode 2 (the suggestions cursor adapter, R8's g1_2/R1.b), for when it is in.
class ListFilter {
    /**
     * The mode is fixed at 2 here, so every branch that switches on mode takes its mode 2 case.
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
                    // A null constraint becomes an empty query string, so the query still runs
                    // with no text.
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
                        // Reading count here means any exception it raises is thrown inside this
                        // try and caught below, not later.
                        cursor?.count
                        queryCursor = cursor
                    } catch (e: RuntimeException) {
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e)
                    }
                }

                val results = FilterResults()
                // With no cursor, whether the view was hidden or the query threw, the results
                // carry count 0 and null values.
                if (queryCursor != null) {
                    results.count = queryCursor.count
                    results.values = queryCursor
                } else {
                    results.count = 0
                    results.values = null
                }
                return results
            }

            // 0 moved back to ListFilter.kt.
            2 -> {
                val cursorAdapter = owner as R1.b
                val oldCursor = cursorAdapter.d
                val values = filterResults!!.values
                // A null result, or the same cursor the owner already holds, is not handed over
                // again.
                if (values != null && values !== oldCursor) {
                    (cursorAdapter as g1_2).b(values as Cursor)
                }
            }

            // 3 moved back to ListFilter.kt.
}
