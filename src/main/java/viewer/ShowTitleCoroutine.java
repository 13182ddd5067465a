/*
 * Starts an asynchronous file load for the viewer's PDF item, handing AppUtils the item's data
 * path and a CameraTooltipsConfig callback built on the activity. create binds a copy to a new
 * continuation, and invoke runs it at once and returns Unit.
 */
package viewer;

import app.model.ImageItem;
import utils.AppUtils;

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowTitleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InternalViewerActivity activity;

    public ShowTitleCoroutine(InternalViewerActivity internalViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = internalViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowTitleCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowTitleCoroutine coroutine = (ShowTitleCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        InternalViewerActivity activity = this.activity;
        ImageItem pdfDocument = activity.pdfDocument;
        // String.valueOf turns a missing item or path into the text "null", so loadFileAsync
        // always receives a non-null string, even when no PDF item is loaded.
        AppUtils.loadFileAsync(activity, String.valueOf(pdfDocument != null ? pdfDocument.dataPath : null), (Function2) new CameraTooltipsConfig(activity, null));
        return Unit.INSTANCE;
    }
}
