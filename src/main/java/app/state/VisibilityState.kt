package app.state

/** Whether the crop screen's animation is to be shown (the state `LottieVisibilityCoroutine` is fed). */
class VisibilityState(@JvmField val visible: Boolean)
