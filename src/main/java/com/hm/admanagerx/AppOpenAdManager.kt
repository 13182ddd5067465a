package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.appopen.AppOpenAd
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/**
 * Written (no file held it; ActivityTrackerCallbacks 0 names it): the app-level app-open ad. It keeps
 * the screen that started last (ActivityTrackerCallbacks 0) and follows the process lifecycle: each time
 * the app comes to the foreground it shows the loaded app-open ad on that screen, or asks for one
 * (RESUME_APP_OPEN_AD, through the loader's gates), unless the remote show_resume_app_open is off or a
 * trip to another app turned it off for this return (HomeActivity.isAppOpenAdAllowed, which
 * MathUtils.prepareExternalLaunch clears; the return sets it again).
 */
class AppOpenAdManager(val application: Application) : DefaultLifecycleObserver {
    val loader = AoaActivityState(application)
    var currentActivity: Activity? = null
    val isShowingAd: Boolean get() = loader.isAdShowing
    var appOpenAd: AppOpenAd?
        get() = loader.appOpenAd
        set(value) { loader.appOpenAd = value }

    init {
        application.registerActivityLifecycleCallbacks(ActivityTrackerCallbacks(this, 0))
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!HomeActivity.isAppOpenAdAllowed) {
            HomeActivity.isAppOpenAdAllowed = true
            return
        }
        val activity = currentActivity ?: return
        if (isShowingAd || !RemoteConfigHelper.getRemoteBoolean("show_resume_app_open")) return
        if (appOpenAd != null) loader.showAd(activity, null)
        else loader.loadAd(AdConfigManager.RESUME_APP_OPEN_AD, null, null, null)
    }
}
