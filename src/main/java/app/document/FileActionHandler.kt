/*
 * Turns an option chosen for one ImageItem into a dialog, intent, view-model action or compression
 * start, or, when built with a nonzero type, applies a rename. With type 0, each option first
 * checks that the file at item.dataPath still exists; if it does not, the branch shows an error
 * toast and sends DeletePdf, so the stale entry is removed instead of acted on. The rename dialog
 * is given a second handler built with type 1. The name typed there comes back through invoke as a
 * String and becomes a RenamePdf action for the same item.
 */
package app.document

import app.pdf3.openPdfPath
import ads.ActionDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.documents4.DeletePdf
import app.documents4.RenamePdf
import app.documents4.TogglePdfFavorite
import app.model.ImageItem
import app.pdf3.PasswordDialogs
import app.pdf3.showDeleteConfirmDialog
import app.pdf3.showRenameDialog
import app.pdf3.showSplitPasswordDialog
import app.ui.AppUtils
import android.content.Intent
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import java.io.File
import files.FileUtils
import details.FileDetailsDialog
import options.DocOption

/**
 * The item is fixed when the handler is built. With type 0, invoke expects a DocOption; with any
 * other type it expects the new file name as a String.
 */
class FileActionHandler(
    private val fragment: DocumentFragment,
    private val item: ImageItem,
    private val type: Int
) : (Any?) -> Unit {

    /**
     * The arguments are cast with plain as, so an argument of the wrong type throws
     * ClassCastException rather than being ignored.
     */
    override operator fun invoke(arg: Any?) {
        when (type) {
            0 -> {
                val clickType = arg as DocOption
                // Existence is tested when the option is chosen, not when the list was built, so a
                // file removed outside the app in the meantime falls into the else branch of
                // whichever option was picked.
                val file = File(item.dataPath.toString())
                when(clickType){
                    DocOption.DELETE -> {
                        if (file.exists()) {
                            // A detached fragment has a null activity, so delete then does nothing
                            // at all: no dialog, no toast, no DeletePdf.
                            val activity = fragment.activity ?: return
                            // The file goes in as a one-element list, and the ActionDispatcher
                            // built with 20, the fragment and the item is the callback handed to
                            // the dialog.
                            activity.showDeleteConfirmDialog(FileUtils.toFileList(file), "home_screen",
                                ActionDispatcher(20, fragment, item)
                            )
                        } else {
                            // requireActivity throws if the fragment is not attached, unlike the
                            // null-checked activity used when the file exists.
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity().getString(2131952159),
                                isError = true
                            )
                            // DeletePdf goes through the view model's onAction, the same entry
                            // point used for favourite and rename.
                            fragment.viewModel.onAction(
                                DeletePdf(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        }
                    }

                    DocOption.RENAME -> {
                        if (file.exists()) {
                            val activity = fragment.activity ?: return
                            val file = File(item.dataPath.toString())
                            // The dialog's return value is stored in pendingTask on the fragment.
                            // Its callback is a type-1 handler, so a confirmed name comes back to
                            // invoke's rename branch.
                            fragment.pendingTask = showRenameDialog(
                                activity, FileUtils.toFileList(file), "home_screen",
                                FileActionHandler(fragment, item, 1)
                            )

                        } else {
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity().getString(2131952159),
                                isError = true
                            )
                            fragment.viewModel.onAction(
                                DeletePdf(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        }

                    }

                    DocOption.SHARE -> {
                        if (file.exists()) {
                            val activity = fragment.activity ?: return
                            // Sharing hands the plain path string to openPdfPath with false as its
                            // third argument.
                            openPdfPath(
                                activity,
                                file.toString(),
                                false
                            )
                        } else {
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity().getString(2131952159),
                                isError = true
                            )
                            fragment.viewModel.onAction(
                                DeletePdf(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        }
                    }

                    DocOption.FAVOURITE -> {
                        if (file.exists()) {
                            // The favourite flag is toggled through the view model rather than by
                            // changing the item here.
                            fragment.viewModel.onAction(
                                TogglePdfFavorite(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        } else {
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity().getString(2131952159),
                                isError = true
                            )
                            fragment.viewModel.onAction(
                                DeletePdf(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        }
                    }
                    DocOption.MERGE_PDF -> {
                        if (file.exists()) {
                            // The item's id is written under pdf_file_id before AllPdfActivity
                            // starts. apply writes to disk in the background, but
                            // SharedPreferences updates its in-memory value at once, so a later
                            // read in the same process already sees the id.
                            PreferenceManager.getDefaultSharedPreferences(
                                fragment.requireContext()
                            ).edit().putInt(
                                "pdf_file_id",
                                item.itemId
                            ).apply()
                            val intent = Intent(
                                fragment.requireContext(),
                                AllPdfActivity::class.java
                            )
                            intent.putExtra("from", "COMMON")
                            fragment.startActivity(intent)
                        } else {
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity().getString(2131952159),
                                isError = true
                            )
                            fragment.viewModel.onAction(
                                DeletePdf(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        }

                    }

                    DocOption.SPLIT -> {
                        if (file.exists()) {
                            // passwordProtected is an Int flag. Only the value 1 leads to the
                            // password dialog; any other value splits at once.
                            if (item.passwordProtected == 1) {
                                // If no activity is attached, the split request on a protected
                                // file is dropped silently.
                                fragment.activity?.let {
                                    // FileActionCallback with type 1 opens split pages for the
                                    // item when the dialog invokes it.
                                    it.showSplitPasswordDialog(fragment.lifecycleScope,
                                        item,
                                        FileActionCallback(fragment, 1),
                                        ""
                                    )
                                }
                            } else {
                                fragment.openSplitPages(item)
                            }
                        } else {
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity().getString(2131952159),
                                isError = true
                            )
                            fragment.viewModel.onAction(
                                DeletePdf(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        }

                    }

                    DocOption.SET_PASSWORD -> {
                        if (file.exists()) {
                            // The cast to AppCompatActivity throws if the host activity is of
                            // another type; this also applies to the remove-password and details
                            // branches.
                            PasswordDialogs.showSetPasswordDialog(
                                fragment.requireActivity() as AppCompatActivity,
                                item,
                                false,
                                source = "document_fragment"
                            )
                        } else {
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity().getString(2131952159),
                                isError = true
                            )
                            fragment.viewModel.onAction(
                                DeletePdf(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        }
                    }

                    DocOption.REMOVE_PASSWORD -> {
                        if (file.exists()) {
                            PasswordDialogs.showRemovePasswordDialog(
                                fragment.requireActivity() as AppCompatActivity,
                                item,
                                false,
                                source = "document_fragment"
                            )
                        } else {
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity().getString(2131952159),
                                isError = true
                            )
                            fragment.viewModel.onAction(
                                DeletePdf(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        }
                    }

                    DocOption.DETAILS -> {
                        if (file.exists()) {
                            // The third argument is the label protected for items flagged with 1
                            // and null for all others.
                            FileDetailsDialog.show(
                                fragment.requireActivity() as AppCompatActivity,
                                item.dataPath,
                                if (item.passwordProtected == 1) "protected" else null,
                                true,
                                null
                            )
                        } else {
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity().getString(2131952159),
                                isError = true
                            )
                            fragment.viewModel.onAction(
                                DeletePdf(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        }
                    }

                    DocOption.COMPRESS -> {
                        if (file.exists()){
                            // Compression needs the HomeActivity held by activityRef. A missing or
                            // cleared reference, or a null controller value, makes this branch do
                            // nothing and show no toast. A host of another activity type makes the
                            // cast throw.
                            val act = fragment.activityRef?.get() as HomeActivity?
                            act?.also { homeActivity -> homeActivity.compressController.value?.let { controller -> controller.startCompression(item.dataPath.toString()) } }
                        }else{
                            AppUtils.showCustomToast(
                                fragment.requireActivity(),
                                fragment.requireActivity().getString(2131952159),
                                isError = true
                            )
                            fragment.viewModel.onAction(
                                DeletePdf(
                                    fragment.requireContext(),
                                    item
                                )
                            )
                        }
                    }
                }
            }

            // Type 1 is the rename dialog's callback. The name is sent unchanged with the item
            // captured at construction.
            1 -> {
                val newName = arg as String
                fragment.viewModel.onAction(RenamePdf(fragment.requireContext(),item, newName))
            }

            else -> {
                // Any other type performs the same rename as type 1.
                val newName = arg as String
                fragment.viewModel.onAction(RenamePdf(fragment.requireContext(),item, newName))
            }
        }
    }
}
