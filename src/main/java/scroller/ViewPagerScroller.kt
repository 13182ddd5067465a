package scroller

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/** The Home pager's scroller: page changes ease with [interpolator] (NonSwipeAbleViewPager sets it). */
class ViewPagerScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator)
