package app.pdf3;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Only variant 8 (the in-app review's failure: the store page) is in the build; variants 0 to 7
 * wait in ActivityDialogActionPending.java.
 */
public final class ActivityDialogAction implements Function0<Unit> {
    public final  Activity activity;

    public final  int variant;

    public  ActivityDialogAction(Activity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 8:
                DialogUtilsKt.openPlayStore(activity);
                return Unit.INSTANCE;
            default:
                // these variants wait in ActivityDialogActionPending.java
                return Unit.INSTANCE;
        }
    }
}
