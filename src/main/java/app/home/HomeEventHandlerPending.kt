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
