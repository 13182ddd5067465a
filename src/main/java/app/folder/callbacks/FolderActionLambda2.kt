/*
 * Routes events from the folder's document list to the view model, to dialogs or to sharing,
 * selecting first by kind and then by an action string. Kind 0 reads its untyped arguments as the
 * document, the action name and a position. It takes one snapshot of the selection state, and that
 * snapshot decides whether clicks select or open. Rename and delete open dialogs whose callbacks
 * are built here around the same document.
 */
package app.folder.callbacks

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.documents3.EnterSelectionMode
import app.documents3.OpenDocument2
import app.documents3.ShowDocumentMoreOptions2
import app.documents3.ToggleDocumentFavorite
import app.documents3.ToggleDocumentSelection
import app.pdf3.collectFilesForDocuments
import app.pdf3.showDeleteConfirmDialog
import app.pdf3.showRenameDialog
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class FolderActionLambda2(
    private val activity: FolderActivity,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val document = p1 as MyDocument
                val action = p2 as String
                val position = p3 as Int
                // The state is read once per event, and both click branches test isSelectionMode
                // on this snapshot instead of reading the flow again.
                val documentsState = activity.viewModel.selectionStateFlow.value

                // An action string that matches none of the branches is ignored.
                when (action) {
                    "doc_item_clicked" -> {
                        if (documentsState.isSelectionMode) {
                            Log.d("TAG", "DOC_ITEM_CLICKED: isSelectionMode")
                            activity.viewModel.handleAction(
                                ToggleDocumentSelection(
                                    document.doc_id
                                )
                            )
                        } else {
                            activity.viewModel.handleAction(OpenDocument2(document))
                        }
                    }

                    "doc_item_long_clicked" -> {
                        // A long click while selection mode is already on is ignored, so only a
                        // long click outside it enters the mode with this document's id.
                        if (!documentsState.isSelectionMode) {
                            activity.viewModel.handleAction(EnterSelectionMode(document.doc_id))
                        }
                    }

                    "doc_favorite_clicked" -> {
                        activity.viewModel.handleAction(
                            ToggleDocumentFavorite(
                                context = activity,
                                document = document
                            )
                        )
                    }

                    "doc_rename_clicked" -> {
                        // The dialog is kept on the activity, and the typed name comes back
                        // through DocumentMenuLambda kind 0, which dispatches RenameDocument.
                        activity.documentRenameDialog = activity.showRenameDialog(
                            document.doc_title,
                            "home_screen",
                            DocumentMenuLambda(activity, document, 0),
                        )
                    }

                    "doc_delete_clicked" -> {
                        // A null title is shown as an empty string, and confirming runs
                        // FolderDocumentLambda with kind 0 for this document.
                        activity.showDeleteConfirmDialog(
                            document.doc_title ?: "",
                            "home_screen",
                            FolderDocumentLambda(activity, document, 0) as () -> Unit,
                        )
                    }

                    "doc_share_clicked" -> {
                        val documents = listOf(document)

                        // Shares a one-item list, with the work tied to the activity's
                        // lifecycleScope; for each document the lambda ignores its first argument
                        // and returns the path of each entry that queryDocumentFolder yields.
                        activity.collectFilesForDocuments(documents, activity.lifecycleScope) {
                            _, doc: MyDocument ->  activity.viewModel.queryDocumentFolder(doc).map { it.path }
                        }
                    }

                    "doc_more_clicked" -> {
                        activity.viewModel.handleAction(ShowDocumentMoreOptions2(document))
                    }

                }
            }

            // The dialog results (other kinds) wait in FolderActionLambda2Pending.kt.
            else -> {}
        }
    }
}
