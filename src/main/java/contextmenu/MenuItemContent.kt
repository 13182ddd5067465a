/*
 * Holds one menu item's icon, mode, style and click handler. It runs menuItem again with these and
 * the changed value with bit 0 set.
 */
package contextmenu

import kotlin.jvm.internal.Lambda

class MenuItemContent(
    val icon: String,
    val isSearchMode: Boolean,
    val state: MenuItemStyle,
    onClick: () -> Unit,
    val changed: Int
) : Lambda<Unit>(2), (Z.l_2, Int) -> Unit {
    val onClick: Lambda<*> = onClick as Lambda<*>

    override fun invoke(composer: Z.l_2, flags: Int) {
        MenuComposables.menuItem(icon, isSearchMode, state, onClick as () -> Unit, composer, Z.d_2.T(changed or 1))
    }
}
