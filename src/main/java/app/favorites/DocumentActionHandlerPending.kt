/*
 * Handles favourites-screen callbacks, with the branch fixed by the kind given at construction.
 * Kind 0 reacts to row actions: SHARE and MORE each log an analytics event. When the row is an
 * ImageItem whose file no longer exists, each also shows a not-found message and starts cleanup,
 * SHARE through the view model's RemoveMissingPdf and MORE by launching CameraTooltipsConfig.
 * Every other kind answers a dialog: it hides the soft keyboard, then opens the chosen file in
 * split pages on POSITIVE. Kind 1 and the rest differ only in the flag passed to openSplitPages.
 */
package app.favorites

import app.pdf3.handleDocumentOperation
import app.pdf3.openPdfPath
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import app.util4.CommonUtils
import app.document.menu.DocumentMoreDialog
import app.document.menu.HomeListing
import app.document.menu.PdfMoreOptionsDialog
import app.favourite.FavouriteAction
import app.documents4.EnterSelectionMode
import app.documents4.OpenDocument
import app.documents4.OpenPdf
import app.home.action.RemoveMissingPdf
import app.documents4.ToggleDocumentFavorite
import app.documents4.ToggleItemSelection
import app.documents4.TogglePdfFavorite
import app.model.ImageItem
import app.pdf3.DialogResult
import app.ui.AppUtils as ToastUtils
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import kotlinx.coroutines.launch

/**
 * The kind picks the argument shape. Kind 0 takes (item, FavouriteAction) from the list. Any other
 * kind takes (DialogResult, File?). A mismatched argument makes the casts throw
 * ClassCastException.
 * [DocumentActionHandler]'s kinds and actions still out of the build (a document row's more sheet is there).
 */
class DocumentActionHandlerPending(
    private val fragment: FavoritesFragment,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {
    override operator fun invoke(first: Any?, second: Any?, third: Any?) {
        when (kind) {
            1 -> {
                val result = first as DialogResult
                // A null file is accepted here; with it, POSITIVE does nothing because the safe
                // calls stop before openSplitPages is reached.
                val file = second as File?
                val activity = fragment.requireActivity()
                // Hiding the keyboard needs a window token, so it is done only when some view in
                // the activity window holds focus; with no focused view this step is skipped.
                val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val currentFocus = activity.window.currentFocus
                if (currentFocus != null) {
                    manager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }

                // Only POSITIVE acts; NEGATIVE and NEUTRAL leave the screen as it is, apart from
                // the keyboard hidden above.
                when (result) {
                    // Kind 1 passes true as openSplitPages' second argument, where the else branch
                    // passes false for the same path.
                    DialogResult.POSITIVE -> file?.path?.let { fragment.openSplitPages(it, true) }
                    DialogResult.NEGATIVE -> {
                    }

                    DialogResult.NEUTRAL -> {
                    }
                }
            }

            0 -> {
                // Only the action is cast; the item in first is tested with `is` below, so an item
                // of another type gets no cast error and simply matches nothing.
                val action = second as FavouriteAction
                when (action) {
                    // CLICK is DocumentActionHandler's ITEM_CLICK.

                    // LONGCLICK is DocumentActionHandler's ITEM_LONG_CLICK.

                    FavouriteAction.SHARE -> {
                        // The event is logged before any type or file check, so every SHARE tap is
                        // counted, even one that ends up doing nothing else.
                        EventsTree.trackEvent(
                            "a_home_pdf_share_tap",
                            mapOf("screen_name" to "favorite_screen")
                        )
                        // A document's share is in DocumentActionHandler.
                        if (first is ImageItem) {
                            val pathUri = first.dataPath.toString()
                            val file = File(pathUri)

                            // A PDF whose file is gone is not opened. The user is told, and the
                            // entry is removed through RemoveMissingPdf.
                            // An existing file's share is in DocumentActionHandler.
                            if (!file.exists()) {
                                // The message needs a context and is skipped when the fragment has
                                // none, but the removal below calls requireContext, which throws
                                // when the fragment is not attached.
                                fragment.context?.let {
                                    CommonUtils.showToast(
                                        it,
                                        fragment.getString(com.syneza.cam.scanner.free.R.string.file_not_found_message_PDFConfirm)
                                    )
                                }
                                // The missing entry is passed to the fragment's view model
                                // together with the context, so the list can drop it.
                                fragment.getViewModel().onAction(
                                    RemoveMissingPdf(
                                        fragment.requireContext(),
                                        first
                                    )
                                )

                            }
                        }
                    }

                    // RENAME is in DocumentActionHandler.

                    FavouriteAction.MORE -> {

                        // As with SHARE, every MORE tap is logged whatever the item turns out to
                        // be.
                        EventsTree.trackEvent(
                            "a_home_any_pdf_3dot_tap",
                            mapOf("screen_name" to "favorite_screen")
                        )

                        // A MyDocument is matched before ImageItem and takes no action in this
                        // class.
                        if (first is MyDocument) {
                            // In DocumentActionHandler.kt.
                        } else if (first is ImageItem) {


                            val pathUri = first.dataPath.toString()
                            val file = File(pathUri)

                            // An existing file's options dialog is in DocumentActionHandler.
                            if (!file.exists()) {
                                // Unlike SHARE, both the message and the cleanup depend on
                                // homeActivity; when it is null neither happens.
                                fragment.homeActivity?.let {
                                    ToastUtils.showCustomToast(
                                        it,
                                        it.getString(com.syneza.cam.scanner.free.R.string.file_not_found_message_PDFConfirm),
                                        true
                                    )
                                    // The coroutine runs in the view lifecycle scope, so it is
                                    // cancelled when the fragment's view is destroyed; it is given
                                    // the item, null and the fragment.
                                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                                        block = CameraTooltipsConfig(
                                            first,
                                            null,
                                            fragment
                                        )
                                    )
                                }
                            }
                        }
                    }

                    // ADDTOFAV is DocumentActionHandler's FAVORITE.
                }

            }

            else -> {
                // Reached for every kind except 0 and 1, with the same argument shape as kind 1.
                val result = first as DialogResult
                val file = second as File?
                val activity = fragment.requireActivity()
                val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val currentFocus = activity.window.currentFocus
                if (currentFocus != null) {
                    manager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }

                when (result) {
                    // Here openSplitPages gets false, which is the only difference from kind 1.
                    DialogResult.POSITIVE -> file?.path?.let { fragment.openSplitPages(it, false) }
                    DialogResult.NEGATIVE -> {
                    }

                    DialogResult.NEUTRAL -> {
                    }
                }
            }

        }
    }

}
