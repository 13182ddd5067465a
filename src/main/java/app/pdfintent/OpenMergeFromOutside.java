/*
 * Sends MergePdfIntentActivity's pendingFiles to MergeWithoutAllFilesActivity along with its
 * intentTag and fixed tags marking the request as coming from outside the app, then finishes the
 * sending activity. It implements raw Function2 and returns app.core.Unit rather than kotlin.Unit.
 * The body never suspends.
 */
package app.pdfintent;

import android.content.Intent;

import app.core.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity;
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity;

/**
 * Opens MergeWithoutAllFilesActivity for files that came from outside the app, with the
 * pending files and source metadata, then finishes the current screen.
 */
public final class OpenMergeFromOutside extends SuspendLambda implements Function2 {
    public final MergePdfIntentActivity activity;

    public OpenMergeFromOutside(MergePdfIntentActivity mergePdfIntentActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = mergePdfIntentActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new OpenMergeFromOutside(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the first argument to CoroutineScope, then runs a fresh copy; the Unit passed to
        // invokeSuspend is app.core.Unit.
        return ((OpenMergeFromOutside) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any Intent is built.
        kotlin.ResultKt.throwOnFailure(obj);
        MergePdfIntentActivity mergePdfIntentActivity = this.activity;
        Intent intent = new Intent(mergePdfIntentActivity, (Class<?>)MergeWithoutAllFilesActivity.class);
        // putParcelableArrayListExtra needs an ArrayList of Parcelable items, so pendingFiles must
        // have that type.
        intent.putParcelableArrayListExtra("key_pdf_model_list", mergePdfIntentActivity.pendingFiles);
        intent.putExtra("from", mergePdfIntentActivity.intentTag);
        // merge_intent_source and userFrom are fixed texts; OpenMergeFromToolsAction uses
        // tools_screen and toolActivity for the same keys.
        intent.putExtra("merge_intent_source", "outside_app");
        intent.putExtra("userFrom", "mergePdfIntentActivity");
        // Launching comes before finish, so the merge screen opens and this activity then leaves
        // the back stack.
        mergePdfIntentActivity.startActivity(intent);
        mergePdfIntentActivity.finish();
        return Unit.INSTANCE;
    }
}
