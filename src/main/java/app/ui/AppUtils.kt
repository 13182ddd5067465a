package app.ui

import com.syneza.cam.scanner.free.R
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.obmeren.translation.model.TranslateModel
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

object AppUtils {
    fun showStyledToast(activity: Activity, message: String, isDarkTheme: Boolean) {
        val inflater = activity.layoutInflater
        val layout = inflater.inflate(R.layout.custom_toast, null)

        val toastText = layout.findViewById<TextView>(R.id.toast_text)
        val toastContainer = layout.findViewById<View>(R.id.toast_container)

        // set text
        toastText.text = message

        // set text color based on theme
        val textColor = if (isDarkTheme) Color.WHITE else Color.BLACK
        toastText.setTextColor(textColor)

        // set background color based on theme
        val backgroundColor = if (isDarkTheme) "#161717" else "#ffffff"
        // mutate() gives this view its own drawable state, so the color change doesn't leak into
        // other views sharing the background. The cast throws if the background isn't a
        // GradientDrawable; showCustomToast catches that.
        val backgroundDrawable = toastContainer.background.mutate() as GradientDrawable
        backgroundDrawable.setColor(Color.parseColor(backgroundColor))
        toastContainer.background = backgroundDrawable

        // create and show toast
        val toast = Toast(activity)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }
    @JvmField
    var translationModel: TranslateModel? = null

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
    fun makeInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }
    fun fadeIn(imageView: ImageView) {
        imageView.alpha = 0f
        imageView.visibility = View.VISIBLE
        // setListener(null) clears the end callback a previous fadeOut left on the shared
        // animator; otherwise it could still fire after this fade-in.
        imageView.animate()
            .alpha(1f)
            .setDuration(300)
            .setListener(null)
    }
    fun showCustomToast(context: Context, text: String, isDark: Boolean) {
        try {
            (context as? Activity)?.let {
                showStyledToast(it, text, isDark)
            }
        } catch (e: Exception) {
            Log.d("TAG", "showCustomToast: $e")
        }
    }

    /** The callers' other name for [showCustomToast]. */
    fun showToast(context: Context, text: String, isDark: Boolean) = showCustomToast(context, text, isDark)

    fun saveLanguagePrefs(activity: LocalizationActivity) {
        // Both values are read before either write, which makes this a swap. With no stored
        // "toLanguage", "fromLanguage" becomes "none".
        val currentFrom = PreferenceManager.getDefaultSharedPreferences(activity)
            .getString("fromLanguage", "en")!!
        val currentTo = PreferenceManager.getDefaultSharedPreferences(activity)
            .getString("toLanguage", "none")!!

        PreferenceManager.getDefaultSharedPreferences(activity)
            .edit().putString("fromLanguage", currentTo).apply()

        PreferenceManager.getDefaultSharedPreferences(activity)
            .edit().putString("toLanguage", currentFrom).apply()

    }

}
