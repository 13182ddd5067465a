/*
 * Handles a tap on a folder item, chosen by id. id 0 opens FolderActivity for that folder. Any
 * other id shows the folder's menu in a coroutine. Both paths check the current documents state
 * first and do nothing while it reports loading.
 */
package app.folder3

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import app.folder4.FolderWithStats
import app.pdf3.AnalyticsLogger

class FolderOpenAction(
    private val fragment: FolderFragment,
    private val id: Int
) : (FolderWithStats) -> Unit {
    override fun invoke(folder: FolderWithStats) {
        when (id) {
            0 -> {
                // The loading check reads the documents value once at tap time; taps during
                // loading are ignored, not queued.
                val state = fragment.docViewModel.documentsFlow.value
                if (!state.isLoading) {
                    AnalyticsLogger.logScreenView("a_home_folder_tap")
                    val intent = Intent(fragment.requireContext(), FolderActivity::class.java)
                    folder?.let {
                        intent.putExtra("extra_folder_id", it.folder.folder_id)
                        intent.putExtra("extra_browse_mode", "MIXED")
                    }
                    // These two extras are always added, after the folder id and browse mode.
                    intent.putExtra("extra_folder_entry_source", "home_open_folder")
                    intent.putExtra("extra_from_folder_fragment", true)
                    fragment.startActivity(intent)
                }
            }
            else -> {
                val state = fragment.docViewModel.documentsFlow.value
                if (!state.isLoading) {
                    // showFolderMenu suspends, so it is launched in the view lifecycle scope and
                    // is cancelled when the fragment's view is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.showFolderMenu(folder)
                    }
                }
            }
        }
    }
}
