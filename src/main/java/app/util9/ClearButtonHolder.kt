package app.util9

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ImageFilterHelper
import watermark.ui.AppBindings
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R

/**
 * The view binding that R8 merged for several layouts: a root and six views, their roles told by
 * [variant] (1: the search screen, 2: the rename dialog, 3: the new-folder sheet, 5: Home's Folders page). Written from its callers; the slots carry the names they read.
 */
class ClearButtonHolder(
    private val rootView: View,
    @JvmField val group: Any?,
    @JvmField val adContainer: Any?,
    @JvmField val secondGroup: Any?,
    @JvmField val resultsSection: Any?,
    @JvmField val suggestionsList: Any?,
    @JvmField val searchBar: Any?,
    @JvmField val variant: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView

    // The rename dialog's names for the slots: name field, clear icon, cancel and confirm
    // (the folder sheet's: its cancel text, name field, colour row, clear icon, title and create button)
    @JvmField val nameField: Any? = if (variant == 3) searchBar else group
    @JvmField val editText: Any? = group
    @JvmField val editField: Any? = group
    @JvmField val textInput: Any? = nameField
    @JvmField val nameInput: Any? = nameField
    @JvmField val crossButton: Any? = adContainer
    @JvmField val f: Any? = if (variant == 3) resultsSection else adContainer
    @JvmField val actionButton: Any? = suggestionsList
    @JvmField val cancelButton: Any? = secondGroup
    @JvmField val confirmButton: Any? = resultsSection
    // The PDF rename sheet's (showRenameDialog) names for the root, the name field and the clear icon
    val rootLayout: View get() = rootView
    val renameEt: EditText get() = nameField as EditText
    val clearButton: View get() = crossButton as View

    // The Folders page's names for the slots: header row, create-folder bar, scroll-to-top button, empty state,
    // loading row and the folder list
    val topBar: AppBindings get() = group as AppBindings
    val header: AppBindings get() = topBar
    val headerBinding: AppBindings get() = topBar
    val bottomBar: ImageFilterHelper get() = adContainer as ImageFilterHelper
    val createFolderHolder: ImageFilterHelper get() = bottomBar
    val actionImage: ImageView get() = secondGroup as ImageView
    val scrollToTop: ImageView get() = actionImage
    val scrollToTopButton: ImageView get() = actionImage
    val emptyState: AppBindings get() = resultsSection as AppBindings
    val progress: AppBindings get() = suggestionsList as AppBindings
    val recyclerView: RecyclerView get() = searchBar as RecyclerView

    companion object {
        /** The rename dialog (`layout/dialog_rename`), inflated with no parent; the dialog takes the root. */
        @JvmStatic
        fun inflateRename(inflater: LayoutInflater): ClearButtonHolder {
            val root = inflater.inflate(R.layout.dialog_rename, null, false)
            fun find(id: Int): View = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ClearButtonHolder(root, find(R.id.nameField), find(R.id.crossButton), find(R.id.cancelButton),
                find(R.id.confirmButton), null, null, 2)
        }

        /** The new/edit-folder sheet (`layout/dialog_new_folder`), inflated with no parent. */
        @JvmStatic
        fun inflateFolder(inflater: LayoutInflater): ClearButtonHolder {
            val root = inflater.inflate(R.layout.dialog_new_folder, null, false)
            fun find(id: Int): View = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ClearButtonHolder(root, find(R.id.nameField), find(R.id.colorContainer), find(R.id.tvTitle),
                find(R.id.crossButton), find(R.id.confirmButton), find(R.id.cancelButton), 3)
        }
    }
}
