/*
 * Coroutine body run when a Firebase fetch completes or times out. It logs which case occurred,
 * calls the optional onComplete callback and then marks the initializer as initialized. create and
 * invoke rebuild the lambda around the captured result and run invokeSuspend directly, without
 * suspending.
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

public final class FirebaseFetchSuccess extends SuspendLambda implements Function2<Object, Object, Object> {
    public final  Function0 onComplete;

    public final  FirebaseInitializer initializer;
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return  new FirebaseFetchSuccess(this.fetchResult, this.onComplete, this.initializer, completion);
    }

    public final  Boolean fetchResult;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return  ((FirebaseFetchSuccess)create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A null fetchResult is treated as a timeout. Boolean.TRUE and Boolean.FALSE both log
        // success, so a false result is not told apart here.
        if (this.fetchResult == null) {
            AdsExtFunKt.d("Firebase fetch timeout");
        } else {
            AdsExtFunKt.d("Firebase fetch successful");
        }
        Function0 function0 = this.onComplete;
        if (function0 != null) {
            function0.invoke();
        }
        // As in the failure path, initialized is set only after onComplete returns, so both
        // outcomes end in the same state.
        this.initializer.initialized = true;
        return Unit.INSTANCE;
    }


    public FirebaseFetchSuccess(Boolean fetchResult, Function0 onComplete, FirebaseInitializer initializer, Continuation completion)   {
        super(2, completion);
        this.fetchResult = fetchResult;
        this.onComplete = onComplete;
        this.initializer = initializer;
    }

}
