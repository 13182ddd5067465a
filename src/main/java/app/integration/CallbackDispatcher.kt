package app.integration

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.scanner.reminder.UtilityReminderHelper
import com.google.android.gms.tasks.OnFailureListener

/**
 * kind affects only notifyListener and d; every other callback behaves the same for any kind.
 * Only the window-insets callback and the update check's failure listener are in the build; the
 * other interfaces and their callbacks wait in CallbackDispatcherPending.kt.
 */
class CallbackDispatcher(val kind: Int) : OnApplyWindowInsetsListener, OnFailureListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the bottom inset for mask 519 is applied, as bottom padding; the other sides keep
        // their current padding.
        val bottom = insets.getInsets(519).bottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
        // The insets are returned unchanged.
        return insets
    }

    override fun onFailure(exception: Exception) {
        UtilityReminderHelper.log("Error checking update info: " + exception.message)
    }
}
