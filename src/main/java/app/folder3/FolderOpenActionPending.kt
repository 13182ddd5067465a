package app.folder3

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.documents4.FolderUiState
import app.folder4.FolderWithStats
import app.pdf3.AnalyticsLogger
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.launch

/** [FolderOpenAction]'s folder menu (any id but 0), out of the build until `FolderMenuDialogJob` (the folder
 * options sheet `app.folder2.FolderOptionsDialog`) comes in. */
class FolderOpenActionPending(
    private val fragment: FolderFragment,
    private val id: Int
) : (FolderWithStats) -> Unit {
    override fun invoke(folder: FolderWithStats) {
        when (id) {
            else -> {
                val state = fragment.docViewModel.uiStateFlow.value as FolderUiState
                if (!state.isLoading) {
                    // Tied to the view lifecycle, so the menu job is cancelled when the view is
                    // destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        FolderMenuDialogJob(fragment, folder)
                    }
                }
            }
        }
    }
}
