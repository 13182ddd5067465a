/*
 * Listens for one-time DocumentEvent values from the view model and turns each one into UI work on
 * the home fragment: toasts, dialogs, activity launches, interstitial ads or further view-model
 * actions. Events are handled only while the page flow reports fragment index 0. Some options need
 * two steps. For unlock, lock, merge and split, the code first sends GetPdfDtoFromDocument. The
 * answer then comes back through the same flow as PdfDtoReady or PdfDtoError. Fragment state is
 * shared across events: selectedDoc, createdDoc, renameDialog and the static
 * HomeFragment.sRetryCount counter that paces file-open interstitials.
 */
package app.home2

import app.pdf3.isInvalidPdf
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsHelper
import app.document.event.DocumentDeleted
import app.document.event.DocumentEvent
import app.document.event.DocumentFavoriteToggled
import app.document.event.DocumentRenameValidationError
import app.document.event.DocumentRenamed
import app.document.event.HandleDocumentMoreOption
import app.documents4.DeleteDocument
import app.documents4.RenameDocument
import app.pdf3.DialogResult
import app.document.event.OpenDocument
import app.document.event.PdfDtoError
import app.document.event.PdfDtoReady
import app.document.event.ShowError
import app.documents4.GetPdfDtoFromDocument
import app.documents4.MoveDocument
import app.documents4.ToggleDocumentFavorite
import app.scanner.reminder.AppUtils as FolderNavigator
import app.options.DocumentOption as DocMoreOptionTypes
import app.pdf3.PasswordDialogs
import app.pdf3.handleDocumentOperation
import app.pdf3.showDeleteConfirmDialog
import app.pdf3.showRenameDialog
import app.pdf3.showUnlockPdfDialog
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.getFileOpenInterFrequency
import com.hm.admanagerx.logWithTimestamp
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

