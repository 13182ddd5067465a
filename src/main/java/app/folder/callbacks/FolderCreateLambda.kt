/*
 * Turns the two-value results of folder dialogs into view-model actions. Kind 0 reads a name and a
 * colour string and dispatches CreateFolder, and any other kind reads two booleans and dispatches
 * UpdateSorting.
 */
package app.folder.callbacks

import app.documents3.UpdateSorting
import app.documents3.CreateFolder
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity

class FolderCreateLambda(
    private val activity: FolderActivity,
    private val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {

                val name = p1 as String
                val color = p2 as String

                if (activity.isRefreshRequired()) {
                    // The flag is written while holding refreshLock, before CreateFolder is
                    // dispatched.
                    synchronized(activity.refreshLock) { activity.refreshRequired = true }
                }

                activity.viewModel.handleAction(
                    CreateFolder(
                        context = activity,
                        name = name,
                        folderColor = color,
                    )
                )
            }

            else -> {
                val sortByName = p1 as Boolean
                // Both flags pass straight through, so (false, true) dispatches
                // UpdateSorting(false, true); a non-Boolean value throws ClassCastException here.
                val ascending = p2 as Boolean

                activity.viewModel.handleAction(UpdateSorting(sortByName, ascending))
            }
        }
    }
}
