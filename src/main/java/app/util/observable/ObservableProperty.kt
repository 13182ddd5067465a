/*
 * Base delegate whose subclasses can veto assignments or react after them.
 */
package app.util.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that stores a value and calls [beforeChange] and [afterChange] around each assignment.
 */
abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    private var value = initialValue

    /**
     * The default accepts every change. Returning false leaves the stored value untouched and
     * skips afterChange.
     */
    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        // afterChange runs only after the new value is stored, so reading the property inside it
        // yields the new value.
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String = "ObservableProperty(value=$value)"

    abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)
}
