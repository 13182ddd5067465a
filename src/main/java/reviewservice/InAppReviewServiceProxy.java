/*
 * A client-side binder proxy for the in-app review service. requestReview writes the package name,
 * the extras bundle and the callback binder into a parcel, then sends it as transaction code 2.
 */
package reviewservice;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import n7.CameraCallback;

public final class InAppReviewServiceProxy implements IInAppReviewService, IInterface {

  public final IBinder binder;

  public InAppReviewServiceProxy(final IBinder binder) {
    this.binder = binder;
  }

  @Override
  final public IBinder asBinder() {
    return this.binder;
  }

  @Override
  public final void requestReview(final String s, final Bundle bundle, final CameraCallback callback) throws RemoteException {
    final Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    parcel.writeString(s);
    int marker = ApplicationSettings.MARKER;
    // A non-null bundle follows
    parcel.writeInt(1);
    // Requires a non-null bundle. A null bundle throws here, after the presence marker 1 has
    // already been written.
    bundle.writeToParcel(parcel, 0);
    parcel.writeStrongBinder(callback);
    try {
      // Flag 1 makes the call one-way, so no reply parcel is passed. The call returns without
      // waiting, and any result comes back through the callback.
      this.binder.transact(2, parcel, (Parcel)null, 1);
    } finally {
      // Recycled even if transact throws.
      parcel.recycle();
    }
  }
}
