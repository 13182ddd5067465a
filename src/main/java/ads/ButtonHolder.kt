package ads

/** Runs [action] when the ad flow ends without an ad ([kind] tells the call sites apart). */
class ButtonHolder(val kind: Int, val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
