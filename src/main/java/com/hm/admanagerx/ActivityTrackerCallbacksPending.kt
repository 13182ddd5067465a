package com.hm.admanagerx

import android.app.Activity
import ads.nativead.ActivityTracker

/** The kinds of [ActivityTrackerCallbacks] whose owner (ads.nativead.ActivityTracker) is in no file; each moves back there when it comes in. */
class ActivityTrackerCallbacksPending(
    private val owner: Any,
    private val kind: Int
) {
    fun onActivityStarted(activity: Activity) {
        when (kind) {
            else -> {
                val adTracker = owner as ActivityTracker
                // While the tracker is locked, it keeps its current activity.
                if (!adTracker.isLocked) {
                    adTracker.activity = activity
                }
            }
        }
    }

    fun onActivityDestroyed(activity: Activity) {
        when (kind) {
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
