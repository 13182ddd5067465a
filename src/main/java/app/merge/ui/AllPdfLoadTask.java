package app.merge.ui;

import androidx.lifecycle.LifecycleOwnerKt;
import app.model.ImageItem;
import app.pdf3.ActionType;
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.BuildersKt;

/**
 * The first argument is an ActionType, not a CoroutineScope. invoke casts it that way, so callers
 * must pass an ActionType.
 */
public final class AllPdfLoadTask extends SuspendLambda implements Function2 {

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
        AllPdfLoadTask allPdfLoadTask = (AllPdfLoadTask) create((ActionType) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        allPdfLoadTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Cast back to ActionType before the failure check. A value of another type throws
        // ClassCastException here.
        ActionType actionType = (ActionType) this.scope;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AllPdfActivity allPdfActivity = this.activity;
        // A separate flow is launched in the activity's lifecycle scope. This task does not wait
        // for it to finish.
        BuildersKt.launch$default(LifecycleOwnerKt.getLifecycleScope(allPdfActivity), null, null, new AddProtectedPdfFlow(this.item, actionType, allPdfActivity, null), 3, null);
        return Unit.INSTANCE;
    }
}
