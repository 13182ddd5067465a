/*
 * Builds a row of equal-width text tabs from a title list and keeps one highlighted. setTabs
 * rebuilds the row and reapplies the stored selection; a tap runs selectTab and then
 * onTabSelected, while selectTab called from code only restyles.
 */
package com.syneza.cam.scanner.free.views.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * The Home screen's bottom tab bar: one label a tab; the selected one is highlighted and a tap
 * selects it and tells [onTabSelected] (Home turns its pager to that page).
 */
class HomeTabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Runs after the tapped tab is already restyled; setTabs and direct selectTab calls never fire
     * it.
     */
    var onTabSelected: ((Int) -> Unit)? = null

    /**
     * Only selectTab writes this, and it accepts any int; a position past the last child leaves no
     * tab highlighted.
     */
    var selectedIndex = 0
        private set

    init {
        // Horizontal orientation lets each tab's zero width and weight of 1 share the bar's width
        // evenly.
        orientation = HORIZONTAL
    }

    fun setTabs(titles: List<String>) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(0, PADDING, 0, PADDING)
                setOnClickListener {
                    selectTab(index)
                    onTabSelected?.invoke(index)
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Keeps the earlier selection within the new list: index 4 with three titles becomes 2,
        // and an empty list gives 0 with no tab to style.
        selectTab(selectedIndex.coerceAtMost(titles.size - 1).coerceAtLeast(0))
    }

    fun selectTab(position: Int) {
        selectedIndex = position
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as? TextView ?: continue
            val selected = i == position
            tab.isSelected = selected
            tab.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            tab.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selected) android.R.color.holo_blue_dark else android.R.color.darker_gray
                )
            )
        }
    }

    private companion object {
        const val PADDING = 24
    }
}
