/*
 * Runs one of several home-screen UI steps, picked by a case number fixed at construction. Case 10
 * posts a new instance with case 3 only after checking the activity's state. Case 3 then sets the
 * shared isFeatureSuggestionShown flag that case 10 reads, so the suggestion sheet is posted at
 * most once while the flag stays set. Other cases request notification permission, swap the dummy
 * ad for the real frame, reset the pager to its first tab, or hide the header.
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
import com.airbnb.lottie.LottieAnimationView
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.views.widget.HomeTabBar
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAdsRemoved
import app.pdf3.HomeClickAction
import app.task.AppDialog
import app.util8.postGone
import app.util8.postVisible
import app.feedback.FeatureSuggestionDialog
import app.ui.view.ViewHolderWrapper
import app.ui.binding.ActivityBinding
import app.ui.binding.SimpleRootBinding
import androidx.viewbinding.ViewBindings
import app.ui.AppUtils as ToastUtils
import app.folder.callbacks.AnalyticsLambda
import java.util.Collections
import java.util.LinkedList

class HomeActivityTask(private val activity: HomeActivity, private val caseId: Int) : Runnable {

    override fun run() {
        when (caseId) {
            // Cases 0 and 1 run this same step.
            0 -> {
                activity.maybeRequestNotificationPermission()
            }
            1 -> {
                activity.maybeRequestNotificationPermission()
            }
            2 -> {
                val flAd = (activity.binding.shimmerBinding as ActivityBinding).flAd as FrameLayout
                // This acts only while the ad frame is not visible, so repeated runs do not hide
                // the dummy ad again.
                if (flAd.visibility != View.VISIBLE) {
                    activity.hideDummyAd()
                    ((activity.binding.shimmerBinding as ActivityBinding).flAd as FrameLayout).postVisible()
                }
            }
            3 -> {
                // The flag is set before the sheet shows, so a later case 10 run skips posting a
                // second sheet.
                activity.isFeatureSuggestionShown = true
                FeatureSuggestionDialog().show(
                    activity.supportFragmentManager,
                    "FeatureSuggestionSheet"
                )
            }
            4 -> {
                // Page 0 is set without smooth scrolling and tab 0 is selected, so the pager and
                // the tab bar agree.
                val holder = activity.binding.contentBinding as ViewHolderWrapper
                (holder.viewPager as ViewPager).setCurrentItem(0, false)
                ((activity.binding.contentBinding as ViewHolderWrapper).tabBar as HomeTabBar).selectTab(0)
            }
            6 -> {
                activity.runWhenResumed(HomeClickAction(activity, 13))
            }
            9 -> {
                (activity.binding.headerBinding as SimpleRootBinding).root.postGone()
            }
            10 -> {
                // Showing a fragment after state is saved would throw, so this runs only for a
                // live, resumed activity with no sheet shown yet.
                if (!activity.isFeatureSuggestionShown && !activity.isFinishing && !activity.isDestroyed && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    activity.currentFocus?.clearFocus()
                    // Case 3 runs on a later pass of the layout's message queue, after focus has
                    // been cleared.
                    activity.binding.rootLayout.post(HomeActivityTask(activity, 3))
                }
            }
            // kinds 5, 7, 8 and 11 wait in HomeActivityTaskPending.kt
            5, 7, 8, 11 -> Unit
            else -> {
                // Any case id not matched above, such as 12, lands here.
                ToastUtils.showCustomToast(activity, activity.getString(2131953000), true)
            }
        }
    }
}
