package app.folder3

/**
 * Supplies the host activity of the given fragment.
 */
class RequireActivityLambda(val fragment: FolderFragment, val kind: Int) : () -> Any {
    /**
     * Both kinds return the host activity; requireActivity throws IllegalStateException when the
     * fragment is not attached.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity()
            else -> fragment.requireActivity()
        }
    }
}
