/*
 * Yields the view itself, and then, for a ViewGroup, all of its descendants depth first in
 * pre-order through ViewTreeIterator.
 */
package app.ui.viewtree

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.SequenceScope

suspend fun SequenceScope<View>.viewDescendants(view: View) {
    yield(view)
    if (view is ViewGroup) {
        val descendants = ViewTreeIterator(ViewChildIterator(view), GroupChildrenFunction.GROUP_CHILDREN_FN)
        if (descendants.hasNext()) {
            yieldAll(descendants)
        }
    }
}
