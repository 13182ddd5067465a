package app.folder.callbacks;

import app.util.LogUtils;
import app.documents3.LoadingState;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

/**
 * Handles each LoadingState in order: redraws the views, hides the loader once loading is false,
 * then updates the empty view.
 */
public final class FolderLoadingContinuation extends eh.j_2 implements mh.n {
   public Object loadingState;
   public final FolderActivity activity;

   public FolderLoadingContinuation(FolderActivity activity, ch.d_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Set by create. A null value throws NullPointerException at the loading check.
      LoadingState loadingState = (LoadingState) this.loadingState;
      nh.a_2.U(result);
      LogUtils.log("Folder", "Folder loadingState " + loadingState);
      FolderActivity activity = this.activity;
      activity.updateViews();
      // While loading stays true the loader stays visible; only a false state hides it.
      if (!loadingState.loading) {
         activity.hideLoading();
      }

      FolderActivity.updateEmptyView(activity);
      return Yg.A_2.a;
   }

   @Override
   public final ch.d_2 create(Object value, ch.d_2 continuation) {
      FolderLoadingContinuation lambda = new FolderLoadingContinuation(this.activity, continuation);
      lambda.loadingState = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object state, Object continuation) {
      FolderLoadingContinuation lambda = (FolderLoadingContinuation) create((LoadingState) state, (ch.d_2) continuation);
      Yg.A_2 unit = Yg.A_2.a;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
