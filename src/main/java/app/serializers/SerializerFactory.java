/*
 * Builds serializers for a Kotlin class from a list of arguments.
 */
package app.serializers;

import java.util.ArrayList;

import kotlin.reflect.KClass;

public interface SerializerFactory {
	Object buildSerializers(KClass key, ArrayList args);
}
