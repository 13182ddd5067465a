/*
 * Coroutine body that dismisses a CroppingFragment's progress dialog through
 * dismissDialogIfAttached. For each start, create builds a new instance on the same fragment, and
 * invoke runs that instance right away.
 */
package app.filter;

import kotlin.Unit;
import app.pdf3.DialogUtilsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GroupUpdateCoroutineAlt extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CroppingFragment host;

    public GroupUpdateCoroutineAlt(CroppingFragment croppingFragment, Continuation continuation2) {
        super(2, continuation2);
        this.host = croppingFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new GroupUpdateCoroutineAlt(this.host, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value returned by invokeSuspend is not passed on; the caller always gets Unit.
        GroupUpdateCoroutineAlt coroutine = (GroupUpdateCoroutineAlt) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the result handed in is a failure, throwOnFailure rethrows it before the dialog is
        // touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // The progress dialog is looked up at run time rather than captured at construction.
        DialogUtilsKt.dismissDialogIfAttached(this.host.getProgressDialog());
        return Unit.INSTANCE;
    }
}
