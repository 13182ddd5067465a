/*
 * Builds a WatermarkDialog for the path of the first item from ToolsActivity.getPdfModels and
 * shows it. A ToolsStartCallback and a DialogDismissHandler, both bound to the activity, are
 * attached. The body never suspends and returns Unit once show has been called.
 */
package app.pdfintent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.filter.DialogDismissHandler;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import app.watermark3.WatermarkDialog;

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity;

/**
 * Shows the dialog for the first PDF selected in ToolsActivity.
 */
public final class ShowPdfInfoDialogFromTools extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ToolsActivity activity;

    public ShowPdfInfoDialogFromTools(ToolsActivity toolsActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = toolsActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowPdfInfoDialogFromTools(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws.
        return ((ShowPdfInfoDialogFromTools) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the dialog is created.
        kotlin.ResultKt.throwOnFailure(obj);
        ToolsActivity toolsActivity = this.activity;
        // get(0) throws on an empty list before any dialog exists. The 2, the three nulls and the
        // trailing lambda, which only returns Unit, are passed through as they stand.
        WatermarkDialog watermarkDialog = new WatermarkDialog(toolsActivity, String.valueOf(toolsActivity.getPdfModels().get(0).dataPath), true, null, null, null, new ToolsStartCallback(toolsActivity, 2), () -> Unit.INSTANCE);
        // The dismiss listener is attached before show, so every dismissal of this dialog reaches
        // the handler.
        watermarkDialog.setOnDismissListener(new DialogDismissHandler(toolsActivity, 9));
        watermarkDialog.show();
        return Unit.INSTANCE;
    }
}
