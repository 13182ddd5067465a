/*
 * Tagged success value whose payload holds CachedReferenceHolder.copyOf applied to the given
 * bytes.
 */
package data.tagged;

import cache.CachedReferenceHolder;
import values.TaggedValue;

public final class BytesSuccess extends TaggedValue {
	public final byte[] payload;

	public BytesSuccess(TagKind kind, byte[] payload) {
		super(kind);
		this.payload = CachedReferenceHolder.copyOf(payload);
	}
}
