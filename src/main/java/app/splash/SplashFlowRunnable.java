/*
 * A runnable posted for a SplashActivity that acts only when a preload was already attempted. In
 * that case it marks the config as missing, applies a state transform to the ad manager, and
 * preloads the language-back ad for the active flow. It then hands a SplashAdCallback carrying the
 * event to UiHelper.runIfNotDestroyed. The two kinds differ only in the transform code and the
 * callback code they pass, and otherwise nothing runs.
 */
package app.splash;

import com.syneza.cam.scanner.free.activity.splash.SplashActivity;

import app.pdf3.UiHelper;

public final class SplashFlowRunnable implements Runnable {
    public final String event;

    public final SplashActivity activity;
    public final int kind;

    public SplashFlowRunnable(SplashActivity splashActivity, String str, int i) {
        this.kind = i;
        this.activity = splashActivity;
        this.event = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {

                // preloadAttempted and configMissing are static, so this check and write are
                // shared across every SplashActivity instance.
                if (SplashActivity.preloadAttempted) {
                    SplashActivity.configMissing = true;
                    this.activity.getAdManager().updateState((kotlin.jvm.functions.Function1) new ResultTransform(6));
                    SplashActivity splashActivity = this.activity;
                    // The preload uses whichever flow is active when the runnable executes, not
                    // when it was created.
                    splashActivity.preloadLanguageBackAd(splashActivity.getActiveFlow());
                    // The callback is posted last, after the state update and the preload request.
                    UiHelper.runIfNotDestroyed(this.activity, new SplashAdCallback(this.activity, this.event, 2));
                }
                break;
            }
            default: {

                if (SplashActivity.preloadAttempted) {
                    SplashActivity.configMissing = true;
                    // Same sequence as kind 0, but with transform 7 and callback code 3.
                    this.activity.getAdManager().updateState((kotlin.jvm.functions.Function1) new ResultTransform(7));
                    SplashActivity splashActivity = this.activity;
                    splashActivity.preloadLanguageBackAd(splashActivity.getActiveFlow());
                    UiHelper.runIfNotDestroyed(this.activity, new SplashAdCallback(this.activity, this.event, 3));
                }
                break;
            }
        }
    }

}
