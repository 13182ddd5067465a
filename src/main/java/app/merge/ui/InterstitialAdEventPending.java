/*
 * Builds and sends one interstitial ad analytics event each time it is invoked, as a no-argument
 * Kotlin Function0 callback. invoke reads the two final fields and switches on caseIndex to choose
 * the event name and screen name. It builds a two-entry parameter map and hands it to the static
 * AnalyticsLogger.trackEvent. The instance holds no mutable state, so repeated calls on one
 * instance log the same event name and parameters each time.
 */
package app.merge.ui;

import app.pdf3.AnalyticsLogger;
import collections.MapUtils;
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Map;

// Logs interstitial ad "shown" and "clicked" events for the screen selected by caseIndex.
public final class InterstitialAdEventPending implements Function0 {
    /**
     * Selects the event and the screen. Even values log "shown" and odd values log "clicked". 0–1
     * are merge_pdf_screen, 2–3 merge_pdf_screen_without_all_file, 4–5
     * onboarding_flow_splash_interstitial, and 6 and above are split_pdf_screen.
     */
    public final int caseIndex;
    /**
     * Passed unchanged as the "action" parameter of every event.
     */
    public final String action;

    /**
     * The action string comes first and the index second. For example, new
     * InterstitialAdEventPending("save", 3) logs a_interstitial_ad_clicked with screen_name
     * merge_pdf_screen_without_all_file.
     */
    public InterstitialAdEventPending(String str, int i) {
        this.caseIndex = i;
        this.action = str;
    }

    @Override
    public final Object invoke() {
        // Every branch returns Unit.INSTANCE, the value a Kotlin caller of a Unit-returning lambda
        // expects, so logging is the only effect of a call.
        Unit unit = Unit.INSTANCE;
        String str = this.action;
        // The branches differ only in event name and screen name. For example, index 5 is odd, so
        // it logs a_interstitial_ad_clicked, and it falls in the 4–5 pair, so the screen is
        // onboarding_flow_splash_interstitial.
        switch (caseIndex) {
            case 0:
                AnalyticsLogger analyticsLogger = EventsTree.Companion;
                // Each branch builds a map with the same two keys, action and screen_name, and
                // only the screen_name value changes between pairs of cases.
                Map mapOf = MapUtils.mapOf(new Pair("action", str), new Pair("screen_name", "merge_pdf_screen"));
                // getClass() throws NullPointerException if the companion is null, and it runs
                // before the static trackEvent call.
                analyticsLogger.getClass();
                // trackEvent is called on the class rather than on the companion instance, so the
                // companion read above is used only by the getClass call.
                AnalyticsLogger.trackEvent("a_interstitial_ad_shown", mapOf);
                return unit;
            case 1:
                AnalyticsLogger analyticsLogger2 = EventsTree.Companion;
                Map mapOf2 = MapUtils.mapOf(new Pair("action", str), new Pair("screen_name", "merge_pdf_screen"));
                analyticsLogger2.getClass();
                AnalyticsLogger.trackEvent("a_interstitial_ad_clicked", mapOf2);
                return unit;
            case 2:
                AnalyticsLogger analyticsLogger3 = EventsTree.Companion;
                Map mapOf3 = MapUtils.mapOf(new Pair("action", str), new Pair("screen_name", "merge_pdf_screen_without_all_file"));
                analyticsLogger3.getClass();
                AnalyticsLogger.trackEvent("a_interstitial_ad_shown", mapOf3);
                return unit;
            case 3:
                AnalyticsLogger analyticsLogger4 = EventsTree.Companion;
                Map mapOf4 = MapUtils.mapOf(new Pair("action", str), new Pair("screen_name", "merge_pdf_screen_without_all_file"));
                analyticsLogger4.getClass();
                AnalyticsLogger.trackEvent("a_interstitial_ad_clicked", mapOf4);
                return unit;
            case 4:
                AnalyticsLogger analyticsLogger5 = EventsTree.Companion;
                Map mapOf5 = MapUtils.mapOf(new Pair("action", str), new Pair("screen_name", "onboarding_flow_splash_interstitial"));
                analyticsLogger5.getClass();
                AnalyticsLogger.trackEvent("a_interstitial_ad_shown", mapOf5);
                return unit;
            case 5:
                AnalyticsLogger analyticsLogger6 = EventsTree.Companion;
                Map mapOf6 = MapUtils.mapOf(new Pair("action", str), new Pair("screen_name", "onboarding_flow_splash_interstitial"));
                analyticsLogger6.getClass();
                AnalyticsLogger.trackEvent("a_interstitial_ad_clicked", mapOf6);
                return unit;
            case 6:
                int i = FinalSplitActivity.DEFAULT_INT;
                AnalyticsLogger analyticsLogger7 = EventsTree.Companion;
                Map mapOf7 = MapUtils.mapOf(new Pair("action", str), new Pair("screen_name", "split_pdf_screen"));
                analyticsLogger7.getClass();
                AnalyticsLogger.trackEvent("a_interstitial_ad_shown", mapOf7);
                return unit;
            // Handles 7 and every index not listed, negatives included. An out-of-range index
            // therefore logs a split_pdf_screen click instead of failing.
            default:
                int i2 = FinalSplitActivity.DEFAULT_INT;
                AnalyticsLogger analyticsLogger8 = EventsTree.Companion;
                Map mapOf8 = MapUtils.mapOf(new Pair("action", str), new Pair("screen_name", "split_pdf_screen"));
                analyticsLogger8.getClass();
                AnalyticsLogger.trackEvent("a_interstitial_ad_clicked", mapOf8);
                return unit;
        }
    }
}
