/*
 * Maps an integer action code to one behaviour of the PDF result screen, and is passed around as a
 * plain function value. This lets helpers run result-screen actions or fetch objects from the
 * activity without holding references to them. Most codes log an analytics event and record a
 * feature with FeatureTracker before acting. Some codes only return a value, and every other path
 * returns Unit. Several codes create new instances with other codes as callbacks, which chains
 * flows such as extract text, then the OCR check, then the OCR launch, then a done or error toast.
 */
package app.merge.callbacks2

import app.pdf3.printPdfFile
import app.ui.flow.StringUtils
import app.pdf3.ResultAction as FeatureType
import app.ui.AppUtils as ToastUtils
import app.tracking.FeatureTracker
import com.bumptech.glide.Glide
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.io.File
import app.pdf3.openPdfFromDeepLinkInNewTask
import app.intents.MoveIntents.moveDocumentsIntent
import com.hm.admanagerx.RemoteConfigHelper
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.lottie.ui.ActionEvent
import app.share.FolderNavigator
import app.tools.ToolType as ActionFeature
import app.util6.AppUtils
import app.ocr.launchOcrFlow
import app.util8.ViewUtils

/**
 * Implements () -> Any?, so an instance is run by calling obj(). A caller that needs a specific
 * type must cast the result, as code 15 casts codes 16 and 17 to ViewGroup.
 */
