/*
 * Turns each frame of a looping animator into the list of checked grid cells and hands it to
 * SelectionGridAdapter only when it changes.
 */
package app.gallery2

import android.animation.ValueAnimator

class CheckAnimationListener(
    val limit: Int,
    val delayPerCell: Long,
    val adapter: SelectionGridAdapter
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        val t = (anim.currentPlayTime % 1800L).toInt()
        val indices = mutableListOf<Int>()

        val revealDone = 0 <= t && t <= 1560L
        if (revealDone) {
            for (i in 0 until limit) {
                // With delayPerCell 200 and t 450, cells 0, 1 and 2 pass; past 1560 ms all limit*2
                // cells are checked.
                if (i * delayPerCell < t) indices.add(i)
            }
            if (t == 0) indices.add(0)
        } else {
            for (i in 0 until limit * 2) indices.add(i)
        }

        val selection = indices.toList()
        if (selection != adapter.selectedPositions) {
            adapter.selectedPositions = selection
            adapter.notifyItemRangeChanged(0, adapter.itemLimit)
        }
    }
}
