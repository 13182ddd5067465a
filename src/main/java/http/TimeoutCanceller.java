/*
 * Timeout whose expiry cancels the call given at construction, through timedOut.
 */
package http;

import timeout.TimeoutBase;

public final class TimeoutCanceller extends TimeoutBase {

    public final Call call;

    public TimeoutCanceller(Call call) {
        this.call = call;
    }

    @Override public final void timedOut() {
        this.call.cancel();
    }
}
