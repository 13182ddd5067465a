package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/**
 * The delete tap of Home's confirm dialog when one kind is selected: kind 0 deletes the selected
 * documents, kind 1 the selected PDF files (both kinds at once go through ActionDispatcher2 11).
 */
class DeleteConfirmedAction(
    private val activity: HomeActivity,
    private val items: List<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.homeViewModel.updateLists(activity, items, emptyList<Any>())
            else -> activity.homeViewModel.updateLists(activity, emptyList<Any>(), items)
        }
    }
}
