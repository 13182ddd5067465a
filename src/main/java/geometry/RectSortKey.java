/*
 * Sort key pairing a rectangle with an int order, plus a helper that grows a rectangle to cover a
 * point.
 */
package geometry;

import android.graphics.PointF;
import android.graphics.RectF;

public final class RectSortKey implements Comparable {
    public final RectF bounds;
    public final int order;

    public RectSortKey(RectF rectF, int i) {
        this.bounds = rectF;
        this.order = i;
    }

    /**
     * Grows rectF in place; for example, (0,0,10,10) with point (15,-5) becomes (0,-5,15,10).
     */
    public static void expandToInclude(RectF rectF, PointF pointF) {
        rectF.left = Math.min(rectF.left, pointF.x);
        rectF.top = Math.min(rectF.top, pointF.y);
        rectF.right = Math.max(rectF.right, pointF.x);
        rectF.bottom = Math.max(rectF.bottom, pointF.y);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // The result is negated, so a higher order sorts first: 5 comes before 3.
        return -Integer.valueOf(this.order).compareTo(Integer.valueOf(((RectSortKey) obj).order));
    }
}
