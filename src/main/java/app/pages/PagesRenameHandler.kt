/*
 * Four callbacks chosen by type: 0 applies a confirmed document rename to PagesActivity, 1 and 2
 * apply a folder's name and colour edit from FolderActivity or FolderFragment, and other values
 * copy coroutine context elements into an array. first and second carry the context objects and
 * are cast per branch, so the constructor arguments must match the type or a ClassCastException
 * follows. The folder branches send only changed fields to UpdateFolderDetails and pass null for
 * an unchanged one.
 */
package app.pages

import app.cachedref.CachedReferenceHolder
import app.documents3.UpdateFolderDetails
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.folder3.FolderFragment
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import app.folder4.FolderWithStats
import kotlin.jvm.internal.Ref
import kotlin.coroutines.CoroutineContext

class PagesRenameHandler(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(arg1: Any?, arg2: Any?) {
        when (type) {
            0 -> {
                val newName = arg1 as String
                val activity = first as PagesActivity
                // When the screen was opened from search, the cached reference is invalidated so
                // the new title is not served stale.
                if (activity.userFrom == "search_screen") {
                    CachedReferenceHolder.invalidate()
                }
                val doc = second as MyDocument
                // The document object is updated in place and then stored as the activity's
                // document.
                doc.doc_title = newName
                activity.document = doc
                if (!activity.mAdapter.selectionMode) {
                    // In selection mode the toolbar keeps showing the count, so the title is not
                    // touched.
                    activity.supportActionBar?.title = newName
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
                // When nothing changed, the dialog is dismissed and no update is sent.
                if (isNameUnchanged && isColorUnchanged) {
                    folderActivity.folderDialog?.dismiss()
                } else {
                    // Example: same name "Work" with a new colour sends
                    // UpdateFolderDetails(context, id, null, newColor).
                    folderActivity.viewModel.handleAction(
                        UpdateFolderDetails(
                            folderActivity,
                            folder.folder_id,
                            if (isNameUnchanged) null else newName,
                            if (isColorUnchanged) null else newColor,
                        )
                    )
                    // Only a colour-only change dismisses the dialog here; a change that includes
                    // the name leaves it open.
                    if (isNameUnchanged && !isColorUnchanged) {
                        folderActivity.folderDialog?.dismiss()
                    }
                }
            }
            2 -> {
                val newName = arg1 as String
                val newColor = arg2 as String
                val folderItem = first as FolderWithStats
                val isNameUnchanged = newName == folderItem.folder.folder_name
                val folder = folderItem.folder
                val isColorUnchanged = newColor == folder.folder_color
                val fragment = second as FolderFragment
                // This mirrors branch 1, with the fragment's optionsMenu in place of the activity
                // dialog.
                if (isNameUnchanged && isColorUnchanged) {
                    fragment.optionsMenu?.dismiss()
                } else {
                    val viewModel = fragment.folderViewModel
                    val ctx = fragment.requireContext()
                    val folderId = folder.folder_id
                    viewModel.handleAction(
                        UpdateFolderDetails(
                            ctx,
                            folderId,
                            if (isNameUnchanged) null else newName,
                            if (isColorUnchanged) null else newColor,
                        )
                    )
                    // As in branch 1, only a colour-only change dismisses the menu here.
                    if (isNameUnchanged && !isColorUnchanged) {
                        fragment.optionsMenu?.dismiss()
                    }
                }
            }

            else -> {
                // Copies each folded element into the array at the running index.
                val element = arg2 as CoroutineContext.Element
                // The post-increment writes the first element at index 0 and leaves IntRef at 1.
                // The array must have a slot per element, or ArrayIndexOutOfBoundsException is
                // thrown.
                val index = (second as Ref.IntRef).element++
                @Suppress("UNCHECKED_CAST")
                val elements = first as Array<CoroutineContext?>
                elements[index] = element
            }
        }
    }
}
