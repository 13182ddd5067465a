/*
 * Callback that records an interstitial ad analytics event for a SelectedImagesActivity. caseIndex
 * picks the event: 0 logs the shown event and every other value logs the clicked event. Both
 * events send the stored action and the activity's screenName.
 */
package app.imagetopdf;

import app.pdf3.AnalyticsLogger;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

public final class InterstitialAdEventLogger implements kotlin.jvm.functions.Function0 {
    public final String action;
    public final SelectedImagesActivity activity;
    public final int caseIndex;

    public InterstitialAdEventLogger(String action, SelectedImagesActivity selectedImagesActivity, int i) {
        this.caseIndex = i;
        this.action = action;
        this.activity = selectedImagesActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        SelectedImagesActivity selectedImagesActivity = this.activity;
        String str = this.action;
        // Example: caseIndex 1 with action "save_press" tracks a_interstitial_ad_clicked with
        // action=save_press, plus the screenName the activity holds when invoke runs.
        switch (this.caseIndex) {
            case 0:
                int i = SelectedImagesActivity.DEFAULT_VALUE;
                AnalyticsLogger.INSTANCE.trackEvent("a_interstitial_ad_shown", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("action", str), new kotlin.Pair("screen_name", selectedImagesActivity.screenName)));
                return unit;
            default:
                int i2 = SelectedImagesActivity.DEFAULT_VALUE;
                AnalyticsLogger.INSTANCE.trackEvent("a_interstitial_ad_clicked", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("action", str), new kotlin.Pair("screen_name", selectedImagesActivity.screenName)));
                return unit;
        }
    }
}
