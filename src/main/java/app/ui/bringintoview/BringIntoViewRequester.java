/*
 * A suspending request to scroll a lazily supplied rectangle of a layout node into view.
 */
package app.ui.bringintoview;

import K0.h0_2;

import kotlin.jvm.functions.Function0;

public interface BringIntoViewRequester {
	Object scrollIntoView(h0_2 node, Function0 rectProvider, kotlin.coroutines.jvm.internal.ContinuationImpl continuation);
}
