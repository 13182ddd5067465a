/*
 * A disposable tied to one indexed slot of owner's buffer. Under owner's lock it clears that slot
 * and then calls owner.h.
 */
package app.flow

import kotlinx.coroutines.DisposableHandle
import app.flow.T_2
import app.flow.U_2
import kotlinx.coroutines.CancellableContinuation

class SubscriptionHandle(
    @JvmField val owner: T_2,
    @JvmField val index: Long,
    @JvmField val slot: Any?,
    @JvmField val continuation: CancellableContinuation<Any?>,
) : DisposableHandle {
    override fun dispose() {
        synchronized(owner) {
            // For example, index 3 with owner.m() at 5 returns here and leaves the buffer as it
            // is.
            if (index < owner.m()) return
            val buffer = owner.i!!
            // The identity check keeps a slot that now holds another object from being cleared.
            if (U_2.d(buffer, index) !== this) return
            U_2.e(buffer, index, U_2.a) // clear this handle's buffer slot
            owner.h()
        }
    }
}
