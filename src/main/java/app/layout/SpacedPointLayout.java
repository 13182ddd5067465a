/*
 * Computes fixed anchor points inside the area left after subtracting numBands from width and
 * dataType from height, with a 10 margin at the sides and y 20 for the top row. Each getter builds
 * a new Point2. getMaxBounds, getBounds and getMinBounds sit at y = height - dataType (center,
 * left, right), and getOrigin is the middle.
 */
package app.layout;

import app.disk.RasterSampleModel;
import app.geometry.Point2;

public final class SpacedPointLayout extends RasterSampleModel {
    @Override
    public final Point2 getMaxBounds() {
        // With width 1000, numBands 100, height 500 and dataType 100 this gives (450, 400);
        // getMinBounds gives (890, 400) and getOrigin gives (450, 200).
        return new Point2((width - numBands) / 2, height - dataType);
    }

    @Override
    public final Point2 getBounds() {
        return new Point2(10, height - dataType);
    }

    @Override
    public final Point2 getMinBounds() {
        return new Point2(width - numBands - 10, height - dataType);
    }

    @Override
    public final Point2 getOrigin() {
        return new Point2((width - numBands) / 2, (height - dataType) / 2);
    }

    @Override
    public final Point2 getTopCenter() {
        return new Point2((width - numBands) / 2, 20);
    }

    @Override
    public final Point2 getTopLeft() {
        return new Point2(10, 20);
    }

    @Override
    public final Point2 getTopRight() {
        return new Point2(width - numBands - 10, 20);
    }

    public SpacedPointLayout(int width, int height, int numBands, int dataType, int extra) {
        super(width, height, numBands, dataType, extra);
    }
}
