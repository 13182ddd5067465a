/*
 * Takes the first PDF path from ToolsActivity and passes it to
 * CompressController.startCompression, using the controller held by the activity's
 * launchPermissionHolder. invoke runs a fresh copy made by create. The body never suspends and
 * returns Unit once the call returns.
 */
package app.pdfintent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity;

import app.datastore.mapping.CompressController;

/**
 * Starts the compression flow for the first selected PDF.
 */
public final class TrackToolsSelection extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ToolsActivity activity;

    public TrackToolsSelection(ToolsActivity toolsActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = toolsActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new TrackToolsSelection(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws.
        return ((TrackToolsSelection) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the controller is fetched.
        kotlin.ResultKt.throwOnFailure(obj);
        ToolsActivity toolsActivity = this.activity;
        // getValue is read on each run, and the cast fails if the holder yields something other
        // than a CompressController.
        CompressController compressController = (CompressController) toolsActivity.launchPermissionHolder.getValue();
        // get(0) throws on an empty list. String.valueOf turns a null dataPath into the text null.
        String string = String.valueOf(toolsActivity.getPdfModels().get(0).dataPath);
        // Static entry point that takes the controller explicitly as its first argument.
        CompressController.startCompression(compressController, string);
        return Unit.INSTANCE;
    }
}
