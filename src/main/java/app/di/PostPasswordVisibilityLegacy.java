/*
 * Coroutine for the legacy viewer that reacts to ViewerAction values. create saves the value in
 * state and invoke runs the new instance straight away. invokeSuspend posts a MultiActionRunnable
 * with code 8 to the binding's root view. The runnable therefore executes on the UI thread after
 * this body has already returned Unit.
 */
package app.di;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.merge.ui.MultiActionRunnable;
import app.pdf3.ViewerAction;
import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Legacy counterpart of PostPasswordVisibility. It forwards the whole ViewerAction instead of
 * reducing it to a PASSWORD flag.
 */
public final class PostPasswordVisibilityLegacy extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create from the emitted value and read once in invokeSuspend.
     */
    public Object state;
    public final OutPdfViewerActivity activity;

    public PostPasswordVisibilityLegacy(OutPdfViewerActivity outPdfViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = outPdfViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PostPasswordVisibilityLegacy continuation2 = new PostPasswordVisibilityLegacy(this.activity, continuation);
        continuation2.state = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Wrong argument types throw ClassCastException here, before any instance is built.
        PostPasswordVisibilityLegacy continuation = (PostPasswordVisibilityLegacy) create((ViewerAction) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Cast only, so a null state stays null and is forwarded unchanged.
        ViewerAction actionType = (ViewerAction) this.state;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        PdfViewerBaseActivity pdfViewSupport = this.activity;
        // Posting defers the work, so several quick emissions queue several runnables, and they
        // run in posting order.
        pdfViewSupport.binding.getRoot().post(new MultiActionRunnable(8, pdfViewSupport, actionType));
        return Unit.INSTANCE;
    }
}
