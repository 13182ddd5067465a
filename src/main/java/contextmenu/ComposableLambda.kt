/*
 * Stores the arguments of one composable call so that a composer can run it again. The kind code
 * picks which function is called. Target, primary and secondary are cast back to that function's
 * parameter types only when invoke runs, so a type mismatch fails there with ClassCastException.
 */
package contextmenu

import kotlin.jvm.internal.Lambda

class ComposableLambda(
    val changed: Int,
    val kind: Int,
    val target: Any?,
    val primary: Any?,
    val secondary: Any?
) : Lambda<Unit>(2), (Z.l_2, Int) -> Unit {

    /**
     * These two constructors set kinds 1 and 0; kinds 2 to 8 can only come from the primary
     * constructor.
     */
    constructor(menuContent: MenuContent, onDismiss: () -> Unit, style: P.L0_2, changed: Int) :
        this(changed, 1, menuContent, onDismiss, style)

    constructor(menuState: ContextMenuState, onClick: () -> Unit, style: P.L0_2, changed: Int) :
        this(changed, 0, menuState, onClick, style)

    /**
     * Kind 9 has no branch of its own, so it falls to the else case, which reads onDismiss from
     * primary and owner from target.
     */
    constructor(onDismiss: () -> Unit, owner: l1.p_2, content: h0.a_2, changed: Int) :
        this(changed, 9, owner, onDismiss, content)

    // The kind selects which composable this restart lambda calls again.
    override fun invoke(composer: Z.l_2, flags: Int) {
        when (kind) {
            // Here bit 0 of changed is set before the value is passed on; for example, changed 4
            // becomes 5.
            0 -> D5.x_2.a(
                target as ContextMenuState,
                primary as () -> Unit,
                l0.o.a,
                secondary as P.L0_2,
                composer,
                Z.d_2.T(changed or 1)
            )
            1 -> MenuComposables.menuColumn(
                target as MenuContent,
                primary as () -> Unit,
                secondary as P.L0_2,
                composer,
                Z.d_2.T(changed or 1)
            )
            2 -> I0.c0_2.c(
                target as I0.f0_2,
                primary as l0.r_2,
                secondary as (Any?, Any?) -> Any?,
                composer,
                Z.d_2.T(changed or 1)
            )
            3 -> (target as K.S_2).a(primary, secondary as h0.a_2, composer, Z.d_2.T(changed or 1))
            4 -> {
                val values = primary as Array<Any?>
                // The copy gives the callee a fresh array of the same length, so any changes it
                // makes never reach the array stored in primary.
                val copy = values.copyOf(values.size)
                (target as P.O0_2).b(copy, secondary as (Any?) -> Any?, composer, Z.d_2.T(changed or 1))
            }
            5 -> android.support.v4.media.session.a_2.a(
                target as T.l_2,
                primary as l0.e_2,
                secondary as h0.a_2,
                composer,
                Z.d_2.T(changed or 1)
            )
            6 -> V.A0_2.c(
                target as V.M0_2,
                primary as l0.r_2,
                secondary as (Any?, Any?, Any?) -> Any?,
                composer,
                Z.d_2.T(changed or 1)
            )
            7 -> (target as h0.a_2).b(primary, secondary, composer, Z.d_2.T(changed) or 1)
            8 -> (target as i0.g_2).a(primary, secondary as h0.a_2, composer, Z.d_2.T(changed or 1))
            else -> n3.f_2.a(
                primary as () -> Unit,
                target as l1.p_2,
                secondary as h0.a_2,
                composer,
                Z.d_2.T(changed or 1)
            )
        }
    }
}
