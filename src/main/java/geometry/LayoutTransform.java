/*
 * Interface pairing a layout call on a rectangle and an int with a point transform.
 */
package geometry;

import android.graphics.PointF;
import android.graphics.RectF;

public interface LayoutTransform {
    Object layout(RectF rectF, int i);

    PointF transformPoint(PointF pointF);
}
