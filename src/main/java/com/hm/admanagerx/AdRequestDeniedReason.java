/*
 * A fixed set of denial reasons held as eight shared instances, told apart only by $$id. toString
 * maps that id to a readable message.
 */
package com.hm.admanagerx;

public final class AdRequestDeniedReason extends AdRequestDenial {
    public static final AdRequestDeniedReason alreadyLoaded = new AdRequestDeniedReason(0);
    public static final AdRequestDeniedReason loading = new AdRequestDeniedReason(1);
    public static final AdRequestDeniedReason sessionLimitReached = new AdRequestDeniedReason(2);
    public static final AdRequestDeniedReason adsDisabled = new AdRequestDeniedReason(3);
    public static final AdRequestDeniedReason initFailed = new AdRequestDeniedReason(4);
    public static final AdRequestDeniedReason offline = new AdRequestDeniedReason(5);
    public static final AdRequestDeniedReason premium = new AdRequestDeniedReason(6);
    /**
     * readyToGo still extends the denial type, and its message comes from the default branch. Any
     * id above 6 or below 0 prints that same text.
     */
    public static final AdRequestDeniedReason readyToGo = new AdRequestDeniedReason(7);
    /**
     * There is no equals override, so instances compare by identity: a freshly built
     * AdRequestDeniedReason(2) is not equal to sessionLimitReached.
     */
    public final int $$id;

    public AdRequestDeniedReason(int i) {
        this.$$id = i;
    }

    @Override
    public final String toString() {
        switch (this.$$id) {
            case 0:
                return "Ad request denied: Ad is already loaded.";
            case 1:
                return "Ad request denied: An ad is currently loading.";
            case 2:
                return "Ad request denied: Ad session limit reached.";
            case 3:
                return "Ad request denied: Ad are disabled in configuration.";
            case 4:
                return "Ad request denied: App level ads initialization failed.";
            case 5:
                return "Ad request denied: User is offline.";
            case 6:
                return "Ad request denied: User is premium.";
            default:
                return "Ad request denied: Ad Ready to Go.";
        }
    }
}
