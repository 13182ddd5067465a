/*
 * An immutable wrapper around a single kotlinx KSerializer.
 */
package app.serializers;

public final class SerializerHolder {
	public final kotlinx.serialization.KSerializer serializer;

	public SerializerHolder(kotlinx.serialization.KSerializer serializer) {
		super();

		this.serializer = serializer;
	}
}
