/*
 * View that draws a single circle whose centre, radius and paint come from the shared PulseLayout
 * on every onDraw, so changes there show on the next redraw.
 */
package app.pdf3;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.syneza.cam.scanner.free.utils.PulseLayout;

public final class PulseView extends View {
    public final PulseLayout layout;

    public PulseView(PulseLayout layout, Context context) {
        super(context);
        this.layout = layout;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawCircle(this.layout.centerX, this.layout.centerY, this.layout.radius, this.layout.paint);
    }
}
