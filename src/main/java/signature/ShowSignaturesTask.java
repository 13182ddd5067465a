/*
 * Deferred callback that, when invoked, sends a SaveClicked action carrying the stored overlay
 * list to the activity's view model, choosing the action's flag from the index fixed at
 * construction.
 */
package signature;

import app.signature.action.SaveClicked;

import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sends a save action for the given signatures to the activity's view model;
 * index 0 sends it with the flag set, any other index without.
 */
public final class ShowSignaturesTask implements Function0 {

    public final int index;
    public final SignatureActivity activity;
    public final List overlays;

    public ShowSignaturesTask(final SignatureActivity activity, final List overlays, final int index) {
        this.index = index;
        this.activity = activity;
        this.overlays = overlays;
    }

    @Override
    public final Object invoke() {
        // Kotlin's Function0 returns Object, so both branches return Unit to signal that there is
        // no value.
        final Unit unit = Unit.INSTANCE;
        final List os = this.overlays;
        final SignatureActivity sa = this.activity;
        // Only index 0 sets the flag to true; every other value, negatives included, falls to the
        // default branch and sends false.
        switch(this.index) {
            case 0: {
                int classInit = SignatureActivity.initFlag;
                sa.getViewModel().onAction(new SaveClicked(os, true));
                return unit;
            }
            default: {
                int classInit = SignatureActivity.initFlag;
                sa.getViewModel().onAction(new SaveClicked(os, false));
                return unit;
            }
        }
    }
}
