/*
 * Coroutine body that dismisses a CroppingFragment's progress dialog through
 * dismissDialogIfAttached. For each start, create makes a fresh instance bound to the same
 * fragment, and invoke runs it at once.
 */
package app.filter;

import kotlin.Unit;
import app.pdf3.DialogUtilsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GroupUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CroppingFragment host;

    public GroupUpdateCoroutine(CroppingFragment croppingFragment, Continuation continuation2) {
        super(2, continuation2);
        this.host = croppingFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new GroupUpdateCoroutine(this.host, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value from invokeSuspend is dropped and Unit is returned in its place.
        GroupUpdateCoroutine coroutine = (GroupUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when the incoming result is a failure, so the dialog is
        // dismissed only on a successful resume.
        kotlin.ResultKt.throwOnFailure(obj);
        // The dialog is fetched when the body runs, so the one dismissed is whichever dialog the
        // fragment holds at that moment.
        DialogUtilsKt.dismissDialogIfAttached(this.host.getProgressDialog());
        return Unit.INSTANCE;
    }
}
