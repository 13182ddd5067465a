/*
 * Answers bring-into-view requests by asking the Android View found for the layout node to show
 * the requested rectangle on screen.
 */
package app.ui.bringintoview;

import K0.h0_2;
import K0.m_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.graphics.Rect;
import android.view.View;

import y2.I_2;

public final class BringIntoViewResponder implements BringIntoViewRequester {
	public final m_2 layoutNode;

	public BringIntoViewResponder(m_2 layoutNode) {
		super();

		this.layoutNode = layoutNode;
	}

	@Override
	public final Object scrollIntoView(h0_2 node, Function0 rect, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
		r0.c_2 target = null;
		View wrappedComposition = I_2.w(this.layoutNode);
		// The offset that node.e0 returns for 0L shifts the supplied rect before it goes to the
		// view.
		long offset = node.e0(0L);
		Object bounds = rect.invoke();
		// A null rect leaves target null, so no request is made and the call still returns Unit.
		if(bounds != null) {
			target = ((r0.c_2)bounds).i(offset);
		}

		if(target != null) {
			// Float edges are cut to ints, and false asks for a scroll that need not be immediate.
			wrappedComposition.requestRectangleOnScreen(new Rect(((int)target.a_5), ((int)target.b_4), ((int)target.c), ((int)target.d)), false);
		}

		return Unit.INSTANCE;
	}
}
