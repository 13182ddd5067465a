/*
 * Reapplies the folder layout via updateLayout on each settings value; a newer value cancels an
 * unfinished update.
 */
package app.folder3

import kotlinx.coroutines.flow.collectLatest

internal suspend fun FolderFragment.collectLayout() {
    docViewModel.settingsFlow.collectLatest { updateLayout(it) }
}
