/*
 * Runs one action of the locked-PDF result screen, picked by kind, through the activity's binding,
 * strings, prefs and tracking helpers. The when sits inside a run block. Kinds 8, 16 and 17 leave
 * that block early with return@run and their own value. Every other kind acts only for its effect
 * and falls through to the trailing Unit.
 */
package app.sytafen.result

import app.pdf3.runIfNotDestroyed
import app.common.FeatureType
import app.events.logEventWithParam
import app.feedback.FeedbackPrompts
import app.ocr.runWithPdf
import app.premium.isPremium
import app.tracking.FeatureTracker
import app.ui.showCustomToast
import app.util.loggingEnabled
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Action chosen by kind. Kind 8 returns the premium Boolean, and 16 and 17 return view roots for
 * feedback layout providers. Every other kind yields Unit.
 */
// The cases of PdfLockedResultAction that name the richer result screen's members (in no file); each moves back when they come in.
class PdfLockedResultActionPending(
    private val activity: PdfLockedResultedActivity,
    private val kind: Int,
) : () -> Any {
    /**
     * The when has no else branch, so an unknown kind does nothing and the call still yields Unit.
     */
    override fun invoke(): Any = run {
        when(kind){
            3->{
                // The upload is tracked before the toast appears, and the true argument shows the
                // toast in its success style.
                FeatureTracker.track(FeatureType.UPLOAD_DRIVE)
                val message = activity.getString(R.string.saved_to_google_drive)
                showCustomToast(activity, message, true)
            }
            4->{
                // Saving is triggered by a programmatic click on the sheet's save button, so
                // whatever listener that button holds runs just as it does for a real tap.
                activity.mBinding.sheetBinding.btnSave.performClick()
            }
            6->{
                // Kinds 6 and 12 do the same thing: both refresh the result.
                activity.refreshResult()
            }
            8->{
                return@run isPremium(activity)
            }

            9->{
                activity.mBinding.mediumFeedbackPrompt.apply {
                    FeedbackPrompts.showFeedbackPromptMedium(
                        activity = activity,
                        viewBinding = activity.mBinding.mediumFeedbackPrompt,
                        prefs = activity.prefs.value,
                        prefsEditor = activity.prefsEditor.value,
                    )

                }
            }
            10->{
                val activity = activity
                activity.mBinding.apply {
                    // The layout and ad-layout providers are new PdfLockedResultAction objects of
                    // kinds 16 and 17 over this activity, built afresh on each call.
                    FeedbackPrompts.showFeedbackPromptIfSpace(
                        activity = activity,
                        contentLayout = activity.mBinding.clPdfLock,
                        frameLayout = activity.mBinding.flAdBanner,
                        rootLayout = activity.mBinding.root,
                        layoutProvider = PdfLockedResultAction(activity,16),
                        adLayoutProvider = PdfLockedResultAction(activity,17),
                        prefs = activity.prefs.value,
                        prefsEditor = activity.prefsEditor.value,
                    )
                }
            }
            12->{
                activity.refreshResult()
            }
            16->{
                return@run activity.mBinding.mediumFeedbackPrompt.root
            }
            17->{
                return@run activity.mBinding.badgeBinding.root
            }
            18->{
                val msg = activity.getString(R.string.password_successfully_removed)
                showCustomToast(activity, msg, true)
            }
            21->{
                // The tap event is logged with the screen's feature name before the kind 3 handler
                // is passed to runIfNotDestroyed.
                EventsTree.logEvent("a_final_result_screen_pro_tap", mapOf("feature_name" to activity.featureName))
                activity.runIfNotDestroyed(PdfLockedResultHandler(activity, 3))
            }
        }
        // This is the result of every kind that did not return early.
        Unit
    }
}
