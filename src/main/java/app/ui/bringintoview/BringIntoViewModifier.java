package app.ui.bringintoview;

import E.l_2;

import I0.u;

import K0.h0_2;
import K0.n;
import K0.z0_2;
import K0.z_2;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;

import l0.q_2;

import kotlinx.coroutines.CoroutineScopeKt;

public final class BringIntoViewModifier extends q_2 implements BringIntoViewRequester, z_2, z0_2 {
	/**
	 * The same shared key is returned by d() for every instance.
	 */
	public static final yb.d_2 cacheSpec = new yb.d_2(5);
	public boolean pendingRefresh;
	public l_2 focusState;

	@Override
	public final Object scrollIntoView(h0_2 node, Function0 bounds, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
		E.i_2 onPositioned = new E.i_2(this, node, bounds);
		Object result = CoroutineScopeKt.coroutineScope(new h_2(this, node, bounds, onPositioned, null), continuation);
		// Any result other than suspension is reported as Unit.
		return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
	}

	@Override
	public final Object d() {
		return BringIntoViewModifier.cacheSpec;
	}

	@Override
	public final boolean getShouldAutoInvalidate() {
		return false;
	}

	@Override
	public final void i(u focusState) {
		// computeBringIntoViewRect returns null until this has run at least once.
		this.pendingRefresh = true;
	}

	// Shifts the supplied rect by the origin of the given coordinates' bounds within this node;
	// null when the node is not attached, not placed yet, the coordinates are detached or there is no rect.
	public static final r0.c_2 computeBringIntoViewRect(BringIntoViewModifier modifier, h0_2 offset, Function0 fun) {
		if(modifier.isAttached() && modifier.pendingRefresh) {
			h0_2 node = n.e(modifier);
			// Detached coordinates are treated like missing ones, so the result is null.
			if(!offset.i())
				offset = null;

			if(offset != null) {
				// The rect provider is invoked only after the attachment and coordinate checks
				// pass.
				r0.c_2 rect = (r0.c_2)fun.invoke();
				if(rect != null) {
					r0.c_2 bounds = node.U(offset, false);
					return rect.i(a.a_2.d(bounds.a_5, bounds.b_4));
				}
			}
		}

		return null;
	}
}
