/*
 * Mutable holder pairing an advertising id with a limit-ad-tracking flag, filled through setters
 * and read through getters; until a setter runs, the id is null and the flag false.
 */
package advertising;

/**
 * Holds the advertising id and the limit-ad-tracking setting.
 */
public final class AdvertisingInfo {
    private String advertisingId;
    private boolean limitAdTracking;

    public final String getAdvertisingId() {
        return this.advertisingId;
    }

    public final boolean getLimitAdTracking() {
        return this.limitAdTracking;
    }

    public final void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public final void setLimitAdTracking(boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }
}
