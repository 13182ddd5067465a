/*
 * Coroutine body that reacts to each LoadingState emitted for a FolderActivity. invoke builds a
 * fresh instance through create, which stores the emitted value in loadingState, and then runs
 * invokeSuspend directly with Unit. invokeSuspend logs the state, refreshes the views, hides the
 * loading indicator once loading has finished, and finally updates the empty view.
 */
package app.folder.callbacks;

import app.logging.Logger3;
import app.documents3.LoadingState;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

public final class FolderLoadingContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object loadingState;
   public final FolderActivity activity;

   public FolderLoadingContinuation(FolderActivity activity, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The state is read before throwOnFailure and must be non-null, since isLoading is called on
      // it below.
      LoadingState loadingState = (LoadingState) this.loadingState;
      kotlin.ResultKt.throwOnFailure(result);
      Logger3.log("Folder", "Folder loadingState " + loadingState);
      FolderActivity activity = this.activity;
      activity.updateViews();
      // While still loading, the indicator stays visible, but updateEmptyView runs in both cases.
      if (!loadingState.isLoading()) {
         activity.hideLoading();
      }

      FolderActivity.updateEmptyView(activity);
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      FolderLoadingContinuation lambda = new FolderLoadingContinuation(this.activity, continuation);
      lambda.loadingState = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object state, Object continuation) {
      FolderLoadingContinuation lambda = (FolderLoadingContinuation) create((LoadingState) state, (kotlin.coroutines.Continuation) continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
