/*
 * A KSerializer that also supplies arrays of child and type-parameter serializers.
 */
package app.serializers;

public interface TypeSerializers extends kotlinx.serialization.KSerializer {
	kotlinx.serialization.KSerializer[] childSerializers();
	kotlinx.serialization.KSerializer[] typeParametersSerializers();
}
