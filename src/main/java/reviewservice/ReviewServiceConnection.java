/*
 * Holds the state of a connection to the Play in-app review service: the bound flag, the current
 * service connection and binder interface, pending tasks, and a death recipient. Handlers are
 * cached statically by service class name. Since that name is the same for every instance, all
 * instances share one background thread. When the binder dies, notifyBinderDied fails each pending
 * task source with a RemoteException under the lock and then empties the set.
 */
package reviewservice;

import Nh.PlayLogger;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.service.connection.ServiceConnectionImpl;
import app.service.connection.ServiceDeathRecipient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReviewServiceConnection {

  /**
   * Shared by all instances and guarded by synchronizing on the map itself.
   */
  public static final HashMap handlerCache = new HashMap<>();
  public final Context context;
  public final PlayLogger logger;
  public final String serviceClassName;
  public final Intent serviceIntent;

  public final ArrayList pendingQueue = new ArrayList<>();
  public final HashSet pendingTaskSources = new HashSet<>();
  public final Object lock = new Object();
  public final WeakReference contextRef;
  public final ServiceDeathRecipient deathRecipient = new ServiceDeathRecipient(this, 2);
  public final AtomicInteger taskIdCounter = new AtomicInteger(0);
  public boolean isBound;
  public ServiceConnectionImpl serviceInfo;
  public IInAppReviewService reviewService;

  public ReviewServiceConnection(
      final Context context,
      final PlayLogger logger,
      final Intent intent) {
    this.context = context;
    this.logger = logger;
    this.serviceClassName = "com.google.android.finsky.inappreviewservice.InAppReviewService";
    this.serviceIntent = intent;
    this.contextRef = new WeakReference<>(null);
  }

  public final Handler getOrCreateHandler() {
    synchronized (handlerCache) {
      // Creates and starts the thread only on the first request, and later calls reuse the same
      // handler.
      if (!handlerCache.containsKey(serviceClassName)) {
        // Priority 10 is Android's background thread priority.
        HandlerThread handlerThread = new HandlerThread(serviceClassName, 10);
        handlerThread.start();
        handlerCache.put(
            serviceClassName, new Handler(handlerThread.getLooper()));
      }
      return (Handler) handlerCache.get(serviceClassName);
    }
  }

  public final void notifyBinderDied() {
    synchronized (lock) {
      for (TaskCompletionSource<?> taskSource : (HashSet<TaskCompletionSource<?>>) pendingTaskSources) {
        // trySetException leaves any task that has already completed unchanged.
        taskSource.trySetException(
            new RemoteException(String.valueOf(serviceClassName).concat(" : Binder has died.")));
      }
      // Cleared so that a later death notification does not fail the same sources again.
      pendingTaskSources.clear();
    }
  }
}
