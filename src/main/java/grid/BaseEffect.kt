package grid

/** A screen that handles back itself (closing its own dialogs first). */
interface BaseEffect {
    fun handleBackPress()
}
