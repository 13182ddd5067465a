/*
 * Groups static helpers, reachable from Java through @JvmStatic, with a set of abstract offset,
 * margin and swipe queries that subclasses must supply. The logging helpers all pass through
 * isLoggable, which compares against the single mutable logLevel, so changing that field changes
 * every one of them at once. Other helpers build the keys and the fragment for PDF page
 * thumbnails, pick localized banner text, tint and enable TextInputLayout icons, resolve theme
 * attributes and fingerprint local files. The countdown helpers split a time into minute and
 * second digits for four RollingDigitColumn views, which must be updated on the main thread while
 * attached.
 */
package utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.graphics.Bitmap
import android.util.LruCache
import app.editor.PdfThumbnailBottomSheet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.domain.models.iap.IapBannerLocalizedContent
import app.folder4.FolderWithStats
import app.pdf3.CountdownDigitsTimer
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn
import app.model.ImageItem

import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale

import kotlin.NoWhenBranchMatchedException

import loader.FileLoadCoroutine
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Only the companion carries code; the abstract members below have no implementation here, and no
 * companion helper calls them.
 */
abstract class AppUtils {
    companion object {
        /**
         * Retrieves the shared LruCache instance.
         *
         * @return The LruCache instance.
         */
        @JvmStatic
        fun getLruCache(): LruCache<String, Bitmap> {
            // Casts the value held by PdfThumbnailBottomSheet.lazyDefault without a check, so any
            // caller gets the same cache object that the bottom sheet's default holds.
            return PdfThumbnailBottomSheet.lazyDefault.value as LruCache<String, Bitmap>
        }

        /** The thumbnail cache's key of a page of a file. */
        @JvmStatic
        fun formatFileKey(page: Int, fileName: String): String = "${fileName}_$page"

        /**
         * Builds the bottom sheet with its inputs in the arguments Bundle; the onPageSelected
         * callback is set as a plain field because a function cannot be stored in a Bundle.
         */
        @JvmStatic
        fun newPageSelectorFragment(
            filePath: String?,
            uriString: String?,
            totalPages: Int,
            password: String?,
            onPageSelected: Function1<Any?, Any?>
        ): PdfThumbnailBottomSheet {
            val fragment = PdfThumbnailBottomSheet()
            fragment.arguments = Bundle().apply {
                // A null filePath is stored as an empty string, while a null uriString or password
                // is stored as null.
                putString("file_path", filePath ?: "")
                putString("uri_string", uriString)
                putInt("total_pages", totalPages)
                putString("password", password)
            }
            fragment.onPageSelected = onPageSelected
            return fragment
        }

        /**
         * Defaults to Log.WARN (5), so with isLoggable's check the verbose (2) and debug (3)
         * helpers stay silent and the warning (5) and error (6) helpers log until this is lowered.
         */
        @JvmField
        var logLevel = Log.WARN

        @JvmStatic
        fun getLocalizedText(localizedTitle: IapBannerLocalizedContent?): String {
            if (localizedTitle != null) {
                // Picks the per-language field by the two-letter language, e.g. a de-DE locale
                // gives "de" and so localizedTitle.de; "in" and "iw" match the older codes Java's
                // Locale reports for Indonesian and Hebrew.
                var language = Locale.getDefault().language
                try {
                    if (language == "zh") {
                        // Only Chinese uses the full tag, so "zh-CN" and "zh-TW" pick their
                        // fields, while a tag such as "zh-Hans-CN" matches no branch and falls to
                        // English.
                        language = Locale.getDefault().toLanguageTag()
                    }
                } catch (ignored: Exception) {
                }
                (when (language) {
                    "ar" -> localizedTitle.ar
                    "bn" -> localizedTitle.bn
                    "da" -> localizedTitle.da
                    "de" -> localizedTitle.de
                    "el" -> localizedTitle.el
                    "es" -> localizedTitle.es
                    "fa" -> localizedTitle.fa
                    "fr" -> localizedTitle.fr
                    "hi" -> localizedTitle.hi
                    "hu" -> localizedTitle.hu
                    "in" -> localizedTitle.`in`
                    "it" -> localizedTitle.it
                    "iw" -> localizedTitle.iw
                    "ja" -> localizedTitle.ja
                    "ko" -> localizedTitle.ko
                    "ms" -> localizedTitle.ms
                    "nl" -> localizedTitle.nl
                    "no" -> localizedTitle.no
                    "pl" -> localizedTitle.pl
                    "pt" -> localizedTitle.pt
                    "ro" -> localizedTitle.ro
                    "ru" -> localizedTitle.ru
                    "sk" -> localizedTitle.sk
                    "th" -> localizedTitle.th
                    "tr" -> localizedTitle.tr
                    "uk" -> localizedTitle.uk
                    "uz" -> localizedTitle.uz
                    "vi" -> localizedTitle.vi
                    "zh-CN" -> localizedTitle.simplifiedChinese
                    "zh-TW" -> localizedTitle.traditionalChinese
                    else -> localizedTitle.en
                })?.let {
                    // When the chosen text passes isBlank, English is used instead. When the
                    // chosen text is null, English or "" is returned below. A null localizedTitle
                    // always gives "".
                    return if (it.isBlank()) {
                        localizedTitle.en.orEmpty()
                    } else {
                        it
                    }
                }
                return localizedTitle.en ?: ""
            }
            return ""
        }

        @JvmStatic
        fun refreshIconTint(
            textInputLayout: TextInputLayout,
            iconView: CheckableImageButton,
            iconColors: ColorStateList?
        ) {
            val icon = iconView.drawable
            // Does nothing when the icon has no drawable or the colors don't vary by state; unlike
            // applyIconTint it never applies a non-stateful list.
            if (iconView.drawable != null && iconColors != null && iconColors.isStateful) {
                val layoutState = textInputLayout.drawableState
                val iconState = iconView.drawableState
                val length = layoutState.size
                // Builds one state array from the layout's states followed by the icon's, e.g. 3
                // layout states and 2 icon states give 5 entries, so the color list can match
                // states from both views.
                val mergedState = layoutState.copyOf(layoutState.size + iconState.size)
                System.arraycopy(iconState, 0, mergedState, length, iconState.size)
                val color = iconColors.getColorForState(mergedState, iconColors.defaultColor)
                // mutate gives the drawable its own state, so tinting it does not change other
                // drawables loaded from the same resource.
                val tintWrapped = icon.mutate()
                tintWrapped.setTintList(ColorStateList.valueOf(color))
                iconView.setImageDrawable(tintWrapped)
            }
        }

        @JvmStatic
        fun setIconClickable(iconView: CheckableImageButton, onLongClickListener: View.OnLongClickListener?) {
            val hasOnClickListeners = iconView.hasOnClickListeners()
            val hasOnLongClickListener = onLongClickListener != null
            // The icon is focusable when it has either kind of listener, but clickable and
            // pressable only with a click listener; the long-click listener itself is not attached
            // here.
            val clickable = hasOnClickListeners || hasOnLongClickListener
            iconView.isFocusable = clickable
            iconView.isClickable = hasOnClickListeners
            iconView.setPressable(hasOnClickListeners)
            iconView.isLongClickable = hasOnLongClickListener
            // These are View.IMPORTANT_FOR_ACCESSIBILITY_YES and _NO, so an icon with no listeners
            // is hidden from accessibility services.
            iconView.importantForAccessibility = if (clickable) 1 else 2
        }

        /**
         * Checks if a check with given level is loggable or not.
         *
         * @param level Given level
         * @return Returns true if the check is loggable by the current logger
         */
        @JvmStatic
        fun isLoggable(level: Int): Boolean {
            // A higher level is more severe, so e.g. logLevel Log.WARN (5) lets Log.ERROR (6)
            // through and blocks Log.DEBUG (3).
            return logLevel <= level
        }

        @JvmStatic
        fun resolveThemeAttr(context: Context, attr: String): Int {
            val theme = context.theme
            if (theme == null) return -1
            val value = TypedValue()
            // Looks the attribute up by name in the app's own package, so an unknown name gives id
            // 0 and the method returns -1, as it does for a null theme.
            val resId = context.resources.getIdentifier(attr, "attr", context.packageName)
            if (resId == 0) return -1
            theme.resolveAttribute(resId, value, true)
            // resolveAttribute is called with resolveRefs true and its result is not checked; data
            // is returned whatever type the resolved value has.
            return value.data
        }

        /**
         * Logs a verbose message.
         *
         * @param tag A tag name for the verbose message.
         * @param msg A verbose string to log.
         */
        @JvmStatic
        fun logVerbose(tag: String, msg: String) {
            if (isLoggable(Log.VERBOSE)) {
                Log.v(tag, msg)
            }
        }

        /**
         * Logs an exception along with given warning message.
         *
         * @param throwable The exception to log.
         * @param tag     A tag name for the warning message.
         * @param msg     A warning string to log.
         */
        @JvmStatic
        fun logWarningWithException(throwable: Exception, tag: String, msg: String) {
            if (isLoggable(Log.WARN)) {
                Log.w(tag, msg, throwable)
            }
        }

        // Packs the float's bits into the high word and the flag into the low word
        @JvmStatic
        fun packFloatAndBoolean(value: Float, flag: Boolean): Long {
            // The mask keeps the flag in bit 0, and shifting left by 32 drops the sign extension
            // of toLong, e.g. 1.0f (bits 0x3F800000) with true gives 0x3F80000000000001.
            return ((if (flag) 1L else 0L) and 0xffffffffL) or
                    (java.lang.Float.floatToIntBits(value).toLong() shl 32)
        }

        /**
         * Logs a warning message.
         *
         * @param tag A tag name for the warning message.
         * @param msg A warning string to log.
         */
        @JvmStatic
        fun logWarning(tag: String, msg: String) {
            if (isLoggable(Log.WARN)) {
                Log.w(tag, msg)
            }
        }

        @JvmStatic
        fun getFileFingerprint(fileUri: Uri): Long? {
            // Only a URI without a scheme or with the file scheme is read from disk; content and
            // other URIs, and missing files, give null.
            if (fileUri.scheme == null || fileUri.scheme == "file") {
                val reference = fileUri.path?.let { File(it) }
                val file = reference?.takeIf { it.exists() }
                if (file != null) {
                    // Mixes the modification time with the size, e.g. lastModified 1000 and length
                    // 24 give 1000 xor 24 = 1008, so a change to either usually changes the value.
                    return file.lastModified() xor file.length()
                }
            }
            return null
        }

        @JvmStatic
        fun applyIconTint(
            textInputLayout: TextInputLayout,
            iconView: CheckableImageButton,
            iconColors: ColorStateList?,
            iconActiveColor: PorterDuff.Mode?
        ) {
            val icon = iconView.drawable
            // The drawable may be null here; every later step uses a safe call, so a missing
            // drawable only leads to setImageDrawable(null) if the current drawable is not already
            // null.
            val tintWrapped = icon?.mutate()
            if (iconColors != null && iconColors.isStateful) {
                val layoutState = textInputLayout.drawableState
                val iconState = iconView.drawableState
                val mergedState = layoutState.copyOf(layoutState.size + iconState.size)
                System.arraycopy(iconState, 0, mergedState, layoutState.size, iconState.size)
                val tintColors = iconColors.getColorForState(mergedState, iconColors.defaultColor)
                tintWrapped?.setTintList(ColorStateList.valueOf(tintColors))
            } else {
                // A non-stateful list, or null, is applied as given, so a null iconColors clears
                // the tint.
                tintWrapped?.setTintList(iconColors)
            }
            if (iconActiveColor != null) {
                tintWrapped?.setTintMode(iconActiveColor)
            }
            // mutate can return a new object; it is set back on the view only then, so the view
            // shows the tinted drawable.
            if (iconView.drawable !== tintWrapped) {
                iconView.setImageDrawable(tintWrapped)
            }
        }

        @JvmStatic
        fun buildPathKey(index: Int, filePath: String): String {
            // Gives e.g. "/docs/a.pdf:3", a different format from formatFileKey's "a.pdf_3", so
            // keys built by one won't match keys built by the other.
            return "$filePath:$index"
        }

        @JvmStatic
        fun toScaleType(i: Int): ImageView.ScaleType {
            // 4 has no branch, so it and any value outside 0 to 6 give CENTER.
            return when (i) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        /**
         * Logs an exception along with given debug message.
         *
         * @param throwable The exception to log.
         * @param tag     A tag name for the debug message.
         * @param msg     A debug string to log.
         */
        @JvmStatic
        fun logDebugWithException(throwable: Exception, tag: String, msg: String) {
            if (isLoggable(Log.DEBUG)) {
                Log.d(tag, msg, throwable)
            }
        }

        /**
         * Logs a debug message.
         *
         * @param tag A tag name for the debug message.
         * @param msg A debug string to log.
         */
        @JvmStatic
        fun logDebug(tag: String, msg: String) {
            if (isLoggable(Log.DEBUG)) {
                Log.d(tag, msg)
            }
        }

        /**
         * Converts density-independent pixels (dp) to pixels (px).
         *
         * @param context  Context to get resources and DisplayMetrics
         * @param dps      A number of density-independent pixels.
         * @return         The equivalent number of pixels.
         */
        @JvmStatic
        fun dpToPx(context: Context, dps: Int): Int {
            // applyDimension scales by display density and toInt truncates, e.g. 3 dp at density
            // 2.625 gives 7.875 and so 7 px.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps.toFloat(), context.resources.displayMetrics).toInt()
        }

        /**
         * Logs an error message.
         *
         * @param tag A tag name for the error message.
         * @param msg A error string to log.
         */
        @JvmStatic
        fun logError(tag: String, msg: String) {
            if (isLoggable(Log.ERROR)) {
                Log.e(tag, msg)
            }
        }

        /**
         * Logs an exception along with given error message.
         *
         * @param tag     A tag name for the error message.
         * @param msg     A error string to log.
         * @param throwable The exception to log.
         */
        @JvmStatic
        fun logErrorWithThrowable(tag: String, msg: String, throwable: Throwable) {
            if (isLoggable(Log.ERROR)) {
                Log.e(tag, msg, throwable)
            }
        }

        @JvmStatic
        fun loadFileAsync(context: Context, path: String, callback: Function2<Any?, Any?, Any?>) {
            // Each call makes a new IO scope and drops the returned Job, so the caller cannot
            // cancel the load; the callback is handed to FileLoadCoroutine as is.
            CoroutineScope(Dispatchers.IO).launch(block = FileLoadCoroutine(context, path, callback, null))
        }

        @JvmStatic
        fun updateCountdownDigits(minTens: RollingDigitColumn, minOnes: RollingDigitColumn, secTens: RollingDigitColumn, secOnes: RollingDigitColumn, nanosToIntStart: Long, animate: Boolean) {
            // Returns without change when called off the main thread or when any of the four
            // columns is detached from its window.
            if (Looper.myLooper() != Looper.getMainLooper() ||
                !minTens.isAttachedToWindow || !minOnes.isAttachedToWindow ||
                !secTens.isAttachedToWindow || !secOnes.isAttachedToWindow) return
            // Divides by 1000 to get whole seconds, clamping negatives to 0; e.g. 125000 gives 125
            // s, so 2 minutes and 5 seconds, shown as "02" and "05".
            val sec = (nanosToIntStart / 1000L).coerceAtLeast(0L)
            // Minutes are capped at 99 so the two minute columns always get two digits, e.g.
            // 6000000 gives 6000 s, 100 minutes, shown as 99 with 00 seconds.
            val min = (sec / 60L).toInt().coerceIn(0, 99)
            val rest = (sec % 60L).toInt()
            val minStr = min.toString().padStart(2, '0')
            val restStr = rest.toString().padStart(2, '0')
            minTens.setDigit(minStr[0], animate)
            minOnes.setDigit(minStr[1], animate)
            secTens.setDigit(restStr[0], animate)
            secOnes.setDigit(restStr[1], animate)
        }

        @JvmStatic
        fun createCountdown(initialTime: Long, minTens: RollingDigitColumn, minOnes: RollingDigitColumn, secTens: RollingDigitColumn, secOnes: RollingDigitColumn, onCountdownComplete: () -> Unit): CountdownDigitsTimer {
            val startTime = initialTime.coerceAtLeast(0L)
            // The tick interval starts at 1000 and drops to the start time when that is shorter,
            // e.g. initialTime 400 gives a 400 interval, while 0 or a negative initialTime keeps
            // 1000.
            var updateRate = 1000L.coerceIn(1L, 60000L)
            if (startTime != 0L && updateRate > startTime) {
                updateRate = startTime
            }
            val interval = if (updateRate < 1L) 1L else updateRate
            return CountdownDigitsTimer(startTime, interval, minTens, minOnes, secTens, secOnes, onCountdownComplete)
        }
    }

    /**
     * Subclasses supply these offset, margin and swipe queries; nothing in this class calls them.
     */
    abstract fun getExpandedOffset(): Int
    abstract fun getCollapsedOffset(): Int
    abstract fun getSwipeDirection(): Int
    abstract fun getMinScrollRange(): Int
    abstract fun getChildOffset(view: View): Int
    abstract fun getDependencyOffset(parent: CoordinatorLayout): Int
    abstract fun getMaxScrollRange(): Int
    abstract fun shouldDismissByFling(initialVelocityX: Float): Boolean
    abstract fun canDragView(view: View): Boolean
    abstract fun shouldSnapToEdge(dx: Float, dy: Float): Boolean
    abstract fun isDismissable(view: View, currentSwipeDirection: Float): Boolean
    abstract fun setChildOffset(params: ViewGroup.MarginLayoutParams, offset: Int)
    abstract fun setChildMargins(params: ViewGroup.MarginLayoutParams, offsetLimit: Int, st: Int)
    abstract fun getChildMarginEnd(params: ViewGroup.MarginLayoutParams): Int
    abstract fun getDistanceForOffset(offset: Int): Float
    abstract fun getChildMarginStart(params: ViewGroup.MarginLayoutParams): Int

}
