/*
 * Looks up the kotlinx KSerializer to use for a given Kotlin class.
 */
package app.serializers;

import kotlin.reflect.KClass;

public interface SerializerResolver {
	kotlinx.serialization.KSerializer resolve(KClass key);
}
