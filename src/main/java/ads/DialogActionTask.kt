/*
 * Runs one of several deferred actions picked by an integer branch, using six untyped slots whose
 * meaning changes with the branch. The slots are cast to concrete types only when the task runs,
 * so a wrongly typed slot fails with ClassCastException at that point. Branches 0 and 5 hand OCR
 * callbacks to the ad managers. Branch 3 turns the rate-us rating into feedback, store or in-app
 * review navigation and records the choice in shared preferences. Branch 4 validates a folder name
 * before passing it to a callback.
 */
package ads

import app.folder.callbacks.AnalyticsLambda
import app.analytics.AnalyticsHelper
import app.pdf3.ToolbarAction
import app.util3.AppUtils
import app.util9.ClearButtonHolder
import app.util9.ExpressionUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import android.widget.EditText
import app.pdf3.ActivityDialogAction
import app.pdf3.openFeedback
import app.pdf3.openPlayStore
import app.pdf3.requestInAppReview
import app.task.AppDialog
import app.ui.bind.ViewStateHolder
import app.logging.Logger3 as Logger
import com.hm.admanagerx.RemoteConfigHelper
import com.willy.ratingbar.ScaleRatingBar
import android.app.Activity
import app.ocr.download.OcrAdActionCallback
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.SwitchingInvoker
import androidx.appcompat.app.AppCompatActivity
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

/**
 * Deferred action whose behaviour is selected by [branch]; the captured values
 * are interpreted differently by each branch. Branch 0 (the OCR credit gate's interstitial in place of its rewarded ad), 3 (the rating sheet's confirm row), 4 (the
 * new-folder sheet's create) and 5 (the OCR detect-manually interstitial) are in the build; the other branches wait in DialogActionTaskPending.kt.
 */
