/*
 * Deferred analytics call for an interstitial ad: invoking it sends an event to AnalyticsLogger
 * with the action and screen name as parameters, and mode picks the shown or the clicked event.
 * Nothing is sent unless both strings are non-empty. It returns Unit either way.
 */
package app.pdf3;

import com.syneza.cam.scanner.free.utils.EventsTree;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InterstitialAnalyticsEvent implements Function0<Object> {
    // 0 logs the "shown" event, anything else the "clicked" event.
    public final int mode;
    public final String action;
    public final String screenName;

    public InterstitialAnalyticsEvent(String action, String screenName, int mode) {
        this.mode = mode;
        this.action = action;
        this.screenName = screenName;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                if (action.length() > 0) {
                    if (screenName.length() > 0) {
                        EventsTree.Companion.getClass();
                        // The parameter map has exactly two keys, action and screen_name, in that
                        // order.
                        AnalyticsLogger.INSTANCE.trackEvent("a_interstitial_ad_shown", (Map) kotlin.collections.MapsKt.mapOf(new Pair("action", action), new Pair("screen_name", screenName)));
                    }
                }
                return Unit.INSTANCE;
            // Any mode other than 0, such as 1, lands here, with the same guard and the same two
            // parameter keys.
            default:
                if (action.length() > 0) {
                    if (screenName.length() > 0) {
                        EventsTree.Companion.getClass();
                        AnalyticsLogger.INSTANCE.trackEvent("a_interstitial_ad_clicked", (Map) kotlin.collections.MapsKt.mapOf(new Pair("action", action), new Pair("screen_name", screenName)));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
