package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util.AppUtils

/**
 * When kind is 0, owner must be an AppOpenAdManager; any other kind needs an ActivityTracker (those
 * kinds wait in ActivityTrackerCallbacksPending.kt). A mismatched owner throws ClassCastException on
 * the first start or destroy event.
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
                    with(AppUtils) { logError("AOAAdIssue : setting activity") }
                    manager.currentActivity = activity
                }
            }

            // the other kinds (ads.nativead.ActivityTracker, in no file) wait in ActivityTrackerCallbacksPending.kt
            else -> Unit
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
                // Only the destroyed currentActivity clears both fields.
                if (manager.currentActivity === activity) {
                    manager.appOpenAd = null
                    manager.currentActivity = null
                }
            }

            else -> Unit
        }
    }
}
