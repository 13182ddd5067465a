/*
 * Function0 whose invoke sends at most one analytics event through EventsTree.Companion.logEvent
 * and always returns Unit. Even indices log "a_interstitial_ad_shown" and odd ones
 * "a_interstitial_ad_clicked", paired by screen: 0–1 merge_pdf_screen, 2–3
 * merge_pdf_screen_without_all_file, 4–5 onboarding_flow_splash_interstitial. Each event carries a
 * two-entry map holding the stored action and that screen name.
 */
package app.merge.ui;

import kotlin.collections.MapsKt;
import com.syneza.cam.scanner.free.utils.EventsTree;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Map;

// Logs interstitial ad "shown" and "clicked" events for the screen selected by caseIndex.
public final class InterstitialAdEvent implements Function0 {
    public final int caseIndex;
    /**
     * The caller's string, sent under the "action" key of every event this object logs.
     */
    public final String action;

    public InterstitialAdEvent(String str, int i) {
        this.caseIndex = i;
        this.action = str;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        String str = this.action;
        // Example: caseIndex 3 with action "x" logs "a_interstitial_ad_clicked" with {action=x,
        // screen_name=merge_pdf_screen_without_all_file}.
        switch (caseIndex) {
            case 0:
                EventsTree.Companion analyticsLogger = EventsTree.Companion;
                Map mapOf = MapsKt.mapOf(new Pair("action", str), new Pair("screen_name", "merge_pdf_screen"));
                // getClass() throws NullPointerException if the companion is null, and it runs
                // before logEvent.
                analyticsLogger.getClass();
                analyticsLogger.logEvent("a_interstitial_ad_shown", mapOf);
                return unit;
            case 1:
                EventsTree.Companion analyticsLogger2 = EventsTree.Companion;
                Map mapOf2 = MapsKt.mapOf(new Pair("action", str), new Pair("screen_name", "merge_pdf_screen"));
                analyticsLogger2.getClass();
                analyticsLogger2.logEvent("a_interstitial_ad_clicked", mapOf2);
                return unit;
            case 2:
                EventsTree.Companion analyticsLogger3 = EventsTree.Companion;
                Map mapOf3 = MapsKt.mapOf(new Pair("action", str), new Pair("screen_name", "merge_pdf_screen_without_all_file"));
                analyticsLogger3.getClass();
                analyticsLogger3.logEvent("a_interstitial_ad_shown", mapOf3);
                return unit;
            case 3:
                EventsTree.Companion analyticsLogger4 = EventsTree.Companion;
                Map mapOf4 = MapsKt.mapOf(new Pair("action", str), new Pair("screen_name", "merge_pdf_screen_without_all_file"));
                analyticsLogger4.getClass();
                analyticsLogger4.logEvent("a_interstitial_ad_clicked", mapOf4);
                return unit;
            case 4:
                EventsTree.Companion analyticsLogger5 = EventsTree.Companion;
                Map mapOf5 = MapsKt.mapOf(new Pair("action", str), new Pair("screen_name", "onboarding_flow_splash_interstitial"));
                analyticsLogger5.getClass();
                analyticsLogger5.logEvent("a_interstitial_ad_shown", mapOf5);
                return unit;
            case 5:
                EventsTree.Companion analyticsLogger6 = EventsTree.Companion;
                Map mapOf6 = MapsKt.mapOf(new Pair("action", str), new Pair("screen_name", "onboarding_flow_splash_interstitial"));
                analyticsLogger6.getClass();
                analyticsLogger6.logEvent("a_interstitial_ad_clicked", mapOf6);
                return unit;
            // Kinds 6 and up (split_pdf_screen) wait in InterstitialAdEventPending.java.
            default:
                // Negative indices and any index above 5 return Unit without logging anything.
                return unit;
        }
    }
}
