/*
 * Resumable state for impl.a: invokeSuspend stores the result, sets the top bit of label and calls
 * impl.a again with this continuation, whose fields keep values across suspension.
 */
package app.ui.bringintoview;

public final class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public final c_2 impl;
	public int I$0;
	public int I$1;
	public Object result;
	public int label;
	public Object[] spillStack;
	public r0.c_2 destinationBounds;

	public ContinuationImpl(c_2 impl, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
		super(completion);

		this.impl = impl;
	}

	@Override
	public final Object invokeSuspend(Object $result) {
		this.result = $result;
		this.label |= 0x80000000;
		return this.impl.a(null, this);
	}
}
