/*
 * Wraps the menu state in a holder and runs LoadStateEffect on it within the given scope.
 */
package contextmenu

import A.w_2

class ObserveStateEffect(
    val contextMenuState: ContextMenuState
) {
    suspend operator fun invoke(
        scope : E0.y_2
    ) {
        val holder = w_2(contextMenuState, 6)
        app.utils.I_2.h(scope) { LoadStateEffect(holder)(this) }
    }
}