class DialogActionTask(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
    val quinary: Any?,
    val senary: Any?,
    val branch: Int
) : Function0<Unit> {

        /**
         * A branch without a case here returns without doing anything.
         */
        override fun invoke() {
            when (branch) {
                0 -> {
        // The same DismissOnceTask is passed directly and also inside both wrappers, so its dialog
        // is dismissed at most once. The chain uses quaternary and the fallback uses senary, while
        // quinary is shared by both. The fallback lambda builds a fresh ActionDispatcher2 on each
        // call and runs it at once.
        AdLoaderHelper.loadInterstitial(
            primary as AppCompatActivity,
            AdConfigManager.REWARDED_SIMPLE_INTER_OCR_LIMIT,
            secondary as AdShowGate,
            tertiary as DismissOnceTask,
            false,
            TripleActionChain(
                tertiary as DismissOnceTask,
                quaternary as OcrAdActionCallback,
                quinary as SimpleActionInvoker,
                1
            ),
            { ActionDispatcher2(
                tertiary as DismissOnceTask,
                senary as OcrAdActionCallback,
                quinary as SimpleActionInvoker,
                1
            )() }
        )
                }
                // The flag in primary is set before the rating is read, so it becomes true on
                // every pass through this branch, even one where no rating case matches.
                3 -> {
                    (primary as Ref.BooleanRef).element = true
                    val binding = secondary as ViewStateHolder
                    val ratingBar = binding.pendingNodes as ScaleRatingBar
                    // Ratings are matched by exact float equality against whole numbers. A value
                    // such as 2.5 matches no case, so nothing opens and the dialog stays up, yet
                    // the "user rating" flag below is still written.
                    val rating = ratingBar.getRating()
                    val dialog = quaternary as AppDialog
                    val feedbackButton: View = binding.sideEffects as LinearLayout
                    val activity = tertiary as Activity
                    val edit = senary as SharedPreferences.Editor
                    // 0 stars: no action, 1-4 stars: feedback, 5 stars: store review
                    if (rating == 0.0f) {
                        // With zero stars the feedback row is disabled and feedback opens with a
                        // null rating instead of a star value.
                        feedbackButton.setEnabled(false)
                        openFeedback(
                            activity,
                            null
                        )
                        dialog.dismiss()
                    } else if (rating == 1.0f || rating == 2.0f || rating == 3.0f || rating == 4.0f) {
                        Logger.tag("a_rate_us_feedback")
                        Logger.e("will be logged upon when user click on feedback in rate us dialog")
                        Log.d("RateUsDialog", "feedback press in rate us")
                        feedbackButton.setEnabled(true)
                        openFeedback(
                            activity,
                            ratingBar.getRating()
                        )
                        dialog.dismiss()
                    } else if (rating == 5.0f) {
                        Log.d("RateUsDialog", "rate us on google play press in rate us")
                        Logger.tag("a_rate_us_rate_on_google_play")
                        Logger.e("will be logged upon when user click on rate on google play in rate us dialog")
                        feedbackButton.setEnabled(true)
                        // The read goes through quinary and the write goes through the editor in
                        // senary, so this flag only steers later visits if both use the same
                        // preferences file.
                        val hasReviewed = (quinary as SharedPreferences).getBoolean(
                            "hasReviewed",
                            false
                        )
                        // The remote switch takes precedence: when it is on, the store always
                        // opens and hasReviewed is ignored. When it is off, the in-app review is
                        // requested only until hasReviewed is set, and after that the store opens.
                        if (RemoteConfigHelper.getRemoteBoolean("rate_us_direct_play_store")) {
                            openPlayStore(activity)
                        } else if (!hasReviewed) {
                            activity.requestInAppReview(AnalyticsLambda(5),
                                ActivityDialogAction(activity, 8)
                            )
                        } else {
                            openPlayStore(activity)
                        }
                        // This is set after any of the three routes, so with the remote switch off
                        // a later five-star choice goes to the store.
                        edit.putBoolean(
                            "hasReviewed",
                            true
                        ).apply()
                        dialog.dismiss()
                    }
                    // This runs for every rating, matched or not, and commit writes synchronously.
                    edit.putBoolean("user rating", true)
                    edit.commit()
                }
                4 -> {
                    // The text is checked for emptiness first and then by
                    // AppUtils.isValidFileName, and only a name that passes both reaches the
                    // callback.
                    val editText = AnalyticsHelper.getText(
                        (primary as ClearButtonHolder).editText as EditText
                    )
                    val activity = secondary as Activity
                    if (editText.length == 0) {
                        ExpressionUtils.showToastFromResource(
                            activity,
                            R.string.please_enter_folder_name,
                            "getString(...)",
                            activity,
                            true
                        )
                    } else if (AppUtils.isValidFileName(editText)) {
                        // Only the home toolbar's create-folder action logs this event. The
                        // callback then receives the name and the list element at the index
                        // returned by senary, and an index outside the list throws
                        // IndexOutOfBoundsException.
                        if (tertiary as ToolbarAction == ToolbarAction.HomeToolbarCreateFolder) {
                            EventsTree.logScreenView("a_home_create_folder_ok_tap")
                        }
                        (quaternary as Function2<Any?, Any?, Any?>).invoke(
                            editText,
                            (quinary as List<*>).get(
                                ((senary as Function0<*>).invoke() as Number).toInt()
                            )
                        )
                    } else {
                        ExpressionUtils.showToastFromResource(
                            activity,
                            R.string.file_name_alert,
                            "getString(...)",
                            activity,
                            true
                        )
                    }
                }
                // The OCR detect-manually interstitial, once loaded (TimeoutDismissAction).
                5 -> {
        (secondary as OcrAdActionCallback).invoke()
        // The secondary callback runs before the ad is requested. Loading-before-ad is switched
        // off on the config object itself through also, so the change stays on the object
        // OCR_MANUAL_INTER_AD yields. quaternary and tertiary are wrapped in SwitchingInvoker with
        // modes 2 and 3, while quinary and senary are passed unwrapped.
        AdsManagerX.showInterAd(
            primary as AppCompatActivity,
            AdConfigManager.OCR_MANUAL_INTER_AD.also { config ->
                config.config.setShowLoadingBeforeAd(false)
            },
            SwitchingInvoker(quaternary as OcrAdActionCallback, 2),
            quinary as OcrAdActionCallback,
            SwitchingInvoker(tertiary as OcrAdActionCallback, 3),
            onNoFullShowContinue = senary as OcrAdActionCallback
        )
                }
                else -> {} // these branches wait in DialogActionTaskPending.kt
            }
        }
}
