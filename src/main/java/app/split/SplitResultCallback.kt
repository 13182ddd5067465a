/*
 * Maps integer action codes on SplitResultActivity to one operation each, so one class can serve
 * as whichever callback the result screen needs. invoke switches on the code fixed at
 * construction. Most branches log analytics through EventsTree and FeatureTracker, then run the
 * activity's document action, dispatch a tool event to pdfProcessor, navigate through
 * FolderNavigator or MoveIntents, or print. A few codes act as getters and return a view, the
 * premium flag, the OCR view model or the document id, and all others return Unit. Some branches
 * build new instances with other codes as follow-ups: 27 and 28 supply the feedback prompt views,
 * and 24 and 26 dispatch the watermark event.
 */
package app.split

import app.intents.MoveIntents
import app.pdf3.printPdfFile
import app.pdf3.openPdfFromDeepLinkInNewTask
import android.util.Log
import android.view.ViewGroup
import app.pdf3.PdfHelper
import app.pdf3.ResultAction
import app.tracking.FeatureTracker
import app.lottie.ui.ActionEvent
import app.share.FolderNavigator
import app.tools.ToolType
import app.ui.showCustomToast
import app.util6.AppUtils
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import java.io.File

/**
 * Callback class for SplitResultActivity
 */
class SplitResultCallback(
    private val activity: SplitResultActivity,
    private val action: Int
) : Function0<Any?> {

    /**
     * Only codes 27, 28, 2, 19 and 25 return early with a value. Every other code falls through to
     * return Unit, so callers must know which codes yield a result before casting it.
     */
    override fun invoke(): Any? {
        when (action) {
            4 -> {
                // The two lambdas build fresh callbacks with codes 27 and 28 and cast their
                // results to ViewGroup. The cast holds because those branches return the medium
                // and small feedback prompt bindings.
                AppUtils.showFeedbackPromptIfSpace(
                    activity,
                    activity.mBinding.clPdfUnlock,
                    activity.mBinding.flAdBanner,
                    activity.mBinding.root,
                    { SplitResultCallback(activity, 27)() as ViewGroup },
                    { SplitResultCallback(activity, 28)() as ViewGroup },
                    activity.sharedPrefs,
                    activity.prefsEditor
                )
            }

            // Getter branch used by the first lambda in code 4.
            27 -> return activity.mBinding.mediumFeedbackPrompt

            28 -> return activity.mBinding.smallFeedbackPrompt

            // Codes 5 and 23 go straight to runDocumentAction, with no tracking in this class.
            5 -> {
                activity.runDocumentAction()
            }

            8 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_extract_text_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.track(ResultAction.EXTRACT_TEXT)
                // Extract text goes through the same runDocumentAction as actions 5 and 23.
                activity.runDocumentAction()
            }

            // Code 16 runs the same steps as code 8: it logs the tap with the feature name,
            // records EXTRACT_TEXT, then calls runDocumentAction.
            16 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_extract_text_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.track(ResultAction.EXTRACT_TEXT)
                activity.runDocumentAction()
            }

            23 -> {
                activity.runDocumentAction()
            }

            6 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_sign_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.track(ResultAction.SIGN)
                // The SIGNATURE event is dispatched before the folder picker opens. selectedIndex
                // is set to -1 because this path targets pdfModel's dataPath rather than an entry
                // of PdfHelper.selectedFiles.
                activity.pdfProcessor.dispatch(ActionEvent(ToolType.SIGNATURE))
                activity.selectedIndex = -1
                FolderNavigator.open(
                    activity,
                    activity.pdfModel?.dataPath,
                    null,
                    false,
                    activity.document?.folderId,
                    activity.imagePickerLauncher
                )
            }

            7 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_watermark_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.track(ResultAction.WATERMARK)
                activity.selectedIndex = -1
                // Unlike code 6, nothing is dispatched here. A code-24 callback is handed to
                // openWithAction, and that branch dispatches WATERMARK when it is invoked.
                FolderNavigator.openWithAction(
                    activity,
                    activity.pdfModel?.dataPath,
                    activity.document?.folderId,
                    activity.imagePickerLauncher,
                    SplitResultCallback(activity, 24)
                )
            }

            14 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_sign_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                // Code 14 is the multi-select form of code 6. It logs the tap even when the
                // selection check fails, but tracks and dispatches SIGNATURE only when
                // isExactlyOneSelected is true.
                if (activity.isExactlyOneSelected()) {
                    FeatureTracker.track(ResultAction.SIGN)
                    activity.pdfProcessor.dispatch(ActionEvent(ToolType.SIGNATURE))
                    // The target is the last entry with favorite set. If no entry has it,
                    // indexOfLast gives -1 and getOrNull(-1) yields null, so a null path reaches
                    // FolderNavigator. The folder id comes from the first selected document.
                    activity.selectedIndex = PdfHelper.selectedFiles.indexOfLast { it.favorite }
                    FolderNavigator.open(
                        activity,
                        PdfHelper.selectedFiles.getOrNull(activity.selectedIndex)?.dataPath,
                        null,
                        false,
                        activity.selectedDocuments.firstOrNull()?.folderId,
                        activity.imagePickerLauncher
                    )

                }
            }

            15 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_watermark_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                // Selection handling matches code 14, but the WATERMARK dispatch is deferred to a
                // code-26 callback, as in code 7.
                if (activity.isExactlyOneSelected()) {
                    FeatureTracker.track(ResultAction.WATERMARK)
                    activity.selectedIndex = PdfHelper.selectedFiles.indexOfLast { it.favorite }
                    FolderNavigator.openWithAction(
                        activity,
                        PdfHelper.selectedFiles.getOrNull(activity.selectedIndex)?.dataPath,
                        activity.selectedDocuments.firstOrNull()?.folderId,
                        activity.imagePickerLauncher,
                        SplitResultCallback(activity, 26)
                    )
                }
            }

            // Codes 24 and 26 only dispatch WATERMARK. Within this class they are built only as
            // the follow-up callbacks passed in codes 7 and 15.
            24 -> {
                activity.pdfProcessor.dispatch(ActionEvent(ToolType.WATERMARK))
            }

            26 -> {
                activity.pdfProcessor.dispatch(ActionEvent(ToolType.WATERMARK))
            }

            20 -> {
                FeatureTracker.track(ResultAction.EMAIL)
                EventsTree.logEvent(
                    "a_final_result_screen_email_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                // isSelectionValidForSave(true) gates only the export, so the email tap is tracked
                // and logged even when nothing is exported.
                if (activity.isSelectionValidForSave(true)) {
                    activity.exportSelectedFiles(true)
                }
            }
            // Codes 0 and 1 both call showFeedbackPrompts. Code 3 shows only the medium prompt
            // through AppUtils.
            0 -> {
                activity.showFeedbackPrompts()
            }

            1 -> {
                activity.showFeedbackPrompts()
            }

            // Getter branch: the caller receives the Boolean from isPremium instead of Unit.
            2 -> return isPremium(activity)

            3 -> {
                AppUtils.showFeedbackPromptMedium(
                    activity,
                    activity.mBinding.mediumFeedbackPrompt,
                    activity.sharedPrefs,
                    activity.prefsEditor
                )
            }

            9 -> {
                FeatureTracker.track(ResultAction.UPLOAD_DRIVE)
                // Codes 9 and 17 only record UPLOAD_DRIVE and show the app_tablet toast. No upload
                // is started in this class.
                showCustomToast(activity, activity.getString(R.string.app_tablet), true)
            }

            10 -> {
                // Clicks the sheet's Open button so its own click handling runs.
                activity.mSingleItemBinding.extraView.twOpen.performClick()
            }

            11 -> {
                // When the remote flag folder_management_enabled is false, the move is refused
                // with a toast and MOVE is not tracked.
                if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                    showCustomToast(activity, activity.getString(R.string.app_config_folder_management_disables), true)
                } else {
                    Log.d("TAG", "SplitResultActivity: docModel: ${activity.document}")
                    FeatureTracker.track(ResultAction.MOVE)
                    val selectedDocuments = activity.selectedDocuments
                    // An empty selection skips the move without any message. The doc ids are
                    // copied into an ArrayList and passed with the folder id of the first selected
                    // document.
                    if (selectedDocuments.isNotEmpty()) {
                        val ids = ArrayList(selectedDocuments.map { it.doc_id })
                        activity.startActivity(
                            MoveIntents.moveDocumentsIntent(
                                activity,
                                ids,
                                selectedDocuments.firstOrNull()?.folderId,
                                null,
                                1
                            )
                        )
                    }
                }
            }

            12 -> {
                FeatureTracker.track(ResultAction.EMAIL)
                EventsTree.logEvent(
                    "a_final_result_screen_email_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                // Code 12 logs the same email event as code 20, but it opens pdfModel through
                // openPdfFromDeepLinkInNewTask instead of exporting a selection.
                openPdfFromDeepLinkInNewTask(activity, activity.pdfModel)
            }

            13 -> {
                EventsTree.logEvent(
                    "a_final_result_screen_print_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.track(ResultAction.PRINT)
                // Printing is skipped when pdfModel or its dataPath is null. printPdfFile receives
                // context3 rather than the activity itself.
                activity.pdfModel?.dataPath?.let { printPdfFile(activity.context3, File(it)) }
            }

            17 -> {
                FeatureTracker.track(ResultAction.UPLOAD_DRIVE)
                showCustomToast(activity, activity.getString(R.string.app_tablet), true)
            }

            18 -> {
                // Code 18 repeats code 11 step for step: the remote flag check, MOVE tracking,
                // then the move intent for the selected documents.
                if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                    showCustomToast(activity, activity.getString(R.string.app_config_folder_management_disables), true)
                } else {
                    Log.d("TAG", "SplitResultActivity: docModel: ${activity.document}")
                    FeatureTracker.track(ResultAction.MOVE)
                    val selectedDocuments = activity.selectedDocuments
                    if (selectedDocuments.isNotEmpty()) {
                        val ids = ArrayList(selectedDocuments.map { it.doc_id })
                        activity.startActivity(
                            MoveIntents.moveDocumentsIntent(
                                activity,
                                ids,
                                selectedDocuments.firstOrNull()?.folderId,
                                null,
                                1
                            )
                        )
                    }
                }
            }

            // Getter branch returning the activity's OCR view model.
            19 -> return activity.ocrViewModel

            21 -> {
                EventsTree.logEvent(
                    "a_final_result_screen_print_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.track(ResultAction.PRINT)
                val selectedFiles = PdfHelper.selectedFiles
                // Printing works on exactly one selected file
                when {
                    selectedFiles.isEmpty() -> {
                        showCustomToast(activity, activity.getString(R.string.app_no_files_select), true)
                    }

                    selectedFiles.count { it.favorite } == 0 -> {
                        showCustomToast(activity, activity.getString(2131953129), true)
                    }

                    selectedFiles.count { it.favorite } == 1 -> {
                        val selectedFile = selectedFiles.filter { it.favorite }.singleOrNull()
                        if (selectedFile != null) {
                            selectedFile.dataPath?.let { printPdfFile(activity.context3, File(it)) }
                        } else {
                            showCustomToast(activity, activity.getString(2131953245), true)
                        }
                    }

                    else -> {
                        showCustomToast(activity, activity.getString(R.string.app_multiple_select), true)
                    }
                }
            }

            22 -> {
                // Simulates a click on the multiple-item checkbox so that the checkbox's own
                // listener does the work.
                activity.mMultipleItemBinding.checkBox.performClick()
            }

            // Returns null when document is null.
            25 -> return activity.document?.doc_id

            else -> {
                // Codes not matched above show a toast whose text is looked up by a literal
                // resource id, then return Unit.
                showCustomToast(activity, activity.getString(2131953245), true)
            }
        }
        return Unit
    }

}
