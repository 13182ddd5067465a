/*
 * Subtable whose h builds a j_2 from directory d and the payload; format 0 and every other format
 * value lead to the same construction.
 */
package app.font.glyf;

import i8.i_2;

import j8.j_2;

public final class SimpleSubtable extends i_2 {
    public final int format;

    @Override // i8.i_2
    public final i8.a_2 h(h8.d_2 payload) {
        switch (this.format){
            case 0:
                return new j_2(d, payload);
        }
        return new j_2(d, payload);
    }

    public SimpleSubtable(i8.c_2 dir, h8.d_2 payload, int format) {
        super(dir, payload);
        this.format = format;
    }

}
