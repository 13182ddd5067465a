/*
 * Turns the one-shot events of the folder view model into UI work on FolderActivity: toasts,
 * closing the dialogs the activity keeps in its fields, confirm dialogs, and intents that start
 * other screens. FolderStateStarter feeds it from viewModel.eventFlow, one event per emit call.
 * Several branches send an action back to the view model through handleAction, and some do so only
 * after the user confirms a dialog. The state it shares with the activity is the dialog fields and
 * the refreshRequired flag, which is written under refreshLock. Any event without a branch is
 * ignored.
 */
package app.folder.callbacks

import app.intents.MoveIntents
import app.pdf3.isInvalidPdf
import app.pdf3.ScanUtils
import android.content.Intent
import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.util6.AppUtils.Companion.logAnalyticsEventName
import app.document.menu.DocumentMoreDialog
import app.documents3.ActionEvent
import app.documents3.CurrentFolderRenamed
import app.documents3.DeleteSelectedDocuments
import app.documents3.DeleteDocument
import app.documents3.HandleDocumentMoreOption
import app.document.menu.FolderScreenDocuments
import app.options.DocumentOption
import app.pdf3.processDocumentFilesWithDefaults
import app.pdf3.showDeleteConfirmDialog
import app.pdf3.showDeleteFolderDialog
import app.pdf3.showRenameDialog
import app.documents3.DocumentDeleted
import app.documents3.DocumentFavoriteToggled
import app.documents3.DocumentRenameValidationError
import app.documents3.DocumentRenamed
import app.documents3.FolderCreateValidationError
import app.documents3.FolderCreated
import app.documents3.FolderDeletedEvent
import app.documents3.FolderEvent
import app.documents3.FolderRenameValidationError
import app.documents3.FolderRenamedEvent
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
import app.pdf3.PasswordDialogs
import app.pdf3.showSplitPasswordDialog
import app.util.openSignDocument
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import java.io.File
import permissions.PermissionUtils
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Keeps no state of its own. Everything it reads or changes lives on the activity or its view
 * model, and FolderStateStarter creates one instance for each start call.
 */
