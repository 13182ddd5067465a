/*
 * Turns each one-shot FolderEvent2 from the move screen's view model into a UI effect on
 * MoveToFolderActivity: a toast, a deeper picker screen, or finishing with RESULT_OK. Navigating
 * into a folder and creating one both relaunch the picker one level deeper. Which intent is used
 * depends on whether folderIdToMove is set, choosing between a folder move and a documents move.
 * The moved, dismissed and completed events set the result before finishing, so the launching
 * screen sees it.
 */
package app.folder.callbacks

import android.app.Activity
import app.documents3.ClearEvent
import app.documents3.DismissEvent
import app.documents3.DocumentsMoved
import app.documents3.FolderCreateValidationError2
import app.documents3.FolderCreated2
import app.documents3.FolderEvent2
import app.documents3.FolderMoved
import app.documents3.NavigateToFolder2
import app.documents3.ShowAlreadyInFolderToast
import app.documents3.ShowError2
import app.intents.MoveIntents
import app.ui.AppUtils as ToastUtils
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity

class MoveToFolderEventCollector(private val activity: MoveToFolderActivity) {

    fun collect(item: FolderEvent2) {

        when (item) {
            is ShowError2 -> {

                ToastUtils.showCustomToast(activity, item.message, true)
            }

            is NavigateToFolder2 -> {

                // Each nested picker gets moveUiDepth + 1, so a screen at depth 2 launches the
                // next one at depth 3.
                val nextDepth = activity.moveUiDepth + 1
                val folderId = activity.folderIdToMove
                // A non-null folderIdToMove means a folder is being moved. Otherwise the
                // documentIds list is carried forward into the next screen.
                if (folderId != null) {

                    val intent = MoveIntents.moveFolderIntent(
                        activity,
                        folderId,
                        activity.sourceFolderId,
                        item.folderId,
                        nextDepth
                    )
                    activity.folderPickerLauncher.launch(intent)
                } else {

                    val intent = MoveIntents.moveDocumentsIntent(
                        activity,
                        activity.documentIds,
                        activity.sourceFolderId,
                        item.folderId,
                        nextDepth
                    )
                    activity.folderPickerLauncher.launch(intent)
                }
            }

            is FolderCreated2 -> {

                // The create-folder dialog is dismissed and its reference cleared before the
                // deeper picker is launched.
                activity.dialog?.dismiss()
                activity.dialog = null
                val nextDepth = activity.moveUiDepth + 1
                val folderId = activity.folderIdToMove
                if (folderId != null) {

                    val intent = MoveIntents.moveFolderIntent(
                        activity,
                        folderId,
                        activity.sourceFolderId,
                        item.folder.folder_id,
                        nextDepth
                    )
                    activity.folderPickerLauncher.launch(intent)
                } else {

                    val intent = MoveIntents.moveDocumentsIntent(
                        activity,
                        activity.documentIds,
                        activity.sourceFolderId,
                        item.folder.folder_id,
                        nextDepth
                    )
                    activity.folderPickerLauncher.launch(intent)
                }
            }

            is FolderCreateValidationError2 -> {

                ToastUtils.showCustomToast(activity, item.message, true)
            }

            is DocumentsMoved -> {

                // A count of 1 uses the singular string with no argument. Any other count,
                // including 0, uses the formatted string with the count filled in.
                val count = item.count
                val msg = if (count == 1) {
                    activity.getString(2131952021)
                } else {
                    activity.getString(2131952026, count)
                }
                ToastUtils.showCustomToast(activity, msg, true)
                // The result is set before finish so that it reaches the screen that launched this
                // one.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            is FolderMoved -> {

                val msg = activity.getString(2131952192, item.folderName)
                ToastUtils.showCustomToast(activity, msg, true)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            is DismissEvent -> {

                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            is ShowAlreadyInFolderToast -> {
                // The message depends on whether a folder or documents are being moved and on
                // whether the destination is the root. For documents, a list of exactly one picks
                // the singular text, which gives six possible strings.
                val isFolder = activity.viewModel.moveFolderState.value.folderToMove != null
                val isRootDest = item.isRoot
                val stringResId = if (isFolder) {
                    if (isRootDest) 2131952188
                    else 2131952187
                } else {
                    if (isRootDest) {
                        if ((activity.viewModel.moveDocumentsState.value.documentsToMove.size) == 1) 2131952020
                        else 2131952025
                    } else {
                        if ((activity.viewModel.moveDocumentsState.value.documentsToMove.size) == 1) 2131952019
                        else 2131952024
                    }
                }
                ToastUtils.showCustomToast(activity, activity.getString(stringResId), true)
            }

            is ClearEvent -> {
                val msg = activity.getString(2131951823)
                ToastUtils.showCustomToast(activity, msg, true)
            }
        }
    }
}
