/*
 * Runs the context menu content call again with all six captured arguments and the stored changed
 * value with bit 0 set.
 */
package contextmenu

import kotlin.jvm.internal.Lambda

class ComposeContentLambda(
    val menuState: ContextMenuState,
    val onDismiss: () -> Unit,
    val modifier: P.L0_2,
    val offset : l0.o,
    val isSearchMode: Boolean,
    val shape : h0.a_2,
    val changed: Int
) : Lambda<Unit>(2), (Z.l_2, Int) -> Unit {

    override fun invoke(composer: Z.l_2, flags: Int) {
        D5.x_2.b(menuState, onDismiss, modifier, offset, isSearchMode, shape, composer, Z.d_2.T(changed or 1))
    }
}
