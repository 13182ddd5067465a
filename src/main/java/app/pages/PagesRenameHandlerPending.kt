package app.pages

import app.cachedref.CachedReferenceHolder
import app.documents3.UpdateFolderDetails
import app.folder4.FolderWithStats
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * [PagesRenameHandler]'s type 0, out of the build until `CachedReferenceHolder` and the pages and folder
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

            // 1 (the folder screen) is in PagesRenameHandler.
        }
    }
}
