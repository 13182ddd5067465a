package app.folder.callbacks;

import app.documents3.PreferencesState;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

/**
 * Applies each PreferencesState to the folder screen. It sets grid mode first, then reloads the
 * documents.
 */
public final class FolderStateContinuation extends eh.j_2 implements mh.n {
   public Object value;
   public final FolderActivity activity;

   public FolderStateContinuation(FolderActivity activity, ch.d_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The state comes from create. A null state throws NullPointerException on the gridView
      // read.
      PreferencesState state = (PreferencesState) this.value;
      nh.a_2.U(result);
      boolean gridView = state.gridView;
      FolderActivity activity = this.activity;
      activity.setGridMode(gridView);
      activity.refreshDocuments();
      return Yg.A_2.a;
   }

   @Override
   public final ch.d_2 create(Object value, ch.d_2 continuation) {
      FolderStateContinuation lambda = new FolderStateContinuation(this.activity, continuation);
      // The incoming state travels in this field, so every invocation needs its own instance built
      // by create.
      lambda.value = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object state, Object continuation) {
      FolderStateContinuation lambda = (FolderStateContinuation) create((PreferencesState) state, (ch.d_2) continuation);
      Yg.A_2 unit = Yg.A_2.a;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
