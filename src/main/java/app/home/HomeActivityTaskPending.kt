/*
 * Runs deferred Home-screen jobs chosen by caseId: requesting the home native ad, showing a
 * tooltip bottom sheet with two actions, starting a one-target crop guide, and running the
 * deferred-refresh steps. Each case reads or writes state on the HomeActivity it was built with,
 * such as isCropGuideShown and isDeferredRefreshPending, so those flags change only when the
 * matching run executes. Case 7 throws NullPointerException if its layout lacks a required view,
 * and case 8 throws IllegalArgumentException if its typeface cannot be loaded. Any caseId without
 * a branch does nothing.
 */
package app.home

import app.pdf3.expandBottomSheet
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import app.splash.ResultTransform
import com.airbnb.lottie.LottieAnimationView
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.views.widget.HomeTabBar
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAdsRemoved
import app.pdf3.HomeClickAction
import databinding.TooltipSheetBinding
import app.task.AppDialog
import app.util8.postGone
import app.util8.postVisible
import app.feedback.FeatureSuggestionDialog
import fonts.FontLoader
import guide.GuideSequence
import guidelisteners.SequenceTargetListener
import guidetarget.GuideTarget
import app.ui.view.ViewHolderWrapper
import app.ui.binding.ActivityBinding
import homeui.HomeGuideCallback
import app.ui.binding.SimpleRootBinding
import app.pdf3.DismissClickListener
import androidx.viewbinding.ViewBindings
import app.ui.AppUtils as ToastUtils
import app.folder.callbacks.AnalyticsLambda
import java.util.Collections
import java.util.LinkedList

/** The kinds of [HomeActivityTask] whose classes are still out of the build; each moves back there when they come in. */
class HomeActivityTaskPending(private val activity: HomeActivity, private val caseId: Int) : Runnable {

    override fun run() {
        when (caseId) {
            5 -> {
                // No native ad is requested when the check returns true or ads are removed; no
                // container is passed, and a load failure goes to ResultTransform(17).
                if (!com.bumptech.glide.e_2.h(activity) && !activity.isAdsRemoved()) {
                    AdsManagerX.loadNativeAd(
                        activity,
                        AdConfigManager.NATIVE_HOME,
                        null,
                        onFailed = ResultTransform(17)
                    )
                }
            }
            7 -> {
                val actionCreate = HomeClickAction(activity, 10)
                val actionLater = AnalyticsLambda(11)

                val dialog = AppDialog(activity, 2132017165)
                val view = activity.layoutInflater.inflate(2131558851, null, false)

                // Binds the tooltip sheet; the id of the first missing view is reported below
                var missingId = 2131362748
                // Each step sets missingId to the next id before looking it up, so when a lookup
                // returns null, missingId holds the id that failed. For example, if the first
                // three views are found but the fourth is not, missingId is 2131364140.
                if (ViewBindings.findChildViewById(view, 2131362748) as ImageView? != null) {
                    missingId = 2131363790
                    if (ViewBindings.findChildViewById(view, 2131363790) as LottieAnimationView? != null) {
                        missingId = 2131364139
                        val btnCreate = ViewBindings.findChildViewById(view, 2131364139) as TextView?
                        if (btnCreate != null) {
                            missingId = 2131364140
                            if (ViewBindings.findChildViewById(view, 2131364140) as TextView? != null) {
                                missingId = 2131364154
                                val btnLater = ViewBindings.findChildViewById(view, 2131364154) as TextView?
                                if (btnLater != null) {
                                    missingId = 2131364337
                                    if (ViewBindings.findChildViewById(view, 2131364337) as TextView? != null) {
                                        missingId = 2131364338
                                        if (ViewBindings.findChildViewById(view, 2131364338) as TextView? != null) {
                                            missingId = 2131364363
                                            val tvTitle = ViewBindings.findChildViewById(view, 2131364363) as TextView?
                                            if (tvTitle != null) {
                                                missingId = 2131364606
                                                val divider = ViewBindings.findChildViewById(view, 2131364606)
                                                if (divider != null) {
                                                    // The root must be a ConstraintLayout, or the cast
                                                    // throws ClassCastException; the binding object
                                                    // built next is not stored.
                                                    val layout = view as ConstraintLayout
                                                    TooltipSheetBinding(layout, btnCreate, btnLater, tvTitle, divider)
                                                    dialog.setContentView(layout)
                                                    dialog.setCanceledOnTouchOutside(true)
                                                    // This comes after setContentView because the layout
                                                    // has a parent only once the dialog has taken it as
                                                    // its content.
                                                    expandBottomSheet(layout.parent as View)

                                                    tvTitle.isSelected = true

                                                    btnCreate.setOnClickListener(DismissClickListener(dialog, actionCreate, 13))
                                                    btnLater.setOnClickListener(DismissClickListener(dialog, actionLater, 14))

                                                    // Returning here skips the throw below, which only a
                                                    // failed lookup reaches.
                                                    dialog.show()
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // If the id has no resource name, getResourceName throws
                // Resources.NotFoundException before the NullPointerException is built.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            8 -> {
                // The shown flag and the isFirstTimeAnimationCrop preference are set before the
                // guide starts, so they stay set even if the guide never shows; apply writes the
                // preference asynchronously.
                activity.isCropGuideShown = true
                val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                prefs.edit().putBoolean("isFirstTimeAnimationCrop", true).apply()

                val sequence = GuideSequence()
                sequence.targetListener = SequenceTargetListener(sequence, 24)
                if (activity == null) {
                    throw IllegalArgumentException("Activity is null")
                }
                sequence.activity = activity
                // A fresh LinkedList replaces any earlier targets, so the sequence holds only the
                // one target added below.
                sequence.targets = LinkedList()

                val target = GuideTarget(
                    activity.binding.leftIcon as ImageView,
                    activity.getString(2131953355)
                )
                target.outerColorRes = 2131100905
                target.targetColorRes = 2131099710
                target.drawShadow = true
                target.cancelable = false
                target.radius = 30
                target.textColorRes = 2131100907
                // The same typeface is used for title and description. If FontLoader returns null,
                // IllegalArgumentException is thrown after the flags above are already set.
                val typeface = FontLoader.load(activity, 2131296266)
                    ?: throw IllegalArgumentException("Cannot use a null typeface")
                target.titleTypeface = typeface
                target.descriptionTypeface = typeface
                target.titleTextSize = 35

                val targets = sequence.targets
                Collections.addAll(targets, target)
                sequence.listener = HomeGuideCallback(activity, 15)
                // With its one target the list is non-empty, so the guide starts unless it is
                // already active; active is set before showNext, so a repeated run is turned away
                // by this condition.
                if (!targets.isEmpty() && !sequence.active) {
                    sequence.active = true
                    sequence.showNext()
                }
            }
            11 -> {
                // The pending flag is cleared first, then the visible fragment resumes and the
                // earlier deferred refresh is cleared before a new one is posted.
                activity.isDeferredRefreshPending = false
                HomeActivity.resumeVisibleFragment(activity)
                HomeActivity.clearDeferredRefresh(activity)
                activity.ensureStorageThen(DelayedAction(activity, 4))
                // This is called after ensureStorageThen returns rather than from DelayedAction,
                // so posting the refresh does not depend on storage access being granted.
                HomeActivity.postDeferredRefresh(activity)
            }
            else -> Unit
        }
    }
}
