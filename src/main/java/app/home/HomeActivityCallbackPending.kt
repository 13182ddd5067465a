/*
 * Handles the Home screen's ad-failure and app-exit callbacks, choosing the work by the caseId
 * given at construction; every case ignores the value passed to invoke. Most cases are banner-ad
 * failure handlers that either request another banner or hide the ad area, so one failure can lead
 * into the next handler. Any caseId without its own branch, including 5 and 6, falls into the last
 * branch, which hides the shimmer and the ad container.
 */
package app.home

import app.pdf3.markFirstSessionCompleted
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.splash.ResultTransform
import com.facebook.shimmer.ShimmerFrameLayout
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdManagerXHelper
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RevenueCatControlModel
import app.pdf3.HomeClickAction
import app.util8.postGone
import app.ui.binding.ActivityBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.DebugLogger
import logging.AppUtils

/** The kinds of [HomeActivityCallback] whose classes are still out of the build; each moves back there when they come in. */
class HomeActivityCallbackPending(private val activity: HomeActivity, private val caseId: Int) : Function1<Any?, Unit> {

    override fun invoke(value: Any?): Unit {
        when (caseId) {
            0 -> {
                HomeActivity.logAds("External Banner Ad failed")
                if (!activity.isPremiumUser()) {
                    // The coroutine runs on the main dispatcher in the activity's lifecycle scope,
                    // so it is cancelled if the activity is destroyed before it runs.
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        BannerFallbackCoroutine(activity, true).run()
                    }
                }
            }
            1 -> {
                HomeActivity.logAds("Varient B  fall back Banner Ad failed ")
                activity.hideAdContainer()
            }
            2 -> {
                EventsTree.logEvent("a_app_exit", mapOf("screen_name" to activity.currentScreenName()))
                markFirstSessionCompleted(activity)
                // The exit event and the first-session flag are recorded before finishAffinity
                // finishes this activity and those below it in its task.
                activity.finishAffinity()
                // Reading the lazy helper initialises it
                activity.appExitHelper
                // The cast throws ClassCastException if the application is not a MyApplication,
                // and its result is not kept.
                activity.application as MyApplication
            }
            3 -> {
                // The flag is set before any check, so the failure is recorded even when no
                // fallback banner is requested.
                activity.isVariantBAdFailed = true
                HomeActivity.logAds("Varient B Ad failed ")
                if (!com.bumptech.glide.e_2.h(activity)) {
                    if (!activity.isPremiumUser()) {
                        // A fallback banner is requested only when ads are not blocked and no
                        // variant B banner has shown yet; its own failure goes to ResultTransform.
                        if (!AdManagerXHelper.isAdBlocked() && !activity.isVariantBBannerAdShown) {
                            HomeActivity.logAds("Varient B Banner Ad request ")
                            AdsManagerX.loadBannerAd(
                                activity,
                                AdConfigManager.BANNER_HOME,
                                (activity.binding.shimmerBinding as ActivityBinding).flAd as FrameLayout,
                                onFailed = ResultTransform(activity),
                                onAdClick = HomeClickAction(activity, 15)
                            )
                        } else {
                            // Ads are blocked or a variant B banner has already shown, so
                            // showHomeAd runs instead and both flags are logged.
                            activity.showHomeAd()
                            DebugLogger.tree.d("banner ad cannot be requested because isAdShowable: false , mIsVariantBBannerAdShown: " + activity.isVariantBBannerAdShown)
                        }
                    }
                }
            }
            4 -> {
                // The premium data loads on the Default dispatcher, off the main thread, and the
                // config coroutine then runs on Main with that model.
                activity.lifecycleScope.launch(Dispatchers.Default) {
                    val model: RevenueCatControlModel = activity.getPremiumViewModel().loadHomeData()
                    withContext(Dispatchers.Main) {
                        RevenueCatConfigCoroutine(activity, model).run()
                    }
                }
            }
            // 5 and 6 moved back to HomeActivityCallback.kt.
            9 -> {
                HomeActivity.logAds("Varient B  First Ad failed")
                if (!com.bumptech.glide.e_2.h(activity)) {
                    // This is the same guard as case 3's request, without the premium check; a
                    // failure of this banner goes to HomeActivityCallback with kind 1, and a click
                    // goes to HomeClickAction with kind 9.
                    if (!AdManagerXHelper.isAdBlocked() && !activity.isVariantBBannerAdShown) {
                        HomeActivity.logAds("Varient B fallback Banner Ad request ")
                        AdsManagerX.loadBannerAd(
                            activity,
                            AdConfigManager.BANNER_HOME,
                            (activity.binding.shimmerBinding as ActivityBinding).flAd as FrameLayout,
                            onFailed = HomeActivityCallback(activity, 1),
                            onAdClick = HomeClickAction(activity, 9)
                        )
                    } else {
                        activity.showHomeAd()
                    }
                }
            }
            else -> {
                ((activity.binding.shimmerBinding as ActivityBinding).shimmer as ShimmerFrameLayout).postGone()
                activity.hideAdContainer()
                HomeActivity.logAds("External Banner fallback Ad failed")
            }
        }
    }
}
