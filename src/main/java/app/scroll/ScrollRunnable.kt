package app.scroll

import android.widget.HorizontalScrollView

/** Scrolls [scrollView] horizontally to [scrollX] when run (posted by the filter screen's indicator animation). */
class ScrollRunnable(private val scrollX: Int, private val scrollView: HorizontalScrollView) : Runnable {
    override fun run() {
        scrollView.smoothScrollTo(scrollX, 0)
    }
}
