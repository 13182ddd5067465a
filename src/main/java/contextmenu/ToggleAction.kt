package contextmenu

import kotlin.jvm.internal.Lambda

class ToggleAction private constructor(
    val mode: Int,
    val state: Boolean,
    val action: Function<*>
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Mode 0 casts onNext to Lambda, so any other function type fails here.
     */
    constructor(state: Boolean, onNext: () -> Unit) : this(0, state, onNext as Lambda<*>)

    /**
     * Mode 1 passes the inverted state to onToggle.
     */
    constructor(state: Boolean, onToggle: (Boolean) -> Unit) : this(1, state, onToggle)

    // Mode 0 runs the action only when the state is set; otherwise the inverted state is passed on.
    override fun invoke() {
        when (mode) {
            0 -> if (state) {
                (action as () -> Unit)()
            }
            else -> (action as (Boolean) -> Unit)(!state)
        }
    }
}
