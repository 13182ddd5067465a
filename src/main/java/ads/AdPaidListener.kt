package ads

import kotlin.jvm.internal.Ref

/** Runs [action] for the first of the callbacks that share [flag]; later ones do nothing. */
class AdPaidListener(val flag: Ref.BooleanRef, val action: () -> Unit, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (flag.element) return
        flag.element = true
        action()
    }
}
