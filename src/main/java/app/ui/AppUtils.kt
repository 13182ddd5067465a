/*
 * Gathers small UI helpers in one object used across the app's screens. Toasts are built from a
 * custom layout tinted by theme, fades and visibility switches act on single views, and language
 * helpers swap default-preference keys or parse a bundled JSON asset with Gson. Tooltips pair the
 * platform tooltip text with hold detection, where TouchHoldListener, LongPressRunnable and
 * MultiActionRunnable share one flag and handler. The touch helpers each install a view's single
 * OnTouchListener, so setTooltip, clearTooltip and addPressEffect replace one another on the same
 * view.
 */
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
import android.view.MotionEvent
import android.app.Dialog
import androidx.viewbinding.ViewBinding
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.view.ViewCompat
import app.merge.ui.MultiActionRunnable
import D5.LongPressRunnable
import kotlin.jvm.internal.Ref
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import comparators.SortComparator
import com.google.gson.Gson
import com.obmeren.translation.model.LanguageModel
import java.io.IOException
import ui.AnimatorCallback

object AppUtils {
    fun showStyledToast(activity: Activity, message: String, isDarkTheme: Boolean) {
        val inflater = activity.layoutInflater
        // No parent is given because the Toast, not a container, hosts the inflated view.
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
        // mutate() gives this view its own drawable, so the color change doesn't reach other views
        // using the same background; a background that is not a GradientDrawable throws here.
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
        // Alpha goes to 0 before the view is shown so the fade starts from transparent; the null
        // listener drops one left by fadeOut, since a view's animator keeps its listener between
        // runs.
        imageView.alpha = 0f
        imageView.visibility = View.VISIBLE
        imageView.animate()
            .alpha(1f)
            .setDuration(300)
            .setListener(null)
    }
    fun fadeOut(imageView: ImageView) {
        imageView.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(AnimatorCallback(imageView, 3))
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
        // Swaps the two language keys: from en, to fr becomes from fr, to en; with nothing stored,
        // from becomes none and to becomes en.
        val currentFrom = PreferenceManager.getDefaultSharedPreferences(activity)
            .getString("fromLanguage", "en")!!
        val currentTo = PreferenceManager.getDefaultSharedPreferences(activity)
            .getString("toLanguage", "none")!!

        PreferenceManager.getDefaultSharedPreferences(activity)
            .edit().putString("fromLanguage", currentTo).apply()

        PreferenceManager.getDefaultSharedPreferences(activity)
            .edit().putString("toLanguage", currentFrom).apply()

    }


    /** Returns null when the asset can't be read; loadLanguageList then gives an empty list. */
    fun readLanguagesJson(context: Context): String? {
        return try {
            val inputStream = context.assets.open("languages_translation.json")
            inputStream.bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /** The translation languages of `assets/languages_translation.json`, sorted by name. */
    fun loadLanguageList(context: Context): ArrayList<LanguageModel> {
        return try {
            val json = readLanguagesJson(context)
            val listType = LanguageListType().type
            // A null json string makes Gson return null, which ends as an empty list; parse errors
            // land in the catch and give an empty list too.
            val list: ArrayList<LanguageModel>? = Gson().fromJson(json, listType)
            list?.let {
                if (it.size > 1) {
                    it.sortWith(SortComparator(9))
                }
            }
            list ?: arrayListOf()
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // No active network yields null capabilities and false; otherwise the result reflects only
        // the internet capability the network declares.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }


    fun setTooltip(view: View, tooltip: String?) {
        // A TextView's own text takes precedence over the tooltip argument; an empty result
        // attaches nothing.
        val tooltipText = if (view is TextView) view.text else tooltip ?: ""
        if (tooltipText.isEmpty()) return

        // Platform tooltip text on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewCompat.setTooltipText(view, tooltipText)
        }

        // Hold detection through a touch listener on every API level
        val handler = Handler(Looper.getMainLooper())
        // Flag shared by the touch listener and the hold task; the listener resets it on each
        // press and swallows the release while it is true.
        val clicked = Ref.BooleanRef()
        val showTask = MultiActionRunnable(13, view, tooltipText)

        val holdTask = LongPressRunnable(3, view, clicked, handler, showTask)

        // Replaces any touch listener already on the view, including one from addPressEffect.
        view.setOnTouchListener(TouchHoldListener(clicked, handler, holdTask))
    }

    fun clearTooltip(view: TextView) {
        ViewCompat.setTooltipText(view, null)
        // Removing the touch listener also drops any press effect set on the view.
        view.setOnTouchListener(null)
    }


    /** A dialog of [style] showing [binding]'s root, cancelable or not (the OCR screen's dialogs). */
    fun createDialog(context: Context, activity: Activity, binding: ViewBinding, cancelable: Boolean, style: Int): Dialog {
        val dialog = Dialog(activity, style)
        dialog.setContentView(binding.root)
        dialog.setCancelable(cancelable)
        return dialog
    }

    /** [price] put into the "%s" of [priceLine]; a line without a placeholder is shown as it is. */
    fun formatPrice(priceLine: String, price: String): String =
        if (priceLine.contains("%s")) priceLine.replace("%s", price) else priceLine

    /** Dims [view] while it is pressed; its click (and [listener], when given) run as usual. */
    fun addPressEffect(view: View, listener: View.OnClickListener?) {
        if (listener != null) view.setOnClickListener(listener)
        // Alpha drops to 0.6 on press and returns to 1 on release or cancel.
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            // Returning false leaves the event to the view's own handling, so clicks and pressed
            // state still work.
            false
        }
    }

    /**
     * Only the dimming is added; an existing click listener stays in place.
     */
    fun addClickEffect(view: View) = addPressEffect(view, null)

    /** Clears an animation left on [view] before a new one starts. */
    fun prepareForAnimation(view: View) = view.clearAnimation()

}
