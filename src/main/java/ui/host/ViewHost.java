/*
 * A ViewGroup that opts out of normal layout. Layout and measure requests do nothing, it always
 * measures 0 by 0, it reports no children, and it stops invalidation at itself by returning null.
 * Children are drawn only through drawChildFor, which unwraps a CanvasSurface into a native
 * canvas.
 */
package ui.host;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import graphics.CanvasSurface;
import graphics.CanvasSurfaces;

public abstract class ViewHost extends ViewGroup {
	public ViewHost(
			Context context) {
		super(context);
	}

	@Override
	public final void forceLayout() {
	}

	@Override
	public final ViewParent invalidateChildInParent(
			int[] __,
			Rect dirty) {
		return null;
	}

	@Override
	public final void onLayout(
			boolean changed,
			int l,
			int t,
			int r,
			int b) { }

	@Override
	public final void onMeasure(
			int widthMeasureSpec,
			int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	@Override
	public final void requestLayout() { }

	public final void drawChildFor(
			CanvasSurface surface,
			View child,
			long drawingTime) {
		super.drawChild(CanvasSurfaces.nativeCanvas(surface), child, drawingTime);
	}

	@Override
	public int getChildCount() {
		return 0;
	}
}
