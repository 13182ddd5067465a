package ui.holder

import android.view.View
import app.signature.FileListAdapter

/**
 * A saved-signature row's taps: kind 0 the row (select), any other kind its delete area.
 */
class ItemClickListener(private val adapter: FileListAdapter, private val item: Any, private val kind: Int) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        val callback = (if (kind == 0) adapter.onSelect else adapter.onDelete) as (Any?) -> Any?
        callback(item)
    }
}
