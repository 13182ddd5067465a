/*
 * Coroutine body that sets the title text of a FinalSplitActivity from a format string resource,
 * filling in the message it was built with. invoke builds a fresh instance through create for the
 * caller's continuation and runs invokeSuspend at once, so the body never suspends and always
 * yields Unit. The title view and the resource id are both read from the activity when the body
 * runs, not when it is constructed.
 */
package app.split;

import android.widget.TextView;

import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity;

public final class FinalSplitTextUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FinalSplitActivity activity;
    public final String message;

    public FinalSplitTextUpdater(FinalSplitActivity finalSplitActivity, String str, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the scope and continuation arguments that invoke receives.
        super(2, continuation);
        this.activity = finalSplitActivity;
        this.message = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FinalSplitTextUpdater(this.activity, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets a new instance that keeps the captured activity and message but binds the
        // caller's continuation; the scope argument is only cast, never stored.
        FinalSplitTextUpdater finalSplitTextUpdater = (FinalSplitTextUpdater) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        finalSplitTextUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before any view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        FinalSplitActivity finalSplitActivity = this.activity;
        TextView textView = finalSplitActivity.getTitleView();
        // With no title view the body does nothing at all.
        if (textView != null) {
            Number number = finalSplitActivity.getPendingCode();
            // When getPendingCode returns null the title is cleared with null text rather than
            // left as it was; otherwise the message fills the placeholder of that string resource.
            textView.setText(number != null ? finalSplitActivity.getString(number.intValue(), this.message) : null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
