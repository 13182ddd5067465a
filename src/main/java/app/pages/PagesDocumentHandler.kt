/*
 * One callback class serves four PagesActivity streams, and the constructor's type picks which
 * one: 0 is a loaded page list, 1 is a bottom-bar click, 2 is a refreshed document, and any other
 * value is a selection count. Each branch casts arg to what its stream delivers and writes the
 * result into activity fields such as pages, totalCount, selectedCount and document, which the
 * other branches read later. The count branch dereferences the pages list that branch 0 stores.
 * Both branches read mAdapter.selectionMode, so whether the add-page tile is present depends on
 * that flag at load time.
 */
package app.pages

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.databinding.ConfirmDialogBinding
import androidx.appcompat.app.AlertDialog
import app.pdf3.DialogCloseClickListener
import app.logging.Logger3 as Logger
import app.model.MyPage
import app.pdf3.ActionClickListener
import app.ui.showCustomToast
import app.pdf3.showRenameDialog
import app.pdf3.showDeleteDocumentDialog
import app.pdf3.showMergePdfDialog
import app.pdf3.handleDocumentOperation
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Reacts to the pages list, bottom-bar clicks, the updated document and the
 * selection count of [PagesActivity]; [type] selects which of them is handled.
 */
class PagesDocumentHandler(
    @JvmField val activity: PagesActivity,
    @JvmField val type: Int,
) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        // The branch is fixed per instance by type, so one handler object serves only one stream.
        when (type) {
            0 -> {
                // A null list makes pages!! throw a NullPointerException, which the catch below
                // logs, so nothing is updated.
                val pages = arg as List<MyPage>?
                try {
                    // totalCount is taken before the add-page tile is appended, so it counts only
                    // real pages; the delete and selection branches compare it with selectedCount.
                    activity.totalCount = pages!!.size
                    if (activity.document?.doc_type == "doc type jpeg") {
                        // The cast keeps the same list object, so the tile appended next also
                        // lands in pages and is counted by pages.size below.
                        activity.pages = pages as ArrayList<MyPage>
                        if (!activity.mAdapter.selectionMode) {
                            // Empty entry serves as the add-page tile; clicking it opens the camera.
                            activity.pages!!.add(MyPage("", "", "", "", "", 0, 0))
                        }
                        // no_files!! throws when the document or its stored count is null, and the
                        // catch below absorbs it.
                        activity.mAdapter.updatePages(
                            activity.document?.no_files!!,
                            activity.pages!!,
                        )
                    } else {
                        activity.mAdapter.updatePages(
                            activity.document?.no_files!!,
                            pages,
                        )
                    }
                    // For jpeg documents this reassigns the same list that already holds the tile.
                    activity.pages = pages as ArrayList<MyPage>
                    // When pendingExport is set, the export starts here, after pages has been
                    // filled.
                    if (activity.pendingExport) {
                        activity.checkPermissionAndExport()
                    }
                    // Example: a jpeg document with 3 pages outside selection mode holds 4 entries
                    // including the tile, so count is 4 - 1 = 3. In selection mode no tile was
                    // added and count is 3 directly. A pdf keeps its stored no_files, and any
                    // other type gets 0.
                    val count = when {
                        activity.document?.doc_type == "doc type jpeg" ->
                            if (activity.mAdapter.selectionMode) pages.size else pages.size - 1

                        activity.document?.doc_type == "doc type pdf" ->
                            Integer.parseInt(activity.document?.no_files!!)

                        else -> 0
                    }
                    // The stored page count is rewritten from the list, so it follows pages being
                    // added or removed.
                    activity.document?.no_files = count.toString()
                    // The first entry supplies the cover thumbnail, and an empty list clears it to
                    // an empty path.
                    if (activity.pages!!.size > 0) {
                        activity.document?.thumb_path = activity.pages!![0].thumbPath
                    } else {
                        activity.document?.thumb_path = ""
                    }
                    // Only jpeg documents get their title refreshed, through DocTitleUpdater on
                    // the IO dispatcher.
                    activity.document?.takeIf { it.doc_type == "doc type jpeg" }?.let {
                        Logger.d("title in updateDocument: ${it.doc_title}")
                        activity.lifecycleScope.launch(Dispatchers.IO) { DocTitleUpdater(activity, it).update() }
                    }
                } catch (e: Exception) {
                    // Both Exception and Error are only logged, so a failed load leaves the
                    // activity fields set up to the step that failed.
                    Logger.e(e)
                } catch (e: Error) {
                    Logger.e(e)
                }
            }

            1 -> {
                val clickType = arg as PageClickType
                // Dispatch goes by enum ordinal, so reordering PageClickType constants changes
                // which action a click runs.
                when (clickType.ordinal) {
                    0 -> {
                        // The share sends the document (in selection mode its selected pages) as one PDF, as Home's
                        // share does (handleDocumentOperation; the call's editViewModel form is in no file).
                        activity.document?.let {
                            // all is captured now: outside selection mode collectPages gathers
                            // every page, otherwise collectImages gathers the selection.
                            val all = !activity.mAdapter.selectionMode
                            activity.handleDocumentOperation(it, activity, activity.lifecycleScope, { doc -> doc },
                                { doc -> if (all) activity.viewModel.collectPages(doc) else activity.viewModel.collectImages(doc) },
                                { }, null)
                        }
                    }

                    2 -> {
                        activity.document?.let {
                            // The rename sheet's title form; the view model renames the document and
                            // PagesRenameHandler 0 shows the new title, a taken name is refused.
                            activity.showRenameDialog(it.doc_title ?: "", "pages_screen") { name ->
                                activity.viewModel.renameDocument(it, name) { exists, _ ->
                                    activity.lifecycleScope.launch(Dispatchers.Main) {
                                        if (exists == true) activity.showCustomToast(activity.getString(R.string.file_name_already_exists), false)
                                        else PagesRenameHandler(0, activity, it)(name, null)
                                    }
                                }
                            }
                        }
                    }

                    // Ordinal 1 has no action here.
                    1 -> {}

                    3 -> {
                        val document = activity.document
                        if (document != null) {
                            // Example: with totalCount 5 and 2 selected, the custom confirm dialog
                            // is shown. With all 5 selected, or outside selection mode, the
                            // whole-document dialog is used instead.
                            if (activity.mAdapter.selectionMode && activity.totalCount != activity.selectedCount) {
                                // Only part of the pages is selected: confirm through a custom dialog.
                                val viewModel = activity.viewModel
                                // PagesRunnable 3 is handed to the confirm button's listener; like
                                // PagesRunnable 2, it only invalidates CachedReferenceHolder when
                                // userFrom is "search_screen".
                                val onConfirmed = PagesRunnable(activity, 3)
                                // A failure inflating or showing the dialog is caught below and
                                // logged, so no dialog appears.
                                try {
                                    val builder = AlertDialog.Builder(activity, 2132017463)
                                    val dialogBinding = ConfirmDialogBinding.inflate(LayoutInflater.from(activity))
                                    val cancelButton = dialogBinding.cancelButton
                                    val confirmButton = dialogBinding.confirmButton
                                    builder.setView(dialogBinding.rootLayout)
                                    val dialog = builder.create()
                                    dialogBinding.titleText.setText(activity.getString(2131951981))
                                    dialogBinding.messageText.setText(activity.getString(2131951978))
                                    confirmButton.setText(activity.getString(2131951981))
                                    cancelButton.setText(activity.getString(2131951812))
                                    cancelButton.setOnClickListener(DialogCloseClickListener(null, dialog))
                                    confirmButton.setOnClickListener(
                                        ActionClickListener(viewModel, document, onConfirmed, dialog, activity, 2),
                                    )
                                    dialog.show()
                                } catch (e: Exception) {
                                    Logger.e(e)
                                }
                            } else {
                                // The whole-document path passes PagesRunnable 2 as its follow-up.
                                activity.showDeleteDocumentDialog(document,
                                    activity.viewModel,
                                    PagesRunnable(activity, 2),
                                )
                            }
                        }
                    }

                    // Save to gallery (the extra action): the pages are saved where the app saves them.
                    4 -> activity.checkPermissionAndExport()

                    // The fourth argument is true outside selection mode, and false when only
                    // selected pages are used.
                    5 -> {
                        // The convert row: the name popup writes the pages (the selected ones in selection mode) into one PDF.
                        showMergePdfDialog(
                            activity,
                            activity.document,
                            activity.viewModel,
                            !activity.mAdapter.selectionMode,
                            activity.fromCreatedDocs,
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // A null document ends the screen with finish().
            2 -> {
                val src = arg as MyDocument?
                if (src != null) {
                    Logger.d("title in getUpdatedDoc: ${src.doc_title}")
                    activity.document = src
                    // In selection mode the toolbar shows the selected count instead, so the title
                    // is left alone.
                    if (!activity.mAdapter.selectionMode) {
                        activity.supportActionBar?.setTitle(src.doc_title)
                    }
                } else {
                    activity.finish()
                }
            }

            else -> {
                // A null count is stored as 0.
                val src = arg as Int?
                activity.selectedCount = src ?: 0
                if (activity.mAdapter.selectionMode) {
                    val selectedCount = activity.selectedCount
                    if (activity.pages!!.isNotEmpty()) {
                        // The icon marks whether every entry is selected; with 4 pages and 4
                        // selected it shows the flip-to-back icon, otherwise the select-all icon.
                        if (selectedCount == activity.pages!!.size) {
                            activity.selectItem?.setIcon(R.drawable.baseline_flip_to_back_32)
                        } else {
                            activity.selectItem?.setIcon(R.drawable.baseline_select_all_24)
                        }
                    }
                    // Example: src 2 gives a title of "2 " followed by the selected string.
                    activity.supportActionBar?.setTitle("$src ${activity.resources.getString(R.string.selected)}")
                    // A zero count ends selection mode only when the document has a single page;
                    // with more pages, selection mode stays on.
                    if (src == 0 && activity.totalCount == 1) {
                        // The only page got deselected: leave selection mode.
                        activity.backPressedCallback.handleOnBackPressed()
                    }
                    // The convert button is refreshed after every count change in selection mode.
                    activity.updateConvertButton()
                } else {
                    // Outside selection mode the select item is hidden and the document title is
                    // restored.
                    activity.selectItem?.setVisible(false)
                    activity.supportActionBar?.setTitle(activity.document?.doc_title)
                }
            }
        }
    }
}
