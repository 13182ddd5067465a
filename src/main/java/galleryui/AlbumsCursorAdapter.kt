package galleryui

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.TextView
import gallerydata.MediaAlbum

/** The album list of the gallery's album dialog: name and item count a row, the shown album checked. */
class AlbumsCursorAdapter(context: Context) : CursorAdapter(context, null, false) {
    var checkedAlbumId: String? = null

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false)

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val album = MediaAlbum.fromCursor(cursor)
        (view as TextView).text = "${album.displayName} (${album.count})"
        (view as? android.widget.Checkable)?.isChecked = album.id == checkedAlbumId
    }
}
