/*
 * A suspend lambda that passes work on an image item back to the activity, but only through a
 * destroyed check. It wraps the activity and item in a FavouriteOptionLambda with kind 1 and hands
 * that to UiHelper.runIfNotDestroyed. create copies the item and activity into a new instance for
 * each continuation, and invoke runs that instance straight through without suspending.
 */
package app.favourite;

import app.model.ImageItem;
import app.pdf3.UiHelper;

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FavouriteSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageItem imageItem;
    public final FavouriteActivity activity;

    public FavouriteSyncCoroutine(ImageItem imageItem, Continuation continuation2, FavouriteActivity favouriteActivity) {
        super(2, continuation2);
        this.activity = favouriteActivity;
        this.imageItem = imageItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FavouriteActivity favouriteActivity = this.activity;
        return new FavouriteSyncCoroutine(this.imageItem, continuation, favouriteActivity);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FavouriteSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The lifecycle check is left to runIfNotDestroyed, and kind 1 selects which
        // FavouriteOptionLambda branch runs.
        UiHelper.runIfNotDestroyed(this.activity, new FavouriteOptionLambda(this.activity, this.imageItem, 1));
        return Unit.INSTANCE;
    }
}
