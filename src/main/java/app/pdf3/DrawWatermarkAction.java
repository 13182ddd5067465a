/*
 * Draws bitmap onto canvas centered on a point given as two Float arguments, rotated by rotation
 * degrees around that point and scaled by scaleFactor.
 */
package app.pdf3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class DrawWatermarkAction implements kotlin.jvm.functions.Function2 {
    public final Canvas canvas;
    public final float rotation;
    public final float width;
    public final float height;
    public final float scaleFactor;
    public final Bitmap bitmap;
    public final Paint paint;

    public DrawWatermarkAction(Canvas canvas, float rotation, float width,
                               float height, float scaleFactor, Bitmap bitmap, Paint paint) {
        this.canvas = canvas;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.scaleFactor = scaleFactor;
        this.bitmap = bitmap;
        this.paint = paint;
    }

    @Override
    public final Object invoke(Object centerXObj, Object centerYObj) {
        float centerX = ((Float) centerXObj).floatValue();
        float centerY = ((Float) centerYObj).floatValue();

        canvas.save();
        canvas.rotate(rotation, centerX, centerY);
        // The top-left corner is placed half of width and height away from the center, so center
        // (500, 300) with width 200 and height 100 starts at (400, 250). Scaling follows from that
        // corner, so the bitmap is centered only when width and height equal its scaled size.
        canvas.translate(centerX - width / 2.0f, centerY - height / 2.0f);
        canvas.scale(scaleFactor, scaleFactor);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        // Restoring keeps the rotation, translation and scale from affecting later drawing on the
        // canvas.
        canvas.restore();

        return kotlin.Unit.INSTANCE;
    }
}
