package grid

/** Told when the gallery selection changed, so the screen refreshes its Import button. */
interface CardHeaderBinding {
    fun refreshFolderToggle()
}
