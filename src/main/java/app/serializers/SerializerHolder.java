package app.serializers;

public final class SerializerHolder {
	/**
	 * Holds one serializer, and the reference is fixed at construction.
	 */
	public final Hh.b serializer;

	public SerializerHolder(Hh.b serializer) {
		super();

		this.serializer = serializer;
	}
}
