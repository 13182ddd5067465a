package app.folder.callbacks;

import app.documents3.SearchState;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

/**
 * Runs once per SearchState received. The state value is never read; each run only redraws the
 * folder screen.
 */
public final class LoadFolderContinuation extends eh.j_2 implements mh.n {
   public final FolderActivity activity;

   public LoadFolderContinuation(FolderActivity activity, ch.d_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      nh.a_2.U(result);
      FolderActivity activity = this.activity;
      activity.updateViews();
      activity.refreshDocuments();
      FolderActivity.updateEmptyView(activity);
      return Yg.A_2.a;
   }

   @Override
   public final ch.d_2 create(Object value, ch.d_2 continuation) {
      return new LoadFolderContinuation(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object state, Object continuation) {
      // Each call builds a fresh instance through create and runs its body at once. The value
      // handed back is the same constant every time.
      LoadFolderContinuation lambda = (LoadFolderContinuation) create((SearchState) state, (ch.d_2) continuation);
      Yg.A_2 unit = Yg.A_2.a;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
