/*
 * Runs submitted Runnables either by passing each straight to another executor (mode 0) or by
 * queueing them and handing them one at a time to an underlying executor (modes 1 to 3). The
 * constructor picks the mode and decides which untyped slot holds the downstream executor, the
 * deque, the monitor and the task in flight, so execute and drainQueue cast every slot by mode. In
 * the queueing modes, execute wraps and enqueues the command under the monitor and drains only
 * while the in-flight slot is null.
 */
package app.executor

import androidx.recyclerview.widget.K_2
import app.concurrent.DelegateExecutor
import app.favorites.ActionRunnable
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

class SerialExecutor : Executor {
    /**
     * Selects the branch taken in execute and drainQueue: 0 forwards directly, 1 queues for a
     * DelegateExecutor, 2 for an ExecutorService, 3 for a plain Executor.
     */
    val mode: Int

    // What each slot holds depends on the mode chosen by the constructor
    val target: Any?
    val queue: Any?
    var active: Any? = null
    var lock: Any? = null

    /**
     * Mode 3 layout: target is the downstream executor, queue the pending deque, lock the monitor,
     * and active the task last dispatched.
     */
    constructor(executor: Executor) {
        mode = 3
        target = executor
        queue = ArrayDeque<Runnable>()
        lock = Any()
    }

    /**
     * Mode 2 swaps the first two slots: target is the deque and queue is the service, while lock
     * and active keep their mode 3 roles.
     */
    constructor(executor: ExecutorService) {
        mode = 2
        target = ArrayDeque<Runnable>()
        queue = executor
        lock = Any()
    }

    /**
     * Mode 1 layout: target is the monitor, active holds the delegate, and lock records the task
     * in flight, so it starts null.
     */
    constructor(delegate: DelegateExecutor) {
        mode = 1
        target = Any()
        queue = ArrayDeque<Runnable>()
        active = delegate
    }

    /**
     * Mode 0 keeps no queue; the extra slots exist only to report a rejected command.
     */
    constructor(
        executor: Executor,
        cancellationToken: CancellationToken,
        cancellationTokenSource: CancellationTokenSource,
        taskCompletionSource: TaskCompletionSource<*>
    ) {
        mode = 0
        target = executor
        queue = cancellationToken
        active = cancellationTokenSource
        lock = taskCompletionSource
    }

    override fun execute(command: Runnable) {
        when (mode) {
            0 -> {
                val executor = target as Executor
                try {
                    executor.execute(command)
                } catch (e: RuntimeException) {
                    val token = queue as CancellationToken
                    if (token.isCancellationRequested) {
                        val source = active as CancellationTokenSource
                        source.cancel()
                    } else {
                        val source = lock as TaskCompletionSource<*>
                        source.setException(e)
                    }
                    throw e
                }
            }
            1 -> {
                synchronized(target!!) {
                    (queue as ArrayDeque<Runnable>).add(ActionRunnable(11, this, command))
                    // A null in-flight slot means nothing is dispatched, so draining starts now;
                    // otherwise the command just waits in the deque.
                    if (lock == null) {
                        drainQueue()
                    }
                }
            }
            2 -> {
                synchronized(lock!!) {
                    (target as ArrayDeque<Runnable>).add(K_2(10, this, command))
                    if (active == null) {
                        drainQueue()
                    }
                }
            }
            else -> {
                synchronized(lock!!) {
                    // queue is ArrayDeque<Runnable>
                    val arrayDeque = queue as ArrayDeque<Runnable>
                    arrayDeque.offer(ActionRunnable(20, command, this))
                    if (active == null) {
                        drainQueue()
                    }
                }
            }
        }
    }

    fun drainQueue() {
        when (mode) {
            1 -> {
                synchronized(target!!) {
                    val runnable = (queue as ArrayDeque<Runnable>).poll()
                    // Stores the polled entry even when it is null, so an empty deque clears the
                    // slot and the next execute restarts draining.
                    lock = runnable

                    if (runnable != null) {
                        (active as DelegateExecutor).execute(runnable)
                    }
                }
            }
            2 -> {
                // Unlike the other branches this takes no lock itself; when reached from execute
                // it already runs inside the monitor.
                val runnable = (target as ArrayDeque<Runnable>).poll()
                active = runnable

                if (runnable != null) {
                    (queue as ExecutorService).execute(runnable)
                }
            }
            else -> {
                synchronized(lock!!) {
                    val runnable = (queue as ArrayDeque<Runnable>).poll()
                    active = runnable

                    if (runnable != null) {
                        (target as Executor).execute(runnable)
                    }
                }
            }
        }
    }
}
