/*
 * Routes one View click to one of several behaviours picked by the integer kind, and casts the two
 * constructor arguments to the types that branch needs. The branches log analytics events, dismiss
 * dialogs, flip a shared boolean behind a checkbox, forward list clicks to adapter or page
 * callbacks, or pass a confirm intent to the camera view model. An instance keeps no state beyond
 * its three constructor values. If first or second does not match the chosen kind, the cast throws
 * ClassCastException when the click happens. A kind with no branch does nothing.
 */
package app.merge.ui

import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import app.camera.session.DocumentKind
import app.camera.state.ConfirmPages
import app.pdf3.documentTypeToKey
import app.ui.AppUtils as ToastUtils
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import app.ui.include.IncludeBinding
import kotlin.jvm.internal.Ref
import app.analytics.AnalyticsHelper
import app.pdf3.dismissDialogIfAttached
import app.pdf3.ToolbarAction
import androidx.appcompat.app.AlertDialog
import app.imagetopdf.SelectedImagesActions
import app.logging.Logger3
import app.sheets.InfoSheetFragment
import com.hm.admanagerx.RemoteConfigHelper
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import app.task.AppDialog
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import app.cropping.DocumentAdapter
import app.cropping.ThumbnailAdapter
import app.cropping.ThumbnailItem
import app.cropping.DocumentGridViewHolder
import app.model.MyPage
import app.pages.PagesItemClickHandler
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

// Click listener shared by several screens; kind selects the action performed on the two targets.
class ClickHandler(private val kind: Int, private val first: Any, private val second: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                Log.d("tagq", "iv thumb clicked")
                // Kind 1 expects first to be a CameraActivity and second an AlphaAnimation.
                val activity = first as CameraActivity
                val uiState = activity.uiState
                // For ID_CARD documents the pages are not confirmed and a toast is shown instead,
                // but the analytics event below is logged in both cases.
                if (uiState.docKind != DocumentKind.ID_CARD) {
                    val animation = second as AlphaAnimation
                    (activity.binding.sideBar.thumbContainer as RelativeLayout).startAnimation(animation)
                    activity.binding.ivGrid.startAnimation(animation)
                    // The same animation object is started on both the thumb container and the
                    // grid before ConfirmPages is sent to the view model.
                    activity.viewModel.handleIntent(ConfirmPages)
                } else {
                    ToastUtils.showToast(activity, activity.getString(2131951827), true)
                }
                // The tab name comes from the uiState read at the top of this branch, so it
                // reflects the document type at the moment of the click.
                AnalyticsHelper.logWithEntryPoint("selected_tab_name", documentTypeToKey(uiState.documentType), EventsTree, "a_capture_screen_captured_photo_nxt_tap")
            }
            // Kinds 2 and 12 differ only in the activity type that supplies the entry point and in
            // the event name; both log first and then dismiss.
            2 -> {
                AnalyticsHelper.logWithEntryPoint("entry_point_name", (first as MergeWithoutAllFilesActivity).entryPointName, EventsTree, "a_merge_pdf_screen_continue_cancel_tap")
                (second as AppDialog).dismissDialogIfAttached()
            }
            12 -> {
                AnalyticsHelper.logWithEntryPoint("entry_point_name", (first as FinalSplitActivity).splitIntentSource, EventsTree, "a_continue_split_rename_popup_cancel")
                (second as AppDialog).dismissDialogIfAttached()
            }
            16 -> {
                // The BooleanRef is shared with whoever built this handler, so flipping it here
                // also changes the value they read later. The icon's selected state is set from
                // the new value so the two stay in step; a tap on false gives true and a selected
                // icon.
                val ref = first as Ref.BooleanRef
                ref.element = !ref.element
                (second as IncludeBinding).checkbox.checkIcon.isSelected = ref.element
            }
            17 -> {
                val createFolderAction = ToolbarAction.HomeToolbarCreateFolder
                // Only the create-folder toolbar action logs a cancel event, but the dialog is
                // dismissed for every action.
                if (first as ToolbarAction == createFolderAction) {
                    EventsTree.logEvent("a_home_create_folder_cancel_tap")
                }
                (second as AppDialog).dismiss()
            }
            24 -> {
                val adapterPosition = (first as DocumentGridViewHolder).getAdapterPosition()
                // A position of -1 means the holder has no valid item, so the click is dropped
                // instead of indexing the adapter with it.
                if (adapterPosition != -1) {
                    (second as DocumentAdapter).onItemClick.invoke((second as DocumentAdapter).getItem(adapterPosition) as MyDocument, "doc_favorite_clicked", adapterPosition)
                }
            }
            25 -> {
                (first as PagesItemClickHandler).invoke(second as MyPage, "page_item_clicked")
            }
            26 -> {
                (first as ThumbnailAdapter).pageSelectedListener.invoke((second as ThumbnailItem).page)
            }
            28 -> {
                val logger = Logger3.logger
                // The discard tap is logged before the dialog is dismissed and before either exit
                // path runs.
                logger.logEvent("a_discard_converting_popup_discard_tap")
                logger.logMessage("will be logged when discard popup discard button is tapped")
                (first as AlertDialog).dismissDialogIfAttached()
                // The remote flag chooses the path. With the sheet, the activity stays open here,
                // and the SelectedImagesActions callback built with kind 3 runs only when the
                // sheet is confirmed. Without it, the activity finishes at once.
                if (RemoteConfigHelper.getRemoteBoolean("show_exit_feedback_dialog")) {
                    val sheet = InfoSheetFragment()
                    val callback = SelectedImagesActions(second as SelectedImagesActivity, 3)
                    sheet.onConfirm = { callback.invoke() }
                    sheet.show((second as SelectedImagesActivity).getSupportFragmentManager(), "ExitFeedbackBottomSheet")
                } else {
                    (second as SelectedImagesActivity).finish()
                }
            }
            else -> {} // these kinds, and the AppDialog constructor, wait in ClickHandlerPending.kt
        }
    }
}
