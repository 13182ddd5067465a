/*
 * Builds a TransportRuntime on demand from five injected providers: executor, event store,
 * uploader, clock and work scheduler. Each get call asks every provider for a value and casts it
 * to the expected type. Whether instances are shared across calls therefore depends on the
 * providers themselves.
 */
package scheduling;

import app.provider.DelegateProvider;

import j6.UploaderProvider;

import java.util.concurrent.Executor;

import k6.EventStore;
import p6.Uploader;
import q6.Clock;
import r6.WorkScheduler;
import Xg.Provider;

public final class RuntimeFactory implements DelegateProvider {

    public final Provider executorProvider;
    public final Provider eventStoreProvider;
    public final UploaderProvider uploaderProvider;
    public final Provider clockProvider;
    public final Provider workSchedulerProvider;

    public RuntimeFactory(final Provider executorProvider, final Provider eventStoreProvider, final UploaderProvider uploaderProvider, final Provider clockProvider, final Provider workSchedulerProvider) {
        this.executorProvider = executorProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.uploaderProvider = uploaderProvider;
        this.clockProvider = clockProvider;
        this.workSchedulerProvider = workSchedulerProvider;
    }

    @Override
    public final Object get() {
        // A provider that returns the wrong type fails here with ClassCastException, before the
        // runtime is built.
        Executor executor = (Executor) this.executorProvider.get();
        EventStore eventStore = (EventStore) this.eventStoreProvider.get();
        Uploader uploader = (Uploader) this.uploaderProvider.get();
        Clock clock = (Clock) this.clockProvider.get();
        WorkScheduler workScheduler = (WorkScheduler) this.workSchedulerProvider.get();
        // The argument order must match the TransportRuntime constructor's parameter order.
        return new TransportRuntime(executor, eventStore, uploader, clock, workScheduler);
    }
}
