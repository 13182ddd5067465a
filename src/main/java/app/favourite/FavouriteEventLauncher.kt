/*
 * Turns one-off view-model events into UI actions for the favourites screen. Events are collected
 * only while the activity is at least STARTED. Errors and validation failures become toasts.
 * PdfDtoReady starts the operation named by its string: lock, unlock, merge, sign or split. Rename
 * confirmations dismiss and clear the matching dialog before showing a toast.
 */
package app.favourite

import app.pdf3.isInvalidPdf
import app.pdf3.showUnlockPdfDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.documents2.DocumentRenameValidationError
import app.documents2.DocumentRenamed
import app.documents2.PdfDtoError
import app.documents2.PdfDtoReady
import app.documents2.PdfListScanError
import app.documents2.PdfRenameValidationError
import app.documents2.PdfRenamed
import app.documents2.ScanCompleteEvent
import app.documents2.ShowError
import app.pdf3.PasswordDialogs
import app.ui.AppUtils
import app.util.openSignDocument
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import android.content.Intent
import kotlinx.coroutines.flow.collect

internal class FavouriteEventLauncher(
    private val activity: FavouriteActivity,
) {
    suspend operator fun invoke() {
        // Collection is cancelled when the activity stops and restarts when it starts again;
        // invoke suspends until the lifecycle is destroyed.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.viewModel.eventFlow.collect { event ->
                when (event) {

                    is ShowError -> {
                        AppUtils.showCustomToast(
                            activity,
                            event.message,
                            true
                        )
                    }

                    is PdfDtoReady -> {
                        val document = event.document
                        val pdf = event.pdf

                        // Matching is on exact strings; an operation with no matching branch does
                        // nothing.
                        when (event.operation) {
                            "LOCK" -> {
                                PasswordDialogs.showSetPasswordDialog(
                                    activity, pdf, isPasswordApplied = true, null
                                )
                            }

                            "UNLOCK" -> {
                                PasswordDialogs.showRemovePasswordDialog(
                                    activity, pdf, openFileAfterRemovingPassword = true, folderId = null
                                )
                            }

                            "MERGE" -> {
                                val intent = Intent(
                                    activity,
                                    CreatedPdfsActivity::class.java
                                )
                                // The merge screen receives a list holding just this one PDF.
                                intent.putParcelableArrayListExtra(
                                    "key_Merge_selected_list",
                                    arrayListOf(pdf)
                                )
                                intent.putExtra(
                                    "is_from_merge_activity",
                                    false
                                )
                                activity.startActivity(intent)
                            }

                            "SIGN" -> {
                                openSignDocument(
                                    activity,
                                    pdf.dataPath,
                                    if (pdf.passwordProtected == 1) "protected" else null,
                                    false,
                                    document.folderId
                                )
                            }

                            "SPLIT" -> {
                                // A null path skips only this event through return@collect, and
                                // later events are still collected.
                                val pdfPath = pdf.dataPath ?: return@collect
                                // When isInvalidPdf holds, the unlock dialog is shown instead of
                                // opening the split screen. FavouriteActionHandler 1 runs after a
                                // successful unlock.
                                if (isInvalidPdf(pdfPath)) {
                                    activity.showUnlockPdfDialog(lifecycleCoroutineScope = activity.lifecycleScope,
                                        pdfModel = pdf,
                                        unlockProcessListener = FavouriteActionHandler(activity, 1),
                                        pFeatureName = ""
                                    )
                                } else {
                                    activity.openSplitPages(pdfPath)
                                }
                            }
                        }
                    }

                    is PdfDtoError -> {
                        // Any PdfDtoError gets the same resource message; the event's own contents
                        // are not shown.
                        val message = activity.getString(2131953245)
                        AppUtils.showCustomToast(
                            activity,
                            message,
                            true
                        )
                    }

                    // A completed scan needs no UI action here.
                    ScanCompleteEvent -> {
                    }

                    is PdfListScanError -> {
                        AppUtils.showCustomToast(
                            activity,
                            event.message,
                            true
                        )
                    }

                    is DocumentRenamed -> {
                        // The safe call skips the dismiss when no dialog is open. Clearing the
                        // field afterwards stops a later event from dismissing a dialog that is
                        // already gone.
                        activity.documentRenameDialog?.dismiss()
                        activity.documentRenameDialog = null
                        // This resource message is also used for PdfRenamed.
                        val message = activity.getString(2131953038)
                        AppUtils.showCustomToast(
                            activity,
                            message,
                            true
                        )
                    }

                    is DocumentRenameValidationError -> {
                        // This text is a fixed literal, unlike the resource messages used
                        // elsewhere.
                        AppUtils.showCustomToast(
                            activity,
                            "Document title already exists",
                            true
                        )

                    }

                    is PdfRenamed -> {
                        // Same dismiss-then-clear order as for documentRenameDialog, applied to
                        // fileDialog.
                        activity.fileDialog?.dismiss()
                        activity.fileDialog = null
                        val message = activity.getString(2131953038)
                        AppUtils.showCustomToast(
                            activity,
                            message,
                            true
                        )
                    }

                    is PdfRenameValidationError -> {
                        AppUtils.showCustomToast(
                            activity,
                            "PDF file name already exists",
                            true
                        )
                    }

                    else -> {
                    }
                }
            }
        }
    }
}
