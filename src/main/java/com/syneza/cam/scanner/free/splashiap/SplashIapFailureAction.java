/*
 * Function0 run when the ad fails. It marks the flow as failed, logs "splash_iap_ad_failed" with
 * reason "denied", and calls onAdUnavailable. It then calls onProceed only when fallback is
 * allowed and the dialog was not dismissed. It returns Unit.
 */
package com.syneza.cam.scanner.free.splashiap;

import app.analytics.AnalyticsHelper;

import kotlin.Unit;

import com.syneza.cam.scanner.free.utils.EventsTree;

import kotlin.jvm.functions.Function0;

public final class SplashIapFailureAction implements Function0 {
    public final IntentSplashFlow owner;
    public final boolean allowFallback;
    public final boolean dismissed;

    public SplashIapFailureAction(IntentSplashFlow intentSplashFlow, boolean allowFallback, boolean dismissed) {
        this.owner = intentSplashFlow;
        this.allowFallback = allowFallback;
        this.dismissed = dismissed;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        IntentSplashFlow flow = this.owner;
        // The flag is set before the callbacks below, so any code they reach already sees the
        // failed state.
        flow.setAdFailed(true);
        AnalyticsHelper.logEvent("reason", "denied", EventsTree.Companion, "splash_iap_ad_failed");
        flow.getOnAdUnavailable().invoke();
        // Proceeds only for allowFallback=true and dismissed=false. For example, true with
        // dismissed=true stops after onAdUnavailable.
        if (this.allowFallback) {
            if (!this.dismissed) {
                flow.getOnProceed().invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
