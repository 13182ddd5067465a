/*
 * Shows or hides the footer and the breadcrumb text from each navigation state, then has the
 * activity recheck its FAB visibility.
 */
package app.folder.callbacks

import app.documents3.MoveNavigationState
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity

internal class PathBreadcrumbUpdater(private val activity: MoveToFolderActivity) : suspend (MoveNavigationState) -> Unit {
    override suspend fun invoke(state: MoveNavigationState) {
        if (state.breadcrumb.isEmpty()) {
            ViewUtils.postGone(activity.binding.footerView)
            ViewUtils.postGone(activity.binding.messageText)
        } else {
            ViewUtils.postVisible(activity.binding.footerView)
            ViewUtils.postVisible(activity.binding.messageText)
            // Folder names are joined with " > ", so a breadcrumb of Root then Work reads "Root >
            // Work". The FAB check below runs for both empty and non-empty breadcrumbs.
            activity.binding.messageText.text = state.breadcrumb
                .joinToString(" > ") { it.folderName }
        }
        activity.updateFabVisibility()
    }
}
