package app.folder.callbacks

import app.documents3.ActionEvent
import app.pdf3.ToolbarAction
import app.pdf3.showNewFolderDialog
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity

/**
 * Runs one folder-screen action chosen by actionId, so a single class can serve as the callback
 * for many click targets. Every id from 0 to 24 has its own branch, and any other id falls to the
 * last branch. invoke returns Unit for every action except 0.
 */
class FolderActionHandler(
    private val activity: FolderActivity,
    private val actionId: Int
) : () -> Any {

    override operator fun invoke(): Any {
        when (actionId) {
            1 -> {

                activity.newFolderDialog = activity.showNewFolderDialog(ToolbarAction.None,
                    FolderCreateLambda(activity, 0)
                )
            }

            10 -> {

                activity.newFolderDialog = activity.showNewFolderDialog(ToolbarAction.None,
                    FolderCreateLambda(activity, 0)
                )
            }

            14 -> {

                activity.newFolderDialog = activity.showNewFolderDialog(ToolbarAction.None,
                    FolderCreateLambda(activity, 0)
                )
            }

            5 -> {

                activity.viewModel.handleAction(ActionEvent.DeleteSelection)
            }

            6 -> {

                activity.viewModel.handleAction(ActionEvent.OpenDocument)
            }

            7 -> {

                activity.viewModel.handleAction(ActionEvent.ShowFolders)
            }

            8 -> {

                activity.viewModel.handleAction(ActionEvent.MoveSelection)
            }

            9 -> {

                activity.viewModel.handleAction(
                    if ((activity.viewModel.selectionState.value.selectedDocumentCount == 0)) {
                        ActionEvent.RenameDocument
                    } else {
                        ActionEvent.ShowDocuments
                    }
                )
            }

            23 -> {

                activity.onBackPressedDispatcher.onBackPressed()
            }

            24 -> {

                activity.newFolderDialog = activity.showNewFolderDialog(ToolbarAction.None,
                    FolderCreateLambda(activity, 0)
                )
            }

            // The other actions wait in FolderActionHandlerPending.kt.
            else -> {}
        }
        return Unit
    }
}
