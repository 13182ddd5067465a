package app.ripple

/**
 * Supplies the shared [CameraCallback] instance.
 */
object UnitLambda : Function0<CameraCallback> {

    override fun invoke(): CameraCallback {
        // Returns the same shared instance on every call; nothing is created here.
        return CameraCallback.instance
    }
}
