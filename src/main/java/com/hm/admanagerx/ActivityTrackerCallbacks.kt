package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ads.nativead.ActivityTracker
import app.util.AppUtils

/**
 * When kind is 0, owner must be an AppOpenAdManager; any other kind needs an ActivityTracker. A
 * mismatched owner throws ClassCastException on the first start or destroy event.
 */
class ActivityTrackerCallbacks(
    private val owner: Any,
    private val kind: Int
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        when (kind) {
            0 -> {
                val manager = owner as AppOpenAdManager
                // The current activity is kept while an ad is on screen
                if (!manager.isShowingAd) {
                    AppUtils.logError(this, "AOAAdIssue : setting activity")
                    manager.currentActivity = activity
                }
            }

            else -> {
                val adTracker = owner as ActivityTracker
                // While the tracker is locked, it keeps its current activity.
                if (!adTracker.isLocked) {
                    adTracker.activity = activity
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        when (kind) {
            0 -> {
                val manager = owner as AppOpenAdManager
                // Every destroyed activity clears both fields, even one that is not
                // currentActivity.
                manager.appOpenAd = null
                manager.currentActivity = null
            }

            else -> {
                val adTracker = owner as ActivityTracker
                // This checks the tracked activity, not the destroyed one, and drops references
                // only when the tracked activity is finishing.
                if (adTracker.activity?.isFinishing == true) {
                    adTracker.adView = null
                    adTracker.activity = null
                }
            }
        }
    }
}
