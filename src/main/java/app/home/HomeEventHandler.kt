/*
 * Turns each event from the home view model into a UI action on the HomeActivity: a toast, a
 * move/share screen launch, a delete-confirmation dialog, a background export or a camera launch.
 * handle picks a branch by the event's runtime type and reads the activity's view model, view
 * binding, lifecycle scope and static HomeActivity fields directly, so it has to run on the main
 * thread while the activity is alive. The share branch and each export branch that acts on a
 * selection end by sending ToolbarAction.ClearSelection back to the view model. Confirm, Cancel,
 * Dismiss and any unmatched type do nothing.
 */
package app.home

import android.content.Intent
import app.favorites.FileResultHandler
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import ads.ActionDispatcher2
import app.documents4.DeleteConfirmEvent
import app.filter.DiscardPopupClick
import app.reader.ClickHandler
import app.ui.include.IncludeBinding
import java.util.Locale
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
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.documents4.ExportEvent
import app.pdf3.DocumentUriCollector
import app.pdf3.PdfHelper
import app.pdf3.collectFilesForDocuments
import app.pdf3.collectShareUris
import app.pdf3.processDocumentFilesWithDefaults
import com.hm.admanagerx.RemoteConfigHelper
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own beyond the activity reference, so one instance can serve every event
 * from the flow.
 */
class HomeEventHandler(private val activity: HomeActivity) {

