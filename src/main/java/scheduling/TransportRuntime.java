/*
 * Bundles the parts of the event transport runtime: the executor, event store, uploader, clock and
 * work scheduler. All are fixed at construction and exposed as final fields. The static logger
 * takes its name from the TransportLog class.
 */
package scheduling;

import j6.TransportLog;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import k6.EventStore;
import p6.Uploader;
import q6.Clock;
import r6.WorkScheduler;

public final class TransportRuntime implements RuntimeContract {

    public static final Logger logger = Logger.getLogger(TransportLog.class.getName());
    public final Executor executor;
    public final EventStore eventStore;
    public final Uploader uploader;
    public final Clock clock;
    public final WorkScheduler workScheduler;

    public TransportRuntime(final Executor executor, final EventStore eventStore, final Uploader uploader, final Clock clock, final WorkScheduler workScheduler) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.uploader = uploader;
        this.clock = clock;
        this.workScheduler = workScheduler;
    }
}
