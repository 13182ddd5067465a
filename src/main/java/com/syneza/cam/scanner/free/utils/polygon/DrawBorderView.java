/*
 * Draws a filled and outlined quadrilateral over four corner points. setPoints stores the new
 * corners, keeps the old ones in previousPoints, starts a short animation and copies the corners
 * into pointList. onDraw builds the path from pointList only when drawing is enabled and exactly
 * four corners are present. setDrawBorderEnable toggles drawing and empties pointList, so nothing
 * shows until the next setPoints.
 */
package com.syneza.cam.scanner.free.utils.polygon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.u_2;

import java.util.ArrayList;

public class DrawBorderView extends View {
    public static final int initialIndex = 0;
    public ValueAnimator pointAnimator;
    public Point[] previousPoints;
    public Point[] points;
    public final ArrayList pointList = new ArrayList<>();
    public boolean drawEnabled = false;
    public final Paint strokePaint = new Paint();
    public final Paint fillPaint;

    public DrawBorderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A stroke width of zero draws a one-pixel hairline whatever the canvas scale.
        strokePaint.setStrokeWidth(0f);
        strokePaint.setColor(Color.parseColor("#402072e8"));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#402072e8"));
    }

    private Path getPath() {
        Path polygonPath;
        // An empty list or any count other than four yields null, which onDraw treats as nothing
        // to draw.
        if (pointList == null || pointList.size() == 0) {
            return null;
        }
        if (pointList.size() != 4) {
            pointList.size();
            return null;
        }
        try {
            polygonPath = new Path();
            polygonPath.moveTo(((Point) pointList.get(0)).x, ((Point) pointList.get(0)).y);

            polygonPath.lineTo(((Point) pointList.get(1)).x, ((Point) pointList.get(1)).y);
            polygonPath.lineTo(((Point) pointList.get(2)).x, ((Point) pointList.get(2)).y);
            polygonPath.lineTo(((Point) pointList.get(3)).x, ((Point) pointList.get(3)).y);
            // Returning to the first corner closes the outline: corners 0, 1, 2, 3 give edges 0-1,
            // 1-2, 2-3 and 3-0.
            polygonPath.lineTo(((Point) pointList.get(0)).x, ((Point) pointList.get(0)).y);
            return polygonPath;


        } catch (Exception e) {
            polygonPath = null;
            return polygonPath;
        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.points != null && this.points.length == 4 && this.drawEnabled) {
            if (this.pointList.size() > 0) {
                Path path = getPath();
                if (path == null) return;
                // The fill is drawn before the stroke so the outline stays on top.
                canvas.drawPath(path, this.fillPaint);
                canvas.drawPath(path, this.strokePaint);
            }
        }

    }

    public void setDrawBorderEnable(boolean isEnabled) {
        drawEnabled = isEnabled;
        if (pointList != null) {
            pointList.clear();
        }
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    synchronized public void setPoints(Point[] points) {
        // Cancelling a running animation first means only the newest animator drives updates.
        if (pointAnimator != null && pointAnimator.isRunning()) {
            pointAnimator.cancel();
        }
        previousPoints = this.points;
        this.points = points;

        Point[] p = previousPoints;
        // There is no animation on the first call or when points is null, since there is then no
        // pair of corner sets to move between.
        if (p != null && points != null) {
            pointAnimator = ValueAnimator.ofFloat(0f, 1f);
            ValueAnimator valueAnimator = pointAnimator;
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new u_2(this, 3));
            valueAnimator.start();
        }
        // pointList is rebuilt from the new array, and a null array leaves it empty, so onDraw
        // draws nothing.
        pointList.clear();
        Point[] p1 = this.points;
        if (p1 != null && p1.length > initialIndex) {
            if (points != null) {
                for (Point point : points) {
                    pointList.add(point);
                }
            }

        }
        postInvalidate();

    }
}
