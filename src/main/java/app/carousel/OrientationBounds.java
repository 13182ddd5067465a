/*
 * Reports the edges of a carousel layout manager for one orientation: orientation 0 trims left and
 * right padding and keeps the full height, and any other value trims top and bottom padding and
 * keeps the full width.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

import app.orientation.OrientationEdges;

public final class OrientationBounds extends OrientationEdges {
    public final CarouselLayoutManager layoutManager;
    public final int orientation;

    public OrientationBounds(CarouselLayoutManager layoutManager, int orientation) {
        // The superclass receives the opposite flag: 1 becomes 0 and any other value becomes 1.
        super(orientation == 1 ? 0 : 1);
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    @Override
    public int left() {
        switch (orientation) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return 0;
        }
    }

    @Override
    public int right() {
        switch (orientation) {
            case 0:
                // Example: width 1080 with padding 16 on each side gives left 16 and right 1064
                // for orientation 0.
                return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
            default:
                return this.layoutManager.getWidth();
        }
    }

    @Override
    public int top() {
        switch (orientation) {
            case 0:
                return 0;
            default:
                return this.layoutManager.getPaddingTop();
        }
    }

    @Override
    public int bottom() {
        switch (orientation) {
            case 0:
                return this.layoutManager.getHeight();
            default:
                return this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
        }
    }

    @Override
    public int start() {
        switch (orientation) {
            case 0:
                return 0;
            default:
                // Only non-zero orientations can start at the far edge, which is the width when
                // d() is true.
                return this.layoutManager.d() ? this.layoutManager.getWidth() : 0;
        }
    }
}
