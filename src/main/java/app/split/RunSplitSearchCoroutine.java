/*
 * Coroutine body that makes a SplitSearchActivity open the split pages screen for a given
 * ImageItem by calling openSplitPages. invoke builds an instance tied to the caller's continuation
 * and runs it at once, returning Unit. Unlike LaunchSplitSearchCoroutine, it passes the item
 * through unchanged and shows no password dialog.
 */
package app.split;

import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity;
import app.model.ImageItem;

public final class RunSplitSearchCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SplitSearchActivity activity;
    public final ImageItem file;

    /**
     * Arguments arrive as item, continuation, activity; create passes them back in that order.
     */
    public RunSplitSearchCoroutine(ImageItem imageItem, kotlin.coroutines.Continuation continuation, SplitSearchActivity splitSearchActivity) {
        super(2, continuation);
        this.activity = splitSearchActivity;
        this.file = imageItem;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        SplitSearchActivity splitSearchActivity = this.activity;
        return new RunSplitSearchCoroutine(this.file, continuation, splitSearchActivity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RunSplitSearchCoroutine runSplitSearchCoroutine = (RunSplitSearchCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        runSplitSearchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        int i = SplitSearchActivity.defaultIndex;
        // The item is handed over exactly as stored, without the path-derived name that
        // LaunchSplitSearchCoroutine builds.
        this.activity.openSplitPages(this.file);
        return kotlin.Unit.INSTANCE;
    }
}
