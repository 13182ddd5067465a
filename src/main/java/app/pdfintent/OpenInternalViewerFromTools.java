/*
 * Launches InternalViewerActivity with the chosen ImageItem, its password and two source tags,
 * then finishes ToolsActivity. The document and password are captured at construction, and create
 * copies them into each new instance, so every run sends the same values. The body never suspends
 * and returns Unit.
 */
package app.pdfintent;

import android.content.Intent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.model.ImageItem;
import kotlinx.coroutines.CoroutineScope;

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity;
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;

/**
 * Opens InternalViewerActivity from the tools flow with the PDF document, its password and
 * source metadata, then finishes the tools activity.
 */
public final class OpenInternalViewerFromTools extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ToolsActivity activity;

    public final ImageItem pdfDocument;

    public final String password;

    public OpenInternalViewerFromTools(ToolsActivity toolsActivity, ImageItem imageItem, String str, Continuation continuation2) {
        super(2, continuation2);
        this.activity = toolsActivity;
        this.pdfDocument = imageItem;
        this.password = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Carries the document and password over, so the instance that runs holds the same data as
        // the one built.
        return new OpenInternalViewerFromTools(this.activity, this.pdfDocument, this.password, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws.
        return ((OpenInternalViewerFromTools) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any Intent is built.
        kotlin.ResultKt.throwOnFailure(obj);
        ToolsActivity toolsActivity = this.activity;
        Intent intent = new Intent(toolsActivity, InternalViewerActivity.class);
        // Extra keys are matched by exact string on the receiving side, including the spaces in
        // doc pdf send.
        intent.putExtra("doc pdf send", this.pdfDocument);
        intent.putExtra("password", this.password);
        intent.putExtra("from", toolsActivity.getSourceTag());
        // key_feature_name is a fixed text, while from comes from the activity at run time.
        intent.putExtra("key_feature_name", "tools_screen");
        // Launching comes before finish, so the viewer opens on top and this screen is then
        // removed from the back stack.
        toolsActivity.startActivity(intent);
        toolsActivity.finish();
        return Unit.INSTANCE;
    }
}
