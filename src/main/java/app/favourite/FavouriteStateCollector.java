/*
 * A suspend lambda that receives FavouriteSnapshot values and copies their context-menu and rename
 * positions onto the activity's fields. invoke hands each snapshot to create, which builds a new
 * instance and stores the snapshot in state. invokeSuspend then reads state back, so it depends on
 * create having set state first.
 */
package app.favourite;

import app.documents2.FavouriteSnapshot;

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FavouriteStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the snapshot between create and invokeSuspend. It stays null on an instance built only
     * by the constructor.
     */
    public Object state;
    public final FavouriteActivity activity;

    public FavouriteStateCollector(FavouriteActivity favouriteActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = favouriteActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FavouriteStateCollector favouriteStateCollector = new FavouriteStateCollector(this.activity, continuation);
        favouriteStateCollector.state = obj;
        return favouriteStateCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FavouriteStateCollector) create((FavouriteSnapshot) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        FavouriteSnapshot favouriteSnapshot = (FavouriteSnapshot) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        FavouriteActivity favouriteActivity = this.activity;
        // Each snapshot overwrites both fields, so the activity holds the positions from the most
        // recent snapshot delivered.
        favouriteActivity.contextMenuPosition = favouriteSnapshot.getContextMenuPosition();
        favouriteActivity.renamePosition = favouriteSnapshot.getRenamePosition();
        return Unit.INSTANCE;
    }
}
