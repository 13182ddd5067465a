/*
 * Maps an integer action id, fixed at construction, to one folder-screen operation on the given
 * FolderActivity, which runs when the handler is invoked as a no-argument function. Most branches
 * forward an ActionEvent to the activity's viewModel, open the new-folder or sort dialog, or start
 * app settings through one of the activity's result launchers. Id 4 builds the overflow popup, and
 * its rows create fresh handlers with ids 15 to 18. Id 0 is the only branch that returns a value,
 * a lifecycle-bound CompressController; every other id, handled or not, returns Unit.
 */
package app.folder.callbacks

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import ads.DeferredInitializer
import app.core.SplashTask
import app.datastore.mapping.CompressController
import app.documents3.ActionEvent
import app.documents3.DeleteCurrentFolder
import app.filter.ClickActionListener
import app.pdf3.dpToPx
import app.pdf3.expandBottomSheet
import app.pdf3.showKeyboardDelayed
import app.task.AppDialog
import app.util8.ViewUtils
import app.util9.ClearButtonHolder
import com.hm.admanagerx.RemoteConfigHelper
import com.syneza.cam.scanner.free.utils.EventsTree
import app.logging.Logger3
import permissions.PermissionUtils
import app.pdf3.ToolbarAction
import app.pdf3.showNewFolderDialog
import app.pdf3.showSortDialog
import app.pdf3.openAppSettings
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity

/**
 * Implements () -> Any so an instance can be handed over as a plain callback. The activity
 * supplies all state and actionId only picks the branch, so a handler keeps nothing between calls
 * and can be created per click.
 */
