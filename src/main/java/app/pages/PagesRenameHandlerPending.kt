package app.pages

import app.cachedref.CachedReferenceHolder
import app.documents3.UpdateFolderDetails
import app.folder4.FolderWithStats
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * [PagesRenameHandler]'s types 0 and 1, out of the build until `CachedReferenceHolder` and the pages and folder
 * screens' members they read (`myDocument`, `mAdapter`, `folderDialog`, `folderViewModel`) are in.
 */
class PagesRenameHandlerPending(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(arg1: Any?, arg2: Any?) {
        when (type) {
            0 -> {
                val newName = arg1 as String
                val activity = first as PagesActivity
                if (activity.fromScreen == "search_screen") {
                    CachedReferenceHolder.invalidate()
                }
                val doc = second as MyDocument
                doc.doc_title = newName
                activity.myDocument = doc
                if (!activity.mAdapter.selectionMode) {
                    activity.supportActionBar?.q(newName)
                }
            }

            1 -> {
                val newName = arg1 as String
                val newColor = arg2 as String
                val folderItem = first as FolderWithStats
                val isNameUnchanged = newName == folderItem.folder.folder_name
                val folder = folderItem.folder
                val isColorUnchanged = newColor == folder.folder_color
                val folderActivity = second as FolderActivity
                // If nothing changed, the dialog is dismissed without an update. Otherwise only
                // the changed fields are passed, and unchanged ones go as null.
                if (isNameUnchanged && isColorUnchanged) {
                    folderActivity.folderDialog?.dismiss()
                } else {
                    folderActivity.folderViewModel.handleAction(
                        UpdateFolderDetails(
                            folderActivity,
                            folder.folder_id,
                            if (isNameUnchanged) null else newName,
                            if (isColorUnchanged) null else newColor,
                        )
                    )
                    // A colour-only change dismisses the dialog here. When the name changed, it
                    // stays open.
                    if (isNameUnchanged && !isColorUnchanged) {
                        folderActivity.folderDialog?.dismiss()
                    }
                }
            }

        }
    }
}
