/*
 * Maps a view to an iterator over its direct children, or to null for a view that isn't a
 * ViewGroup. One shared instance sits in the companion.
 */
package app.ui.viewtree

import android.view.View
import android.view.ViewGroup

class GroupChildrenFunction : Function1<View, ViewChildIterator?> {
    override fun invoke(view: View): ViewChildIterator? {
        val group = view as? ViewGroup
        if (group != null) {
            return ViewChildIterator(group)
        }
        return null
    }

    companion object {
        val GROUP_CHILDREN_FN = GroupChildrenFunction()
    }
}
