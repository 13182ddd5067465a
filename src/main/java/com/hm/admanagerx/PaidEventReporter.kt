package com.hm.admanagerx

import android.app.Application
import com.google.android.gms.ads.AdValue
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
