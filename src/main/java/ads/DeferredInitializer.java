package ads;

import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind picks what invoke builds, fetches or logs. Kinds that have nothing to hand back, and any
 * unknown kind, return Unit. Kind 4 is here; the other kinds wait in DeferredInitializerPending.java.
 */
public final class DeferredInitializer implements Function0 {
    public final int kind;

    public DeferredInitializer(int i) {
        this.kind = i;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 4:
                int i4 = MergeWithoutAllFilesActivity.DEFAULT_STATE;
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
