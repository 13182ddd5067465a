/*
 * Reacts to each folder event sent to the fragment, but only while folder mode is active. Each
 * event becomes a toast, a menu dismissal, a delete dialog, a file share or a move-folder screen.
 * Creation and deletion follow-ups go to helper objects built with the fragment and the event. The
 * creation follow-up is posted to the main looper 300 ms later.
 */
package app.folder3

import android.os.Handler
import android.os.Looper
import app.documents3.FolderCreateValidationError
import app.documents3.FolderCreated
import app.documents3.FolderDeletedEvent
import app.documents3.FolderEvent
import app.documents3.FolderRenameValidationError
import app.documents3.FolderRenamedEvent
import app.documents3.NavigateToMoveFolderActivity
import app.documents3.ShareFolder
import app.documents3.ShowDeleteFolderDialog
import app.documents3.ShowError
import androidx.lifecycle.lifecycleScope
import app.intents.MoveIntents
import app.merge.ui.MultiActionRunnable
import app.pdf3.collectFilesForDocuments
import app.pdf3.showDeleteFolderDialog
import app.reader.ActionDispatcher
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R

suspend fun FolderFragment.handleEvent(event: FolderEvent) {
    // Events that arrive while folder mode is inactive are dropped, not queued, so no branch below
    // runs for them.
    if (!isFolderModeActive()) return

    when (event) {
        is ShowError -> {
            AppUtils.showCustomToast(requireContext(), event.message, true)
        }
        is FolderCreated -> {
            // Clearing moreMenu after dismissing it leaves no reference to the closed dialog;
            // FolderFragmentAction stores a fresh one each time the new-folder dialog opens.
            moreMenu?.dismiss()
            moreMenu = null
            val delayedAction = MultiActionRunnable(25, this, event)
            // The follow-up runs on the main thread 300 ms after the menu is dismissed above, not
            // inside the event handling itself.
            Handler(Looper.getMainLooper()).postDelayed(delayedAction, 300)
        }
        is FolderCreateValidationError -> {
            AppUtils.showCustomToast(requireContext(), event.message, true)
        }
        is FolderRenamedEvent -> {
            optionsMenu?.dismiss()
            optionsMenu = null
        }
        is FolderRenameValidationError -> {
            AppUtils.showCustomToast(requireContext(), event.message, true)
        }
        is ShowDeleteFolderDialog -> {
            // The dialog is given the dispatcher's invoke as its callback, so the dispatcher,
            // built with this fragment and the event, is what the dialog calls back into.
            requireContext().showDeleteFolderDialog(event.folderName, ActionDispatcher(22, this, event)::invoke)
        }
        is FolderDeletedEvent -> {
            AppUtils.showCustomToast(requireContext(), getString(R.string.file_deleted), true)
        }
        is ShareFolder -> {
            // An empty document list shows a toast and never starts file collection.
            if (event.documents.isEmpty()) {
                AppUtils.showCustomToast(requireContext(), getString(R.string.msg_no_files_to_share), true)
            } else {
                // Runs on the view lifecycle scope, so collection is tied to the fragment's view;
                // each document's folder comes from findDocumentFolder and is reduced to its path
                // with map.
                requireContext().collectFilesForDocuments(event.documents, viewLifecycleOwner.lifecycleScope) { _, doc -> findDocumentFolder(doc).map { it.path } }
            }
        }
        is NavigateToMoveFolderActivity -> {
            startActivity(MoveIntents.moveFolderIntent(requireContext(), event.folder.folder_id, event.sourceFolderId, null, 1))
        }
    }
}
