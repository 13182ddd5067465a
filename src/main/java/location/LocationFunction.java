/*
 * Adapts a location lookup to a function: apply casts its argument to LocationManager and passes
 * it, together with the owner, to a static lookup on r_2.
 */
package location;

import android.location.LocationManager;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.location.impl.r_2;

/**
 * Calls one of two location lookups of its owner, chosen by the mode.
 */
public final class LocationFunction implements FunctionWithThrowable {

    public final int mode;
    public final r_2 owner;

    public LocationFunction(r_2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object locationManager) {
        // Mode 0 selects b, and every other value, negatives included, selects a.
        switch (this.mode) {
            case 0: return r_2.b(this.owner, (LocationManager) locationManager);
            default: return r_2.a(this.owner, (LocationManager) locationManager);
        }
    }
}
