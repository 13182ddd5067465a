package app.split

import app.intents.MoveIntents
import app.pdf3.printPdfFile
import app.pdf3.openPdfFromDeepLinkInNewTask
import android.util.Log
import app.editor.openSignatureModeView
import app.editor.openWatermarkModeView
import app.event.ActionEvent
import app.extensions.AppExtensions
import app.pdf3.PdfHelper
import app.pdf3.ResultAction
import app.tool.ToolType
import app.tracking.FeatureTracker
import app.util6.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import java.io.File

/** The cases of [SplitResultCallback] whose members are in no file yet (startSaveFlow, the sign and
 * watermark editors, the prompts helper, the export of several parts); each moves back there when
 * they come in. */
class SplitResultCallbackPending(
    private val activity: SplitResultActivity,
    private val action: Int
) : Function0<Any?> {

    /**
     * Only actions 2, 19, 25, 27 and 28 return a value. The rest run side effects and fall through
     * to Unit. Codes 24, 26, 27 and 28 are handed out as callbacks below, so renumbering them
     * breaks those call sites.
     */
    override fun invoke(): Any? {
        when (action) {
            4 -> {
                // Callbacks 27 and 28 let the prompts helper fetch the mediumFeedbackPrompt and
                // bottomPrompt roots when it needs them rather than at construction.
                AppExtensions.setupResultScreenPrompts(
                    activity,
                    activity.mBinding.clPdfUnlock,
                    activity.mBinding.flAdBanner,
                    activity.mBinding.root,
                    SplitResultCallback(activity, 27),
                    SplitResultCallback(activity, 28),
                    activity.sharedPreferences,
                    activity.sharedPreferencesEditor
                )
            }

            5 -> {
                activity.startSaveFlow()
            }

            6 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_sign_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.trackAction(ResultAction.SIGN)
                activity.pdfProcessor.onEvent(ActionEvent(ToolType.SIGNATURE))
                // -1 means no entry of PdfHelper.selectedFiles is targeted. The path comes from
                // pdfModel instead.
                activity.selectedIndex = -1
                openSignatureModeView(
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
                FeatureTracker.trackAction(ResultAction.WATERMARK)
                activity.selectedIndex = -1
                // This branch sends no processor event itself. Callback 24 sends the WATERMARK
                // event when the watermark view invokes it.
                openWatermarkModeView(
                    activity,
                    activity.pdfModel?.dataPath,
                    activity.document?.folderId,
                    activity.imagePickerLauncher,
                    SplitResultCallback(activity, 24), null
                )
            }

            8 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_extract_text_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.trackAction(ResultAction.EXTRACT_TEXT)
                // Extract text goes through the same startSaveFlow as actions 5 and 23.
                activity.startSaveFlow()
            }

            14 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_sign_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                // The sign event is logged on every tap. The tracker action, the processor event
                // and the editor only run when exactly one item is selected.
                if (activity.isExactlyOneSelected()) {
                    FeatureTracker.trackAction(ResultAction.SIGN)
                    activity.pdfProcessor.onEvent(ActionEvent(ToolType.SIGNATURE))
                    // In PdfHelper.selectedFiles, favorite marks a selected entry. indexOfLast
                    // yields -1 when none is marked, and getOrNull then passes a null path to the
                    // editor.
                    activity.selectedIndex = PdfHelper.selectedFiles.indexOfLast { it.favorite }
                    openSignatureModeView(
                        activity,
                        PdfHelper.selectedFiles.getOrNull(activity.selectedIndex)?.dataPath,
                        null,
                        false,
                        activity.getSelectedDocuments().firstOrNull()?.folderId,
                        activity.imagePickerLauncher
                    )

                }
            }

            15 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_watermark_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                // Same gating as 14. The tap event is always logged, but the editor opens only for
                // exactly one selection.
                if (activity.isExactlyOneSelected()) {
                    FeatureTracker.trackAction(ResultAction.WATERMARK)
                    activity.selectedIndex = PdfHelper.selectedFiles.indexOfLast { it.favorite }
                    openWatermarkModeView(
                        activity,
                        PdfHelper.selectedFiles.getOrNull(activity.selectedIndex)?.dataPath,
                        activity.getSelectedDocuments().firstOrNull()?.folderId,
                        activity.imagePickerLauncher,
                        SplitResultCallback(activity, 26), null
                    )
                }
            }

            16 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_extract_text_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.trackAction(ResultAction.EXTRACT_TEXT)
                activity.startSaveFlow()
            }

            23 -> {
                activity.startSaveFlow()
            }

            24 -> {
                activity.pdfProcessor.onEvent(ActionEvent(ToolType.WATERMARK))
            }

            26 -> {
                activity.pdfProcessor.onEvent(ActionEvent(ToolType.WATERMARK))
            }

            27 -> return activity.mBinding.mediumFeedbackPrompt.root

            28 -> return activity.mBinding.bottomPrompt.root
        }
        // Side-effect actions return Unit, so callers reading Any? get a non-null value for them.
        return Unit
    }

}
