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
 * Members of [AppUtils] that wait for classes still out of the build (`ui.AnimatorCallback`).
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


}
