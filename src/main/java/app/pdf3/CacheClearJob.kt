package app.pdf3

class CacheClearJob {

    /**
     * Resets the shared file lists, pending count and last source; exceptions are only logged.
     */
    suspend fun run() {
        try {
            pendingFiles.clear()
            selectedFiles.clear()
            recentFiles.clear()
            pendingCount = 0
            lastSource = ""
        } catch (ce: Exception) {
            ce.printStackTrace()
        }
    }
}
