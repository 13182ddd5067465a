package app.home

import app.intents.MoveIntents
import app.pdf3.collectFilesForDocuments
import app.pdf3.processDocumentFilesWithDefaults
import ads.ActionDispatcher2
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.camera.CameraLaunchState
import app.documents4.Cancel
import app.documents4.Confirm
import app.documents4.DeleteConfirmEvent
import app.documents4.Dismiss
import app.documents4.ExportEvent
import app.documents4.HomeUiEvent
import app.documents4.OpenCameraEvent
import app.documents4.ShareEvent
import app.documents4.ShowErrorEvent
import app.documents4.ShowMessageEvent
import app.documents4.ToolbarAction
import app.favorites.FileResultHandler
import app.filter.DiscardPopupClick
import app.pdf3.DocumentUriCollector
import app.pdf3.PdfHelper
import app.pdf3.ShareUriCollector
import permissions.PermissionUtils
import app.reader.ClickHandler
import app.scanner.reminder.AppUtils
import app.ui.AppUtils as ToastUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.SwitchingInvoker
import watermark.ui.WatermarkDialogBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

/**
 * Turns each HomeUiEvent from the view model into work on the activity: toasts, delete dialogs,
 * export, share and camera launch.
 */
/** The events of [HomeEventHandler] whose classes are still out of the build; each moves back there when they come in. */
class HomeEventHandlerPending(private val activity: HomeActivity) {

