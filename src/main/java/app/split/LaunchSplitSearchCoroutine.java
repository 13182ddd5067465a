/*
 * Coroutine body run for a SplitSearchActivity that rebuilds the chosen ImageItem and opens the
 * split password dialog for it. The rebuilt copy keeps every field of the source item but swaps in
 * a name derived from the file path. That copy goes to DialogUtilsKt.showSplitPasswordDialog with
 * the activity's lifecycle scope, a SplitSearchItemHandler and the "split_search_screen" tag.
 * invoke runs the body immediately, so the dialog opens without suspending.
 */
package app.split;

import app.pdf3.DialogUtilsKt;
import app.model.ImageItem;

import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity;

import java.io.File;

import androidx.lifecycle.LifecycleOwnerKt;

public final class LaunchSplitSearchCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ImageItem file;
    public final SplitSearchActivity activity;

    /**
     * Arguments come in item, continuation, activity order, unlike the field order; create passes
     * them back in that same order.
     */
    public LaunchSplitSearchCoroutine(ImageItem imageItem, kotlin.coroutines.Continuation continuation, SplitSearchActivity splitSearchActivity) {
        super(2, continuation);
        this.file = imageItem;
        this.activity = splitSearchActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LaunchSplitSearchCoroutine(this.file, continuation, this.activity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchSplitSearchCoroutine launchSplitSearchCoroutine = (LaunchSplitSearchCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        launchSplitSearchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // For a dataPath of /x/y/doc.pdf the copy is named doc.pdf; a null dataPath becomes the
        // text "null" through String.valueOf, giving the name "null" instead of an exception.
        ImageItem imageItem = this.file;
        // Copy of the item whose name is taken from its data path
        ImageItem imageItem2 = new ImageItem(imageItem.itemId, imageItem.uid, imageItem.dataPath, new File(String.valueOf(imageItem.dataPath)).getName(), imageItem.size, imageItem.thumbPath, imageItem.bucketName, imageItem.date, imageItem.bucketId, imageItem.isSelected, imageItem.passwordProtected);
        SplitSearchActivity splitSearchActivity = this.activity;
        // Coroutines started in the lifecycle scope passed here are cancelled when the activity is
        // destroyed.
        DialogUtilsKt.showSplitPasswordDialog(splitSearchActivity, LifecycleOwnerKt.getLifecycleScope(splitSearchActivity), imageItem2, new SplitSearchItemHandler(splitSearchActivity, 1), "split_search_screen");
        return kotlin.Unit.INSTANCE;
    }
}
