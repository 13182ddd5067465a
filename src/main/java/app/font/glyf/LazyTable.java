/*
 * Table builder whose h creates an OffsetTable from directory d, the given payload and the current
 * mode and limit.
 */
package app.font.glyf;

public final class LazyTable extends i8.g_2 {
    public int mode;
    public int limit;

    @Override // i8.g_2
    public final int i() {
        return 0;
    }

    @Override // i8.g_2
    public final int k(h8.d_2 payload) {
        throw null;
    }

    @Override // i8.g_2
    public final boolean j() {
        return false;
    }

    public LazyTable(i8.c_2 dir, h8.d_2 payload) {
        super(dir, payload);
    }

    @Override // i8.g_2
    public final i8.a_2 h(h8.d_2 payload) {
        // mode and limit are read each time h runs, so set them before calling it; later changes
        // leave tables already built untouched.
        int mode = this.mode;
        final int limit = this.limit;
        return new OffsetTable( d, payload, mode, limit);
    }
}
