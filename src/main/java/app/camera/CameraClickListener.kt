/*
 * Routes every click on the camera screen through one listener. The integer actionId, fixed at
 * construction, picks the behaviour: flash popup, settings popup, capture, tooltip, close,
 * side-bar forwarding or gallery import. Each branch reads and writes state held by the given
 * CameraActivity, such as its binding views, viewModel, uiState and popup fields. Flash, settings
 * and capture act only while the camera view is open and not already taking a picture, and both
 * popups also wait for viewModel.ready.
 */
package app.camera

import app.pdf3.documentTypeToKey
import app.pdf3.isRapidClick
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.mixpanel.sendMixEvent
import app.analytics.AnalyticsHelper
import app.camera.state.CloseRetake
import app.camera.session.DocumentKind
import app.pdf3.ScanUtils
import app.logging.Logger3
import app.ui.AppUtils
import app.util8.ViewUtils
import java.lang.ref.WeakReference

/**
 * actionId stays fixed for the listener's lifetime, so each view gets its own instance. Ids 0 to 6
 * have branches, and any other value falls into the empty else branch, so such a click does
 * nothing.
 */
class CameraClickListener(val activity: CameraActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // Both guards drop the click silently while the camera is closed or mid-capture,
                // so no popup opens in those states.
                if (activity.binding.viewCam.isOpened) {
                    if (!activity.binding.viewCam.isTakingPicture) {
                        try {
                            if (activity.viewModel.ready) {
                                // The returned popup is stored on the activity, and a
                                // SettingChangeHandler with id 6 is passed as the last argument.
                                activity.quickPopup = showFlashPopup(activity, activity.binding.ivFlash, activity.viewModel, activity.pendingItems, SettingChangeHandler(activity, 6))
                            }
                        } catch (e: Exception) {
                            // Exceptions and Errors are both logged and swallowed, so a failure
                            // while building the popup leaves the screen without one instead of
                            // ending the click handler with a throw.
                            Logger3.logger.e(e)
                        } catch (error: Error) {
                            Logger3.logger.e(error)
                        }
                    }
                }
            }

            1 -> {
                if (activity.binding.viewCam.isOpened) {
                    if (!activity.binding.viewCam.isTakingPicture) {
                        try {
                            if (activity.viewModel.ready) {
                                EventsTree.logEvent("a_scanning_screen_settings_icon_tap")
                                // The two booleans passed here are whether the document type is
                                // exactly "Document" and the current auto-scan toggle state. Six
                                // handlers with ids 0 to 5 follow in order, and the callee
                                // receives them by position.
                                activity.secondaryPopup = showSettingsPopup(activity, activity.binding.ivSettingMenu, activity.binding.viewCam, activity.binding.topControls, activity.viewModel, activity.uiState.documentType == "Document", activity.binding.toggleAutoScan.isChecked, SettingChangeHandler(activity, 0), SettingChangeHandler(activity, 1), SettingChangeHandler(activity, 2), SettingChangeHandler(activity, 3), SettingChangeHandler(activity, 4), SettingChangeHandler(activity, 5))
                            }
                        } catch (e: Exception) {
                            Logger3.logger.e(e)
                        } catch (error: Error) {
                            Logger3.logger.e(error)
                        }
                    }
                }
            }

            2 -> {
                // Capture proceeds only when isRapidClick returns false and the camera is open and
                // idle. Otherwise the tap leaves the UI unchanged.
                if (!isRapidClick()) {
                    if (activity.binding.viewCam.isOpened) {
                        if (!activity.binding.viewCam.isTakingPicture) {
                            Logger3.logger.tag("a_camera_screen_capture")
                            Logger3.logger.e("will be logged upon when user capture image on camera screen")
                            // Type strings are matched exactly. "Book" logs the book tag, while
                            // any unlisted type logs only the generic capture tag above. "ID Card"
                            // writes a debug line instead of a tag.
                            if (activity.uiState.documentType == "Book") {
                                Logger3.logger.tag("a_camera_screen_book_capture")
                                Logger3.logger.e("will be logged upon when user capture image on and book option is selected on camera screen")
                            } else if (activity.uiState.documentType == "Document") {
                                Logger3.logger.tag("a_camera_screen_document_capture")
                                Logger3.logger.e("will be logged upon when user capture image on and document option is selected on camera screen")
                            } else if (activity.uiState.documentType == "ID Photo") {
                                Logger3.logger.tag("a_camera_screen_id_photo_capture")
                                Logger3.logger.e("will be logged upon when user capture image on and id photo option is selected on camera screen")
                            } else if (activity.uiState.documentType == "ID Card") {
                                Logger3.logger.d("handling in onPicSave, front and back handling")
                            } else if (activity.uiState.documentType == "OCR Scanner") {
                                Logger3.logger.tag("a_camera_screen_ocr_capture")
                                Logger3.logger.e("will be logged upon when user capture image on and ocr option is selected on camera screen")
                            } else if (activity.uiState.documentType == "Passport") {
                                Logger3.logger.tag("a_camera_screen_passport_capture")
                                Logger3.logger.e("will be logged upon when user capture image on and passport option is selected on camera screen")
                            }

                            // documentTypeToKey converts the displayed type into the
                            // selected_tab_name value sent with the capture-tap event.
                            AnalyticsHelper.logWithParam("selected_tab_name", documentTypeToKey(activity.uiState.documentType), EventsTree.Companion, "a_scanning_screen_capture_tap")
                            activity.binding.chip.setAlpha(1.0f)
                            activity.binding.chip.setText(activity.getString(R.string.process_image))
                            // The chip is made opaque and relabelled before the delayed work is
                            // queued. CameraUiTask id 0 runs after 700 ms and id 1 after 200 ms,
                            // both on a Handler bound to the calling thread's looper.
                            Handler().postDelayed(CameraUiTask(activity, 0), 700)
                            ViewUtils.visible(activity.binding.progBar)
                            // The progress bar is shown while the capture button is hidden, so the
                            // button cannot be tapped again during this capture.
                            ViewUtils.invisible(activity.binding.ivCapture)
                            activity.binding.viewRight.setAlpha(1.0f)
                            Handler().postDelayed(CameraUiTask(activity, 1), 200)
                            // Schedules the picture capture on the camera engine once it is bound
                            activity.binding.viewCam.takePicture()
                            ViewUtils.gone(activity.binding.icInfo)
                        }
                    }
                }
            }

            // Tooltips appear only for the NORMAL document kind when the user did not arrive from
            // text extraction. In any other case the click does nothing.
            3 -> if (!activity.uiState.isUserFromExtractText && activity.uiState.docKind == DocumentKind.NORMAL) {
                // ScanUtils receives only a WeakReference, so its static field does not keep the
                // activity reachable once it is gone.
                ScanUtils.cameraScreenRef = WeakReference(activity)
                val firstPendingTooltip = ScanUtils.firstPendingTooltip()
                // With no pending tooltip the branch returns early and shows nothing.
                if (firstPendingTooltip == null) {
                    return
                }
                ScanUtils.showTooltip(activity, firstPendingTooltip, activity.binding.ivSettingMenu, activity.binding.ivCapture, activity.binding.tlSingleMultiPage)
            }

            4 -> {
                // The exit is tracked with the "Cross" label before either path runs. In retake
                // mode the viewModel gets CloseRetake; otherwise the activity's normal back
                // handling runs.
                activity.trackExitEvent("Cross")
                if (activity.uiState.isRetake) {
                    activity.viewModel.handleIntent(CloseRetake)
                } else {
                    activity.onBackPressed()
                }
            }

            // Forwards the click to the side bar's icon, so whatever listener that view has does
            // the work.
            5 -> (activity.binding.sideBar.ivIcon as ImageView).performClick()
            6 -> {
                if (!activity.uiState.isRetake) {
                    val lastSourceScreen = HomeActivity.lastSourceScreen
                    // The Mixpanel import event is sent only for the "Scan Doc" and "ID Card"
                    // source screens. A null or other screen skips the event, but the import still
                    // runs.
                    if (lastSourceScreen != null && (lastSourceScreen == "Scan Doc" || lastSourceScreen == "ID Card")) {
                        sendMixEvent(activity, lastSourceScreen, "Action", "Import")
                    }

                    activity.onGalleryImportClick()
                    AnalyticsHelper.logWithParam("selected_tab_name", documentTypeToKey(activity.uiState.documentType), EventsTree.Companion, "a_scanning_screen_import_tap")
                } else {
                    // In retake mode gallery import is refused, and a toast built from the
                    // select_a_diff_image_camera_screen string is shown instead.
                    AppUtils.showCustomToast(activity, activity.getString(R.string.select_a_diff_image_camera_screen), true)
                }
            }

            else -> {
            }
        }
    }
}
