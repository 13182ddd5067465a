/*
 * Runs the given suspending block once, right away, in the caller's coroutine.
 */
package app.pdf3

suspend fun DelayedSuspendBlock(block: suspend () -> Unit) { block() }
