package app.folder3


/**
 * ids 0 and 2 scroll the list to the top. id 1 shows the create-folder tooltip. Any other id ends
 * the loading state.
 */
class FolderFragmentRunnable(private val fragment: FolderFragment, private val id: Int) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                fragment.binding.recyclerView.scrollToPosition(0)
            }
            2 -> {
                fragment.binding.recyclerView.scrollToPosition(0)
            }
            // 1 (the create-folder tooltip) and the other ids (scroll-idle fade) wait in FolderFragmentRunnablePending.kt.
            else -> {}
        }
    }
}