// ViewModel → UI  (one-time events)
suspend fun HomeFragment.ObserveEventsCoroutine() {
    // With collectLatest, a new event cancels any handling of the previous event that is still
    // suspended.
    viewModel.navigationFlow.collectLatest { event: DocumentEvent ->

        val currentFrag = viewModel.pageFlow.value.currentFragmentIndex
        // An event that arrives while another page is shown is dropped by this collector and is
        // not handled later.
        if (currentFrag != 0) return@collectLatest
        when (event) {
            is ShowError -> {
                Log.d("TAG", "HomeFragmentEvent.ShowError ${event.message}")
                AppUtils.showCustomToast(requireContext(), event.message, true)
            }

            is OpenDocument -> {
                // The tapped document is kept in selectedDoc before either branch runs, so the
                // document is already set when openDocument(false) is called directly or from an
                // ad callback.
                selectedDoc = event.document
                // The threshold is the number of plain opens allowed before an interstitial is
                // tried.
                val docInter = getFileOpenInterFrequency()
                logWithTimestamp("file-open ", "click count ${HomeFragment.sRetryCount}")
                val numberOfClicks = HomeFragment.sRetryCount

                // For example, with docInter 3 and sRetryCount 2, the else branch raises the count
                // to 3, preloads the ad and opens the document. The next tap then meets 3 >= 3 and
                // takes this ad branch.
                if (numberOfClicks >= docInter) {
                    val activityX = activity
                    if (activityX != null) {
                        val bundle = Bundle().apply {
                            putString("ad_placement", "home_screen_file_open")
                            // The ad_state value records whether the AdMob interstitial for this
                            // placement is already loaded at the moment of the opportunity.
                            putString(
                                "ad_state",
                                if (AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.HOME_FILE_OPEN_INTER_AD)) {
                                    "home_file_open_ad_available"
                                } else {
                                    "home_file_open_ad_not_available"
                                }
                            )
                        }
                        // The opportunity is logged before showInterAd, whether or not the ad
                        // actually shows.
                        AnalyticsHelper.logAnalyticsEvent(activityX, "ad_opportunity", bundle)
                        // On this path the document opens from onAdDismissed or onAdFailedToShow.
                        AdsManagerX.showInterAd(
                            activityX as AppCompatActivity,
                            AdConfigManager.HOME_FILE_OPEN_INTER_AD,
                            onAdShowed = { },
                            onAdDismissed = {
                                openDocument(false)
                            },
                            onAdFailedToShow = {
                                openDocument(false)
                            },
                            viewLoading = { onClose -> showLoadingAdDialog(onClose) }
                        )
                    }
                } else {
                    // The counter is raised first, so the preload starts on the same tap that
                    // reaches the threshold, one open before the ad is shown.
                    HomeFragment.sRetryCount += 1
                    if (HomeFragment.sRetryCount >= docInter) loadFileOpenAd()
                    openDocument(false)
                }

                // This tap event is logged on both branches, right after the ad is requested or
                // the document is opened.
                AnalyticsHelper.logWithScreenName("screen_name", "home_screen", EventsTree.Companion, "a_home_any_pdf_open_tap")
            }

            is DocumentFavoriteToggled -> {
                // An isFavDate of 0L means the document is now not a favourite, so the removed
                // message is shown; any other value shows the added message.
                val msg = if (event.document.isFavDate == 0L)
                    getString(R.string.removed_from_fav)
                else
                    getString(R.string.added_to_fav)
                AppUtils.showCustomToast(requireContext(), msg, true)
            }

            is DocumentRenamed -> {
                // renameDialog is the rename dialog returned by showRenameDialog; it is closed and
                // cleared once the rename succeeds.
                renameDialog?.dismiss()
                renameDialog = null
            }

            is DocumentRenameValidationError -> {
                // Only a toast is shown, so the rename dialog stays open for another try.
                AppUtils.showCustomToast(requireContext(), event.message, true)
            }

            is DocumentDeleted -> {
                // No UI action needed
            }
            is HandleDocumentMoreOption -> {
                val document = event.document
                val option = event.option
                when (option) {

                    DocMoreOptionTypes.DELETE -> {
                        // The delete action is sent only from the confirmation callback, so
                        // cancelling the dialog leaves the document untouched.
                        requireActivity().showDeleteConfirmDialog(
                            documentTitle = event.document.doc_title,
                            screenName = "home_screen"
                        ) {
                            viewModel.onAction(DeleteDocument(requireContext(), document))
                        }

                    }

                    DocMoreOptionTypes.RENAME -> {
                        // The returned dialog is kept so that a later DocumentRenamed event can
                        // dismiss it.
                        renameDialog =
                            requireActivity().showRenameDialog(
                                initialName = event.document.doc_title,
                                screenName = "home_screen"
                            ) { newName ->
                                viewModel.onAction(
                                    RenameDocument(
                                        requireContext(), document,
                                        newName
                                    )
                                )
                            }
                    }
                    DocMoreOptionTypes.SHARE -> {
                        val activityX = requireActivity()
                        val activity = requireActivity()
                        // Each of the four callback parameters receives a lambda object that wraps
                        // this fragment.
                        activityX.handleDocumentOperation(
                            document = document,
                            activity = activity,
                            lifecycleCoroutineScope = lifecycleScope,
                            getFileListForDocument = HomeSuspendDeleteLambda(this),
                            getSelectedFileListForDocument = HomeSuspendMoveLambda(this),
                            deleteDocumentIfEmpty = HomeSuspendCopyLambda(this),
                            insertPdfModel = HomeSuspendExportLambda(this)
                        )
                    }

                    // These options need the PDF details first; the reply arrives as PdfDtoReady
                    // carrying the same option and is handled further down.
                    DocMoreOptionTypes.UNLOCK,
                    DocMoreOptionTypes.LOCK,
                    DocMoreOptionTypes.MERGE,
                    DocMoreOptionTypes.SPLIT -> {
                        viewModel.onAction(GetPdfDtoFromDocument(document, option))
                    }


                    DocMoreOptionTypes.SIGN -> {
                        // The document is stored in fragment state before the storage permission
                        // is requested.
                        createdDoc = document
                        handleStoragePermission()
                    }

                    // Any exception from building or starting the intent is logged and not
                    // rethrown.
                    DocMoreOptionTypes.CONVERT_PDF -> try {
                        val intent = Intent(requireActivity(), PagesActivity::class.java)
                        intent.putExtra("doc obj send", document)
                        startActivity(intent)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }

                    DocMoreOptionTypes.FAVOURITE -> {
                        viewModel.onAction(ToggleDocumentFavorite(requireContext(), document))
                    }

                    // The save row is the list's doc_save_clicked (nothing else sends it).
                    DocMoreOptionTypes.SAVE -> DocumentClickHandler(this, 1)(document, "doc_save_clicked", -1)

                    DocMoreOptionTypes.MOVE -> viewModel.onAction(
                        MoveDocument(
                            document
                        )
                    )

                    DocMoreOptionTypes.LOCATE_FOLDER -> {
                        val folderId= document.folderId
                        // A null or blank folderId, such as "" or "  ", gives null, and no folder
                        // screen is opened.
                        val fromFolder = folderId.takeIf { !it.isNullOrBlank() }
                        fromFolder?.let {
                            val intent = FolderNavigator.openFolderIntent(requireContext(), fromFolder)
                            startActivity(intent)
                        }
                    }
                    // If any link in this chain is null, compression is skipped without notice.
                    DocMoreOptionTypes.COMPRESS_PDF -> activityRef?.get()?.compressController?.value?.compressDocument(document)
                    else -> {}

                }
            }


            is PdfDtoReady -> {
                val document = event.document
                val pdf = event.pdf
                val option = event.option
                when (option) {

                    DocMoreOptionTypes.MERGE -> {
                        val intent = Intent(requireActivity(), CreatedPdfsActivity::class.java)
                        // The merge screen is opened with a list holding only this one PDF.
                        intent.putParcelableArrayListExtra(
                            "key_Merge_selected_list",
                            arrayListOf(pdf)
                        )
                        intent.putExtra("is_from_merge_activity", false)
                        intent.putExtra("key_is_from_home", true)
                        // This is where you put the source string
                        intent.putExtra("merge_intent_source", "home_screen")
                        startActivity(intent)
                    }

                    DocMoreOptionTypes.SPLIT -> {
                        // A null dataPath skips the split entirely.
                        pdf.dataPath?.let { dataPath ->
                            if (isInvalidPdf(dataPath)) {
                                // A PDF flagged by isInvalidPdf must be unlocked first. Only a
                                // positive result with a non-null file opens the split pages, and
                                // it uses the unlocked file's path.
                                requireActivity().showUnlockPdfDialog(
                                    lifecycleCoroutineScope = lifecycleScope,
                                    pdfModel = pdf,
                                    unlockProcessListener = { result, file, _ ->
                                        if (result == DialogResult.ACTION_POSITIVE) file?.path?.let { openSplitPages(it) }
                                    },
                                    pFeatureName = "home_screen"
                                )

                            } else {
                                openSplitPages(dataPath)
                            }
                        }
                    }

                    DocMoreOptionTypes.UNLOCK -> {
                        // The dialog receives openFileAfterRemovingPassword true and a null
                        // folderId.
                        PasswordDialogs.showRemovePasswordDialog(
                            requireActivity() as AppCompatActivity,
                            pdf,
                            openFileAfterRemovingPassword = true,
                            folderId = null,
                            trackingScreen = "home_screen"
                        )
                    }

                    DocMoreOptionTypes.LOCK -> {
                        PasswordDialogs.showSetPasswordDialog(
                            requireActivity() as AppCompatActivity,
                            pdf,
                            isPasswordApplied = true,
                            folderId = null,
                            trackingScreen = "home_screen"
                        )
                    }

                    else -> {
                        // Other options need no action here
                    }
                }
            }

            is PdfDtoError -> {
                // Any PdfDtoError shows only the generic common_error text.
                AppUtils.showCustomToast(requireContext(), getString(R.string.common_error), true)
            }
        }
    }
}
