/*
 * Routes the favorites list's row events to view-model actions and dialogs. Only kind 0 does
 * anything here: `second` picks the FavouriteAction, and `first` is checked as MyDocument or
 * ImageItem, so a row of any other type is ignored. Taps and long presses read the current
 * selection state to decide between toggling selection, entering selection mode or opening the
 * item. The more, share, rename and favorite actions log an analytics event first. They then show
 * a dialog or hand the item to DocumentEventCallback, DocumentActionHandler2 or the view model's
 * onAction.
 */
package app.favorites

import app.document.menu.DocumentMoreDialog
import app.document.menu.HomeListing
import app.document.menu.PdfMoreOptionsDialog
import app.options.DocumentOption
import java.io.File
import app.favourite.FavouriteAction
import app.documents4.OpenDocument
import app.documents4.OpenPdf
import app.documents4.ToggleDocumentFavorite
import app.documents4.TogglePdfFavorite
import app.pdf3.handleDocumentOperation
import app.pdf3.showRenameDialog
import app.pdf3.openPdfPath
import androidx.lifecycle.lifecycleScope
import app.documents4.ToggleItemSelection
import app.documents4.EnterSelectionMode
import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * The kind picks the argument shape. Kind 0 takes (item, FavouriteAction) from the list. Any other
 * kind takes (DialogResult, File?). A mismatched argument makes the casts throw
 * ClassCastException.
 * (The other kinds and actions, and a PDF row's more sheet, wait in DocumentActionHandlerPending.kt.)
 */
class DocumentActionHandler(
    private val fragment: FavoritesFragment,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {
    override operator fun invoke(first: Any?, second: Any?, third: Any?) {
        when (kind) {
            0 -> {
                // A null `second` fails this cast too, because the target type is non-null.
                val action = second as FavouriteAction
                when (action) {
                    FavouriteAction.ITEM_CLICK -> {
                        // Selection mode is read from the flow's current value at tap time, so the
                        // same tap toggles selection while the mode is on and opens the item while
                        // it is off.
                        if (fragment.getViewModel().selectionFlow.value.isSelectionMode) {
                            if (first is MyDocument) {
                                // The boolean marks the id's source: true for a MyDocument's
                                // doc_id and false for an ImageItem, whose numeric itemId is
                                // turned into a string.
                                fragment.getViewModel()
                                    .onAction(ToggleItemSelection(first.doc_id, true))
                            } else if (first is ImageItem) {
                                fragment.getViewModel()
                                    .onAction(ToggleItemSelection(first.itemId.toString(), false))
                            }
                        } else {
                            // Outside selection mode, a tap opens the row: OpenDocument for a
                            // scanned document and OpenPdf for a PDF item.
                            if (first is MyDocument) {
                                fragment.getViewModel().onAction(OpenDocument(first))
                            } else if (first is ImageItem) {
                                fragment.getViewModel().onAction(OpenPdf(first))
                            }
                        }
                    }

                    FavouriteAction.ITEM_LONG_CLICK -> {
                        // A long press only starts selection mode, on the pressed row. While the
                        // mode is already on, a long press does nothing.
                        if (!fragment.getViewModel().selectionFlow.value.isSelectionMode) {
                            if (first is MyDocument) {
                                fragment.getViewModel()
                                    .onAction(EnterSelectionMode(first.doc_id, true))
                            } else if (first is ImageItem) {
                                fragment.getViewModel()
                                    .onAction(EnterSelectionMode(first.itemId.toString(), false))
                            }
                        }
                    }

                    // THREEDOT_MENU is the row's more button.
                    FavouriteAction.MORE -> {

                        // The tap is logged before the row's type is checked, so it is recorded
                        // even when no dialog ends up being shown.
                        EventsTree.trackEvent(
                            "a_home_any_pdf_3dot_tap",
                            mapOf("screen_name" to "favorite_screen")
                        )

                        if (first is MyDocument) {
                            // The dialog needs the host activity. If homeActivity is null, nothing
                            // is shown. fileCount is filled from the fragment's savedPosition.
                            fragment.homeActivity?.let {
                                // DocumentEventCallback with kind 1 turns the option picked in
                                // this sheet into a HandleDocumentMoreOption action for this
                                // document.
                                DocumentMoreDialog(
                                    pMyDoc = first,
                                    context = it,
                                    fileCount = fragment.savedPosition,
                                    docAnalytics = HomeListing("favorite_screen"),
                                    homeMoreClickCallback = DocumentEventCallback(
                                        fragment,
                                        first,
                                        1
                                    )
                                ).show()
                            }
                        } else if (first is ImageItem) {


                            val pathUri = first.dataPath.toString()
                            val file = File(pathUri)

                            // The options dialog is shown only for a PDF whose file still exists
                            // on disk (a missing file's toast and cleanup wait in DocumentActionHandlerPending.kt).
                            if (file.exists()) {

                                fragment.homeActivity?.let {
                                    // The chosen DocumentOption goes to DocumentActionHandler2
                                    // with kind 0, which is the same handler the PDF rename path
                                    // below calls directly.
                                    PdfMoreOptionsDialog(
                                        pdfModel = first,
                                        context = it,
                                        selectionCount = fragment.savedPosition,
                                        docMoreClickCallback = DocumentActionHandler2(
                                            fragment,
                                            first,
                                            0
                                        ) as (DocumentOption) -> Unit
                                    ).show()
                                }
                            }
                        }
                    }

                    // A PDF's share with its file gone waits in DocumentActionHandlerPending.kt (RemoveMissingPdf, in no file). The four
                    // coroutines (BaseEffect, CardHeaderBinding, BackPressedCallback, ShareCoroutine, in no file) are the
                    // more sheet's share's (StateCollector 16).
                    FavouriteAction.SHARE -> {
                        // The share event is logged before the row's type is checked, so it is
                        // recorded even if nothing is then shared.
                        EventsTree.trackEvent(
                            "a_home_pdf_share_tap",
                            mapOf("screen_name" to "favorite_screen")
                        )
                        // A document is shared only when both the host activity and the fragment's
                        // context are available. The work runs in the view lifecycle's scope, with
                        // four helper objects, each built on this fragment, passed to
                        // handleDocumentOperation.
                        if (first is MyDocument) {
                            fragment.homeActivity?.let { activity ->
                                fragment.context?.let { context ->
                                    context.handleDocumentOperation(first,
                                        activity,
                                        fragment.viewLifecycleOwner.lifecycleScope,
                                        DocumentStepCoroutine(fragment),
                                        DocumentShareCoroutine(fragment),
                                        DocumentExportCoroutine(fragment),
                                        DocumentSaveCoroutine(fragment)
                                    )
                                }
                            }
                        } else if (first is ImageItem && File(first.dataPath.toString()).exists()) {
                            // A PDF is handed to openPdfPath by its path only when the file exists
                            // on disk. For a missing file, nothing happens here.
                            fragment.homeActivity?.let { openPdfPath(it, first.dataPath.toString(), false) }
                        }
                    }

                    // RenameCoroutine, in no file, is the more sheets' rename (a guess; StateCollector 16's option 1 and
                    // DocumentActionHandler2's RENAME).
                    FavouriteAction.RENAME -> {
                        // Rename is logged under the same event for both row types. Nothing
                        // further runs when homeActivity is null.
                        EventsTree.trackEvent(
                            "a_home_pdf_rename_tap",
                            mapOf("screen_name" to "favorite_screen")
                        )
                        fragment.homeActivity?.let {
                            // A document's rename dialog is kept in renameDialog, and the entered
                            // name reaches RenameDocument through DocumentEventCallback with kind
                            // 0. A PDF instead goes through DocumentActionHandler2's RENAME
                            // option, as if it had been picked from its more sheet.
                            if (first is MyDocument) fragment.renameDialog =
                                it.showRenameDialog(first.doc_title, "favorite_screen", DocumentEventCallback(fragment, first, 0))
                            else if (first is ImageItem) DocumentActionHandler2(fragment, first, 0)(DocumentOption.RENAME)
                        }
                    }

                    FavouriteAction.FAVORITE -> {


                        if (first is MyDocument) {
                            // A non-zero isFavDate means the document is currently a favorite, so
                            // this tap is logged as un-checking. For example, 0 gives the
                            // "checked" event. The toggle itself is left to the view model.
                            val isFav = first.isFavDate
                            EventsTree.trackEvent(
                                if (isFav != 0L) "a_home_favourite_heart_un_checked" else "a_home_favourite_heart_checked",
                                mapOf("screen_name" to "favorite_screen")
                            )
                            // requireContext throws if the fragment is no longer attached when the
                            // tap arrives.
                            fragment.getViewModel().onAction(
                                ToggleDocumentFavorite(
                                    fragment.requireContext(),
                                    first
                                )
                            )
                        } else if (first is ImageItem) {

                            // Same rule for PDFs: a non-zero favDate logs un-checking, and 0 logs
                            // checking.
                            EventsTree.trackEvent(
                                if (first.favDate != 0L) "a_home_favourite_heart_un_checked" else "a_home_favourite_heart_checked",
                                mapOf("screen_name" to "favorite_screen")
                            )

                            fragment.getViewModel()
                                .onAction(TogglePdfFavorite(fragment.requireContext(), first))



                        }
                    }


                    else -> {}
                }

            }

            else -> {}

        }
    }

}
