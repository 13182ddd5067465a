/*
 * Runnable bound to one prewarmer that acts on it according to kind: 0 starts a prewarm, 1
 * finishes it, and any other value resets it.
 */
package com.revenuecat.purchases.ui.revenuecatui.components.webview;

// Runs one of the prewarmer's callbacks, selected by kind.
public final class PrewarmTask implements Runnable {
    public final int kind;
    public final PaywallWebViewPrewarmer prewarmer;

    /**
     * The constructor takes the prewarmer first and kind second, the reverse of the field order.
     */
    public PrewarmTask(PaywallWebViewPrewarmer paywallWebViewPrewarmer, int kind) {
        this.kind = kind;
        this.prewarmer = paywallWebViewPrewarmer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PaywallWebViewPrewarmer.startPrewarm(prewarmer);
                return;
            case 1:
                PaywallWebViewPrewarmer.finishPrewarm(prewarmer);
                return;
            default:
                PaywallWebViewPrewarmer.resetPrewarm(prewarmer);
                return;
        }
    }
}
