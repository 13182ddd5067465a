/*
 * Handles platform drag events for a tree rooted at rootNode. Each DragEvent is first wrapped by
 * o0.b, and the wrapped event is routed according to its action. On start, a traversal from the
 * root records acceptance in a boolean ref, and each node in dragAndDropNodes then receives t0
 * with the event. Location, enter, exit and drop go straight to methods on the root node. On end,
 * another traversal runs and the node set is emptied. Only the start and drop branches can return
 * true.
 */
package app.compose.platform

import android.view.DragEvent
import android.view.View
import androidx.compose.ui.platform.`DragAndDropModifierOnDragListener$modifier$1`
import kotlin.jvm.internal.Ref
import K0.y0_2

internal class DragAndDropListener : View.OnDragListener, o0.c_2 {
    val rootNode: o0.h_2 = o0.h_2(L0.m_2.q)
    val dragAndDropNodes = y.f_2<o0.d_2>(0)
    val modifierListener = `DragAndDropModifierOnDragListener$modifier$1`(this)

    override fun onDrag(
        view: View?,
        event: DragEvent
    ): Boolean {
        val dragEvent = o0.b(event)
        val localDragAndDropEvent = dragEvent

        val rootNode = rootNode
        val action = event.action
        val traversalSkipped = y0_2.ContinueTraversal
        when (action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                val dragStartListener = Ref.BooleanRef()
                // The traversal is run again from rootNode through Xh.d_2.V only when its first
                // call on the root returns ContinueTraversal.
                o0.f_2(localDragAndDropEvent, rootNode, dragStartListener)
                    .takeIf { it(rootNode) == traversalSkipped }
                    ?.let { Xh.d_2.V(rootNode, it) }
                // BooleanRef starts at false, so the drag is refused unless the traversal set the
                // element to true.
                val accepted = dragStartListener.element
                for (node in dragAndDropNodes) {
                    (node as o0.h_2).t0(localDragAndDropEvent)
                }
                return accepted
            }

            DragEvent.ACTION_DRAG_LOCATION -> {
                rootNode.s0(localDragAndDropEvent)
                return false
            }

            DragEvent.ACTION_DROP -> {
                return rootNode.p0(localDragAndDropEvent)
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                rootNode.q0(localDragAndDropEvent)
                return false
            }

            DragEvent.ACTION_DRAG_EXITED -> {
                rootNode.r0(localDragAndDropEvent)
                return false
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                Lh.Y_2(localDragAndDropEvent, 26)
                    .takeIf { it(rootNode) == traversalSkipped }
                    ?.let { Xh.d_2.V(rootNode, it) }
                // Emptying the set here means the next ACTION_DRAG_STARTED begins with no nodes
                // left over from this drag.
                dragAndDropNodes.clear()
                return false
            }

            else -> return false
        }
    }
}
