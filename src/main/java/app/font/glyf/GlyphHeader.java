/*
 * Base for glyph records read from part of a shared payload. The public constructor passes
 * p(offset, length) of the payload to the private one, which keeps the type code and the contour
 * count. toString labels type 1 Simple, 2 Composite and any other "null", then prints the values
 * at offsets 2, 4, 6 and 8 as the bounds.
 */
package app.font.glyf;

public abstract class GlyphHeader extends i8.e_2 {
    public final int contourCount;
    /**
     * Used with lock so ParsedGlyph parses only once under double-checked locking; volatile makes
     * a set flag visible to every thread.
     */
    public volatile boolean loaded = false;
    public final Object lock = new Object();
    public final int type;

    @Override
    public String toString() {
        String s;
        StringBuilder sb = new StringBuilder();
        switch(type){
            case 1:
                s = "Simple";
                break;
            case 2:
                s = "Composite";
                break;
            default:
                s = "null";
                break;
        }
        sb.append(s);
        sb.append(", contours=");
        sb.append(contourCount);
        sb.append(", [xmin=");
        sb.append(b_4.h(2));
        sb.append(", ymin=");
        sb.append(b_4.h(4));
        sb.append(", xmax=");
        sb.append(b_4.h(6));
        sb.append(", ymax=");
        sb.append(b_4.h(8));
        sb.append("]\n");
        return sb.toString();
    }

    public GlyphHeader(h8.d_2 payload, int offset, int length, int typeValue) {
        this(payload.p(offset, length), typeValue);
    }

    private GlyphHeader(h8.d_2 slice, int typeValue) {
        super(slice, null);
        this.type = typeValue;
        // When e() on the slice is 0, the count is 0 and offset 0 is never read.
        if (slice.e() != 0){
            contourCount = slice.h(0);
            return;
        }
        contourCount = 0;
    }
}
