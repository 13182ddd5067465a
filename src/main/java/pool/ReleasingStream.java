package pool;

import Rh.d_2;
import Rh.h_2;

import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

/**
 * A forwarding source that, on its first close, decrements the entry's
 * open-source count and removes the entry once that count reaches 0
 * and the entry is flagged.
 */
public final class ReleasingStream extends ForwardingSource {

    public boolean closed;
    public final h_2 pool;
    public final d_2 entry;

    public ReleasingStream(final Source source, final h_2 pool, final d_2 entry) {
        super(source);
        this.pool = pool;
        this.entry = entry;
    }

    @Override
    public final void close() throws IOException {
        // The underlying source is closed on every call, but the count changes only on the first.
        super.close();
        if (!this.closed) {
            this.closed = true;
            h_2 pool = this.pool;
            d_2 entry = this.entry;
            // The count is changed and checked under the pool's lock so concurrent closes see a
            // consistent value.
            synchronized(pool) {
                entry.h--;
                // Release happens only when the count reaches exactly 0 and the entry's flag is
                // set.
                if (entry.h == 0 && entry.f) {
                    pool.A(entry);
                }

            }
        }

    }
}
