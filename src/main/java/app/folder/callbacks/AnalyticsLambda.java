package app.folder.callbacks;

import app.logging.Logger3;

/**
 * One callback class shared by many unrelated call sites; type selects the behaviour. Only codes
 * 0x1 (the ads SDK's init callback at the splash) and 0x5 (the in-app review's success) are in
 * the build; the other codes wait in AnalyticsLambdaPending.java.
 */
public final class AnalyticsLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int type;

    public AnalyticsLambda(int type) {
        this.type = type;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.type) {
            case 0x1:
                return kotlin.Unit.INSTANCE;
            case 0x5:
                Logger3.d("Review flow completed");
                return kotlin.Unit.INSTANCE;
            default:
                // these codes wait in AnalyticsLambdaPending.java
                return kotlin.Unit.INSTANCE;
        }
    }
}