class FolderEffectCollector(private val activity: FolderActivity) : FlowCollector<FolderEvent> {
    /**
     * Because FolderStateStarter collects with collectLatest, a newer event cancels this call if
     * the call is still suspended while handling the previous one.
     */
    override suspend fun emit(value: FolderEvent) {
        when (value) {
            is ShowError -> {
                showCustomToast(activity, value.message, true)
            }
            is FolderCreateValidationError -> {
                showCustomToast(activity, value.message, true)
            }
            is FolderCreated -> {
                // Closes the new-folder dialog and clears the field, so a repeated event finds
                // null and does nothing.
                activity.newFolderDialog?.dismiss()
                activity.newFolderDialog = null
                // The refresh flag is written only while the activity is alive, and only while
                // holding activity.refreshLock.
                if (ScanUtils.isActivityAlive(activity)) {
                    synchronized(activity.refreshLock) {
                        activity.refreshRequired = true
                    }
                }
                // The depth starts from the screen's own folder id, or from the view model's
                // current folder when the screen has none.
                val navigationState = activity.viewModel.screenStateFlow.value
                val sourceFolderId = activity.folderId ?: navigationState.currentFolderId
                val sourceTrailLength = if (sourceFolderId != null &&
                    navigationState.breadcrumb.isNotEmpty() &&
                    navigationState.breadcrumb.firstOrNull()?.folderId == sourceFolderId
                ) navigationState.breadcrumb.size else 0
                // Example: a breadcrumb of 2 entries whose first entry is the source folder gives
                // depth 2, so the new folder gets 3. With no matching breadcrumb, a screen that
                // has a folder id counts as depth 1 (giving 2), and one without counts as 0
                // (giving 1). A depth of 3 would give 4, which the clamp cuts back to 3.
                val knownCurrentDepth = if (sourceTrailLength > 0) {
                    sourceTrailLength
                } else {
                    if (activity.folderId != null) 1 else 0
                }
                // Depth of the new folder, clamped to the range 1..3
                val createdDepth = (knownCurrentDepth + 1).coerceIn(1, 3)
                // Opens the created folder in a new FolderActivity in MIXED mode and passes on the
                // current entry source. This screen stays open underneath.
                val intent = Intent(activity, FolderActivity::class.java)
                intent.putExtra("extra_folder_id", value.folder.folder_id)
                intent.putExtra(
                    "extra_folder_entry_source",
                    activity.entrySource
                )
                intent.putExtra(
                    "extra_browse_mode",
                    "MIXED"
                )
                intent.putExtra(
                    "extra_folder_created_open_origin",
                    "in_app_created_subfolder"
                )
                intent.putExtra("extra_created_folder_depth", createdDepth)
                activity.startActivity(intent)
            }
            is FolderRenamedEvent -> {
                // Both rename events close the same folderDialog field, whether a listed folder or
                // the current one was renamed.
                activity.folderDialog?.dismiss()
                activity.folderDialog = null
            }
            is CurrentFolderRenamed -> {
                activity.folderDialog?.dismiss()
                activity.folderDialog = null
            }
            is ShowDeleteFolderDialog -> {
                // Confirming deletes the folder, with its documents when the box is ticked (as the Folders page does).
                activity.showDeleteFolderDialog(value.folderName) { deleteContents ->
                    activity.viewModel.openFolder(activity, value.folderId, deleteContents, false)
                }
            }
            is FolderRenameValidationError -> {
                showCustomToast(activity, value.message, true)
            }
            is FolderDeletedEvent -> {
                showCustomToast(activity, activity.getString(R.string.folder_deleted_success), true)
                // The screen's own folder (the more menu's delete) is gone, so the screen closes.
                if (value.folderId == activity.folderId) activity.finish()
            }
            is DocumentRenameValidationError -> {
                showCustomToast(activity, value.message, true)
            }
            is DocumentRenamed -> {
                activity.documentRenameDialog?.dismiss()
                activity.documentRenameDialog = null
            }
            is DocumentFavoriteToggled -> {
                // A nonzero isFavDate means the document is now a favourite, so the toast says it
                // was added. Zero means it was removed.
                showCustomToast(
                    activity,
                    if (value.document.isFavDate != 0L)
                        activity.getString(R.string.folder_favorite_added_success)
                    else
                        activity.getString(R.string.document_removed_favorites),
                    true
                )
            }
            is DocumentDeleted -> {
            }
            is OpenDocument -> {
                val document = value.document
                // Documents of type "doc type pdf" open in the internal viewer through
                // DocumentWorker, which switches back to the main thread itself. All other types
                // open PagesActivity.
                if (document.doc_type == "doc type pdf") {
                    // The worker runs in lifecycleScope, so it is cancelled with the activity's
                    // lifecycle. It starts on IO, but the opening itself runs on the main thread.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        DocumentWorker(activity, document).run()
                    }
                } else {
                    // A failure to build or start the intent is only logged. It does not leave
                    // emit, which would otherwise end the event collection.
                    try {
                        logAnalyticsEventName(activity, "core_feature2_std")
                        val intent = Intent(activity, PagesActivity::class.java)
                        intent.putExtra("doc obj send", document)
                        intent.putExtra("from_created_docs", true)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        Logger3.logger.e(e)
                    }
                }
            }
            is ShowDocumentMoreOptions -> {
                // The screen's analytics parameters are merged with the origin key. With Map plus,
                // the right-hand entry wins if the key already exists.
                EventsTree.trackEvent(
                    "a_home_folder_created_3dot_tap",
                    activity.analyticsParams() + mapOf("more_menu_origin" to "document_row")
                )
                val document = value.document
                try {
                    // The row count given to the dialog is a snapshot of documentsStateFlow at the
                    // moment of the tap.
                    val currentDocRows = activity.viewModel.documentsStateFlow.value.documents
                    val documentSubtitle = activity.getDocumentSubtitle(document)
                    DocumentMoreDialog(
                        document,
                        activity,
                        currentDocRows.size,
                        FolderScreenDocuments(activity.entrySource ?: ""),
                        documentSubtitle,
                        DocumentMenuLambda(activity, document, 1) as (Any?) -> Any?
                    ).show()
                } catch (e: Exception) {
                    Logger3.logger.e(e)
                }
            }
            is NavigateToMoveFolderActivity -> {
                // Starts the move screen for one folder, giving its id and the folder it is moved
                // from.
                activity.startActivity(
                    MoveIntents.moveFolderIntent(
                        activity,
                        value.folder.folder_id,
                        value.sourceFolderId,
                        null,
                        1
                    )
                )
            }
            is NavigateToMoveActivity -> {
                // The document ids are copied into an ArrayList for the intent. The selection
                // action is sent right after startActivity, without waiting for the move screen to
                // finish.
                activity.startActivity(
                    MoveIntents.moveDocumentsIntent(
                        activity,
                        ArrayList(value.documents.map { it.doc_id }),
                        value.sourceFolderId,
                        null,
                        1
                    )
                )
                activity.viewModel.handleAction(ActionEvent.DeleteSelection)
            }
            is SelectedDocumentsDeleted -> {
                showCustomToast(activity, activity.getString(R.string.folder_deleted_success), true)
            }
            is ShareFolder -> {
                // An empty folder only shows a toast. Otherwise each document's files are found
                // through the view model's queryDocumentFolder and shared by their paths.
                if (value.documents.isEmpty()) {
                    showCustomToast(activity, activity.getString(R.string.empty_folder_dialog_message), true)
                } else {
                    activity.collectFilesForDocuments(value.documents,
                        activity.lifecycleScope,
                    ) { _, doc -> activity.viewModel.queryDocumentFolder(doc).map { it.path } }
                }
            }
            is ShowShareSelectedDialog -> {
                val documents = value.documents
                // An empty selection does nothing and shows no toast, unlike ShareFolder. The
                // selection action is sent right after the share collection has been started.
                if (documents.isNotEmpty()) {
                    // Each document's files come from the view model's lookup, as a row's share takes them.
                    activity.collectFilesForDocuments(documents,
                        activity.lifecycleScope,
                    ) { _, doc -> activity.viewModel.queryDocumentFolder(doc).map { it.path } }
                    activity.viewModel.handleAction(ActionEvent.DeleteSelection)
                }
            }
            is ShowDeleteSelectedDialog -> {
                val documents = value.documents
                if (documents.isNotEmpty()) {
                    // Example: one selected document uses its title, or an empty title when the
                    // title is null. Three documents give "3 " followed by the documents string.
                    val title = if (documents.size == 1) documents.last().doc_title ?: ""
                    else "${documents.size} ${activity.getString(R.string.documents)}"
                    // The view model only hears about the deletion once the dialog is confirmed.
                    activity.showDeleteConfirmDialog(title, "home_screen") {
                        activity.viewModel.handleAction(DeleteSelectedDocuments(documents, activity))
                    }
                }
            }
            is HandleDocumentMoreOption -> {
                val document = value.document
                when (value.option) {
                    DocumentOption.RENAME -> {
                        // The dialog is kept in documentRenameDialog so that the DocumentRenamed
                        // event can close it later.
                        activity.documentRenameDialog = activity.showRenameDialog(
                            document.doc_title ?: "",
                            "home_screen",
                            DocumentMenuLambda(activity, document, 0),
                        )
                    }
                    DocumentOption.LOCATE_FOLDER -> {
                        // Nothing happens when the document has no folder, a blank folder id, or
                        // the folder already shown.
                        document.folderId
                            ?.takeIf { it.isNotBlank() && it != activity.viewModel.screenStateFlow.value.currentFolderId }
                            ?.let { activity.openFolder(it) }
                    }
                    DocumentOption.CONVERT_PDF -> {
                        try {
                            // Unlike OpenDocument, this opens PagesActivity without the
                            // from_created_docs extra and without logging analytics.
                            val intent = Intent(activity, PagesActivity::class.java)
                            intent.putExtra("doc obj send", document)
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            Logger3.logger.e(e)
                        }
                    }
                    DocumentOption.DELETE -> {
                        // DeleteDocument reaches the view model only when the user confirms.
                        // Cancelling leaves the document untouched.
                        activity.showDeleteConfirmDialog(document.doc_title ?: "", "home_screen") {
                            activity.viewModel.handleAction(DeleteDocument(activity, document))
                        }
                    }
                    // The save row runs Home's save (its doc_save_clicked) over the row share's file list.
                    DocumentOption.SAVE -> if (!PermissionUtils.hasPermission(activity) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) PermissionUtils.requestPermission(activity, 104)
                        else processDocumentFilesWithDefaults(activity, document, activity.lifecycleScope, { it }, { DocumentUpdateCoroutine(it, activity) }, { }, null)
                    // Compression is handed entirely to the activity's compressController.
                    DocumentOption.COMPRESS_PDF -> activity.compressController.compressDocument(document)
                    // Storage is asked for only below Android 11 (R), with request code 104; the share then takes the
                    // document's files as a row's share does.
                    DocumentOption.SHARE -> if (!PermissionUtils.hasStoragePermission(activity) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        PermissionUtils.requestStoragePermission(activity, 104)
                    } else {
                        activity.collectFilesForDocuments(listOf(document), activity.lifecycleScope) { _, doc -> activity.viewModel.queryDocumentFolder(doc).map { it.path } }
                    }
                    // The share, lock and PDF tools wait in FolderEffectCollectorPending.kt.
                    else -> {}
                }
            }
            is PdfDtoReady -> {
                // The operation string chooses the tool. The folder currently shown goes to merge,
                // lock and unlock, and an unknown operation does nothing.
                val doc = value.document
                val pdfDto = value.pdf
                val operation = value.operation
                val folderId = activity.viewModel.screenStateFlow.value.currentFolderId
                if (operation == "MERGE") {
                    // The single ready PDF is wrapped in a one-item list for CreatedPdfsActivity,
                    // with is_from_merge_activity set to false.
                    val intent = Intent(activity, CreatedPdfsActivity::class.java)
                    intent.putParcelableArrayListExtra(
                        "key_Merge_selected_list",
                        arrayListOf(pdfDto)
                    )
                    intent.putExtra("is_from_merge_activity", false)
                    intent.putExtra("folder_id", folderId)
                    activity.startActivity(intent)
                } else if (operation == "SIGN") {
                    // A passwordProtected value of 1 marks the shared file as "protected". The
                    // document's own folder wins over the folder currently shown. (The screen's shareFile, in no
                    // file, is openSignDocument, the signature screen, as the favourites screen's sign row opens it.)
                    openSignDocument(activity, pdfDto.dataPath, if (pdfDto.passwordProtected == 1) "protected" else null, false, doc.folderId ?: folderId)
                } else if (operation == "LOCK") {
                    // Opens the set-password dialog for this PDF, tagged with the folder screen
                    // and the current folder.
                    PasswordDialogs.showSetPasswordDialog(
                        activity = activity,
                        pdfUri = pdfDto,
                        isPasswordApplied = true,
                        folderId = folderId,
                        trackingScreen = "folder_screen"
                    )
                } else if (operation == "UNLOCK") {
                    // Opens the remove-password dialog, which is told to open the file once the
                    // password has been removed.
                    PasswordDialogs.showRemovePasswordDialog(
                        activity = activity,
                        pdfDto = pdfDto,
                        openFileAfterRemovingPassword = true,
                        trackingScreen = "folder_screen",
                        folderId = folderId
                    )
                } else if (operation == "SPLIT") {
                    // A null path skips the split entirely. When PdfUtils.isBusy reports true, the
                    // split password dialog runs first and opens the local path it hands back.
                    // Otherwise the file opens directly.
                    // (PdfUtils.isBusy(path), in no file, is isInvalidPdf: the PDF that opens only with its password,
                    // as the favourites screen's split checks it.)
                    pdfDto.dataPath?.let {
                        if (isInvalidPdf(it)) {
                            // The dialog's callback opens the returned local copy only if that
                            // copy has a dataPath.
                            activity.showSplitPasswordDialog(activity.lifecycleScope,
                                pdfDto,
                                { local, _ -> local.dataPath?.let { path -> activity.openExternalPdf(path) } },
                                ""
                            )
                        } else {
                            activity.openExternalPdf(it)
                        }
                    }
                }
            }
            is PdfDtoError -> {
                // Every PdfDtoError shows the same not-readable toast, whatever the operation was.
                showCustomToast(activity, activity.getString(R.string.pdf_not_readable_message), true)
            }
            // The other events wait in FolderEffectCollectorPending.kt.
            else -> {}
        }
    }
}
