/*
 * Turns a document row's action into work on its DocumentFragment. The first argument is the
 * ImageItem, the second the action string and the third a position. Delete, share, rename and more
 * options first check that the file still exists on disk. A missing file gets an error toast and a
 * DeletePdf, so the stale row leaves the list. Share, rename, more-options and favourite taps are
 * tracked with EventsTree, and taps and long presses can drive selection through the fragment's
 * view model.
 */
package app.merge.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.callbacks.FeatureFlags
import app.pdf3.PdfHelper
import app.common.ViewHelper
import app.pdf3.showRenameDialog
import app.document.CheckPdfFile
import app.document.DocumentActionCallback
import app.document.DocumentFragment
import app.document.menu.PdfMoreOptionsDialog
import app.documents4.DeletePdf
import app.documents4.EnterSelectionMode
import app.documents4.ToggleItemSelection
import app.documents4.TogglePdfFavorite
import app.model.ImageItem
import permissions.PermissionUtils
import app.task.AppDialog
import app.ui.AppUtils
import app.util8.postVisible
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared three-argument callback; [kind] selects which screen's handler runs for [target].
 */
/** The cases of [ActionDispatcher] whose classes are still out of the build; each moves back there when they come in. */
class ActionDispatcherPending(val target: Any, val kind: Int) : Function3<Any?, Any?, Any?, Any> {

    /**
     * Every kind reaches the DocumentFragment branch, so target must be a DocumentFragment and
     * first and second must be an ImageItem and a String, or the casts throw.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any {
        when (kind) {
            // 1 moved back to ActionDispatcher.kt.
            // 2 moved back to ActionDispatcher.kt.
            // 3 moved back to ActionDispatcher.kt.
            else -> { // DocumentFragment: document item actions
                val imageItem3 = first as ImageItem
                val action3 = second as String
                third as Int
                val fragment = target as DocumentFragment
                val navigationState = fragment.viewModel.navigationState.value
                val folderUiState = fragment.viewModel.folderUiState.value
                // A null dataPath becomes the path "null" through toString.
                val file = File(imageItem3.dataPath.toString())
                val activity = fragment.activity
                // Without an attached activity or the permission that PermissionUtils checks, the
                // tap does nothing and tracks no event.
                if (activity == null || !PermissionUtils.hasPermission(activity)) {
                    return Unit
                }
                // An action string not listed here falls through and returns Unit with no effect.
                when (action3) {
                    "doc_delete_clicked" -> {
                        // Delete sends DeletePdf to the view model whether or not the file exists;
                        // a missing file also shows the error toast first.
                        if (file.exists()) {
                            fragment.viewModel.onAction(
                                DeletePdf(fragment.requireContext(), imageItem3)
                            )
                        } else {
                            AppUtils.showCustomToast(fragment.requireActivity(), fragment.requireActivity().getString(2131952159), true)
                            fragment.viewModel.onAction(
                                DeletePdf(fragment.requireContext(), imageItem3)
                            )
                        }
                    }
                    "doc_share_clicked" -> {
                        // The share event is tracked before the existence check, so it is counted
                        // even when the file is gone.
                        val shareParams = mapOf("screen_name" to "document_fragment")
                        EventsTree.trackEvent("a_home_pdf_share_tap", shareParams)
                        if (file.exists()) {
                            val hostActivity = fragment.requireActivity()
                            ViewHelper.sharePdf(hostActivity, imageItem3.dataPath.toString(), false)
                        } else {
                            val activity2 = fragment.activity
                            if (activity2 != null) {
                                AppUtils.showCustomToast(activity2, fragment.requireActivity().getString(2131952159), true)
                                fragment.viewModel.onAction(DeletePdf(fragment.requireContext(), imageItem3))
                            }
                        }
                    }
                    "doc_rename_clicked" -> {
                        val renameParams = mapOf("screen_name" to "document_fragment")
                        EventsTree.trackEvent("a_home_pdf_rename_tap", renameParams)
                        if (file.exists()) {
                            val activity3 = fragment.activity
                            if (activity3 != null) {
                                // The rename dialog is kept on the fragment and starts with the
                                // file name without its extension. Its result goes to
                                // DocumentActionCallback kind 2.
                                fragment.renameDialog = showRenameDialog(
                                    activity3, File(imageItem3.dataPath.toString()).nameWithoutExtension, "document_fragment",
                                    DocumentActionCallback(fragment, imageItem3, 2)
                                )
                            }
                        } else {
                            val activity4 = fragment.activity
                            if (activity4 != null) {
                                AppUtils.showCustomToast(activity4, fragment.requireActivity().getString(2131952159), true)
                                fragment.viewModel.onAction(DeletePdf(fragment.requireContext(), imageItem3))
                            }
                        }
                    }
                    "doc_more_clicked" -> {
                        val moreParams = mapOf("screen_name" to "document_fragment")
                        EventsTree.trackEvent("a_home_any_pdf_3dot_tap", moreParams)
                        if (file.exists()) {
                            val documentPdfsState = fragment.viewModel.documentPdfsState.value
                            val context = fragment.binding.rootLayout.context
                            // The options sheet gets the number of documents now in the list and
                            // reports back through DocumentActionCallback kind 0.
                            PdfMoreOptionsDialog(imageItem3, context, documentPdfsState.documentPdfs.size, DocumentActionCallback(fragment, imageItem3, 0)).show()
                        } else {
                            AppUtils.showCustomToast(fragment.requireActivity(), fragment.requireActivity().getString(2131952159), true)
                            fragment.viewModel.onAction(DeletePdf(fragment.requireContext(), imageItem3))
                        }
                    }
                    "doc_favorite_clicked" -> {
                        // A favDate of 0 means the item is not yet a favourite, so the event names
                        // the change about to happen: favDate 0 logs the checked event and any
                        // other value the unchecked one. The toggle runs without checking the
                        // file.
                        val hasFav = imageItem3.favDate != 0L
                        val eventName = if (hasFav) "a_home_favourite_heart_un_checked" else "a_home_favourite_heart_checked"
                        val favoriteParams = mapOf("screen_name" to "document_fragment")
                        EventsTree.trackEvent(eventName, favoriteParams)
                        fragment.viewModel.onAction(TogglePdfFavorite(fragment.requireContext(), imageItem3))
                    }
                    "doc_item_clicked" -> {
                        val currentNavigation = fragment.viewModel.navigationState.value
                        // In selection mode, and only while navigation is on fragment index 1, a
                        // tap toggles the item's selection by its itemId. Otherwise CheckPdfFile
                        // runs on Dispatchers.IO in the fragment's lifecycle scope, which cancels
                        // it when that lifecycle ends.
                        if (fragment.viewModel.folderUiState.value.isSelectionMode && currentNavigation.currentFragmentIndex == 1) {
                            fragment.viewModel.onAction(ToggleItemSelection(imageItem3.itemId.toString(), false))
                        } else {
                            fragment.lifecycleScope.launch(Dispatchers.IO, block = CheckPdfFile(file, fragment, imageItem3, null))
                        }
                    }
                    "doc_item_long_clicked" -> {
                        // A long press enters selection mode with this item's itemId.
                        fragment.viewModel.onAction(EnterSelectionMode(imageItem3.itemId.toString(), false))
                    }
                }
                // Every handled action ends here with Unit, the value the Function3 return type
                // needs.
                return Unit
            }
        }
    }
}