    fun handle(event: HomeUiEvent) {
        when (event) {
            is DeleteConfirmEvent -> {
                val list = event.documentsToDelete
                val fileList = event.filesToDelete
                // There are three delete cases: documents and files both selected, only files, or
                // only documents. When both lists are empty, no dialog is shown.
                if (list.isNotEmpty() && fileList.isNotEmpty()) {
                    val onDeleteConfirmed = ActionDispatcher2(activity, list, fileList, 11)
                    // Any exception while building or showing the dialog is logged and swallowed,
                    // so the event then ends with no dialog.
                    try {
                        // dialog theme
                        val alertDialog = A3.h_2(activity, 2132017463)
                        val dialogBinding = WatermarkDialogBinding.inflate(
                            LayoutInflater.from(activity)
                        )
                        val cancelButton = dialogBinding.cancelButton
                        val confirmButton = dialogBinding.confirmButton
                        (alertDialog.d as m.e_2).m = dialogBinding.root
                        val alertDialogCreate = alertDialog.l()
                        dialogBinding.titleText.text = activity.getString(R.string.delete)
                        // The count covers both lists. For example, 2 documents and 3 files show
                        // "5".
                        val fileCount = list.size + fileList.size
                        val messageText = dialogBinding.messageText
                        val string1 = activity.getString(R.string.are_you_sure_you_want_to)
                        val string2 = activity.getString(R.string.file3)
                        val string3 = activity.getString(R.string.documents)
                        val text = SpannableStringBuilder()
                        text.append(string1).append(" ")
                        val filesTo =
                            fileCount.toString() + " " + string2.lowercase(Locale.getDefault()) + " " +
                                string3.lowercase(Locale.getDefault()) + " ?"
                        // The offset is taken after the prompt and its trailing space, so only the
                        // count phrase gets the black colour.
                        val start = text.length
                        text.append(filesTo)
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text appended later outside the span;
                        // nothing is appended after this point.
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
                        // The dialog is shown only after both button listeners are set.
                        alertDialogCreate.show()

                    } catch (e: java.lang.Exception) {
                        Ml.c_2.a.e(e)
                    }

                } else if (!list.isNotEmpty()) {
                    // Reached only when no documents are selected. The files are counted and the
                    // message names them as PDF.
                    if (fileList.isNotEmpty()) {
                        val onDeleteConfirmed = DeleteConfirmedAction(activity, fileList, 1)
                        try {
                            // dialog theme
                            val alertDialog = A3.h_2(activity, 2132017463)
                            val dialogBinding = WatermarkDialogBinding.inflate(
                                LayoutInflater.from(activity)
                            )
                            val cancelButton = dialogBinding.cancelButton
                            val confirmButton = dialogBinding.confirmButton
                            (alertDialog.d as m.e_2).m = dialogBinding.root
                            val alertDialogCreate = alertDialog.l()
                            dialogBinding.titleText.text = activity.getString(R.string.delete)
                            // This message is a plain string with no colour span, unlike the mixed
                            // case.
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
                            Ml.c_2.a.e(e)
                        }
                    }
                } else {
                    // Reached when documents are selected and the file list is empty.
                    val onDeleteConfirmed = DeleteConfirmedAction(activity, list, 0)
                    try {
                        // dialog theme
                        val alertDialog = A3.h_2(activity, 2132017463)
                        val dialogBinding = WatermarkDialogBinding.inflate(
                            LayoutInflater.from(activity)
                        )
                        val cancelButton = dialogBinding.cancelButton
                        val confirmButton = dialogBinding.confirmButton
                        (alertDialog.d as m.e_2).m = dialogBinding.root
                        val alertDialogCreate = alertDialog.l()
                        dialogBinding.titleText.text = activity.getString(R.string.delete)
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
                        Ml.c_2.a.e(e)
                    }
                }
            }

            is ExportEvent -> {
                // This is the tab on screen now, compared below with the index treated as the
                // documents tab.
                val currentItem =
                    activity.binding.contentBinding.viewPager.currentItem

                val fileList = event.filesToExport
                val list = event.documentsToExport
                val tabDocumentTrue: Int
                // The index depends on the OS level and a remote flag. On Android R and newer it
                // is 1 without folder management and 2 with it. On older versions it is 2 without
                // and 3 with.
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

                // With both lists filled on that tab, export goes through the document path. On
                // any other tab, a non-empty file list wins and the documents are not exported.
                // When both lists are empty, nothing runs and the selection is kept.
                if (currentItem == tabDocumentTrue && fileList.isNotEmpty() && list.isNotEmpty()) {
                    val getFileListForDocument = DocumentUpdateTask(activity, null)
                    val arrayList = ArrayList<Pair<File, String>>()
                    // Collection runs on Dispatchers.Default off the main thread, inside the
                    // activity's lifecycle scope.
                    activity.lifecycleScope.launch(
                        Dispatchers.Default,
                        block = DocumentUriCollector(
                            fileList,
                            list,
                            arrayList,
                            activity,
                            getFileListForDocument,
                            null
                        )
                    )
                    // The selection is cleared as soon as the coroutine is launched, without
                    // waiting for the collection to finish.
                    activity.homeViewModel.onAction(ToolbarAction.ClearSelection)
                } else if (fileList.isNotEmpty()) {
                    val list2 = ArrayList<Uri>()
                    activity.lifecycleScope.launch(
                        Dispatchers.Default,
                        block = ShareUriCollector(
                            activity,
                            activity,
                            null,
                            list2,
                            fileList
                        )
                    )
                    activity.homeViewModel.onAction(ToolbarAction.ClearSelection)
                } else if (list.isNotEmpty()) {
                    // Only a single document whose doc_type equals "doc type pdf" takes this
                    // route. Several documents, even all PDFs, go through
                    // collectFilesForDocuments.
                    if (list.size == 1 && list.get(0).doc_type.equals("doc type pdf")) {
                        processDocumentFilesWithDefaults(
                            activity,
                            list.get(0),
                            activity.lifecycleScope,
                            DocumentMoveTask(activity, null),
                            DocumentCopyTask(activity, null),
                            DocumentRemoveTask(activity, null),
                            FolderItemTask(activity, null),
                            FileResultHandler(activity, 1),
                            256
                        )
                    } else {
                        activity.collectFilesForDocuments(list,
                            activity.lifecycleScope,
                            DocumentSaveTask(activity, null)
                        )
                    }
                    // Cleared right after the export call, before the work it starts in
                    // lifecycleScope finishes.
                    activity.homeViewModel.onAction(ToolbarAction.ClearSelection)
                }
            }

            is OpenCameraEvent -> {
                val params = event.params
                if (params.refreshBanner) {
                    // the "main_ocr" banner flag (BannerEligibility)
                    ViewUtils.isInitialized = true
                    // Posted to run 50 ms later on the banner container, after the flag
                    // above has been set.
                    activity.binding.bannerLayout.bannerContainer.postDelayed(
                        HomeActionRunnable(activity, 9),
                        50L
                    )
                }
            }
            else -> {}
        }
    }
}
