package app.folder3

import app.pdf3.showNewFolderDialog
import app.pdf3.showSortDialog
import app.documents4.PreferencesState
import app.documents4.ToolbarAction
import app.pdf3.AnalyticsLogger
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree

/** [FolderFragmentAction]'s sort case (1), out of the build until `showSortDialog` (app/pdf3/DialogUtilsKtPending.kt)
 * comes in. */
class FolderFragmentActionPending(
    private val fragment: FolderFragment,
    private val id: Int
) : () -> Unit {
    override fun invoke() {
        when (id) {
            1 -> {
                fragment.activity?.let { activity ->
                    val state = fragment.docViewModel.prefsStateFlow.value as PreferencesState
                    // The dialog starts from the current sort settings and reports back through
                    // callback id 1.
                    activity.showSortDialog(true, state.sortByName, state.sortAscending, "home_folders_tab", FolderFragmentCallback(
                        fragment, 1
                    ))
                }
            }
            // 2 is in FolderFragmentAction.kt.
        }
    }
}
