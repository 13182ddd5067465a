/*
 * Coroutine body that shows the group view in a FilterFragment's cropping-pager binding. create
 * builds a new instance on the same fragment, and invoke runs it and returns its result unchanged.
 */
package app.filter;

import kotlin.Unit;
import androidx.constraintlayout.widget.Group;
import app.ui.binding.CroppingPagerBinding;
import app.util8.ViewUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowGroupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FilterFragment host;

    public ShowGroupCoroutine(FilterFragment filterFragment, Continuation continuation2) {
        super(2, continuation2);
        this.host = filterFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowGroupCoroutine(this.host, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The caller gets invokeSuspend's value as is: Unit when the group was shown, null when it
        // could not be found.
        return ((ShowGroupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed incoming result, so the group is shown only on a successful resume.
        kotlin.ResultKt.throwOnFailure(obj);
        // The binding is looked up when the body runs. If the binding or its group is null, the
        // view is left alone and the body returns null rather than Unit.
        CroppingPagerBinding croppingPagerBinding = this.host.binding;
        if (croppingPagerBinding != null) {
            Group group = croppingPagerBinding.group;
            if (group != null) {
                ViewUtils.show(group);
                return Unit.INSTANCE;
            }
        }
        return null;
    }
}
