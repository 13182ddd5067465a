/*
 * Countdown that checks every 500 ms whether the AdMob interstitial for host.adConfig has loaded.
 * On the first tick where it has, the timer stops and the host shows the ad. If time runs out,
 * onFinish shows the ad if it has loaded by then, or else asks the host to advance with attempt +
 * 1.
 */
package com.syneza.cam.scanner.free.splashiap;

import app.pdf3.PausableCountDownTimer;

import com.hm.admanagerx.AdsManagerX;

public final class AdLoadCountdown extends PausableCountDownTimer {
    public final OpenWithFlow host;
    public final int attempt;

    public AdLoadCountdown(long millisInFuture, OpenWithFlow openWithFlow, int attempt) {
        // 500 ms is the tick interval, so a 3000 ms countdown checks about six times.
        super(millisInFuture, 500L);
        this.host = openWithFlow;
        this.attempt = attempt;
    }

    @Override // app.pdf3.PausableCountDownTimer
    public final void onFinish() {
        if (AdsManagerX.INSTANCE.isInterAdLoadedAdmob(this.host.adConfig)) {
            this.host.showAd(this.attempt);
        } else {
            this.host.advance(this.attempt + 1);
        }
    }

    @Override // app.pdf3.PausableCountDownTimer
    public final void onTick(long millisUntilFinished) {
        if (AdsManagerX.INSTANCE.isInterAdLoadedAdmob(this.host.adConfig)) {
            // The timer stops before showAd so that onFinish cannot fire later and show the ad a
            // second time or advance.
            stop();
            this.host.showAd(this.attempt);
        }
    }
}
