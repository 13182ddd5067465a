/*
 * Runnable that holds an integer selector and two untyped values, so one class can stand in for
 * several callbacks. Kinds 0 to 3 treat target as a PaywallWebViewPrewarmer and argument as a URL
 * string. Any other kind runs start-up with a Context and an Executor.
 */
package com.revenuecat.purchases.ui.revenuecatui.components.webview;

import android.content.Context;

import java.util.concurrent.Executor;

// Dispatches to a prewarm or start-up callback selected by kind, casting the stored arguments.
public final class PrewarmDispatchTask implements Runnable {
    /**
     * Read on each run. Any value outside 0 to 3 falls through to start-up.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public PrewarmDispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Casts happen only here, so if kind does not match the stored types, a ClassCastException
        // is thrown at run time, not at construction.
        switch (kind) {
            case 0:
                PaywallWebViewPrewarmer$begin$view$1.onUrl((PaywallWebViewPrewarmer) target, (String) argument);
                return;
            case 1:
                PaywallWebViewPrewarmer$begin$view$2.onUrl((PaywallWebViewPrewarmer) target, (String) argument);
                return;
            case 2:
                PaywallWebViewPrewarmer.processUrl((PaywallWebViewPrewarmer) target, (String) argument);
                return;
            case 3:
                PaywallWebViewPrewarmer.completeUrl((PaywallWebViewPrewarmer) target, (String) argument);
                return;
            default:
                PaywallWebViewStartUp.startUp((Context) target, (Executor) argument);
                return;
        }
    }
}