class FolderActionHandler(
    private val activity: FolderActivity,
    private val actionId: Int
) : () -> Any {

    /**
     * Each call reads the viewModel's current state values at that moment, so the same handler can
     * act differently when invoked again later.
     */
    override operator fun invoke(): Any {
        when (actionId) {
            0 -> {

                // The controller is built for the "folder_screen" source with a null last argument
                // and is bound to the activity lifecycle before it is returned, so the caller
                // receives a controller that is already bound.
                val compressController = CompressController(
                    activity,
                    activity.compressViewModelLazy.value,
                    "folder_screen",
                    null
                )
                compressController.bindLifecycle(activity)
                return compressController
            }

            1 -> {

                // Ids 1, 10, 14 and 24 run identical code: the dialog returned by
                // showNewFolderDialog is stored in the activity's newFolderDialog and replaces any
                // reference held there before.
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

                // Ids 5 to 8 only forward a fixed ActionEvent to the view model, so any effect
                // they have comes from the view model's handling.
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

                // The event is chosen from the selection at call time. With selectedDocumentCount
                // 0 it sends RenameDocument; with, say, 2 selected it sends ShowDocuments.
                activity.viewModel.handleAction(
                    if ((activity.viewModel.selectionState.value.selectedDocumentCount == 0)) {
                        ActionEvent.RenameDocument
                    } else {
                        ActionEvent.ShowDocuments
                    }
                )
            }

            13 -> {

                // The tap is tracked before the permission check, so it is recorded even when the
                // camera does not open.
                EventsTree.trackEvent("a_home_folder_created_camera_tap", activity.analyticsParams())
                val logger = Logger3.logger
                logger.tag("a_folder_camera_fab_click")
                logger.log("will be logged upon when user click on Camera icon FAB in FolderActivity")
                // The camera opens only if checkCameraPermission returns true right away.
                if (PermissionUtils.checkCameraPermission(
                        activity,
                        DeferredInitializer(27)
                    )
                ) {
                    activity.openCamera()
                }
            }

            2 -> {

                // Any selection is cleared before showKeyboardDelayed is called for searchEt.
                EventsTree.trackEvent("a_home_folder_created_search_tap", activity.analyticsParams())
                activity.viewModel.handleAction(ActionEvent.ClearSelection)
                showKeyboardDelayed(activity.binding.searchEt)
            }

            3 -> {

                // The current sort field and direction are read once from sortPrefsState and
                // passed to showSortDialog, together with the screen name and the activity's
                // analytics params.
                val value = activity.viewModel.sortPrefsState.value
                val sortBy = value.sortByName
                val sortAscending = value.sortAscending
                activity.showSortDialog(
                    true,
                    sortBy,
                    sortAscending,
                    "folder_screen",
                    FolderCreateLambda(activity, 1),
                    null,
                    eventParams = activity.analyticsParams()
                )
            }

            4 -> {

                // The usual analytics params get an extra more_menu_origin entry with the value
                // toolbar.
                EventsTree.trackEvent(
                    "a_home_folder_created_3dot_tap",
                    activity.analyticsParams() + mapOf("more_menu_origin" to "toolbar")
                )
                val ivMore = activity.binding.ivMore
                // The popup is only built while the activity is alive and the anchor is attached,
                // because a popup shown against a detached anchor or a finishing activity can
                // fail. Otherwise the tap does nothing beyond the tracked event.
                if (!activity.isFinishing && !activity.isDestroyed && ivMore.isAttachedToWindow) {
                    val morePopup = activity.morePopup
                    // A new popup is built only when none is stored or the stored one is hidden; a
                    // showing popup is dismissed instead, so repeated taps toggle the menu.
                    if (morePopup == null || !morePopup.isShowing) {
                        val contentView = LayoutInflater.from(activity)
                            .inflate(2131558618, null, false)
                        // Each of the five rows is looked up in the inflated view. A missing row
                        // throws NullPointerException naming its resource, so a layout without one
                        // of them fails here rather than on a later click.
                        val tvDelete = ViewBindings.findChildViewById(contentView, 2131364182) as TextView?
                            ?: throw NullPointerException(
                                "Missing required view with ID: " + contentView.resources.getResourceName(2131364182)
                            )
                        val tvGridView = ViewBindings.findChildViewById(contentView, 2131364258) as TextView?
                            ?: throw NullPointerException(
                                "Missing required view with ID: " + contentView.resources.getResourceName(2131364258)
                            )
                        val tvListView = ViewBindings.findChildViewById(contentView, 2131364296) as TextView?
                            ?: throw NullPointerException(
                                "Missing required view with ID: " + contentView.resources.getResourceName(2131364296)
                            )
                        val tvMoveTo = ViewBindings.findChildViewById(contentView, 2131364327) as TextView?
                            ?: throw NullPointerException(
                                "Missing required view with ID: " + contentView.resources.getResourceName(2131364327)
                            )
                        val tvRename = ViewBindings.findChildViewById(contentView, 2131364399) as TextView?
                            ?: throw NullPointerException(
                                "Missing required view with ID: " + contentView.resources.getResourceName(2131364399)
                            )
                        // The inflated root is cast to CardView, and a root of any other type
                        // throws ClassCastException here.
                        val menuRoot = contentView as CardView

                        // Popup width is 220dp converted to pixels
                        val popupWidth = dpToPx(220)
                        // A height of -2 is WRAP_CONTENT. Because the popup is focusable and
                        // outside-touchable, a touch outside it dismisses it.
                        val popupWindow = PopupWindow(menuRoot, popupWidth, -2, true).apply {
                            isOutsideTouchable = true
                            isFocusable = true
                            elevation = 15f
                        }
                        // A layoutDirection of 1 is RTL. In LTR, with the popup at 605px (220dp at
                        // density 2.75) and an anchor 132px wide, x is -473, so the popup's right
                        // edge lines up with the anchor's right edge. In RTL the sign flips and x
                        // is +473. The popup sits 10dp below the anchor.
                        val n = ivMore.layoutDirection == 1
                        popupWindow.showAsDropDown(
                            ivMore,
                            if (n) popupWidth - ivMore.width else -(popupWidth - ivMore.width),
                            dpToPx(10),
                        )
                        // The popup is stored so that a later tap on the button can find it
                        // showing and so that ids 15 to 18 can dismiss it.
                        activity.morePopup = popupWindow

                        // The list row and the grid row receive opposite flags from the same
                        // isGridView value, so the two rows always swap.
                        val isGridView = activity.viewModel.sortPrefsState.value.isGridView
                        ViewUtils.setVisibilityPosted(
                            tvGridView,
                            !isGridView
                        )
                        ViewUtils.setVisibilityPosted(
                            tvListView,
                            isGridView
                        )
                        val foldersState =
                            activity.viewModel.foldersState.value
                        val documentsState =
                            activity.viewModel.documentsState.value
                        // The remote flag folder_management_enabled decides only whether the Move
                        // row is visible, not its alpha or its click.
                        val folderManagementEnabled = RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
                        // A null folderId marks the root screen, where the Delete and Rename rows
                        // both get false.
                        val isRoot = activity.folderId == null
                        val isAllFoldersEmpty = foldersState.folders.isEmpty()
                        val isDocumentsEmpty = documentsState.documents.isEmpty()
                        // This is true only when the screen has no folders and at least one
                        // document. It sets the Move row's alpha to 1.0 or 0.4 and is passed on to
                        // the Move click handler.
                        val shouldEnableCompress =
                            (isAllFoldersEmpty && !isDocumentsEmpty)

                        tvMoveTo.visibility =
                            if (folderManagementEnabled) View.VISIBLE else View.GONE
                        tvMoveTo.alpha = if (shouldEnableCompress) 1.0f else 0.4f

                        ViewUtils.setVisibilityPosted(
                            tvDelete,
                            !isRoot
                        )

                        ViewUtils.setVisibilityPosted(
                            tvRename,
                            !isRoot
                        )

                        // Each of these rows invokes a new handler, and each of those branches
                        // dismisses this popup first.
                        ViewUtils.setOnClick(
                            tvListView,
                        ) { FolderActionHandler(activity, 15)() }
                        ViewUtils.setOnClick(
                            tvGridView,
                        ) { FolderActionHandler(activity, 16)() }

                        // SplashTask receives the flag and the folder state captured when the menu
                        // opened, not the values current at click time.
                        ViewUtils.setOnClick(
                            tvMoveTo,
                            SplashTask(shouldEnableCompress, activity, foldersState, 1)
                        )

                        ViewUtils.setOnClick(
                            tvRename,
                        ) { FolderActionHandler(activity, 17)() }

                        ViewUtils.setOnClick(
                            tvDelete,
                        ) { FolderActionHandler(activity, 18)() }
                    } else {
                        // A second tap on the menu button closes the open menu
                        activity.morePopup?.dismiss()
                    }
                }
            }

            11 -> {

                // SelectAll is sent first; hiding the keyboard afterwards depends only on whether
                // some view holds focus.
                activity.viewModel.handleAction(ActionEvent.SelectAll)

                // After the search closes the keyboard is hidden, which is only possible when some view
                // holds focus because its window token is needed.
                val inputMethodManager = activity.getSystemService("input_method") as InputMethodManager
                val currentFocus = activity.window.currentFocus
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }
            }

            12 -> {

                activity.reloadFolder()
            }

            15 -> {

                // Ids 15 and 16 take the same steps: dismiss the popup, track their own event and
                // send DismissDialog.
                activity.morePopup?.dismiss()
                EventsTree.trackEvent("a_home_folder_created_3dot_list_view", activity.analyticsParams())
                activity.viewModel.handleAction(ActionEvent.DismissDialog)
            }

            16 -> {

                activity.morePopup?.dismiss()
                EventsTree.trackEvent("a_home_folder_created_3dot_grid_view", activity.analyticsParams())
                activity.viewModel.handleAction(ActionEvent.DismissDialog)
            }

            17 -> {

                activity.morePopup?.dismiss()
                EventsTree.trackEvent("a_home_folder_created_3dot_rename", activity.analyticsParams())
                // Renaming needs an open folder. At the root, or with an empty breadcrumb, only
                // the dismiss and the tracked event happen.
                if (activity.folderId != null) {
                    val currentState = activity.viewModel.screenState.value

                    // The last breadcrumb entry is taken as the open folder whose name is being
                    // edited.
                    val currentFolder = currentState.breadcrumb.lastOrNull()
                    if (currentFolder != null) {

                        // The dialog is stored in the activity's folderDialog before it is set up
                        // and shown.
                        val dialog = AppDialog(activity, 2132017165)
                        activity.folderDialog = dialog

                        val dialogBinding =
                            ClearButtonHolder.inflateRename(activity.layoutInflater)
                        val rootView = dialogBinding.root
                        dialog.setContentView(rootView)

                        // rootView.parent only exists once setContentView has attached the view,
                        // so expandBottomSheet has to run after that call.
                        expandBottomSheet(rootView.parent as View)

                        val titleText = activity.getString(2131953036)
                        dialog.setTitle(titleText)

                        val editText = dialogBinding.editText as EditText
                        // The field starts with the current name fully selected, so typing
                        // replaces the whole name.
                        editText.setText(currentFolder.folderName)
                        editText.hint = activity.getString(2131952054)
                        editText.requestFocus()
                        editText.selectAll()

                        showKeyboardDelayed(editText)

                        // The clear button, the text watcher, confirm and cancel are all wired to
                        // the same dialogBinding. Confirm passes the folder and the dialog to
                        // ClickActionListener with id 4.
                        val clearAction = ClearTextClickListener(dialogBinding, 0)
                        (dialogBinding.crossButton as View).setOnClickListener(clearAction)

                        val textWatcher = SearchTextWatcher(dialogBinding, 0)
                        editText.addTextChangedListener(textWatcher)

                        val renameAction = ClickActionListener(4, dialogBinding, activity, currentFolder, dialog)
                        (dialogBinding.confirmButton as View).setOnClickListener(renameAction)

                        val cancelAction = DialogCancelClickListener(dialog, 0)
                        (dialogBinding.cancelButton as View).setOnClickListener(cancelAction)

                        dialog.show()
                    }
                }
            }

            18 -> {

                // The popup is dismissed and the tap tracked before a DeleteCurrentFolder built
                // from the activity is sent to the view model.
                activity.morePopup?.dismiss()
                EventsTree.trackEvent("a_home_folder_created_3dot_delete", activity.analyticsParams())
                activity.viewModel.handleAction(
                    DeleteCurrentFolder(
                        activity
                    )
                )
            }

            19 -> {

                // Ids 19 and 20 use appSettingsLauncher, while 21 and 22 use
                // permissionSettingsLauncher, so the result goes to whichever callback each
                // launcher was registered with.
                activity.openAppSettings(activity.appSettingsLauncher
                )
            }

            20 -> {

                activity.openAppSettings(activity.appSettingsLauncher
                )
            }

            21 -> {

                activity.openAppSettings(activity.permissionSettingsLauncher
                )
            }

            22 -> {

                activity.openAppSettings(activity.permissionSettingsLauncher
                )
            }

            23 -> {

                // Going through the dispatcher lets any registered back callbacks handle the press
                // before the default behavior.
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
        // Ids with no branch also reach this line, so invoking an unhandled id does nothing and
        // returns Unit.
        return Unit
    }
}
