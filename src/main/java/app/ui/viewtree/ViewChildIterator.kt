/*
 * Iterates a ViewGroup's children by index, reading childCount afresh on every hasNext.
 */
package app.ui.viewtree

import android.view.View
import android.view.ViewGroup

class ViewChildIterator(private val viewGroup: ViewGroup) : MutableIterator<View> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < viewGroup.childCount
    }

    override fun next(): View {
        val i = index
        index = i + 1
        return viewGroup.getChildAt(i) ?: throw IndexOutOfBoundsException()
    }

    /**
     * Must follow next. Stepping the index back means the child that shifts into the removed slot
     * is returned next.
     */
    override fun remove() {
        val i = index - 1
        index = i
        viewGroup.removeViewAt(i)
    }
}
