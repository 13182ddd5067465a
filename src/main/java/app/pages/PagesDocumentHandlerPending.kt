package app.pages

import app.pdf3.shareDocument
import app.pdf3.showDeleteDocumentDialog
import app.pdf3.showRenameDialog
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.databinding.ConfirmDialogBinding
import app.dialogs.DialogClickListener
import app.logging.Logger3 as Logger
import app.model.MyPage
import app.pdf3.ActionClickListener
import app.pdf3.PdfUtils2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Reacts to the pages list, bottom-bar clicks, the updated document and the
 * selection count of [PagesActivity]; [type] selects which of them is handled.
 */
/** [PagesDocumentHandler]'s type 1 cases that wait: share (shareDocument's other form), rename, the whole document's delete (showDeleteDocumentDialog), the extra action and more options; they move back when those come in. */
class PagesDocumentHandlerPending(
    @JvmField val activity: PagesActivity,
    @JvmField val type: Int,
) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        // type 0 takes the page list, 1 a PageClickType, 2 a MyDocument or null, and any other
        // value a selection count; arg is cast unchecked to that type.
        when (type) {
            0 -> {
                val pages = arg as List<MyPage>?
                try {
                    // A null list throws here. This and any later failure, Exception or Error, is
                    // only logged, and the remaining steps are skipped.
                    activity.totalPages = pages!!.size
                    if (activity.myDocument?.doc_type == "doc type jpeg") {
                        // pagesList becomes the same list object as pages, so the add-page tile
                        // appended below is also in pages and currentPages.
                        activity.pagesList = pages as ArrayList<MyPage>
                        if (!activity.isSelecting) {
                            // Empty entry serves as the add-page tile; clicking it opens the camera.
                            activity.pagesList.add(MyPage("", "", "", "", "", 0, 0))
                        }
                        activity.mAdapter.updatePages(
                            activity.myDocument?.no_files!!,
                            activity.pagesList,
                        )
                    } else {
                        activity.mAdapter.updatePages(
                            activity.myDocument?.no_files!!,
                            pages,
                        )
                    }
                    activity.currentPages = pages as ArrayList<MyPage>
                    // Runs after currentPages is replaced, so the pending action sees the new
                    // list.
                    if (activity.hasPendingAction) {
                        activity.runPendingAction()
                    }
                    // Example, not selecting: 3 pages plus the add-page tile give pages.size 4 and
                    // no_files "3". For pdf documents no_files is parsed and written back, so a
                    // non-numeric value throws and is logged. Other types get "0".
                    val count = when {
                        activity.myDocument?.doc_type == "doc type jpeg" ->
                            pages.size - 1

                        activity.myDocument?.doc_type == "doc type pdf" ->
                            Integer.parseInt(activity.myDocument?.no_files!!)

                        else -> 0
                    }
                    activity.myDocument?.no_files = count.toString()
                    // The tile is appended last, so index 0 is a real page whenever one exists. An
                    // empty list clears the thumbnail.
                    if (activity.currentPages!!.size > 0) {
                        activity.myDocument?.thumb_path = activity.currentPages!![0].thumbPath
                    } else {
                        activity.myDocument?.thumb_path = ""
                    }
                    // Only jpeg documents get the title update, and it receives myDocument after
                    // no_files and thumb_path were set above.
                    activity.myDocument?.takeIf { it.doc_type == "doc type jpeg" }?.let {
                        Logger.d("title in updateDocument: ${it.doc_title}")
                        activity.lifecycleScope.launch(Dispatchers.IO, block = DocTitleUpdater(activity, it))
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                } catch (e: Error) {
                    Logger.e(e)
                }
            }

            1 -> {
                val clickType = arg as PageClickType
                // Dispatch is on the ordinal, so reordering the PageClickType constants changes
                // which action runs. Ordinal 1 does nothing, and ordinals past 5 throw.
                when (clickType.ordinal) {
                    0 -> {
                        activity.myDocument?.let {
                            shareDocument(
                                activity,
                                it,
                                activity.editViewModel,
                                activity.editViewModel,
                                activity,
                                activity.lifecycleScope,
                                false,
                                !activity.mAdapter.selectionMode,
                            )
                        }
                    }

                    1 -> {}

                    2 -> {
                        activity.myDocument?.let {
                            activity.showRenameDialog(it,
                                activity.viewModel,
                                null,
                                PagesRenameHandler(0, activity, it),
                            )
                        }
                    }

                    3 -> {
                        val document = activity.myDocument
                        if (document != null) {
                            // A partial selection gets the custom confirm dialog with
                            // PagesRunnable type 3. No selection or all pages selected goes
                            // through showDeleteDocumentDialog with type 2.
                            if (activity.mAdapter.selectionMode && activity.totalPages != activity.selectedCount) {
                                // Only part of the pages is selected: confirm through a custom dialog.
                                val viewModel = activity.viewModel
                                val onConfirmed = PagesRunnable(activity, 3)
                                // A failure while building the dialog is only logged, and nothing
                                // is shown.
                                try {
                                    val builder = A3.h_2(activity, 2132017463)
                                    val dialogBinding = ConfirmDialogBinding.inflate(LayoutInflater.from(activity))
                                    val cancelButton = dialogBinding.cancelButton
                                    val confirmButton = dialogBinding.confirmButton
                                    (builder.d as m.e_2).m = dialogBinding.rootLayout
                                    val dialog = builder.l()
                                    dialogBinding.titleText.setText(activity.getString(2131951981))
                                    dialogBinding.messageText.setText(activity.getString(2131951978))
                                    confirmButton.setText(activity.getString(2131951981))
                                    cancelButton.setText(activity.getString(2131951812))
                                    cancelButton.setOnClickListener(DialogClickListener(dialog, 3))
                                    confirmButton.setOnClickListener(
                                        ActionClickListener(viewModel, document, onConfirmed, dialog, activity, 2),
                                    )
                                    dialog.show()
                                } catch (e: Exception) {
                                    Logger.e(e)
                                }
                            } else {
                                activity.showDeleteDocumentDialog(document,
                                    activity.viewModel,
                                    PagesRunnable(activity, 2),
                                )
                            }
                        }
                    }

                    4 -> activity.handleExtraAction()

                    5 -> {
                        PdfUtils2.showMoreOptions(
                            activity,
                            activity.myDocument,
                            activity.viewModel,
                            !activity.mAdapter.selectionMode,
                            activity.optionsSource,
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            2 -> {
                val src = arg as MyDocument?
                if (src != null) {
                    Logger.d("title in getUpdatedDoc: ${src.doc_title}")
                    activity.myDocument = src
                    // In selection mode the toolbar shows the selection count, so the title is set
                    // only outside it.
                    if (!activity.mAdapter.selectionMode) {
                        activity.supportActionBar?.q(src.doc_title)
                    }
                } else {
                    // A null document closes the activity.
                    activity.finish()
                }
            }

            else -> {
                // A null count is stored as 0.
                val src = arg as Int?
                activity.selectedCount = src ?: 0
                if (activity.mAdapter.selectionMode) {
                    val selectedCount = activity.selectedCount
                    if (activity.pagesList.isNotEmpty()) {
                        // When every entry is selected the icon switches. An empty pagesList
                        // leaves it unchanged.
                        if (selectedCount == activity.pagesList.size) {
                            activity.selectAllMenuItem?.setIcon(R.drawable.baseline_flip_to_back_32)
                        } else {
                            activity.selectAllMenuItem?.setIcon(R.drawable.baseline_select_all_24)
                        }
                    }
                    activity.supportActionBar?.q("$src ${activity.resources.getString(R.string.selected)}")
                    // src is nullable, so a null count never equals 0 here and does not leave
                    // selection mode.
                    if (src == 0 && activity.totalPages == 1) {
                        // The only page got deselected: leave selection mode.
                        activity.backPressedCallback.handleOnBackPressed()
                    }
                    activity.refreshSelectionUi()
                } else {
                    // Outside selection mode the select-all item is hidden and the document title
                    // is restored.
                    activity.selectAllMenuItem?.setVisible(false)
                    activity.supportActionBar?.q(activity.myDocument?.doc_title)
                }
            }
        }
    }
}
