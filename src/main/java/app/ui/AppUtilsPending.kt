package app.ui

import comparators.SortComparator
import app.merge.ui.MultiActionRunnable
import N1.S_2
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
 * Members of [AppUtils] that wait for classes still out of the build (the translation screen,
 * `ui.AnimatorCallback`, `MultiActionRunnable`, `LongPressRunnable`, `TouchHoldListener`,
 * `SortComparator`, `LanguageListType`). This file stays out of the build; each member moves back
 * into the object when its classes come in.
 */
object AppUtilsPending {
    /**
     * Returns null when the asset can't be read; loadLanguageList then falls back to an empty
     * list.
     */
    fun readLanguagesJson(context: TranslationActivity): String? {
        return try {
            val inputStream = context.assets.open("languages_translation.json")
            inputStream.bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun loadLanguageList(activity: TranslationActivity): ArrayList<TranslateModel> {
        return try {

            val json = readLanguagesJson(activity)

            val gson = Gson()
            val listType = LanguageListType().type

            // Gson returns null for null input, so a missing file gives an empty list; malformed
            // JSON lands in the catch and also gives an empty list.
            val list: ArrayList<TranslateModel>? = gson.fromJson(json, listType)
            list?.let {
                // Sorting is skipped for zero or one entry.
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

    fun fadeOut(imageView: ImageView) {
        imageView.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(AnimatorCallback(imageView, 3))
    }
    fun isNetworkAvailable(context: TranslationActivity): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // With no active network the capabilities lookup returns null, which reads as offline.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    fun setTooltip(view: View, tooltip: String?) {
        // A TextView always uses its own text and ignores the tooltip argument. Empty text returns
        // early, installing neither tooltip nor touch listener.
        val tooltipText = if (view is TextView) view.text else tooltip ?: ""
        if (tooltipText.isEmpty()) return

        // Platform tooltip text on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            S_2.c(view, tooltipText)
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
        setTooltip(view, null)
    }

}
