package app.filter

import kotlin.jvm.internal.Ref

/** Stores the value it is called with in [ref] (kind 1: the source language, 2: the target language). */
class ObjectRefSetter<T>(private val ref: Ref.ObjectRef<T>, private val kind: Int) : (T) -> Unit {
    override fun invoke(value: T) {
        ref.element = value
    }
}
