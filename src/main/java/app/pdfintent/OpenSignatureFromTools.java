/*
 * Starts SignatureActivity on the first PDF held by ToolsActivity, marked as external and opened
 * at page 0, then finishes ToolsActivity. invoke runs a fresh copy made by create, and the body
 * never suspends.
 */
package app.pdfintent;

import android.content.Intent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity;

/**
 * Starts SignatureActivity for the first selected PDF and finishes the tools activity.
 */
public final class OpenSignatureFromTools extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ToolsActivity activity;

    public OpenSignatureFromTools(ToolsActivity toolsActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = toolsActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new OpenSignatureFromTools(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws.
        return ((OpenSignatureFromTools) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the list is read.
        kotlin.ResultKt.throwOnFailure(obj);
        ToolsActivity toolsActivity = this.activity;
        Intent intent = new Intent(toolsActivity, com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity.class);
        // Only the first entry is used, and an empty list makes get(0) throw before any launch.
        // String.valueOf turns a null dataPath into the text null.
        intent.putExtra("extra_signature_file_path", String.valueOf(toolsActivity.getPdfModels().get(0).dataPath));
        // The external flag and start page go under fixed keys that must match the receiving side
        // exactly.
        intent.putExtra("extra_signature_is_external", true);
        intent.putExtra("extra_signature_page", 0);
        // Launching comes before finish, so the signature screen opens and the tools screen then
        // leaves the back stack.
        toolsActivity.startActivity(intent);
        toolsActivity.finish();
        return Unit.INSTANCE;
    }
}
