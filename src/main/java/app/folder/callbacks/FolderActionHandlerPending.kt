package app.folder.callbacks

import app.pdf3.expandBottomSheet
import app.pdf3.showKeyboardDelayed
import android.content.Intent
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.datastore.mapping.CompressController
import app.documents3.ActionEvent
import app.filter.ClickActionListener
import app.logging.Logger3
import app.pdf3.ToolbarAction
import app.pdf3.showNewFolderDialog
import permissions.PermissionUtils
import app.task.AppDialog
import androidx.viewbinding.ViewBindings
import app.util8.ViewUtils
import app.util9.ClearButtonHolder
import com.android.billingclient.api.a_2
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.z_2
import scanner.engine.CameraPermissionCallback

/**
 * Runs one folder-screen action chosen by actionId, so a single class can serve as the callback
 * for many click targets. Every id from 0 to 24 has its own branch, and any other id falls to the
 * last branch. invoke returns Unit for every action except 0.
 */
class FolderActionHandlerPending(
    private val activity: FolderActivity,
    private val actionId: Int
) : () -> Any {

    override operator fun invoke(): Any {
        when (actionId) {
            // 0 (the compress controller) is in FolderActionHandler.

            // 2 (search shown) is in FolderActionHandler.

            // 3 (the sort sheet) is in FolderActionHandler.

            // 4 (the more menu, with its "Move to" row's SplashTask 1) is in FolderActionHandler.

            // 5 to 8 (the selection bar: close, delete, share, move) are in FolderActionHandler.

            // 9 (the selection bar's select-all toggle) is in FolderActionHandler.

            // 11 (search closed) and 12 (reload) are in FolderActionHandler.

            // 13 (the camera) is in FolderActionHandler.

            // 15 to 17 (list, grid, rename of the more menu) are in FolderActionHandler.

            // 18 (the more menu's delete) is in FolderActionHandler.

            // 19 to 22 (app settings through the screen's launchers) are in FolderActionHandler.

            else -> {

                // Opens a new FolderActivity on the current folder in SUBFOLDERS_ONLY mode,
                // carrying the entry source. Nothing happens when currentFolderId is null.
                EventsTree.trackEvent("a_home_folder_created_shown_all_tap", activity.eventParams())
                val currentFolderId = activity.getViewModel().navigationState.value.currentFolderId
                if (currentFolderId != null) {

                    val intent = Intent(activity, FolderActivity::class.java)
                    intent.putExtra(
                        "extra_folder_id",
                        currentFolderId
                    )
                    intent.putExtra(
                        "extra_folder_entry_source",
                        activity.entrySource
                    )
                    intent.putExtra(
                        "extra_browse_mode",
                        "SUBFOLDERS_ONLY"
                    )
                    activity.startActivity(intent)
                }
            }
        }
        return Unit
    }
}
