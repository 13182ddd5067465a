package app.serializers;

/**
 * A serializer that also exposes its child and type-parameter serializers.
 */
public interface TypeSerializers extends Hh.b {
	Hh.b[] childSerializers();
	Hh.b[] typeParametersSerializers();
}
