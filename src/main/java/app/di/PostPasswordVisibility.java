/*
 * Collector-style coroutine for the outside viewer. create stores the incoming ViewerAction in
 * state and invoke starts that new instance at once. invokeSuspend turns the action into a boolean
 * and queues a DeferredUiAction on the binding's root view. Because the work is posted, it runs
 * later on the UI thread, after the current emission has been handled.
 */
package app.di;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.pdf3.ViewerAction;
import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Reacts to each ViewerAction emission by posting a content-layout update that says whether the type
 * is PASSWORD.
 */
public final class PostPasswordVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the emitted value put there by create; it is cast to ViewerAction when the body runs.
     */
    public Object state;
    public final OutSidePdfViewerActivity activity;

    public PostPasswordVisibility(OutSidePdfViewerActivity outSidePdfViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = outSidePdfViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PostPasswordVisibility continuation2 = new PostPasswordVisibility(this.activity, continuation);
        continuation2.state = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A value that is not a ViewerAction throws ClassCastException here, before anything is
        // posted.
        PostPasswordVisibility continuation = (PostPasswordVisibility) create((ViewerAction) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ViewerAction actionType = (ViewerAction) this.state;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Reference comparison: only the PASSWORD constant itself gives true, and a null action
        // gives false.
        boolean z = actionType == ViewerAction.PASSWORD;
        PdfViewerBaseActivity pdfViewSupport = this.activity;
        // DeferredUiAction with code 0 receives the activity and the flag; View.post hands it to
        // the UI thread's queue instead of running it inline.
        pdfViewSupport.binding.getRoot().post(new DeferredUiAction(0, pdfViewSupport, z));
        return Unit.INSTANCE;
    }
}
