/*
 * Draws one line per keylines entry over the RecyclerView's items, asking the carousel layout
 * manager on each pass whether to draw a vertical or a horizontal line.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.graphics.ColorMixer;

public final class KeylineDebugDecoration extends RecyclerView.ItemDecoration {
    public final Paint keylinePaint = new Paint();
    public final List keylines = Collections.unmodifiableList(new ArrayList());

    /**
     * The stroke width set here is replaced on every onDrawOver by a dimension resource, and the
     * color is replaced on every loop pass.
     */
    public KeylineDebugDecoration() {
        keylinePaint.setStrokeWidth(5.0f);
        keylinePaint.setColor(-65281);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);
        Paint paint = keylinePaint;
        paint.setStrokeWidth(recyclerView.getResources().getDimension(2131166320));
        for (KeylineItem keyline : (List<KeylineItem>) keylines) {
            // The fraction is fixed at 0.0 and the two colors never change, so every line gets the
            // same color.
            paint.setColor(ColorMixer.mix(0.0f, -65281, -16776961));
            // Horizontal carousels get a vertical line at x 0 from b's top to b's bottom;
            // otherwise a horizontal line at y 0 runs from b's left to b's right.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                float top = ((CarouselLayoutManager) recyclerView.getLayoutManager()).b.top();
                float bottom = ((CarouselLayoutManager) recyclerView.getLayoutManager()).b.bottom();
                canvas.drawLine(0.0f, top, 0.0f, bottom, paint);
            } else {
                canvas.drawLine(((CarouselLayoutManager) recyclerView.getLayoutManager()).b.left(), 0.0f, ((CarouselLayoutManager) recyclerView.getLayoutManager()).b.right(), 0.0f, paint);
            }
        }
    }
}
