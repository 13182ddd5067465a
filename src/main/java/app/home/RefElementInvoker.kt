/*
 * Reads the reference's current element once and hands it to the suspending function.
 */
package app.home

import kotlin.jvm.internal.Ref

suspend fun refElementInvoker(
    function: suspend (value: Any?) -> Unit,
    ref: Ref.ObjectRef<Any?>
) {
    val objectRef = ref.element
    function(objectRef)
}
