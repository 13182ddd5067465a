/*
 * Routes one three-argument callback to one of four screen handlers, chosen by the constructor's
 * kind, by casting the untyped target and arguments to that screen's types. Kinds 0 and 2 take a
 * PDF out of a merge selection when the action is "Cross" and log a removal event. Kind 1 writes
 * hour, minute and second strings into a countdown. Kind 3 renames or deletes a split page, and
 * any other kind does nothing. Every branch returns Unit, and passing types that don't match the
 * kind throws ClassCastException.
 */
package app.merge.ui

import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.callbacks.FeatureFlags
import app.pdf3.PdfHelper
import app.pdf3.expandBottomSheet
import app.pdf3.showKeyboardDelayed
import app.util9.ClearButtonHolder as RenameDialogBinding
import app.folder.callbacks.ClearTextClickListener
import app.folder.callbacks.SearchTextWatcher
import app.merge.callbacks.DocumentClickListener as PositionClickListener
import app.split.RenameEditorActionListener
import app.split.model.SplitModel as SplitPage
import app.documents4.DeletePdf
import app.documents4.EnterSelectionMode
import app.documents4.ToggleItemSelection
import app.documents4.TogglePdfFavorite
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import permissions.PermissionUtils
import app.task.AppDialog
import app.ui.AppUtils
import app.util8.postVisible
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared three-argument callback; [kind] selects which screen's handler runs for [target].
 */
class ActionDispatcher(val target: Any, val kind: Int) : Function3<Any?, Any?, Any?, Any> {

