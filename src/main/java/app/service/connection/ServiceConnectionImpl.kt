/*
 * Implements Android's ServiceConnection once for four kinds of owner, and kind picks the type
 * that target is cast to. Kinds 0 and 2 log and post a task onto the owner's handler. Kind 1 hands
 * a task to the manager's execute. Any other kind wires a multi-instance invalidation client
 * inline. A kind that does not match target fails with ClassCastException at the first callback.
 */
package app.service.connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import androidx.recyclerview.widget.K_2
import app.util6.ServiceConnectionManager
import dispatch.RunnableTask
import invalidation.InvalidationConstants
import invalidation.MultiInstanceInvalidationClient
import invalidation.MultiInstanceInvalidationService
import invalidation.MultiInstanceInvalidationServiceProxy
import reviewservice.ReviewServiceConnection
import reviewservice.ReviewTaskAction
import reviewtask.ServiceConnectedRunnable

// One connection type shared by several owners; `kind` selects how `target` is handled.
class ServiceConnectionImpl(
    val target: Any,
    val kind: Int,
) : ServiceConnection {
    /**
     * Fixes kind to 1, so both callbacks go through the manager branch.
     */
    constructor(manager: ServiceConnectionManager) : this(manager, 1)

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (kind) {
            0 -> {
                val holder = target as ServiceHandlerHolder
                holder.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name)
                // Posting moves the connect work onto the holder's handler, and the task keeps
                // this connection and the binder, which may be null.
                holder.getOrCreateHandler().post(ServiceConnectedTask(this, service))
            }
            1 -> {
                if (Log.isLoggable("ServiceConnMgrImpl", Log.INFO)) {
                    Log.i("ServiceConnMgrImpl", "onServiceConnected: $name")
                }
                (target as ServiceConnectionManager).execute(K_2(5, this, service))
            }
            2 -> {
                val holder = target as ReviewServiceConnection
                holder.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", name)
                holder.getOrCreateHandler().post(ServiceConnectedRunnable(this, service))
            }
            else -> {
                val marker = InvalidationConstants.marker
                // A null binder leaves the service null. A local implementation returned by
                // queryLocalInterface is used directly. A remote binder is wrapped in a proxy.
                val h: MultiInstanceInvalidationService? = if (service == null) null else {
                    val iInterface = service.queryLocalInterface(MultiInstanceInvalidationService.DESCRIPTOR)
                    if (iInterface is MultiInstanceInvalidationService) iInterface
                    else MultiInstanceInvalidationServiceProxy().also { it.remote = service }
                }
                val t = target as MultiInstanceInvalidationClient
                // The service is stored before registering, so it stays set even if
                // registerCallback throws.
                t.service = h
                if (h != null) {
                    try {
                        // If a RemoteException occurs, it is only logged, and clientId keeps its
                        // previous value.
                        t.clientId = h.registerCallback(t.callback, t.name)
                    } catch (e: RemoteException) {
                        Log.w("ROOM", "Cannot register multi-instance invalidation callback", e)
                    }
                }
            }
        }
    }

    /**
     * Takes the same kind branches as the connect callback, so disconnects reach the same owner.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                val holder = target as ServiceHandlerHolder
                holder.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                holder.getOrCreateHandler().post(ServiceDisconnectedTask(this, 1))
            }
            1 -> {
                if (Log.isLoggable("ServiceConnMgrImpl", Log.INFO)) {
                    Log.i("ServiceConnMgrImpl", "onServiceDisconnected: $name")
                }
                (target as ServiceConnectionManager).execute(RunnableTask(this, 10))
            }
            2 -> {
                val holder = target as ReviewServiceConnection
                holder.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                holder.getOrCreateHandler().post(ReviewTaskAction(this, 1))
            }
            else -> {
                val t = target as MultiInstanceInvalidationClient
                // Only clears the service reference here; clientId is left as it was.
                t.service = null
            }
        }
    }
}
