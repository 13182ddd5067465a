/*
 * Table type that hands its directory and payload unchanged to i8.f_2.
 */
package app.font.glyf;

public final class CompositeTable extends i8.f_2  {
    public CompositeTable(i8.c_2 dir, h8.d_2 payload) {
        super(dir, payload);
    }
}
