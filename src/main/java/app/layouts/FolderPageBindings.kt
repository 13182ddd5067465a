package app.layouts

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R
import watermark.ui.AppBindings

/**
 * The Folders page's header row and empty state (`layout/folder_fragment_layout`), bound as the merged
 * [AppBindings] that the page's helpers read (written from the page's reads of the slots).
 */
object FolderPageBindings {

    /** primary: the row, secondary: the date of the first visible folder, tertiary: grid/list, quaternary, quinary: sort. */
    @JvmStatic
    fun bindToolbar(view: View): AppBindings =
        AppBindings(view as LinearLayout, find<TextView>(view, R.id.folderHeaderDate),
            find<ImageView>(view, R.id.folderHeaderChangeView), find<ImageView>(view, R.id.folderHeaderSearch),
            find<ImageView>(view, R.id.folderHeaderSort), 31)

    /** primary: the block, secondary: the description, tertiary: the title, quaternary: its action row. */
    @JvmStatic
    fun bindEmptyState(view: View): AppBindings =
        AppBindings(view as LinearLayout, find<TextView>(view, R.id.folderEmptyDescription),
            find<TextView>(view, R.id.folderEmptyTitle), find<LinearLayout>(view, R.id.folderEmptyAction), null, 32)

    private fun <T : View> find(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
