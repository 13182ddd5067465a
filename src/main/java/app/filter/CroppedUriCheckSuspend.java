/*
 * Coroutine predicate that reports whether the FilterFragment's current page has a scaled cropped
 * file URI in a given list of CroppingModel items. create stores the list argument in uris, and
 * invoke builds a fresh instance and runs invokeSuspend. invokeSuspend looks up the model at
 * getCurrentIndex and returns the answer as a Boolean.
 */
package app.filter;

import com.syneza.cam.scanner.free.model.CroppingModel;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CroppedUriCheckSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FilterFragment fragment;
    public Object uris;

    public CroppedUriCheckSuspend(FilterFragment filterFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = filterFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        CroppedUriCheckSuspend croppedUriCheckSuspend = new CroppedUriCheckSuspend(this.fragment, continuation2);
        croppedUriCheckSuspend.uris = obj;
        return croppedUriCheckSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CroppedUriCheckSuspend) create((List) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.uris;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // getOrNull yields null for an index outside the list, including any index on an empty
        // list, so an out-of-range page gives false instead of an exception; for example, index 3
        // on a 3-item list gives false.
        CroppingModel croppingModel = (CroppingModel) CollectionsKt.getOrNull(list, this.fragment.getCurrentIndex());
        return Boolean.valueOf((croppingModel != null ? croppingModel.getScaledCroppedFileUri() : null) != null);
    }
}
