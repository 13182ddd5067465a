/*
 * Waits for a first pointer down and sets the menu status to an OpenStatus built from that event.
 * It then awaits e1_2.d on the main dispatcher.
 */
package contextmenu

import A.w_2
import E.e1_2
import E0.k_2
import androidx.compose.foundation.gestures.awaitFirstDown

class LoadStateEffect(val stateHolder: w_2) {
    suspend operator fun invoke(scope : E0.b) {
        val down = scope.awaitFirstDown()
        down.a()
        (stateHolder.h as ContextMenuState).status.value = OpenStatus(down.c)
        val up = e1_2.d(scope, k_2.Main)
        up?.a()
    }
}
