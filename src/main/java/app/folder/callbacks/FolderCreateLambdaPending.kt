package app.folder.callbacks

import app.documents3.CreateFolderAction
import app.documents3.UpdateSorting
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity

/**
 * Kind 0 creates a folder from a name and color; any other kind applies a sort order.
 */
class FolderCreateLambdaPending(
    private val activity: FolderActivity,
    private val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            else -> {
                // p1 selects ordering by name, p2 the ascending direction.
                val sortByName = p1 as Boolean
                val ascending = p2 as Boolean

                activity.viewModel.handleAction(UpdateSorting(sortByName, ascending))
            }
        }
    }
}
