/*
 * Turns a toolbar tap into fragment work. It either toggles the grid or opens the sort or
 * new-folder dialog, and each dialog gets a FolderFragmentCallback that sends the user's choice
 * back to a view model.
 */
package app.folder3

import app.documents4.ToolbarAction
import app.pdf3.AnalyticsLogger
import app.pdf3.showNewFolderDialog
import app.pdf3.showSortDialog
import com.syneza.cam.scanner.free.R

/**
 * One toolbar action per instance. id 0 sends GridToggle, 1 opens sorting, 2 opens new-folder, and any
 * other id shows a coming-soon toast.
 */
class FolderFragmentAction(
    private val fragment: FolderFragment,
    private val id: Int
) : () -> Unit {
    override fun invoke() {
        when (id) {
            0 -> fragment.docViewModel.onAction(ToolbarAction.GridToggle)
            1 -> {
                // Nothing happens when the fragment is no longer attached to an activity.
                fragment.activity?.let { activity ->
                    val state = fragment.docViewModel.settingsFlow.value
                    // The current sort field and direction are read once from settingsFlow and
                    // passed to the dialog; callback id 1 lands in the sorting branch of
                    // FolderFragmentCallback.
                    activity.showSortDialog(true, state.sortByName, state.sortAscending, "home_folders_tab", FolderFragmentCallback(
                        fragment, 1
                    ))
                }
            }
            2 -> {
                // Any create-folder tooltip still showing is closed before the dialog opens over
                // it.
                fragment.tooltipPopup?.dismiss()
                fragment.activity?.let { activity ->
                    AnalyticsLogger.logScreenView("a_home_create_folder_tap")
                    // The returned dialog is kept in moreMenu so handleEvent can dismiss it when
                    // FolderCreated arrives; callback id 0 routes the entered name and colour into
                    // CreateFolder.
                    fragment.moreMenu = activity.showNewFolderDialog(app.pdf3.ToolbarAction.HomeToolbarCreateFolder, FolderFragmentCallback(fragment, 0))
                }
            }
            else -> app.ui.AppUtils.showCustomToast(fragment.requireContext(), fragment.getString(R.string.msg_coming_soon), true)
        }
    }
}
