/*
 * Coroutine body run on each SearchState emission for a FolderActivity. It takes no data from the
 * state and only refreshes the activity's views, reloads its documents and updates the empty view,
 * in that order.
 */
package app.folder.callbacks;

import app.documents3.SearchState;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

public final class LoadFolderContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final FolderActivity activity;

   public LoadFolderContinuation(FolderActivity activity, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      FolderActivity activity = this.activity;
      activity.updateViews();
      activity.refreshDocuments();
      FolderActivity.updateEmptyView(activity);
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      // The emitted value is dropped here, so every new instance carries only the activity.
      return new LoadFolderContinuation(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object state, Object continuation) {
      // The cast only checks that the emission is a SearchState. The result of invokeSuspend is
      // ignored and Unit is returned.
      LoadFolderContinuation lambda = (LoadFolderContinuation) create((SearchState) state, (kotlin.coroutines.Continuation) continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
