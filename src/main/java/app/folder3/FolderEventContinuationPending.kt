package app.folder3

import app.pdf3.collectFilesForDocuments
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import app.documents3.FolderCreateValidationError
import app.documents3.FolderCreated
import app.documents3.FolderDeletedEvent
import app.documents3.FolderEvent
import app.documents3.FolderRenameValidationError
import app.documents3.FolderRenamedEvent
import app.documents3.NavigateToMoveFolderActivity
import app.documents3.ShareFolder
import app.documents3.ShowError
import app.intents.FolderIntents
import app.merge.ui.MultiActionRunnable
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R

/** The folder page's events whose handling waits for classes still out of the build (`FolderIntents`, the share of a folder's documents); the rest are in FolderEventContinuation.kt. */
suspend fun FolderFragment.handleEventPending(event: FolderEvent) {
    when (event) {
        is ShareFolder -> {
            // An empty folder gets a toast instead of the share flow.
            if (event.documents.isEmpty()) {
                AppUtils.showCustomToast(requireContext(), getString(R.string.msg_no_files_to_share), true)
            } else {
                // File collection runs in the view lifecycle scope and is cancelled with the view.
                requireContext().collectFilesForDocuments(event.documents, viewLifecycleOwner.lifecycleScope, this::findDocumentFolder)
            }
        }
        is NavigateToMoveFolderActivity -> {
            startActivity(FolderIntents.moveFolderIntent(requireContext(), event.folder.folder_id, event.sourceFolderId))
        }
    }
}
