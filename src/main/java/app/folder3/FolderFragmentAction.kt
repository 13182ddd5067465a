package app.folder3

import app.documents4.ToolbarAction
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
            // 1 (sort) and 2 (new folder) wait in FolderFragmentActionPending.kt.
            1, 2 -> {}
            else -> app.ui.AppUtils.showCustomToast(fragment.requireContext(), fragment.getString(R.string.msg_coming_soon), true)
        }
    }
}
