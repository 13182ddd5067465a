/*
 * Walks a view tree depth first in pre-order. It keeps a stack of parent-level child iterators and
 * descends whenever the view just returned has children.
 */
package app.ui.viewtree

import android.view.View

class ViewTreeIterator(first: ViewChildIterator, private val transform: GroupChildrenFunction) : Iterator<View> {
    private var currentIterator: Iterator<View> = first
    private val pendingStack: ArrayList<Iterator<View>> = ArrayList()

    override fun hasNext(): Boolean {
        return currentIterator.hasNext()
    }

    override fun next(): View {
        val view = currentIterator.next()
        val groupChildren = transform.invoke(view)
        if (groupChildren != null && groupChildren.hasNext()) {
            pendingStack.add(currentIterator)
            currentIterator = groupChildren
            return view
        }
        // After a leaf, pops up through exhausted levels so hasNext needs to ask only the current
        // iterator. For example, after the last child of a nested group, iteration resumes with
        // the grandparent's remaining children.
        while (!currentIterator.hasNext() && pendingStack.isNotEmpty()) {
            currentIterator = pendingStack.last()
            pendingStack.removeLast()
        }
        return view
    }
}
