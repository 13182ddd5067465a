/*
 * Decides for each requested type whether it needs an excluding adapter, and otherwise returns
 * null so other factories handle the type. The method a asks isExcluded twice, once with the
 * serialization flag and once without. It wraps the type in an ExcludingAdapter only when either
 * answer is true.
 */
package app.integration

import app.filter.TypeAdapterHook
import reflect.ClassTypeToken

import com.google.gson.l_2
import com.google.gson.x_2
import com.google.gson.y_2

import java.lang.reflect.Modifier
import java.util.Collections

class ExclusionAdapterFactory : y_2, Cloneable {

    var serializationStrategies: List<TypeAdapterHook> = Collections.emptyList()
    /**
     * Both lists start as the same empty list instance.
     */
    var deserializationStrategies: List<TypeAdapterHook> = serializationStrategies

    override fun a(
        gson: l_2,
        type: ClassTypeToken
    ): x_2? {
        val rawType = type.rawType
        // The flag passed to isExcluded is what separates the two checks: true here, false on the
        // next line.
        val excludeClass = isExcluded(rawType, true)
        val excludeField = isExcluded(rawType, false)

        if (!excludeClass && !excludeField) {
            return null
        }

        // The adapter gets this factory, both flags, gson and the type token.
        return ExcludingAdapter(this, excludeField, excludeClass, gson, type)
    }

    public override fun clone(): ExclusionAdapterFactory {
        try {
            // The copy is shallow, so both strategy lists are shared with the original.
            return super.clone() as ExclusionAdapterFactory
        } catch (e: CloneNotSupportedException) {
            throw AssertionError(e)
        }
    }

    /**
     * Returns true if a class with the specified type should be excluded from serialization/deserialization.
     *
     * @return true if the specified class is excluded; false otherwise.
     */
    fun isExcluded(c: Class<*>, isSerialization: Boolean): Boolean {
        // This applies only when isSerialization is false. For example, an anonymous class that is
        // not an enum is excluded there.
        if (!isSerialization && !Enum::class.java.isAssignableFrom(c) && !Modifier.isStatic(c.modifiers) && (c.isAnonymousClass || c.isLocalClass)) {
            return true
        }
        for (s in (if (isSerialization) serializationStrategies else deserializationStrategies)) {
            // none of the registered hooks skips a class
        }
        return false
    }

    companion object {
        /**
         * This is a shared instance with the default empty strategy lists.
         */
        @JvmField
        val DEFAULT = ExclusionAdapterFactory()
    }
}
