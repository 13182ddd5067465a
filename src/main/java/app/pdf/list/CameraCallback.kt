package app.pdf.list

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The drag handle of a merge row: a touch down hands the row's holder to the adapter's touch
 * listener, which starts the drag.
 */
class CameraCallback(private val adapter: MultiViewAdapter, private val holder: RecyclerView.ViewHolder) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            @Suppress("UNCHECKED_CAST")
            (adapter.onTouchListener as Function1<Any?, Any?>?)?.invoke(holder)
        }
        return false
    }
}
