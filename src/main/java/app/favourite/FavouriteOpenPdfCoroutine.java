/*
 * A suspend lambda that logs the item's data path and then asks the activity to open the item
 * through openPasswordProtectedPdf. create builds a new instance with the same item and activity
 * for each continuation, and invoke chains create into invokeSuspend. The body runs straight
 * through and never suspends.
 */
package app.favourite;

import app.model.ImageItem;

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity;

import app.util9.ExpressionUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FavouriteOpenPdfCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageItem imageItem;
    public final FavouriteActivity activity;

    public FavouriteOpenPdfCoroutine(ImageItem imageItem, Continuation continuation2, FavouriteActivity favouriteActivity) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuation2);
        this.activity = favouriteActivity;
        this.imageItem = imageItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FavouriteActivity favouriteActivity = this.activity;
        return new FavouriteOpenPdfCoroutine(this.imageItem, continuation, favouriteActivity);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FavouriteOpenPdfCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in on resume is rethrown here, before anything is logged or
        // opened.
        ResultKt.throwOnFailure(obj);
        app.logging.Logger3.logger.d(ExpressionUtils.concatStrings("openPdfFile normally Path:", this.imageItem.dataPath));
        // The activity does the actual opening; this lambda only supplies the item and a fixed
        // second argument.
        this.activity.openPasswordProtectedPdf(this.imageItem, "");
        return Unit.INSTANCE;
    }
}
