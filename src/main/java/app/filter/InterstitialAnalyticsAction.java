/*
 * Analytics callback for an interstitial ad: kind 0 records the ad as shown, and any other kind
 * records it as clicked. Both send a two-entry map holding the action string given at construction
 * and the fragment's screenName.
 */
package app.filter;

import com.syneza.cam.scanner.free.utils.EventsTree;

import java.util.Map;

import kotlin.collections.MapsKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InterstitialAnalyticsAction implements Function0 {
    public final String action;
    public final FilterFragment fragment;
    public final int kind;

    public InterstitialAnalyticsAction(String str, FilterFragment filterFragment, int i) {
        this.kind = i;
        this.action = str;
        this.fragment = filterFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                EventsTree.Companion analyticsLogger = EventsTree.Companion;
                Pair[] pairArr = new Pair[2];
                pairArr[0] = new Pair("action", this.action);
                FilterFragment filterFragment = this.fragment;
                // screenName is read when invoke runs, not when this object is built, so a later
                // change to the fragment's screen name appears in the event.
                pairArr[1] = new Pair("screen_name", filterFragment.screenName);
                Map mapOf = MapsKt.mapOf(pairArr);
                analyticsLogger.getClass();
                EventsTree.trackEvent("a_interstitial_ad_shown", mapOf);
                return Unit.INSTANCE;
            default:
                EventsTree.Companion analyticsLogger2 = EventsTree.Companion;
                Pair[] pairArr2 = new Pair[2];
                pairArr2[0] = new Pair("action", this.action);
                FilterFragment filterFragment2 = this.fragment;
                pairArr2[1] = new Pair("screen_name", filterFragment2.screenName);
                Map mapOf2 = MapsKt.mapOf(pairArr2);
                analyticsLogger2.getClass();
                EventsTree.trackEvent("a_interstitial_ad_clicked", mapOf2);
                return Unit.INSTANCE;
        }
    }
}
