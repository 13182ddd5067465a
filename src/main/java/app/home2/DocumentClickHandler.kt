/*
 * Routes fragment callbacks by kind. Kind 0 hides the keyboard and then handles a dialog result.
 * Every other kind treats the three arguments as a document, an action string and a list position,
 * and maps the action to view model actions, dialogs, analytics events or file work. Dialog and
 * file callbacks are built from DocumentMenuAction, DocumentNameCallback and the four HomeSuspend
 * lambdas, and each reaches back into the same HomeFragment and its view model. Arguments are cast
 * without checks, so a caller passing other types gets a ClassCastException.
 */
package app.home2

import app.document.menu.DocumentMoreDialog
import app.document.menu.HomeListing
import app.documents4.EnterSelectionMode
import app.documents4.OpenDocument
import app.documents4.ToggleDocumentFavorite
import app.documents4.ToggleItemSelection
import app.pdf3.showDeleteConfirmDialog
import app.pdf3.showRenameDialog
import app.pdf3.processDocumentFilesWithDefaults
import app.pdf3.handleDocumentOperation
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.pdf3.DialogResult
import java.io.File
import android.os.Build
import androidx.lifecycle.lifecycleScope
import permissions.PermissionUtils
import app.logging.Logger3
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree

class DocumentClickHandler(
    private val owner: HomeFragment,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                // Hide keyboard
                val dialogResult = p1 as DialogResult
                val file = p2 as File?
                val password = p3 as String
                val activity = owner.requireActivity()
                val imm = activity.getSystemService("input_method") as InputMethodManager
                // With no focused view a new View is created so the call still has a view to take
                // a token from; that view is not attached to a window, so its token is null.
                val view = activity.currentFocus ?: View(activity)
                imm.hideSoftInputFromWindow(view.windowToken, 0)

                // Handle result
                when (dialogResult) {
                    // Only a NONE result with a non-null file leads anywhere: it opens split pages
                    // for the file's path. A null file ends the branch without doing anything.
                    DialogResult.NONE -> {
                        if (file != null) {
                            owner.openSplitPages(file.path ?: return)
                        }
                    }
                    DialogResult.PASSWORD_DIALOG,
                    DialogResult.CONFIRM_PDF_SPLIT -> {
                    }
                    else -> {}
                }
            }
            else -> {
                // Home screen document item click
                val document = p1 as MyDocument
                val action = p2 as String
                val position = p3 as Int

                // Action strings not listed below are ignored, and the position argument is read
                // only by the share case's log.
                when (action) {
                    "doc_item_clicked" -> {
                        val selectionMode = owner.viewModel.pageState.value
                        val baseState = owner.viewModel.selectionFlow.value

                        // A tap toggles selection only while selection mode is on and the page
                        // state's currentFragmentIndex is 0; for example, selection on with index
                        // 1 opens the document instead.
                        if (baseState.isSelectionMode && selectionMode.currentFragmentIndex == 0) {
                            owner.viewModel.onAction(ToggleItemSelection(document.doc_id, true))
                        } else {
                            owner.viewModel.onAction(OpenDocument(document))
                        }
                    }
                    "doc_item_long_clicked" -> {
                        // A long click enters selection mode and passes this document's id along.
                        owner.viewModel.onAction(EnterSelectionMode(document.doc_id, true))
                    }
                    "doc_favorite_clicked" -> {
                        // An isFavDate of 0 means the document is not a favourite. The event names
                        // the state the tap moves to, so a non-zero value logs the un_checked
                        // event before the toggle below runs.
                        val isFavorite = document.isFavDate != 0L
                        val event = if (isFavorite) {
                            "a_home_favourite_heart_un_checked"
                        } else {
                            "a_home_favourite_heart_checked"
                        }
                        val params = mapOf("screen_name" to "home_screen")
                        EventsTree.logEvent(event, params)

                        // Toggle favorite status
                        owner.viewModel.onAction(
                            ToggleDocumentFavorite(owner.requireContext(), document)
                        )
                    }
                    "doc_delete_clicked" -> {
                        // Deletion waits on the confirmation dialog; the DocumentMenuAction it is
                        // given dispatches DeleteDocument for this document.
                        owner.requireActivity().showDeleteConfirmDialog(document.doc_title,
                            "home_screen",
                            DocumentMenuAction(owner, document, 0)
                        )
                    }
                    "doc_rename_clicked" -> {
                        val params = mapOf("screen_name" to "home_screen")
                        EventsTree.logEvent("a_home_pdf_rename_tap", params)

                        val activity = owner.requireActivity()
                        val documentTitle = document.doc_title
                        val dialogType = "home_screen"
                        // Kind 0 makes the callback dispatch RenameDocument with the string the
                        // dialog passes in.
                        val callback = DocumentNameCallback(owner, document, 0)

                        // The shown dialog is kept on the fragment in renameDialog.
                        owner.renameDialog =
                            activity.showRenameDialog(documentTitle, dialogType, callback)
                    }
                    "doc_more_clicked" -> {
                        // More options menu
                        try {
                            val documentState = owner.viewModel.documentsState.value
                            val activity = owner.requireActivity()
                            // The dialog gets the number of documents currently held in the list
                            // state.
                            val rowCount = documentState.documents.size
                            val source = HomeListing("home_screen")
                            // Kind 1 makes the callback treat its argument as a DocumentOption and
                            // dispatch HandleDocumentMoreOption.
                            val callback = DocumentNameCallback(owner, document, 1)

                            DocumentMoreDialog(document, activity, rowCount, source, homeMoreClickCallback = callback)
                                .show()

                            // The tap event is logged only if building and showing the dialog did
                            // not throw; any exception goes to the logger and is not rethrown.
                            val params = mapOf("screen_name" to "home_screen")
                            EventsTree.logEvent("a_home_any_pdf_3dot_tap", params)
                        } catch (e: Exception) {
                            Logger3.logger.e(e)
                        }
                    }
                    "doc_save_clicked" -> {
                        // Storage permission is requested, with request code 104, only when it is
                        // missing and the device is below Android R; on R and above the files are
                        // processed without this check.
                        if (!PermissionUtils.hasPermission(owner.requireActivity()) &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                        ) {
                            PermissionUtils.requestPermission(owner.requireActivity(), 104)
                        } else {
                            val activity = owner.requireActivity()
                            val lifecycleScope = owner.lifecycleScope
                            // The four callbacks are passed in this order, wrapping the view
                            // model's fetchDocument, saveDocumentCopy, updateDocument and
                            // fetchPdfDetails.
                            val fetchDoc = HomeSuspendDeleteLambda(owner)
                            val fetchDoc2 = HomeSuspendMoveLambda(owner)
                            val saveCopy = HomeSuspendCopyLambda(owner)
                            val selectPageOp = HomeSuspendExportLambda(owner)
                            processDocumentFilesWithDefaults(
                                activity,
                                document,
                                lifecycleScope,
                                fetchDoc,
                                fetchDoc2,
                                saveCopy,
                                selectPageOp)
                        }
                    }
                    "doc_share_clicked" -> {
                        Log.d(
                            "TAG",
                            "shareInAppPdfFile requireActivity: " +
                                owner.requireActivity() +
                                " :position: " +
                                position +
                                ": item:  " +
                                document
                        )

                        val params = mapOf("screen_name" to "home_screen")
                        EventsTree.logEvent("a_home_pdf_share_tap", params)

                        val context = owner.requireContext()
                        val activity = owner.requireActivity()
                        val lifecycleScope = owner.lifecycleScope
                        // The share takes the save case's view model calls (DocumentRemovalCoroutine,
                        // DocumentUpdateCoroutine and DocumentDetailCoroutine make the same calls): the stored row,
                        // the document's files, updateDocument, then fetchPdfDetails.
                        val updateDoc = HomeSuspendDeleteLambda(owner)
                        val updateDoc2 = HomeSuspendMoveLambda(owner)
                        val fetchDoc = HomeSuspendCopyLambda(owner)
                        val pdfDoc = HomeSuspendExportLambda(owner)

                        // Unlike the save case, sharing runs without any permission check.
                        context.handleDocumentOperation(
                            document,
                            activity,
                            lifecycleScope,
                            updateDoc,
                            updateDoc2,
                            fetchDoc,
                            pdfDoc
                        )
                    }
                }
            }
        }
    }
}
