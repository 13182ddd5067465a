package app.merge.ui;

import app.model.ImageItem;
import app.pdf3.ViewerAction;
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * The first argument is a ViewerAction, not a CoroutineScope. invoke casts it that way, so callers
 * must pass a ViewerAction.
 */
public final class AllPdfLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {

    // Value received by invoke, read back in invokeSuspend.
    public Object scope;

    public final AllPdfActivity activity;

    public final ImageItem item;

    public AllPdfLoadTask(AllPdfActivity allPdfActivity, ImageItem imageItem, Continuation continuation) {
        super(2, continuation);
        this.activity = allPdfActivity;
        this.item = imageItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AllPdfLoadTask allPdfLoadTask = new AllPdfLoadTask(this.activity, this.item, continuation);
        // The argument is kept on the copy because invokeSuspend reads it back from this field.
        allPdfLoadTask.scope = obj;
        return allPdfLoadTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AllPdfLoadTask allPdfLoadTask = (AllPdfLoadTask) create((ViewerAction) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        allPdfLoadTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Cast back to ActionType before the failure check. A value of another type throws
        // ClassCastException here.
        ViewerAction actionType = (ViewerAction) this.scope;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AllPdfActivity allPdfActivity = this.activity;
        // Runs on the main thread, where loadFileAsync hands over the check's result.
        AddProtectedPdfFlowKt.AddProtectedPdfFlow(this.item, actionType, allPdfActivity);
        return Unit.INSTANCE;
    }
}
