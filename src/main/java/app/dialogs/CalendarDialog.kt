/*
 * Shows a month grid in a bottom sheet where the user pages between months and picks a day. Two
 * Calendar fields drive it: displayedMonth sets which month renderCalendar draws, and selectedDate
 * marks the highlighted day; both start at initialMillis. onCreate builds the weekday header once
 * and draws the grid. It then gives each button a DialogActionClickListener with its own index,
 * and each day cell gets a ColorPresetClickListener carrying that cell's year, month and day.
 * renderCalendar rebuilds the whole grid on every call, so it must run again after either Calendar
 * changes.
 */
package app.dialogs

import android.content.Context
import com.syneza.cam.scanner.free.R
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.task.AppDialog
import app.ui.binding.MultiStateBinding
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarDialog(
    context: Context,
    initialMillis: Long,
    @JvmField val onConfirm: (Long) -> Unit
) : AppDialog(context, R.style.Theme_Pinpoint_BottomSheet) {

    private val binding: MultiStateBinding

    /**
     * Kotlin runs initializers in declaration order, so this block runs before displayedMonth and
     * selectedDate are set and must not touch them.
     */
    init {
        val view = layoutInflater.inflate(R.layout.layout2, null, false)
        // Every required view must be present; the error names the missing one
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val cancelButton = ViewBindings.findChildViewById(view, 2131362027) as TextView? ?: missingView(2131362027)
        val doneButton = ViewBindings.findChildViewById(view, 2131362041) as TextView? ?: missingView(2131362041)
        val nextButton = ViewBindings.findChildViewById(view, 2131362049) as ImageView? ?: missingView(2131362049)
        val previousButton = ViewBindings.findChildViewById(view, 2131362053) as ImageView? ?: missingView(2131362053)
        val daysContainer = ViewBindings.findChildViewById(view, 2131362353) as LinearLayout? ?: missingView(2131362353)
        val monthLabel = ViewBindings.findChildViewById(view, 2131363966) as TextView? ?: missingView(2131363966)
        val yearLabel = ViewBindings.findChildViewById(view, 2131363967) as TextView? ?: missingView(2131363967)
        val weekdaysContainer = ViewBindings.findChildViewById(view, 2131364629) as LinearLayout? ?: missingView(2131364629)
        binding = MultiStateBinding(
            view as LinearLayout, cancelButton, doneButton, nextButton, previousButton, daysContainer,
            monthLabel, yearLabel, weekdaysContainer, 2
        )
    }

    /**
     * These are separate Calendar objects, so paging the displayed month never moves the
     * selection. Both are public fields, so code outside the class can change them before calling
     * renderCalendar.
     */
    @JvmField val displayedMonth = Calendar.getInstance().apply { timeInMillis = initialMillis }
    @JvmField val selectedDate = Calendar.getInstance().apply { timeInMillis = initialMillis }

    /**
     * These fixed Sunday-first labels match startOffset in renderCalendar, which counts from
     * Calendar.SUNDAY. They are hard-coded English, unlike the locale-based formats below.
     */
    private val weekdayLabels = "Sun Mon Tue Wed Thu Fri Sat".split(" ")
    private val monthFormat = SimpleDateFormat("MMMM", Locale.getDefault())
    private val dayFormat = SimpleDateFormat("EEE, MMM d", Locale.getDefault())
    private val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        behavior.setState(3)
        behavior.skipCollapsed = true
        val left = binding.weekdaysContainer
        left.removeAllViews()
        weekdayLabels.forEach { label ->
            left.addView(TextView(context).apply {
                text = label
                textSize = 13f
                setTextColor(if (label == "Sun") Color.parseColor("#068FFF") else Color.parseColor("#161717"))
                gravity = Gravity.CENTER
                typeface = Typeface.DEFAULT_BOLD
                // Width 0 with weight 1 gives each label an equal seventh of the row, so it lines
                // up with the day cells, which use the same sizing.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            })
        }
        renderCalendar()
        binding.previousIcon.setOnClickListener(DialogActionClickListener(this, 0))
        binding.nextIcon.setOnClickListener(DialogActionClickListener(this, 1))
        binding.cancelView.setOnClickListener(DialogActionClickListener(this, 2))
        binding.doneView.setOnClickListener(DialogActionClickListener(this, 3))
    }

    fun renderCalendar() {
        val today = Calendar.getInstance()
        // This is true when the grid shows the selected date's month, not today's month. In that
        // case the title shows the selected day with weekday and abbreviated month; otherwise it
        // shows the month name.
        val isCurrentMonth = displayedMonth.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) &&
            displayedMonth.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
        binding.yearLabel.text = yearFormat.format(displayedMonth.time)
        binding.monthLabel.text = if (isCurrentMonth) dayFormat.format(selectedDate.time) else monthFormat.format(displayedMonth.time)
        binding.daysContainer.removeAllViews()
        val regularFont = ResourcesCompat.getFont(context, R.font.winkysanslight)
        // Working on a clone means setting the day to 1 does not change displayedMonth itself.
        val firstDay = displayedMonth.clone() as Calendar
        firstDay.set(Calendar.DAY_OF_MONTH, 1)
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so a month starting on Wednesday (4) gets 3
        // blank leading cells.
        val startOffset = firstDay.get(Calendar.DAY_OF_WEEK) - 1
        val daysInMonth = firstDay.getActualMaximum(Calendar.DAY_OF_MONTH)
        val selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH)
        var dayCounter = 1

        // Always six rows of seven cells
        for (week in 0..5) {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            row.layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (2 * context.resources.displayMetrics.density).toInt() }

            for (dow in 0..6) {
                // Since && binds before ||, a cell is blank if it comes before day 1 in the first
                // week or after the last day. Otherwise it takes dayCounter and then advances it.
                // For example, an offset of 6 with 31 days fills 37 of the 42 cells and leaves 5
                // blank at the end.
                val cellDay = if (week == 0 && dow < startOffset || dayCounter > daysInMonth) null else dayCounter++
                val isSelected = cellDay == selectedDay && displayedMonth.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH) && displayedMonth.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                
                val cell = FrameLayout(context).apply {
                    // Each cell takes an equal share of the row and is 43 dp tall, with the 38 dp
                    // day label centred inside it; at density 2.0 that is 86 px.
                    layoutParams = LinearLayout.LayoutParams(0, (43 * context.resources.displayMetrics.density).toInt(), 1f)
                }
                cell.addView(TextView(context).apply {
                    text = cellDay?.toString() ?: ""
                    textSize = 15f
                    gravity = Gravity.CENTER
                    layoutParams = FrameLayout.LayoutParams((38 * context.resources.displayMetrics.density).toInt(), (38 * context.resources.displayMetrics.density).toInt(), Gravity.CENTER)
                    typeface = regularFont
                    
                    if (isSelected) {
                        setBackgroundResource(R.drawable.obj)
                        setTextColor(Color.WHITE)
                    } else {
                        background = null
                        // Blank cells get transparent text. Days in an earlier year, an earlier
                        // month of this year, or earlier in the current month are dimmed, while
                        // today and later days keep the full colour.
                        setTextColor(when {
                            cellDay == null -> Color.TRANSPARENT
                            displayedMonth.get(Calendar.YEAR) < today.get(Calendar.YEAR) ||
                                (displayedMonth.get(Calendar.YEAR) == today.get(Calendar.YEAR) && displayedMonth.get(Calendar.MONTH) < today.get(Calendar.MONTH)) ||
                                (displayedMonth.get(Calendar.YEAR) == today.get(Calendar.YEAR) && displayedMonth.get(Calendar.MONTH) == today.get(Calendar.MONTH) && cellDay < today.get(Calendar.DAY_OF_MONTH)) -> Color.parseColor("#73161717") // 45% opacity for past days
                            else -> Color.parseColor("#161717")
                        })
                    }

                    // Only real days become clickable. The listener gets the displayed year and
                    // month read at render time, so later paging does not change which day a cell
                    // refers to.
                    if (cellDay != null) {
                        isClickable = true
                        isFocusable = true
                        setOnClickListener(ColorPresetClickListener(this@CalendarDialog, displayedMonth.get(Calendar.YEAR), displayedMonth.get(Calendar.MONTH), cellDay))
                    }
                })
                row.addView(cell)
            }
            binding.daysContainer.addView(row)
        }
    }
}
