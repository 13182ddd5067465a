/*
 * Handles one callback in one of two roles, chosen by kind. With kind 0 the value is a DocOption
 * picked for a favourite PDF; with any other kind it is the new name typed into the rename dialog.
 * Delete, rename and split first check that the file at dataPath exists; if it is missing, the
 * user gets an error toast, a DeletePdf action drops the stale entry, and the branch stops. Rename
 * links the two roles by passing a kind 1 instance of this class as the dialog's callback, so the
 * confirmed name comes back through invoke and becomes a RenamePdf action.
 */
package app.favorites

import app.pdf3.openPdfPath
import app.pdf3.showDeleteDialog
import android.content.Intent
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.datastore.mapping.CompressController
import app.options.DocumentOption as DocOption
import app.documents4.DeletePdf
import app.documents4.RenamePdf
import app.documents4.TogglePdfFavorite
import app.model.ImageItem
import app.pdf3.DialogResult
import app.pdf3.PasswordDialogs
import app.pdf3.showRenameDialog
import app.pdf3.showUnlockPdfDialog
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import java.io.File

/**
 * Both roles share the same document, so the rename callback renames the item whose option was
 * picked. Passing the wrong value type for the kind throws ClassCastException at the cast.
 */
class DocumentActionHandler2(
    private val fragment: FavoritesFragment,
    private val document: ImageItem,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Every path, including the early returns, yields Unit, which matches the (Any?) -> Any?
     * shape.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val option = value as DocOption

                // With no home activity, the option is dropped and nothing is shown.
                val activity = fragment.homeActivity ?: return Unit

                // Local helper, so each failed existence check shows its toast on the same
                // activity.
                fun showError(text: String) {
                    AppUtils.showCustomToast(activity, text, true)
                }

                when (option) {
                    DocOption.DELETE -> {
                        // Rename and split repeat this check and its fallback, so a missing file
                        // is removed from the list without asking the user.
                        if (!File(document.dataPath.toString()).exists()) {
                            showError(activity.getString(R.string.pdf_not_exist))
                            fragment.getViewModel()
                                .onAction(DeletePdf(fragment.requireContext(), document))
                            return Unit
                        }
                        // DeletePdf is sent only from the lambda given to showDeleteDialog, so the
                        // record stays unless the dialog invokes it.
                        fragment.requireActivity().showDeleteDialog(document) {
                            fragment.getViewModel()
                                .onAction(DeletePdf(fragment.requireContext(), document))
                        }
                    }

                    DocOption.RENAME -> {
                        if (!File(document.dataPath.toString()).exists()) {
                            showError(activity.getString(R.string.pdf_not_exist))
                            fragment.getViewModel()
                                .onAction(DeletePdf(fragment.requireContext(), document))
                            return Unit
                        }
                        // The cast is unchecked but holds at runtime, because the kind 1 instance
                        // casts its value to String and returns Unit. The dialog is prefilled with
                        // the file name without extension and kept in fragment.renameDialog.
                        @Suppress("UNCHECKED_CAST")
                        fragment.renameDialog = activity.showRenameDialog(
                            File(document.dataPath.toString()).nameWithoutExtension,
                            "home_screen",
                            DocumentActionHandler2(fragment, document, 1) as (String) -> Unit
                        )
                    }

                    DocOption.SPLIT -> {
                        if (!File(document.dataPath.toString()).exists()) {
                            showError(activity.getString(R.string.pdf_not_exist))
                            fragment.getViewModel()
                                .onAction(DeletePdf(fragment.requireContext(), document))
                            return Unit
                        }
                        // Only a value of exactly 1 counts as protected. For those, openSplitPages
                        // gets the path passed to the FolderSource callback, not dataPath.
                        // FolderSource, in no file, is this lambda over the unlock sheet's ACTION_POSITIVE and copy.
                        if (document.passwordProtected == 1) {
                            // A result other than ACTION_POSITIVE, or a null file, leaves the
                            // split screen unopened.
                            fragment.requireActivity().showUnlockPdfDialog(activity.lifecycleScope,
                                document,
                                { result, file, _ -> if (result == DialogResult.ACTION_POSITIVE) file?.path?.let { fragment.openSplitPages(it, false) } },
                                "favorite_screen"
                            )
                        } else {
                            fragment.openSplitPages(document.dataPath.toString(), false)
                        }
                        return Unit
                    }

                    // LOCK also skips the existence check, and the cast throws if the host
                    // activity is not an AppCompatActivity.
                    DocOption.LOCK -> {
                        PasswordDialogs.showSetPasswordDialog(
                            fragment.requireActivity() as AppCompatActivity,
                            document,
                            false, null,
                            "favorite_screen"
                        )
                    }

                    // UNLOCK (REMOVE_PASSWORD) and COMPRESS_PDF run without the file-exists check.
                    DocOption.UNLOCK -> {
                        PasswordDialogs.showRemovePasswordDialog(
                            fragment.requireActivity() as AppCompatActivity,
                            document,
                            false,
                            "favorite_screen"
                        )
                    }

                    DocOption.COMPRESS_PDF -> {
                        CompressController.startCompression(activity.compressController.value, document.dataPath.toString())
                    }

                    // Toggling the favourite goes straight to the view model with no existence
                    // check.
                    DocOption.FAVOURITE -> fragment.getViewModel()
                        .onAction(TogglePdfFavorite(fragment.requireContext(), document))

                    // OPEN, SELECT_PDF (merge: the sheet hides its row for a count under 2) and MORE (DocOption of another
                    // version: the sheet sends DocumentOption) wait in DocumentActionHandler2Pending.kt.
                    else -> {}
                }
            }

            else -> {
                // Second role: value is the name confirmed in the rename dialog, passed unchanged
                // into RenamePdf.
                val newName = value as String
                fragment.getViewModel()
                    .onAction(RenamePdf(fragment.requireContext(), document, newName))
            }
        }

        return Unit
    }
}
