/*
 * Runs as a Kotlin suspend lambda over an InternalViewerActivity, walking the activity's file list
 * and querying the size of each file through File.length. Kotlin builders call create to bind a
 * new instance to a continuation and then call invokeSuspend; invoke does both in one step and
 * returns Unit.
 */
package viewer;

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CalculateFileSizesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InternalViewerActivity activity;

    public CalculateFileSizesCoroutine(InternalViewerActivity internalViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = internalViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CalculateFileSizesCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CalculateFileSizesCoroutine coroutine = (CalculateFileSizesCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * A failure carried in the resumed result is rethrown first, and fileList is read at run time,
     * so the loop sees whatever list the activity holds then.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        for (File file : this.activity.fileList) {
            file.length();
        }
        return Unit.INSTANCE;
    }
}
