/*
 * Looks up entry offsets in one of two layouts, chosen by mode.
 */
package app.font.glyf;

import i8.h_2;

public final class OffsetTable extends h_2 {
    public final int limit;
    public final int mode;

    public OffsetTable(i8.c_2 dir, h8.d_2 payload, int mode, int limit) {
        super(dir, payload);
        this.mode = mode;
        this.limit = limit;
    }

    /**
     * Mode 1 doubles the value at index*2, so index 3 returns l(6)*2; any other mode returns
     * k(index*4), or k(12) for index 3. An index equal to limit passes the check.
     */
    public final int offsetAt(int index) {
        if (index > limit) {
            throw new IndexOutOfBoundsException();
        }
        h8.d_2 data = this.b_4;
        return this.mode == 1 ? data.l(index * 2) * 2 : data.k(index * 4);
    }
}
