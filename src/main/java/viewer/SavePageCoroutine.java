/*
 * Records the viewer's current page: the index is stored on the activity's view model and then
 * persisted in shared preferences under the activity's currentPath key. As a Kotlin suspend
 * lambda, create copies the activity and index onto a new instance for a continuation, and invoke
 * runs that instance's invokeSuspend at once and returns Unit.
 */
package viewer;

import android.content.SharedPreferences;

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SavePageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InternalViewerActivity activity;
    public final int pageIndex;

    public SavePageCoroutine(InternalViewerActivity internalViewerActivity, int i, Continuation continuation) {
        super(2, continuation);
        this.activity = internalViewerActivity;
        this.pageIndex = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SavePageCoroutine(this.activity, this.pageIndex, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SavePageCoroutine coroutine = (SavePageCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        final int i = this.pageIndex;
        final InternalViewerActivity internalViewerActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // If reaching the view model or setting its page throws any Exception or Error, the method
        // returns early and nothing is written to preferences.
        try {
            int defaultFlag = InternalViewerActivity.DEFAULT_FLAG;
            internalViewerActivity.getViewModel().page = i;
        } catch (Exception | Error unused) {
            return Unit.INSTANCE;
        }
        // preferencesEditor is a Lazy, so the editor is created on first getValue; the put and the
        // synchronous commit use that editor, and any failure in them is swallowed.
        Lazy preferencesEditor = internalViewerActivity.preferencesEditor;
        try {
            ((SharedPreferences.Editor) preferencesEditor.getValue()).putInt(internalViewerActivity.currentPath, i);
            ((SharedPreferences.Editor) preferencesEditor.getValue()).commit();
        } catch (Exception | Error unused2) {
        }
        return Unit.INSTANCE;
    }
}
