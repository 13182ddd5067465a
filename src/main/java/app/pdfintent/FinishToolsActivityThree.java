package app.pdfintent;

import app.core.Unit;
import app.coroutines.Continuation2;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lambdas.SuspendLambda2;
import app.scope.CoroutineScope;
import app.util8.ViewUtils;

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity;

/**
 * Finishes the tools activity.
 */
public final class FinishToolsActivityThree extends SuspendLambda2 implements Function2 {
    public final ToolsActivity activity;

    public FinishToolsActivityThree(ToolsActivity toolsActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = toolsActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new FinishToolsActivityThree(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a fresh instance through create and runs it with Unit. The scope
        // argument is only cast.
        return ((FinishToolsActivityThree) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        int i = ToolsActivity.noneValue;
        // This never suspends. It finishes the activity and returns Unit on its first run.
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
