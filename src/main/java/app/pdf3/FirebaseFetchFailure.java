/*
 * Coroutine body run after a Firebase fetch throws. It logs the exception's message through
 * AdsExtFunKt.d, calls the optional onComplete callback and then marks the initializer as
 * initialized. create copies the error, callback and initializer into a new instance for the given
 * continuation. invoke runs that copy's invokeSuspend at once, so the body never suspends.
 */
package app.pdf3;

import com.hm.admanagerx.AdsExtFunKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FirebaseFetchFailure extends SuspendLambda implements Function2<Object, Object, Object> {
    public final  Function0 onComplete;

    public final  FirebaseInitializer initializer;

    public final  Exception error;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return  new FirebaseFetchFailure(this.error, this.onComplete, this.initializer, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return  ((FirebaseFetchFailure)create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }



    public FirebaseFetchFailure(Exception error, Function0 onComplete, FirebaseInitializer initializer, Continuation completion) {
        super(2, completion);
        this.error = error;
        this.onComplete = onComplete;
        this.initializer = initializer;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Firebase fetch failed: ");
        Exception exception = this.error;
        // If getMessage returns null, StringBuilder appends the text "null" after the prefix.
        stringBuilder.append(exception.getMessage());
        AdsExtFunKt.d(stringBuilder.toString());
        Function0 function0 = this.onComplete;
        // A null onComplete is skipped, and the initialized flag is still set afterwards.
        if (function0 != null) {
            function0.invoke();
        }
        // This is set after the callback, so code run inside onComplete still sees the value the
        // flag had before this step.
        this.initializer.initialized = true;
        return Unit.INSTANCE;
    }
}
