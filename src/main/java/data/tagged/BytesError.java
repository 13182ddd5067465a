/*
 * Tagged error value whose payload holds CachedReferenceHolder.copyOf applied to the given bytes.
 */
package data.tagged;

import cache.CachedReferenceHolder;
import values.TaggedValue;

public final class BytesError extends TaggedValue {
	public final byte[] payload;

	public BytesError(TagKind kind, byte[] payload) {
		super(kind);
		this.payload = CachedReferenceHolder.copyOf(payload);
	}
}
