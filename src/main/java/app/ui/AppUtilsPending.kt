package app.ui

import comparators.SortComparator
import app.merge.ui.MultiActionRunnable
import androidx.core.view.ViewCompat
import D5.LongPressRunnable
import ui.AnimatorCallback
import com.google.gson.Gson
import com.obmeren.translation.model.TranslateModel
import com.obmeren.translation.ui.TranslationActivity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Members of [AppUtils] that wait for classes still out of the build (`ui.AnimatorCallback`,
 * `MultiActionRunnable`).
 * This file stays out of the build; each member moves back into the object when its classes come
 * in.
 */
object AppUtilsPending {
    fun fadeOut(imageView: ImageView) {
        imageView.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(AnimatorCallback(imageView, 3))
    }

    fun setTooltip(view: View, tooltip: String?) {
        // A TextView always uses its own text and ignores the tooltip argument. Empty text returns
        // early, installing neither tooltip nor touch listener.
        val tooltipText = if (view is TextView) view.text else tooltip ?: ""
        if (tooltipText.isEmpty()) return

        // Platform tooltip text on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewCompat.setTooltipText(view, tooltipText)
        }

        // Hold detection through a touch listener on every API level
        val handler = Handler(Looper.getMainLooper())
        val clicked = Ref.BooleanRef()
        // The flag is shared between the hold task and the touch listener so ACTION_UP can tell a
        // hold from a tap.
        val showTask = MultiActionRunnable(13, view, tooltipText)

        val holdTask = LongPressRunnable(3, view, clicked, handler, showTask)

        // This replaces any touch listener already set on the view.
        view.setOnTouchListener(TouchHoldListener(clicked, handler, holdTask))
    }

    fun clearTooltip(view: TextView) {
        AppUtilsPending.setTooltip(view, null)
    }

}
