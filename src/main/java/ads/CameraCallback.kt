package ads

/** An ad callback whose event the caller ignores (R8's shared empty lambda; [kind] picks nothing). */
class CameraCallback(val kind: Int) : () -> Unit {
    override fun invoke() {}
}
