package app.serializers;

import java.util.ArrayList;

import sh.c_2;

public interface SerializerFactory {
	/**
	 * Builds a serializer result for the key from the argument list.
	 */
	Object buildSerializers(c_2 key, ArrayList args);
}
