/*
 * Runs one of three deferred actions chosen by branch, reading the six untyped slots with casts
 * that differ per branch, so a caller must fill the slots in the order its branch expects or
 * invoke fails with a ClassCastException. Branches 1 and 2 hand an activity, an AdShowGate and a
 * DismissOnceTask to AdLoaderHelper.loadInterstitial under two interstitial configs, with two
 * callbacks built from the same dismiss task and SimpleActionInvoker. Branch 3 is the rate-us
 * dialog's submit: it routes the star rating to feedback or a review, dismisses the dialog and
 * records the outcome in preferences.
 */
package ads

import app.analytics.AnalyticsHelper
import app.filter.ActionDispatcher
import app.folder.callbacks.AnalyticsLambda
import app.ocr.download.OcrAdActionCallback
import app.pdf3.ActivityDialogAction
import app.pdf3.AnalyticsLogger
import app.pdf3.ToolbarAction
import app.pdf3.openFeedback
import app.pdf3.requestInAppReview
import app.premium.GateDialogAction
import app.premium.PremiumAction
import app.task.AppDialog
import app.ui.bind.ViewStateHolder
import app.util3.AppUtils
import androidx.appcompat.app.AppCompatActivity
import app.util9.ClearButtonHolder
import app.util9.ExpressionUtils
import com.facebook.appevents.m_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.SwitchingInvoker
import com.willy.ratingbar.ScaleRatingBar

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import kotlin.jvm.internal.Ref

/**
 * Deferred action whose behaviour is selected by [branch]; the captured values
 * are interpreted differently by each branch.
 */
class DialogActionTaskPending(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
    val quinary: Any?,
    val senary: Any?,
    val branch: Int
) : Function0<Any?> {
    

        /**
         * Every branch ends in Unit; a branch number other than 1, 2 or 3 does nothing.
         */
        override fun invoke(): Any? {
            when (branch) {
                1 -> {
        // tertiary is passed directly and inside both callbacks, and quinary goes into both
        // callbacks, so both callback paths share one DismissOnceTask and one invoker; quaternary
        // goes only to the first callback and senary only to the second.
        AdLoaderHelper.loadInterstitial(
            primary as AppCompatActivity,
            AdConfigManager.REWARDED_SIMPLE_INTER,
            secondary as AdShowGate,
            tertiary as DismissOnceTask,
            true,
            TripleActionChainY(
                tertiary as DismissOnceTask,
                quaternary as ActionDispatcher,
                quinary as SimpleActionInvoker,
                1
            ),
            ActionDispatcher2(
                tertiary as DismissOnceTask,
                senary as ActionDispatcher,
                quinary as SimpleActionInvoker,
                0
            )
        )
                }
                2 -> {
        // Same layout as branch 1, but with the max-quality-save config and with quaternary and
        // senary cast to PremiumAction and GateDialogAction instead of ActionDispatcher.
        AdLoaderHelper.loadInterstitial(
            primary as AppCompatActivity,
            AdConfigManager.REWARDED_SIMPLE_INTER_MAX_Q_SAVE,
            secondary as AdShowGate,
            tertiary as DismissOnceTask,
            true,
            TripleActionChainQ(
                tertiary as DismissOnceTask,
                quaternary as PremiumAction,
                quinary as SimpleActionInvoker,
                2
            ),
            ActionDispatcher2(
                tertiary as DismissOnceTask,
                senary as GateDialogAction,
                quinary as SimpleActionInvoker,
                2
            )
        )
                }
                // Slot layout for this branch: primary a BooleanRef set to true on entry,
                // secondary the dialog's ViewStateHolder, tertiary the activity, quaternary the
                // AppDialog, quinary the SharedPreferences read for hasReviewed, and senary an
                // editor that writes the flags.
                3 -> {
                    (primary as Ref.BooleanRef).element = true
                    val binding = secondary as ViewStateHolder
                    val ratingBar = binding.ratingBar as ScaleRatingBar
                    val rating = ratingBar.getRating()
                    val dialog = quaternary as AppDialog
                    val feedbackButton: View = binding.feedbackLayout as LinearLayout
                    val activity = tertiary as Activity
                    val edit = senary as SharedPreferences.Editor
                    // 0 stars: no action, 1-4 stars: feedback, 5 stars: store review
                    if (rating == 0.0f) {
                        // With no stars the feedback button is disabled, but feedback still opens,
                        // with null in place of a rating.
                        feedbackButton.setEnabled(false)
                        openFeedback(
                            activity,
                            null
                        )
                        dialog.dismiss()
                    } else if (rating == 1.0f || rating == 2.0f || rating == 3.0f || rating == 4.0f) {
                        // Only the exact whole values 1 to 4 reach here. A fractional rating such
                        // as 2.5 matches no branch, so the dialog stays open and only the user
                        // rating flag below is written.
                        Ml.c_2.a.b("a_rate_us_feedback")
                        Ml.c_2.a.e("will be logged upon when user click on feedback in rate us dialog")
                        Log.d("RateUsDialog", "feedback press in rate us")
                        feedbackButton.setEnabled(true)
                        openFeedback(
                            activity,
                            ratingBar.getRating()
                        )
                        dialog.dismiss()
                    } else if (rating == 5.0f) {
                        Log.d("RateUsDialog", "rate us on google play press in rate us")
                        Ml.c_2.a.b("a_rate_us_rate_on_google_play")
                        Ml.c_2.a.e("will be logged upon when user click on rate on google play in rate us dialog")
                        feedbackButton.setEnabled(true)
                        // hasReviewed is read before it is set below. With the remote switch off,
                        // the first five-star rating asks for the in-app review and every later
                        // one takes the m_2.B path.
                        val hasReviewed = (quinary as SharedPreferences).getBoolean(
                            "hasReviewed",
                            false
                        )
                        // When the remote switch rate_us_direct_play_store is on, it overrides the
                        // stored flag and always takes the m_2.B path.
                        if (RemoteConfigHelper.getRemoteBoolean("rate_us_direct_play_store")) {
                            m_2.B(activity)
                        } else if (!hasReviewed) {
                            activity.requestInAppReview(AnalyticsLambda(5),
                                ActivityDialogAction(activity, 8)
                            )
                        } else {
                            m_2.B(activity)
                        }
                        // Written on every five-star path, whichever of the three calls above ran.
                        edit.putBoolean(
                            "hasReviewed",
                            true
                        ).apply()
                        dialog.dismiss()
                    }
                    // Runs for every rating, including one that matched no branch; commit writes
                    // synchronously.
                    edit.putBoolean("user rating", true)
                    edit.commit()
                }
                // 4 and 5 are in DialogActionTask.kt.
            }
            return Unit
        }
    
}
