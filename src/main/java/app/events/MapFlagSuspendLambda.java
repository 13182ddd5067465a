/*
 * Coroutine lambda that takes a Map, a Boolean and a continuation. Invoke builds a fresh instance
 * bound to that continuation, stores the map and flag in the new instance's fields, then runs
 * invokeSuspend on it directly. InvokeSuspend rethrows a failed incoming result; otherwise it
 * returns a Pair of the map and the flag. It never suspends, so the Pair is the direct return
 * value of invoke. All three kinds take identical steps.
 */
package app.events;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import java.util.Map;

public final class MapFlagSuspendLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Written by invoke on the new instance, not on the receiver, and read only in invokeSuspend.
     */
    public Map map;
    public boolean flag;
    public final int kind;

    /**
     * The first argument is the arity handed to SuspendLambda, which is 3 in every call made here.
     * The second argument becomes the kind.
     */
    public MapFlagSuspendLambda(int i, Continuation continuation, int i2) {
        super(i, continuation);
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Map map;
        boolean booleanValue;
        switch (this.kind) {
            case 0:
                // p2 must be a non-null Boolean. A null throws NullPointerException on unboxing,
                // and any other type throws ClassCastException.
                map = (Map) p1;
                booleanValue = ((Boolean) p2).booleanValue();
                // A new instance per call means two calls never overwrite each other's map and
                // flag.
                MapFlagSuspendLambda lambda = new MapFlagSuspendLambda(3, (Continuation) p3, 0);
                lambda.map = (Map) map;
                lambda.flag = booleanValue;
                return lambda.invokeSuspend(Unit.INSTANCE);
            case 1:
                map = (Map) p1;
                booleanValue = ((Boolean) p2).booleanValue();
                MapFlagSuspendLambda lambda2 = new MapFlagSuspendLambda(3, (Continuation) p3, 1);
                lambda2.map = (Map) map;
                lambda2.flag = booleanValue;
                return lambda2.invokeSuspend(Unit.INSTANCE);
            default:
                map = (Map) p1;
                booleanValue = ((Boolean) p2).booleanValue();
                MapFlagSuspendLambda lambda3 = new MapFlagSuspendLambda(3, (Continuation) p3, 2);
                lambda3.map = (Map) map;
                lambda3.flag = booleanValue;
                return lambda3.invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                Map map = this.map;
                boolean flag = this.flag;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows the exception if obj holds a failed Result. The Unit passed in from
                // invoke always passes this check.
                kotlin.ResultKt.throwOnFailure(obj);
                // For example, map {a=1} with flag true gives Pair({a=1}, true), using the shared
                // Boolean constants rather than new boxes.
                return new Pair(map, flag ? Boolean.TRUE : Boolean.FALSE);
            case 1:
                Map map2 = this.map;
                boolean flag2 = this.flag;
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                return new Pair(map2, flag2 ? Boolean.TRUE : Boolean.FALSE);
            default:
                Map map3 = this.map;
                boolean flag3 = this.flag;
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                return new Pair(map3, flag3 ? Boolean.TRUE : Boolean.FALSE);
        }
    }
}
