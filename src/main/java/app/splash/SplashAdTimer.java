/*
 * Polls whether an interstitial has finished loading and shows it on the first tick where it
 * reports loaded, stopping the timer before the show. If the countdown runs out instead, onFinish
 * makes a last check. Kind 0 shows the ad on the activity or navigates home. Any other kind shows
 * the ad through the flow, or invokes the callback so the flow continues without an ad.
 */
package app.splash;

import app.pdf3.PausableCountDownTimer;

import com.syneza.cam.scanner.free.activity.splash.SplashActivity;
import com.hm.admanagerx.AdConfigManager;
import com.hm.admanagerx.AdsManagerX;

import com.syneza.cam.scanner.free.splashiap.IntentSplashFlow;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 waits for the splash interstitial of a {@link SplashActivity};
 * any other kind waits for the ad of an {@link IntentSplashFlow}.
 */
public final class SplashAdTimer extends PausableCountDownTimer {
    public final Object activity;
    public final Object target;
    public final int kind;

    /**
     * Polls every 500 ms. What target and activity hold depends on kind: a AdConfigManager and a
     * SplashActivity for 0, otherwise an IntentSplashFlow and a Function0.
     */
    public SplashAdTimer(long j, Object target, Object activity, int kind) {
        super(j, 500L);
        this.kind = kind;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0:
                // The null check runs first, so a missing config goes straight to
                // navigateToHomeFromIap without querying the load status.
                if (((AdConfigManager) this.target) != null && AdsManagerX.INSTANCE.isInterAdLoadedAdmob((AdConfigManager) this.target)) {
                    ((SplashActivity) this.activity).showIapAd((AdConfigManager) this.target);
                } else {
                    ((SplashActivity) this.activity).navigateToHomeFromIap();
                }
                break;
            default:
                IntentSplashFlow target = (IntentSplashFlow) this.target;
                // When adShown is already set, this branch does nothing, so neither the ad nor the
                // callback runs from onFinish.
                if (!target.adShown) {
                    Function0 callback = (Function0) this.activity;
                    if (AdsManagerX.INSTANCE.isInterAdLoadedAdmob(target.adConfig)) {
                        target.showAd(callback);
                    } else {
                        // With no loaded ad, the callback is called directly so the flow moves on
                        // without one.
                        callback.invoke();
                    }
                }
                break;
        }
    }

    @Override
    public final void onTick(long j) {
        switch (this.kind) {
            case 0:
                if (((AdConfigManager) this.target) != null && AdsManagerX.INSTANCE.isInterAdLoadedAdmob((AdConfigManager) this.target)) {
                    // The timer is stopped before the ad is shown, so polling ends once the ad is
                    // ready.
                    stop();
                    ((SplashActivity) this.activity).showIapAd((AdConfigManager) this.target);
                }
                break;
            default:
                IntentSplashFlow target = (IntentSplashFlow) this.target;
                // Unlike onFinish, this branch does not check adShown. It shows the ad whenever
                // the flow's config reports a loaded interstitial.
                if (AdsManagerX.INSTANCE.isInterAdLoadedAdmob(target.adConfig)) {
                    stop();
                    target.showAd((Function0) this.activity);
                }
                break;
        }
    }

}
