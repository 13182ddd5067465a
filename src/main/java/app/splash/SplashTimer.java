/*
 * A one-second countdown that drives the splash screen while an ad load response is awaited. On
 * any tick after the ad manager reports a response, it sets tickHandled, stops the separate splash
 * ad timer if one exists, shows the splash interstitial with the event, and applies a state
 * transform. At finish, with no response, it shows the language screen. With a response that no
 * tick handled, it shows the interstitial instead. Every path then applies a final transform.
 */
package app.splash;

import app.pdf3.PdfUtils2;
import app.pdf3.PausableCountDownTimer;

import android.util.Log;

import com.syneza.cam.scanner.free.activity.splash.SplashActivity;

public final class SplashTimer extends PausableCountDownTimer {

    public final SplashActivity activity;
    public final String event;
    /**
     * Written by onTick and read by onFinish, so an ad already shown from a tick is not shown
     * again at finish.
     */
    public boolean tickHandled;

    public SplashTimer(SplashActivity activity, String event, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
        this.event = event;
    }


    @Override
    public final void onFinish() {
        Log.e("SPLASH", "initSplashFlow: Ticking Finished");

        if (!activity.getAdManager().getState().isAdLoadResponseReceived()) {
            // configMissing is raised only if a preload had been attempted. The language screen is
            // shown either way.
            if (SplashActivity.preloadAttempted) {
                SplashActivity.configMissing = true;
            }
            activity.showLanguageScreen("splash timer complete", PdfUtils2.isFirstSessionCompleted(activity));
        } else if (!tickHandled) {
            // Reached when the response arrived too late for any tick. A fixed finish reason is
            // passed instead of the event.
            SplashActivity.showSplashInterAd(activity, "splash_timer_on_finish_called");

        }
        // Runs on every finish path, including after a tick already showed the ad.
        activity.getAdManager().updateState((kotlin.jvm.functions.Function1) new ResultTransform(9));
    }


    @Override
    public final void onTick(long j) {
        Log.e("SPLASH", "onTick: " + j);
        if (activity.getAdManager().getState().isAdLoadResponseReceived()) {
            tickHandled = true;
            // The ad timer may be null, for example if it was never started, hence the check
            // before stopping it.
            PausableCountDownTimer adTimer = activity.getAdManager().getState().getSplashAdTimer();
            if (adTimer != null) {
                adTimer.stop();
            }

            SplashActivity.showSplashInterAd(activity, event);

            activity.getAdManager().updateState((kotlin.jvm.functions.Function1) new ResultTransform(8));
        }
    }

}
