/*
 * Invokes the given HideMainDialogCoroutine as a suspend lambda through an unchecked cast.
 */
package app.pdf3

import app.sytafen.result.HideMainDialogCoroutine

suspend inline fun actionJob(action: HideMainDialogCoroutine) {
    @Suppress("UNCHECKED_CAST")
    (action as suspend () -> Unit).invoke()
}
