/*
 * Returns, by kind, the fragment's activity (0), its viewModelStore (1), its default creation
 * extras (2) or, for any other kind, its default factory.
 */
package app.home2

class ActivityOwnerProvider(
    private val fragment: HomeFragment,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity()
            1 -> fragment.requireActivity().viewModelStore
            2 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
