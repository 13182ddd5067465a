package reviewservice;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import n7.CameraCallback;

/**
 * Binder interface; any call can fail with RemoteException if the remote process fails.
 */
public interface IInAppReviewService extends IInterface {
  /**
   * Requests an in-app review; the result is delivered through the callback.
   */
  void requestReview(String packageName, Bundle extras, CameraCallback callback)
      throws RemoteException;
}
