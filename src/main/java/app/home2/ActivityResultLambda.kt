package app.home2

import app.documents4.UpdateSorting

/**
 * One class serves two callback shapes: kind 0 takes (String, File?), every other kind takes two
 * Booleans; other argument types throw ClassCastException. Kind 0 waits in ActivityResultLambdaPending.kt.
 */
class ActivityResultLambda(public val host: HomeFragment, public val kind: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (this.kind) {
            else -> {
                val first = p1 as Boolean
                val second = p2 as Boolean
                // The sort sheet's choice (by name, ascending), as the Home view model takes it
                host.viewModel.onAction(UpdateSorting(first, second))
                return Unit
            }
        }
    }
}
