package app.home

import android.content.Intent
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import app.camera.CameraLaunchState
import app.documents4.Cancel
import app.documents4.Confirm
import app.documents4.Dismiss
import app.documents4.OpenCameraEvent
import app.documents4.ShowErrorEvent
import app.documents4.ShowMessageEvent
import app.documents4.ShareEvent
import app.documents4.ToolbarAction
import app.intents.MoveIntents
import permissions.PermissionUtils
import app.ui.AppUtils as ToastUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.SwitchingInvoker
import timber.log.Timber

/**
 * Turns each HomeUiEvent from the view model into work on the activity: toasts, delete dialogs,
 * export, share and camera launch.
 */
class HomeEventHandler(private val activity: HomeActivity) {

    fun handle(event: Any) {
        when (event) {
            is ShowErrorEvent -> {
                ToastUtils.showCustomToast(activity, event.message, true)
            }
            is ShowMessageEvent -> {
                // The event's contents are not read; the same select-files prompt is always shown.
                ToastUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.please_select_files),
                    true
                )
            }

            is Confirm -> {}
            is Cancel -> {}
            is Dismiss -> {}
            is ShareEvent -> {
                val list = event.documentsToShare
                // Only the doc_id of each selected document is passed on.
                val arrayList = list.map { it.doc_id }
                activity.startActivity(
                    MoveIntents.moveDocumentsIntent(activity, ArrayList(arrayList), event.mode, null, 1)
                )
                // The selection is cleared once the move/share screen has been started.
                activity.homeViewModel.onAction(ToolbarAction.ClearSelection)
                return
            }

            is OpenCameraEvent -> {
                val params = event.params
                try {
                    // The mode is stored before the permission check, so it changes even when this
                    // call does not open the camera.
                    CameraLaunchState.mode = params.documentType
                    // Nothing below runs here unless checkCameraPermission returns true.
                    if (PermissionUtils.checkCameraPermission(activity, SwitchingInvoker(params, 8))) {
                        if (params.isFromOcrBanner) {
                            // the "main_ocr" banner flag (BannerEligibility)
                            ViewUtils.isInitialized = true
                            // Its banner refresh, posted on Home's banner container, waits in
                            // HomeEventHandlerPending.kt.
                        }
                        // Stored statically on HomeActivity before the camera activity starts.
                        HomeActivity.cameraLaunchSource = params.analyticsClickType
                        val intent = Intent(activity, CameraActivity::class.java)
                        // Each source flag is added only when true, so CameraActivity sees an
                        // absent extra for false.
                        intent.putExtra("user_selected_doc_type", params.documentType)
                        if (params.isFromIdCard) {
                            intent.putExtra("user_from_id_card", true)
                        }
                        if (params.isFromPassport) {
                            intent.putExtra("key_user_from_passport", true)
                        }
                        if (params.isFromIdCardHome) {
                            intent.putExtra("KEY_USER_FROM_ID_CARD_Home", true)
                        }
                        if (params.isFromPassportHome) {
                            intent.putExtra("KEY_USER_FROM_PASSPORT_Home", true)
                        }
                        if (params.isUserFromExtractText) {
                            intent.putExtra("user_from_extract_text", true)
                        }
                        // "from" is always true for launches made through this handler.
                        intent.putExtra("from", true)
                        activity.startActivity(intent)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                } catch (e: Error) {
                    Timber.e(e)
                }
            }
            else -> {} // DeleteConfirmEvent and ExportEvent wait in HomeEventHandlerPending.kt
        }
    }
}
