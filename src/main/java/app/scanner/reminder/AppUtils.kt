package app.scanner.reminder

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.ads2.ToolbarBinding2
import app.util8.ViewUtils
import com.google.android.material.button.MaterialButton
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import watermark.ui.AppBindings

/**
 * Shared static helpers (R8-merged); the members whose classes are still out wait in [AppUtilsPending].
 */
object AppUtils {
    /**
     * Sets a drawable on the right side of a TextView.
     */
    @JvmStatic
    fun setRightDrawable(textView: TextView, @DrawableRes drawable: Int) {
        // When the resource resolves to null, the TextView keeps its current drawables. Otherwise
        // all four sides are set, clearing the other three.
        ContextCompat.getDrawable(textView.getContext(), drawable)?.let {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
        }
    }

    /**
     * Volatile makes writes visible across threads, but a read-then-write update is not atomic.
     */
    @Volatile
    @JvmField
    var lastSyncTime: Long = 0L

    /**
     * Creates an Intent to open a folder in FolderActivity.
     */
    @JvmStatic
    fun openFolderIntent(context: Context, folderId: String): Intent {
        return Intent(context, FolderActivity::class.java).apply {
            putExtra("extra_folder_id", folderId)
            putExtra("extra_browse_mode", "MIXED")
            putExtra("extra_folder_entry_source", "home_open_folder")
        }
    }

    @JvmStatic
    fun isDarkMode(context: SplashActivity): Boolean {
        // Only UI_MODE_NIGHT_YES counts as dark. UNDEFINED and NO give false.
        val nightModeFlags = context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    /** Puts [drawableRes] at the text's start (left) and clears the other compound drawables. */
    @JvmStatic
    fun setLeftDrawable(textView: android.widget.TextView, drawableRes: Int) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }

    /** The empty state: title (secondary), message (tertiary), image (quaternary). */
    @JvmStatic
    fun bindErrorState(binding: AppBindings, title: String, message: String) {
        (binding.secondary as TextView).text = title
        (binding.tertiary as TextView).text = message
        (binding.quaternary as ImageView).setImageResource(2131231887)
    }

    /** The retry state: message (first), try-again button (second), image (third). */
    @JvmStatic
    fun bindRetryState(binding: ToolbarBinding2, btnTryAgainText: String, msg: String, onTryAgainClick: Function0<Any?>) {
        (binding.first as TextView).text = msg
        (binding.second as MaterialButton).apply {
            ViewUtils.setVisible(this, true)
            text = btnTryAgainText
            setOnClickListener { onTryAgainClick() }
        }
        (binding.third as ImageView).setImageResource(2131231887)
    }
}
