package com.hm.admanagerx

import android.app.Application
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import adkit.AdsRegistry

internal class PaidEventReporter(
    private val application: Application,
    private val caseIndex: Int
) : OnPaidEventListener {

    /** Called when value of the displayed ad is paid. */
    override fun onPaidEvent(value: AdValue) {
        // caseIndex is never read; every paid value goes to the tracker obtained for the
        // application context.
        AdsRegistry.factory.getTracker(application.applicationContext).track(value)
    }
}

/**
 * Written (no file held it): sets the paid-event reporter on a banner, as the full-screen loaders set
 * it on their ads (their indexes 2 and 3; 0 here, guess).
 */
fun AdView.trackPaidEvent(application: Application) = setOnPaidEventListener(PaidEventReporter(application, 0))

/** Written (no file held it): the same for a native ad (index 1, guess, after the banner's 0). */
fun com.google.android.gms.ads.nativead.NativeAd.trackPaidEvent(application: Application) =
    setOnPaidEventListener(PaidEventReporter(application, 1))
