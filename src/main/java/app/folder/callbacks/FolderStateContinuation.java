/*
 * Coroutine body that applies each emitted PreferencesState to a FolderActivity. invoke creates a
 * new instance holding the state in value and runs invokeSuspend at once. invokeSuspend switches
 * the activity between grid and list mode and then reloads its documents.
 */
package app.folder.callbacks;

import app.documents3.PreferencesState;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

public final class FolderStateContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object value;
   public final FolderActivity activity;

   public FolderStateContinuation(FolderActivity activity, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // value is cast to PreferencesState and must be non-null, because isGridView is read from
      // it.
      PreferencesState state = (PreferencesState) this.value;
      kotlin.ResultKt.throwOnFailure(result);
      boolean gridView = state.isGridView;
      FolderActivity activity = this.activity;
      // The mode is set first, so refreshDocuments runs after the activity already holds the new
      // flag.
      activity.setGridMode(gridView);
      activity.refreshDocuments();
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      FolderStateContinuation lambda = new FolderStateContinuation(this.activity, continuation);
      lambda.value = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object state, Object continuation) {
      FolderStateContinuation lambda = (FolderStateContinuation) create((PreferencesState) state, (kotlin.coroutines.Continuation) continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