    /**
     * Takes Any so it accepts whatever the flow emits; the when tests types in order and lets
     * anything unmatched fall into the empty else.
     */
    fun handle(event: Any) {
        when (event) {
            is ShowErrorEvent -> {
                // Shows the event's own message text as a custom toast, with true as the third
                // argument here and in the next branch.
                ToastUtils.showCustomToast(activity, event.message, true)
            }
            is ShowMessageEvent -> {
                // Shows the fixed please_select_files string; no field of this event is read.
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
                // Only the documents' doc_id values are passed on, copied into an ArrayList for
                // the intent builder; event.mode is forwarded unchanged, with null and 1 as the
                // remaining arguments.
                val list = event.documentsToShare
                val arrayList = list.map { it.doc_id }
                activity.startActivity(
                    MoveIntents.moveDocumentsIntent(activity, ArrayList(arrayList), event.mode, null, 1)
                )
                // The selection is cleared as soon as startActivity returns, before the started
                // screen has done any work.
                activity.homeViewModel.onAction(ToolbarAction.ClearSelection)
                // Returns from handle; nothing follows the when, so this only ends the branch
                // early.
                return
            }

            is DeleteConfirmEvent -> {
                // Three cases follow: documents and files both selected, only files, or only
                // documents; when both lists are empty no dialog is shown.
                val list = event.documentsToDelete
                val fileList = event.filesToDelete
                if (list.isNotEmpty() && fileList.isNotEmpty()) {
                    // Built before the dialog so the confirm button's click handler can be given
                    // it; it receives both lists.
                    val onDeleteConfirmed = ActionDispatcher2(activity, list, fileList, 11)
                    // Any exception while inflating, filling or showing the dialog is logged and
                    // no dialog appears.
                    try {
                        // dialog theme
                        val alertDialog = DialogBuilder(activity, 2132017463)
                        val dialogBinding = IncludeBinding.inflate(
                            LayoutInflater.from(activity)
                        )
                        val cancelButton = dialogBinding.cancelText
                        val confirmButton = dialogBinding.deleteText
                        alertDialog.setView(dialogBinding.root)
                        // The dialog is created before its texts and listeners are set because
                        // both button listeners take the created dialog instance.
                        val alertDialogCreate = alertDialog.create()
                        dialogBinding.titleText.text = activity.getString(R.string.delete)
                        // The count adds both lists: 2 documents and 3 files give 5.
                        val fileCount = list.size + fileList.size
                        val messageText = dialogBinding.messageText
                        val string1 = activity.getString(R.string.are_you_sure_you_want_to)
                        val string2 = activity.getString(R.string.file3)
                        val string3 = activity.getString(R.string.documents)
                        val text = SpannableStringBuilder()
                        text.append(string1).append(" ")
                        // With those counts the tail reads "5 " plus the lowercased file3 and
                        // documents strings plus " ?"; lowercasing uses the default locale.
                        val filesTo =
                            fileCount.toString() + " " + string2.lowercase(Locale.getDefault()) + " " +
                                string3.lowercase(Locale.getDefault()) + " ?"
                        // start marks where the tail begins, so the span colours only the count
                        // and nouns black, not the leading question text.
                        val start = text.length
                        text.append(filesTo)
                        text.setSpan(
                            ForegroundColorSpan(Color.BLACK),
                            start,
                            text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        messageText.text = text
                        confirmButton.text = activity.getString(R.string.delete)
                        cancelButton.text = activity.getString(R.string.cancel)
                        cancelButton.setOnClickListener(
                            DiscardPopupClick(
                                alertDialogCreate, 6
                            )
                        )
                        confirmButton.setOnClickListener(
                            ClickHandler(
                                onDeleteConfirmed, alertDialogCreate, activity, 13
                            )
                        )
                        alertDialogCreate.show()

                    } catch (e: java.lang.Exception) {
                        Timber.e(e)
                    }

                } else if (!list.isNotEmpty()) {
                    if (fileList.isNotEmpty()) {
                        // Only the files list is handed to the action, with 1 as its last
                        // argument; the documents-only branch passes 0.
                        val onDeleteConfirmed = DeleteConfirmedAction(activity, fileList, 1)
                        try {
                            // dialog theme
                            val alertDialog = DialogBuilder(activity, 2132017463)
                            val dialogBinding = IncludeBinding.inflate(
                                LayoutInflater.from(activity)
                            )
                            val cancelButton = dialogBinding.cancelText
                            val confirmButton = dialogBinding.deleteText
                            alertDialog.setView(dialogBinding.root)
                            val alertDialogCreate = alertDialog.create()
                            dialogBinding.titleText.text = activity.getString(R.string.delete)
                            // Plain text with no span: two spaces before the count, then the
                            // lowercased file3 and pdf strings, so 3 files read as the question, "
                            // 3 ", both nouns and " ? ".
                            dialogBinding.messageText.text =
                                activity.getString(R.string.are_you_sure_you_want_to) + "  " + fileList.size + " " + activity.getString(
                                    R.string.file3
                                ).lowercase(Locale.getDefault()) + " " + activity.getString(R.string.pdf)
                                    .lowercase(Locale.getDefault()) + " ? "
                            confirmButton.text = activity.getString(R.string.delete)
                            cancelButton.text = activity.getString(R.string.cancel)
                            cancelButton.setOnClickListener(
                                DiscardPopupClick(
                                    alertDialogCreate, 4
                                )
                            )
                            confirmButton.setOnClickListener(
                                ClickHandler(
                                    onDeleteConfirmed, alertDialogCreate, activity, 11
                                )
                            )
                            alertDialogCreate.show()
                        } catch (e: java.lang.Exception) {
                            Timber.e(e)
                        }
                    }
                } else {
                    // Reached when documents are selected and the files list is empty.
                    val onDeleteConfirmed = DeleteConfirmedAction(activity, list, 0)
                    try {
                        // dialog theme
                        val alertDialog = DialogBuilder(activity, 2132017463)
                        val dialogBinding = IncludeBinding.inflate(
                            LayoutInflater.from(activity)
                        )
                        val cancelButton = dialogBinding.cancelText
                        val confirmButton = dialogBinding.deleteText
                        alertDialog.setView(dialogBinding.root)
                        val alertDialogCreate = alertDialog.create()
                        dialogBinding.titleText.text = activity.getString(R.string.delete)
                        // Same layout as the files-only message, but it counts list.size and ends
                        // with the lowercased documents string.
                        dialogBinding.messageText.text =
                            activity.getString(R.string.are_you_sure_you_want_to) + "  " + list.size + " " + activity.getString(
                                R.string.file3
                            ).lowercase(Locale.getDefault()) + " " + activity.getString(R.string.documents)
                                .lowercase(Locale.getDefault()) + " ? "

                        confirmButton.text = activity.getString(R.string.delete)
                        cancelButton.text = activity.getString(R.string.cancel)
                        cancelButton.setOnClickListener(
                            DiscardPopupClick(
                                alertDialogCreate, 5
                            )
                        )
                        confirmButton.setOnClickListener(
                            ClickHandler(
                                onDeleteConfirmed, alertDialogCreate, activity, 14
                            )
                        )
                        alertDialogCreate.show()
                    } catch (e: java.lang.Exception) {
                        Timber.e(e)
                    }
                }
            }

            is ExportEvent -> {
                // The view pager's current page decides below whether the combined
                // document-and-file export can run.
                val currentItem =
                    activity.binding.contentBinding.viewPager.currentItem

                val fileList = event.filesToExport
                val list = event.documentsToExport
                // Page index treated as the document tab: on Android R or newer it is 1 with
                // folder_management_enabled off and 2 with it on; on older versions it is 3 with
                // it on and 2 with it off. Example: Android R with the flag on gives 2.
                val tabDocumentTrue: Int
                if (PdfHelper.isAndroidROrNewer()) {
                    if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                        tabDocumentTrue = 1
                    } else {
                        tabDocumentTrue = 2
                    }
                } else {
                    if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                        tabDocumentTrue = 3
                    } else {
                        tabDocumentTrue = 2
                    }
                }

                // The combined path needs the pager on that page and both lists non-empty;
                // otherwise a non-empty files list takes the next branch, which passes only the
                // files on.
                if (currentItem == tabDocumentTrue && fileList.isNotEmpty() && list.isNotEmpty()) {
                    // Each document is expanded to its files through the activity's suspend
                    // copyDocumentTask, which the collector calls inside the coroutine.
                    val getFileListForDocument: suspend (MyDocument) -> List<File> = { activity.copyDocumentTask(it) }
                    val arrayList = ArrayList<Uri>()
                    // launch returns at once, so the selection is cleared while the collector is
                    // still running on Dispatchers.Default; arrayList starts empty and is handed
                    // to the collector.
                    activity.lifecycleScope.launch(
                        Dispatchers.Default,
                        block = DocumentUriCollector(
                            fileList,
                            list,
                            arrayList,
                            activity,
                            getFileListForDocument
                        )
                    )
                    activity.homeViewModel.onAction(ToolbarAction.ClearSelection)
                } else if (fileList.isNotEmpty()) {
                    // Files-only path: share URIs are collected off the main thread, and the
                    // activity is passed for two separate parameters.
                    val list2 = ArrayList<Uri>()
                    activity.lifecycleScope.launch(
                        Dispatchers.Default,
                        block = { collectShareUris(activity, activity, list2, fileList) }
                    )
                    activity.homeViewModel.onAction(ToolbarAction.ClearSelection)
                } else if (list.isNotEmpty()) {
                    // A lone document whose doc_type equals "doc type pdf" goes through the PDF
                    // helper with the activity's move, copy, remove and folder tasks; any other
                    // selection is expanded with copyDocumentTask and reduced to file paths.
                    if (list.size == 1 && list.get(0).doc_type.equals("doc type pdf")) {
                        processDocumentFilesWithDefaults(
                            activity,
                            list.get(0),
                            activity.lifecycleScope,
                            { activity.moveDocumentTask(it) },
                            { activity.copyDocumentTask(it) },
                            { activity.removeDocumentTask(it) },
                            activity::folderItemTask,
                            n5 = { path, file -> FileResultHandler(activity, 1)(path, file) }
                        )
                    } else {
                        activity.collectFilesForDocuments(list,
                            activity.lifecycleScope,
                            { _, document -> activity.copyDocumentTask(document).map { it.path } }
                        )
                    }
                    // Cleared after either call returns; when both export lists are empty no
                    // branch runs and nothing is cleared.
                    activity.homeViewModel.onAction(ToolbarAction.ClearSelection)
                }
            }

            is OpenCameraEvent -> {
                val params = event.params
                try {
                    // The mode is stored before the permission check, so it stays set even when
                    // checkCameraPermission returns false and no camera is opened.
                    CameraLaunchState.mode = params.documentType
                    // Only a true result continues to the launch below; SwitchingInvoker is given
                    // the same params.
                    if (PermissionUtils.checkCameraPermission(activity, SwitchingInvoker(params, 8))) {
                        // OCR-banner launches also set ViewUtils.isInitialized and post
                        // HomeActivityTask to the banner container 50 ms later, so it runs after
                        // startActivity has been called.
                        if (params.isFromOcrBanner) {
                            // the "main_ocr" banner flag (BannerEligibility)
                            ViewUtils.isInitialized = true
                            activity.binding.bannerLayout.bannerContainer.postDelayed(
                                HomeActivityTask(activity, 9),
                                50L
                            )
                        }
                        // These static HomeActivity fields are written before startActivity, so
                        // they hold the new values by the time the camera screen is launched;
                        // lastSourceScreen gets the same value as selectedFeature.
                        HomeActivity.cameraLaunchSource = params.analyticsClickType
                        // The tile's camera event name (SetCameraEventName: "Scan Doc", "ID Card", ...) is the
                        // feature the camera's Mixpanel events read under these names.
                        HomeActivity.selectedFeature = params.cameraActivityEventName
                        HomeActivity.lastSourceScreen = params.cameraActivityEventName
                        val intent = Intent(activity, CameraActivity::class.java)
                        // The document type is always put in the intent; each source flag below is
                        // added only when true and is otherwise absent.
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
                        // "from" is set to true on every camera launch made from this handler.
                        intent.putExtra("from", true)
                        activity.startActivity(intent)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                } catch (e: Error) {
                    Timber.e(e)
                }
            }
            else -> {}
        }
    }
}
