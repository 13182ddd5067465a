/*
 * Smooth scroller tied to a carousel layout manager that supplies no scroll vector and no extra
 * offset on either axis.
 */
package app.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends LinearSmoothScroller {
    public final CarouselLayoutManager layoutManager;

    public CarouselSmoothScroller(CarouselLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return null;
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        return 0;
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        return 0;
    }
}
