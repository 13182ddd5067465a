package scanner.engine

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs batches of engine tasks on a shared thread pool.
 */
object TaskRunner {

    /**
     * Supplies increasing numbers used as worker thread names.
     */
    val taskCounter = AtomicInteger(0)

    /** Shared worker pool, created on first use. */
    val executor: Lazy<ExecutorService> = lazy {
        val cores = Runtime.getRuntime().availableProcessors()
        // Leaves one core free but always keeps at least one worker.
        val poolSize = maxOf(1, cores - 1)
        Executors.newFixedThreadPool(poolSize) { runnable ->
            val number = taskCounter.incrementAndGet()
            Thread(runnable, "$number").apply { isDaemon = true }
        }
    }

    /**
     * Submits a batch and blocks the caller until **all** complete,
     * like `ExecutorService.invokeAll`. Returns a list of results in
     * submission order.
     */
    fun <T> runAll(tasks: List<Callable<T>>): List<T> {
        // An empty batch returns before the lazy pool is created.
        if (tasks.isEmpty()) return emptyList()
        // get() rethrows a task's failure wrapped in ExecutionException.
        return executor.value.invokeAll(tasks).map { it.get() }
    }
}
