package app.folder.callbacks

import app.intents.MoveIntents
import app.pdf3.isBusy
import android.content.Intent
import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.analytics.logAnalyticsEventName
import app.document.menu.DocumentMoreDialog
import app.documents.more.DocumentScreenDocumentsProvider
import app.documents.options.DocumentMoreOption
import app.documents3.ActionEvent
import app.documents3.CurrentFolderRenamed
import app.documents3.DocumentDeleted
import app.documents3.DocumentFavoriteToggled
import app.documents3.DocumentRenameValidationError
import app.documents3.DocumentRenamed
import app.documents3.EventUtils
import app.documents3.FinishActivity
import app.documents3.FolderCreateValidationError
import app.documents3.FolderCreated
import app.documents3.FolderDeletedEvent
import app.documents3.FolderEvent
import app.documents3.FolderRenameValidationError
import app.documents3.FolderRenamedEvent
import app.documents3.HandleDocumentMoreOption
import app.documents3.MoveDocument
import app.documents3.NavigateToMoveActivity
import app.documents3.NavigateToMoveFolderActivity
import app.documents3.OpenDocument
import app.documents3.PdfDtoError
import app.documents3.PdfDtoReady
import app.documents3.SelectedDocumentsDeleted
import app.documents3.ShareFolder
import app.documents3.ShowDeleteFolderDialog
import app.documents3.ShowDeleteSelectedDialog
import app.documents3.ShowDocumentMoreOptions
import app.documents3.ShowError
import app.documents3.ShowShareSelectedDialog
import app.documents3.ToggleDocumentFavorite
import app.logging.Logger3
import app.ui.showCustomToast
import app.pdf3.collectFilesForDocuments
import app.pdf3.processDocumentFilesWithDefaults
import app.pdf3.showDeleteDocumentDialog
import app.pdf3.showDeleteFolderDialog
import app.pdf3.showSytaFenDialog
import app.pdf3.showRemovePasswordDialog
import app.pdf3.showRenameDocumentDialog
import app.pdf3.showSetPasswordDialog
import app.pdf3.showSplitPasswordDialog
import permissions.PermissionUtils
import app.share.ShareController
import app.share.shareFile
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.ArrayList

/** [FolderEffectCollector]'s events whose handling waits for classes and activity members still out of the build
 * (the folder and document dialogs, move, share, password and PDF tools, `FinishActivity`). */
class FolderEffectCollectorPending(private val activity: FolderActivity) : FlowCollector<FolderEvent> {
    override suspend fun emit(value: FolderEvent) {
        when (value) {
            // OpenDocument (DocumentWorker) is in FolderEffectCollector.
            // FolderRenamedEvent, CurrentFolderRenamed (folderRenameDialog is folderDialog) and ShowDeleteFolderDialog are in FolderEffectCollector.
            // NavigateToMoveFolderActivity is in FolderEffectCollector.
            // ShowDocumentMoreOptions and NavigateToMoveActivity's start are in FolderEffectCollector.
            // NavigateToMoveActivity's selection clear, SelectedDocumentsDeleted, ShowShareSelectedDialog and
            // ShowDeleteSelectedDialog are in FolderEffectCollector.
            // PdfDtoReady and PdfDtoError are in FolderEffectCollector.
            is FinishActivity -> {
                // The toast is shown before finish() while the activity is still running.
                showCustomToast(activity, activity.getString(R.string.folder_deleted_success), true)
                activity.finish()
            }
            // ShareFolder is in FolderEffectCollector.
            // Rename, locate folder, convert (pages) and delete are in FolderEffectCollector.
            is HandleDocumentMoreOption -> {
                val document = value.document
                when (value.option) {
                    DocumentMoreOption.Lock -> {
                        showSytaFenDialog(
                            activity = activity,
                            document = document,
                            lifecycleOwner = activity,
                            scope = activity.lifecycleScope,
                            onSetPassword = { doc -> activity.viewModel().handleAction(EventUtils.setDocumentLock(doc, true)) },
                            onRemovePassword = { doc -> activity.viewModel().handleAction(EventUtils.setDocumentLock(doc, false)) },
                            onPdfDtoReady = { doc, pdfDto, operation ->
                                activity.viewModel().handleAction(EventUtils.sytaFenReady(doc, pdfDto, operation))
                            },
                            onPdfDtoError = { activity.viewModel().handleAction(EventUtils.sytaFenFailed()) }
                        )
                    }
                    // Share (the row share's file lookup; the pending passed shareMultipleFiles/shareFile, in no file) is in FolderEffectCollector.
                    // Split (the compress, COMPRESS_PDF) is in FolderEffectCollector.
                    DocumentMoreOption.Favorite -> {
                        activity.viewModel().handleAction(ToggleDocumentFavorite(activity, document))
                    }
                    DocumentMoreOption.Move -> {
                        activity.viewModel().handleAction(MoveDocument(document))
                    }
                    else -> {}
                }
            }
        }
    }
}
