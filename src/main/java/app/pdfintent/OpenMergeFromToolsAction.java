/*
 * Sends ToolsActivity's selected PDFs to MergeWithoutAllFilesActivity together with its source tag
 * and fixed tags naming the tools screen, then finishes ToolsActivity. invoke runs a fresh copy
 * made by create, and the body never suspends.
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
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity;

/**
 * Opens MergeWithoutAllFilesActivity from the tools screen with the selected PDFs and
 * source metadata, then finishes the tools activity.
 */
public final class OpenMergeFromToolsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ToolsActivity activity;

    public OpenMergeFromToolsAction(ToolsActivity toolsActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = toolsActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new OpenMergeFromToolsAction(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws.
        return ((OpenMergeFromToolsAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the Intent is built.
        kotlin.ResultKt.throwOnFailure(obj);
        ToolsActivity toolsActivity = this.activity;
        Intent intent = new Intent(toolsActivity, (Class<?>)MergeWithoutAllFilesActivity.class);
        // getPdfModels is read when the coroutine runs, so the list sent is whatever the activity
        // holds at that moment.
        intent.putParcelableArrayListExtra("key_pdf_model_list", toolsActivity.getPdfModels());
        intent.putExtra("from", toolsActivity.getSourceTag());
        // These fixed texts go under the same keys that OpenMergeFromOutside fills with
        // outside_app and mergePdfIntentActivity.
        intent.putExtra("merge_intent_source", "tools_screen");
        intent.putExtra("userFrom", "toolActivity");
        // Launching comes before finish, so the merge screen opens and the tools screen then
        // leaves the back stack.
        toolsActivity.startActivity(intent);
        toolsActivity.finish();
        return Unit.INSTANCE;
    }
}
