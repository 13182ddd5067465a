package app.pdf3

/**
 * Clears the shared file lists and resets the counter and source string.
 */
internal suspend fun resetSortStateCoroutine() {
    try {
        // There is no suspension point, so this runs entirely on the caller's thread.
        pendingFiles.clear()
        recentFiles.clear()
        pendingCount = 0
        lastSource = ""
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