    /**
     * For kinds 0, 2 and 3 the arguments are item, position and action string, though kind 0
     * ignores the position. For kind 1 they are the hours, minutes and seconds strings.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any {
        when (kind) {
            0 -> { // MergePdfActivity: item actions on picked PDFs
                val imageItem = first as ImageItem
                val action = third as String
                val activity = target as MergePdfActivity
                // Any action other than "Cross" is ignored, and the item stays selected.
                if (action != "Cross") {
                    return Unit
                }
                // If the removed item's id equals itemIdCache, the stored "pdf_file_id" preference
                // is reset to -1 so it no longer holds that id.
                if (imageItem.itemId == activity.itemIdCache) {
                    val preferences = PreferenceManager.getDefaultSharedPreferences(activity.mContext)
                    preferences.edit().putInt("pdf_file_id", -1).apply()
                }
                // The item's selected flag and protected path are cleared before the view model
                // removes it.
                imageItem.isSelected = 0
                imageItem.protectedPath = ""
                val params = mapOf("entry_point_name" to activity.mergeSource)
                EventsTree.trackEvent("a_merge_pdf_screen_pdf_removed", params)
                activity.getViewModel().remove(imageItem)
                return Unit
            }
            1 -> { // BlackFridayIapActivity: countdown update
                // The strings are written exactly as given, so any zero padding has to come from
                // the caller.
                val hours = first as String
                val minutes = second as String
                val seconds = third as String
                val activity = target as BlackFridayIapActivity
                val bind = activity.binding
                bind.hours.setText(hours)
                bind.minutes.setText(minutes)
                bind.seconds.setText(seconds)
                return Unit
            }
            2 -> { // MergeWithoutAllFilesActivity: item actions on picked PDFs
                val imageItem2 = first as ImageItem
                val adapterPosition2 = second as Int
                val action2 = third as String
                val activity = target as MergeWithoutAllFilesActivity
                // Locking on the activity makes the removal, the adapter refresh, the visibility
                // change and the title update one step against other code synchronized on the same
                // activity. The early return still releases the lock.
                synchronized(activity) {
                    if (action2 != "Cross") {
                        return Unit
                    }
                    val files = activity.selectedFiles
                    files.remove(imageItem2)
                    // When adapter is null, the list still shrinks and the visibility and title
                    // still update.
                    activity.adapter?.updateList(files)
                    // The new count is passed, so removing the last file passes 0.
                    activity.updateListVisibility(files.size)
                    activity.updateTitle()
                    val entryPointName = activity.entryPointName
                    val params = mapOf("entry_point_name" to entryPointName)
                    EventsTree.trackEvent("a_merge_pdf_screen_pdf_removed", params)
                    return Unit
                }
            }
            3 -> { // FinalSplitActivity: page rename / delete
                val page = first as SplitPage
                val index = second as Int
                val action = third as String
                val activity = target as FinalSplitActivity
                // Any action except "doc_rename_clicked" lands here, and only "doc_delete_clicked"
                // does any work.
                if (action != "doc_rename_clicked") {
                    // Deletion only happens while FeatureFlags.enabled is set, and
                    // FeatureFlags.resetFlagDelayed() is called before any work.
                    if (action == "doc_delete_clicked" && FeatureFlags.enabled) {
                        FeatureFlags.resetFlagDelayed()
                        try {
                            // The same index is removed from selectedPageList and
                            // PdfHelper.pendingFiles, so the two lists stay aligned position for
                            // position. An out-of-range index throws and is caught below.
                            activity.selectedPageList.removeAt(index)
                            PdfHelper.pendingFiles.removeAt(index)
                            // The whole list is redrawn because every position after the index
                            // shifts down by one.
                            activity.finalSplitAdapter.notifyDataSetChanged()
                            val entryPointName = activity.splitIntentSource
                            val params = mapOf("entry_point_name" to entryPointName)
                            EventsTree.trackEvent("a_continue_split_pdf_delete_tap", params)
                            AppUtils.showCustomToast(activity, activity.getString(2131951988), true)
                            // Once the last page is gone, the empty-state group is shown and the
                            // continue button is dimmed to 0.4 alpha and disabled.
                            if (activity.selectedPageList.isEmpty()) {
                                activity.mBinding.noResultFoundGroup.postVisible()
                                activity.mBinding.fsContinueTv.alpha = 0.4f
                                activity.mBinding.fsContinueTv.setEnabled(false)
                            }
                            // With 3 pages left the label becomes the base string followed by "
                            // (3)". With none left, the bare string is used.
                            if (activity.selectedPageList.isNotEmpty()) {
                                activity.mBinding.fsContinueTv.setText(activity.getString(2131953286) + " (" + activity.selectedPageList.size + ")")
                            } else {
                                activity.mBinding.fsContinueTv.setText(activity.getString(2131953286))
                            }
                        } catch (e: Exception) {
                            // A failure during deletion is printed and swallowed, and the callback
                            // still returns Unit.
                            e.printStackTrace()
                        }
                    }
                    return Unit
                }
                // Rename follows the same gate as delete: it runs only while the flag is enabled
                // and resets the flag first.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    val fileName = page.name
                    try {
                        val params = mapOf("entry_point_name" to activity.splitIntentSource)
                        EventsTree.trackEvent("a_continue_split_pdf_rename_tap", params)
                        val renameDialog = AppDialog(activity, 2132017165)
                        val renameBinding = RenameDialogBinding.inflateRename(activity.layoutInflater)
                        val root = renameBinding.root
                        val renameEt = renameBinding.renameEt
                        renameDialog.setContentView(root)
                        // root.parent exists only after setContentView has attached root, so
                        // expanding the sheet must come after that call.
                        expandBottomSheet(root.parent as View)
                        showKeyboardDelayed(renameEt)
                        renameEt.addTextChangedListener(SearchTextWatcher(renameBinding, 1))
                        renameBinding.clearButton.setOnClickListener(ClearTextClickListener(renameBinding, 1))
                        // The watcher is attached before the name is filled in, so it reacts to
                        // the prefilled text. selectAll then lets typing replace the whole name.
                        renameEt.setText(fileName)
                        renameEt.requestFocus()
                        renameEt.selectAll()
                        // The keyboard action and the confirm button both receive the page index
                        // and the dialog. Cancel receives only the dialog.
                        renameEt.setOnEditorActionListener(RenameEditorActionListener(activity, renameEt, index, renameDialog))
                        (renameBinding.cancelButton as View).setOnClickListener(ClickHandler(12, activity, renameDialog))
                        (renameBinding.confirmButton as View).setOnClickListener(PositionClickListener(index, 1, activity, renameBinding, renameDialog))
                        renameDialog.show()
                    } catch (e: Exception) {
                        // Exceptions and Errors are both logged and swallowed. If setup fails
                        // before show(), no dialog appears.
                        Timber.e(e)
                    } catch (e: Error) {
                        Timber.e(e)
                    }
                }
                return Unit
            }
            else -> return Unit // DocumentFragment's document case (kind 4) waits in ActionDispatcherPending.kt
        }
    }
}
