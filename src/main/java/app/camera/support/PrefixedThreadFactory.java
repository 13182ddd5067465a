/*
 * ThreadFactory whose kind picks a thread-name prefix and a starting number. The atomic counter
 * gives each new thread a distinct number even when threads are created concurrently.
 */
package app.camera.support;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PrefixedThreadFactory implements ThreadFactory {

    public final AtomicInteger counter;
    public final int kind;


    public PrefixedThreadFactory(int kind) {
        this.kind = kind;
        // The kind picks both the numbering start and the thread name prefix
        switch (kind) {
            case 0:
                // Kinds 1 and 3 start at 0 and the others at 1: kind 0 names its first thread
                // "FrameExecutor #1", kind 3 names its first "arch_disk_io_0".
                counter = new AtomicInteger(1);
                break;
            case 1:
                counter = new AtomicInteger(0);
                break;
            case 2:
                counter = new AtomicInteger(1);
                break;
            case 3:
                counter = new AtomicInteger(0);
                break;
            default:
                counter = new AtomicInteger(1);
                break;
        }
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                return new Thread(runnable, "FrameExecutor #" + this.counter.getAndIncrement());
            case 1:
                // A null ThreadGroup leaves the group choice to Thread, as the two-argument
                // constructor in the other branches does.
                return new Thread(null, runnable, "ALOG_SA_" + this.counter.getAndIncrement());
            case 2:
                return new Thread(runnable, "ModernAsyncTask #" + this.counter.getAndIncrement());
            // Every kind other than 0, 1 and 2 shares this branch, and the name is set after
            // construction.
            default:
                Thread thread = new Thread(runnable);
                thread.setName("arch_disk_io_" + this.counter.getAndIncrement());
                return thread;
        }
    }
}
