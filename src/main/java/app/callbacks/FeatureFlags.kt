package app.callbacks

/**
 * Process-wide tap guards of the screens: a handler acts only while its flag is set, clears it on
 * the tap and sets it again after a short delay, so a double tap runs the action once.
 */
object FeatureFlags {
    @JvmField var enabled = true
    @JvmField var canClick = true
    @JvmStatic var isClickEnabled = true
    @JvmField var clickEnabled = true
    @JvmField var clickAllowed = true
    @JvmField var shouldProceed = true
    @JvmField var isEnabled = true
    @JvmField var flag = true
    @JvmField var checkTile = true
    @JvmField var optionsMenuEnabled = true
    @JvmField var isSplitPdfSearchEnabled = true
    @JvmField var isMergeEnabled = true

    /** Set once the deferred start-up work has run. */
    @JvmField var ready = false
}