class PdfResultClickAction(
    private val activity: PdfResultWithoutAllFilesActivity,
    private val actionType: Int
) :
    () -> Any? {
    override fun invoke(): Any? {
        when (actionType) {
            0 -> {
                StringUtils.logEvent(
                    Pair("feature_name", activity.featureName),
                    EventsTree,
                    "a_final_result_screen_sign_tap"
                )
                FeatureTracker.track(FeatureType.SIGN)
                activity.ratingViewModel.dispatch(ActionEvent(ActionFeature.SIGNATURE))
                // Code 0 dispatches the SIGNATURE rating event at once, before opening
                // FolderNavigator. The folder id is null when no document is loaded.
                FolderNavigator.open(
                    activity,
                    activity.filePath,
                    null,
                    false,
                    activity.document?.folderId,
                    activity.folderPickerLauncher
                )
            }

            1 -> {
                StringUtils.logEvent(
                    Pair("feature_name", activity.featureName),
                    EventsTree,
                    "a_final_result_screen_watermark_tap"
                )
                FeatureTracker.track(FeatureType.WATERMARK)
                // Code 0 dispatches its rating event directly, but here the WATERMARK event comes
                // from the code 11 instance passed to openWithAction. It therefore depends on when
                // openWithAction invokes that instance.
                FolderNavigator.openWithAction(
                    activity,
                    activity.filePath,
                    activity.document?.folderId,
                    activity.folderPickerLauncher,
                    PdfResultClickAction(activity, 11)
                )
            }

            // Code 3 records the upload and only shows a not-available toast.
            3 -> {
                FeatureTracker.track(FeatureType.UPLOAD_DRIVE)
                ToastUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.not_available_in_free_version),
                    true
                )
            }

            // Code 4 triggers the bottom-sheet container's own click handler by simulating a
            // click.
            4 -> activity.mBinding.sheetBinding.container.performClick()
            6 -> activity.goHomeOnBack()
            7 -> {
                StringUtils.logEvent(
                    Pair("feature_name", activity.featureName),
                    EventsTree,
                    "a_final_result_screen_print_tap"
                )
                FeatureTracker.track(FeatureType.PRINT)
                // Printing is skipped without any message when pdfDocument or its dataPath is
                // null.
                activity.pdfDocument?.dataPath?.let {
                    File(it).let { it1 ->
                        printPdfFile(
                            activity.mContext,
                            it1
                        )
                    }
                }
            }

            // Codes 8 and 9 do the same thing.
            8 -> {
                activity.showFeedbackPrompt()
            }

            9 -> {
                activity.showFeedbackPrompt()
            }

            // Codes 12, 13, 16, 17 and 20 are getters: they return early and have no side effects.
            // Code 13 returns a Glide RequestManager bound to the activity.
            12 -> {
                return activity.resultViewModel
            }

            13 -> {
                return Glide.with(activity)
            }

            18 -> {
                ToastUtils.showCustomToast(activity, activity.getString(R.string.done), true)
            }

            19 -> {
                ToastUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.something_went_wrong),
                    true
                )
            }

            20 -> {
                // Returns null when no document is loaded.
                return activity.document?.doc_id
            }

            5 -> {
                StringUtils.logEvent(
                    Pair("feature_name", activity.featureName),
                    EventsTree,
                    "a_final_result_screen_email_tap"
                )
                FeatureTracker.track(FeatureType.EMAIL)
                openPdfFromDeepLinkInNewTask(activity, activity.pdfDocument)
            }

            21 -> {
                // Moving a document depends on the remote flag folder_management_enabled, and a
                // pro-tag toast shows instead when it is false. When the flag is true but no
                // document is loaded, nothing happens.
                if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                    ToastUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.pro_tag),
                        true
                    )
                } else {
                    activity.document?.let {
                        // The id list holds only this document, so the move screen acts on it
                        // alone.
                        activity.startActivity(
                            moveDocumentsIntent(
                                activity,
                                arrayListOf(it.doc_id),
                                it.folderId,
                                null,
                                1
                            )
                        )
                    }
                }
            }

            11 -> {
                activity.ratingViewModel.dispatch(ActionEvent(ActionFeature.WATERMARK))
            }

            14 -> {
                AppUtils.showFeedbackPromptMedium(
                    activity,
                    activity.mBinding.mediumFeedbackPrompt,
                    activity.prefs,
                    activity.prefsEditor
                )
            }

            15 -> {
                // Both lambdas look up their views only when called. Each creates a new instance
                // with code 16 or 17 and casts its Any? result to ViewGroup, so those codes must
                // keep returning views.
                AppUtils.showFeedbackPromptIfSpace(
                    activity,
                    activity.mBinding.contentLayout,
                    activity.mBinding.flAdBanner,
                    activity.mBinding.root as ConstraintLayout,
                    { PdfResultClickAction(activity, 16)() as ViewGroup },
                    { PdfResultClickAction(activity, 17)() as ViewGroup },
                    activity.prefs,
                    activity.prefsEditor
                )
            }


            16 -> return activity.mBinding.mediumFeedbackPrompt
            17 -> return activity.mBinding.smallFeedbackPrompt
            22 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_pro_tap",
                    mapOf(Pair("feature_name", activity.featureName))
                )

                // Launched in the activity's lifecycleScope, so it is cancelled when the activity
                // is destroyed.
                activity.lifecycleScope.launch {
                    PremiumLoadCoroutine(activity)
                }
            }
            2 -> {
                StringUtils.logEvent(
                    Pair("feature_name", activity.featureName),
                    EventsTree,
                    "a_final_result_screen_extract_text_tap"
                )
                FeatureTracker.track(FeatureType.EXTRACT_TEXT)
                // Code 2 only logs and tracks. The OCR flow itself is code 10, and runIfOcrAllowed
                // decides whether it runs.
                activity.initializer.runIfOcrAllowed(PdfResultClickAction(activity, 10))
            }

            10 -> {
                // Sets a shared flag that is not reset in this class.
                ViewUtils.loggingEnabled = true
                // The document loader runs through the result view model's getDocumentFiles use
                // case. Code 18 (done toast) and code 19 (error toast) are the two outcome
                // callbacks.
                launchOcrFlow(
                    activity,
                    activity.document,
                    { activity.resultViewModel.useCases.getFileListDoc.getDocumentFiles(it) },
                    activity.selectorViewModelK.value,
                    PdfResultClickAction(activity, 18),
                    PdfResultClickAction(activity, 19),
                    { PdfLoadCoroutine(activity) },
                    PdfResultCoroutine(activity)
                )

            }

            else -> {
                // Any code not listed, such as 23, runs the OCR check like code 2 but without
                // logging or tracking.
                activity.initializer.runIfOcrAllowed(PdfResultClickAction(activity, 10))
            }
        }
        // Every branch that does not return early ends here with Unit.
        return Unit
    }
}
