/*
 * Bundles unrelated companion helpers for file listing, a watermark preview overlay, remote update
 * config, formatting, dialogs, key-event dispatch below API 28, writing PNG chunks, decoding
 * PackBits, looking up SQL columns and creating handlers. Several helpers chain in a fixed
 * direction: writePalette feeds writeChunk, which calls writeInt32; dispatchKeyEventCompat hands
 * off to the private Activity and Dialog dispatchers; getColumnIndexOrThrow relies on
 * getColumnIndex, which relies on getColumnIndexOrFallback. The companion fields are process-wide
 * state: the reflection lookups and the process name are resolved once and then reused by every
 * later call.
 */
package app.scanner.reminder

import ads.HighlightRunnable
import app.events2.ConsumeClickListener
import app.ads2.MathUtils
import app.ads2.WorkSpec
import app.ads2.WorkSpecKey
import app.lifecycle.NotificationHelper
import app.lifecycle.ReminderConfigHolder
import app.list.ItemListProvider
import app.ui.viewtree.KeyDispatcher
import app.ui.viewtree.KeyEventTag
import app.ui.viewtree.ViewCompatHelper
import app.util3.JobCleanupTask
import app.utils.ExistingWorkPolicy
import app.utils.NetworkType
import app.utils.OneTimeWorkRequestBuilder
import app.utils.WorkConstraints
import watermark.ui.WatermarkPreviewBinding
import binding.ViewBinding
import font.CrcCalculator
import handlers.HandlerCompatApi28
import image.png.PngChunkType
import app.logging.Logger3
import palette.PngColorValue
import random.RandomUtils
import scaling.ScaleType
import sqlite.Statement
import app.utils.AndroidUtils
import tls.TlsVersion
import tokens.ClassTypeToken
import viewext.hide
import viewext.show
import workconfig.WorkerConfig
import workdata.DataBuilder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.model.InAppUpdateModel
import com.syneza.cam.scanner.free.utils.notifications.UtilityReminderWorker
import com.obmeren.ocr.activity.ui.OcrActivity
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.log10
import kotlin.math.pow
import org.apache.commons.imaging.ImageReadException

abstract class UtilityReminderHelper : ItemListProvider {
    abstract fun setRotation(rotation: Int)
    abstract fun setTypeface(typeface: Typeface)
    /**
     * Read afresh on each getItems call, so the list reflects whatever paths the subclass returns
     * at that moment.
     */
    abstract fun getFilePaths(): Array<String>
    /**
     * Keeps the path order and drops each path that is missing or unreadable, so the returned list
     * can be shorter than getFilePaths, or empty.
     */
    override fun getItems(): ArrayList<File> {
        val files = ArrayList<File>()
        for (path in getFilePaths()) {
            val file = File(path)
            // exists() and canRead() can throw SecurityException under a security manager, so a
            // denied path is skipped instead of failing the whole listing.
            try {
                if (file.exists() && file.canRead()) {
                    files.add(file)
                }
            } catch (e: SecurityException) {
                // Skip files we can't access
            }
        }
        return files
    }
    
    companion object {
        private const val TAG = "UtilityReminderSched"

        /**
         * Set once the onMenuKeyEvent lookup has been tried, so a failed lookup is not repeated on
         * every menu key press.
         */
        @JvmField
        var menuKeyMethodChecked = false

        /**
         * Stays null when the action bar class has no onMenuKeyEvent(KeyEvent); the Activity
         * dispatcher then skips the action bar step.
         */
        @JvmField
        var menuKeyEventMethod: Method? = null

        /**
         * Marks that the Dialog mOnKeyListener field lookup has been attempted, whether it
         * succeeded or not.
         */
        @JvmField
        var dialogKeyFieldChecked = false

        /**
         * Made accessible at lookup time; null means the Dialog key listener is never consulted.
         */
        @JvmField
        var dialogOnKeyListenerField: Field? = null

        @JvmField
        var primaryBytes: ByteArray? = null

        @JvmField
        var secondaryBytes: ByteArray? = null

        @JvmField
        var tertiaryBytes: ByteArray? = null

        @JvmField
        var shortValues: ShortArray? = null

        @JvmField
        var colorSpace: java.awt.color.b? = null

        /**
         * Holds the raw process name, with ':' still in it; the path getter treats null or empty
         * as not yet known and looks it up again.
         */
        @JvmField
        var cachedProcessName: String? = null
        
        // The reminder scheduling members (reconcileSchedule2 .. buildSlotId) are in UtilityReminderHelper.kt.

        fun setOverlayVisible(
            visible: Boolean,
            mBinding: WatermarkPreviewBinding,
            previewActivity: LinearLayout?,
            density: Float
        ) {
            if (visible) {
                // The listener is set while the overlay is shown, so taps land on the overlay
                // instead of the preview beneath it.
                mBinding.overlayview.setOnClickListener(ConsumeClickListener(3))
                mBinding.overlayview.show()
                
                // Posting queues the highlight to run after this call returns, once show() has
                // applied the overlay visibility.
                mBinding.overlayview.post(
                    HighlightRunnable(mBinding, previewActivity, density, 0)
                )
            } else {
                // Hiding removes the listener and the highlight as well, so a hidden overlay holds
                // neither.
                mBinding.overlayview.setOnClickListener(null)
                mBinding.overlayview.clearHighlight()
                mBinding.overlayview.hide()
            }
        }

        fun toInAppUpdateModel(): InAppUpdateModel? {
            try {
                val json = FirebaseRemoteConfig.getInstance()
                    .getString("pdfscanner_inapp_update_splash_content")
                // A blank remote value means no update content, so the method returns null without
                // trying to parse.
                if (!json.isBlank()) {
                    return Gson().d(json, ClassTypeToken(InAppUpdateModel::class.java))
                }
            } catch (ex: Exception) {
                val logger = Logger3.root
                logger.tag("ForceInAppUpdate")
                logger.e(ex, "Failed to parse in-app update content config")
            }
            return null
        }

        fun Context.isNetworkConnected(): Boolean {
            val cm =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null activeNetworkInfo means no default network, which reports false.
            val activeNetworkInfo = cm.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }
        
        /**
         * Safe file size formatter
         */
        fun Context.formatFileSize(size: Long): String {
            // Zero and negative sizes return a bare "0" with no unit.
            if (size <= 0) return "0"
            
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            // The unit index is the base-1024 logarithm, truncated: for 1536 it is
            // log10(1536)/log10(1024) ≈ 1.06, so 1, which selects KB.
            val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
            
            // English symbols with '.' keep the decimal point independent of the device locale.
            val symbols = DecimalFormatSymbols(Locale.ENGLISH)
            symbols.decimalSeparator = '.'
            
            val formatter = DecimalFormat("#,##0.#", symbols)
            // Continuing the example, 1536 / 1024^1 = 1.5, and the "#,##0.#" pattern gives "1.5
            // KB"; 1,048,576 gives "1 MB".
            val sizeValue = size / 1024.0.pow(digitGroups.toDouble())
            
            return formatter.format(sizeValue) + " " + units[digitGroups]
        }

        /**
         * Only writes a fixed log line; nothing is computed or returned.
         */
        fun logMonthMillis() {
            Log.e("timeCount", "getMonthInMillis: 2629746000")
        }

        fun logYearMillis() {
            Log.e("timeCount", "getYearInMillis: 31556952000")
        }

        fun trialDaysToMillis(trialDays: Int): Long {
            // Widening to Long before multiplying keeps the product from overflowing Int past
            // about 24 days; 7 days gives 604800000.
            val millis = trialDays.toLong() * 86400000
            Log.e("timeCount", "getTrialIntoMillis: $millis")
            return millis
        }

        fun OcrActivity.createLayoutDialog(
            context: OcrActivity,
            layout: ViewBinding,
            isCancelable: Boolean,
            style: Int
        ): Dialog {
            // The style resource is passed to the Dialog constructor, so it applies before the
            // window is set up.
            val dialog = Dialog(context, style)
            dialog.window?.let {
                // A transparent window background lets the layout's own background and rounded
                // shapes show instead of the default dialog frame.
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // Must run before setContentView, since Android rejects window features requested
            // after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(isCancelable)
            dialog.setContentView(layout.root)
            return dialog
        }

        fun String.highlightSubstring(subText: String): SpannableString {
            val spannable = SpannableString(this)
            // Only the first occurrence of subText is bolded; later occurrences stay plain.
            val startIndex = spannable.indexOf(subText)
            // When subText is absent, the string comes back unstyled.
            if (startIndex != -1) {
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    startIndex + subText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannable
        }

        fun checkZoomLevels(minimumZoom: Float, mediumZoom: Float, maximumZoom: Float) {
            // The checks are strict, so equal values also throw: min 1, medium 1, max 3 fails the
            // first check.
            if (minimumZoom >= mediumZoom) {
                throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
            }
            if (mediumZoom >= maximumZoom) {
                throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
            }
        }

        /**
         * Unmodifiable list copy with minimal necessary data.
         */
        fun <T> List<T>.unmodifiableListCopy(): List<T> = when (size) {
            // An empty list maps to the shared empty list, and one element to a singleton, so a
            // wrapper around a new ArrayList is built only for two or more.
            0 -> emptyList()
            1 -> Collections.singletonList(this.first())
            else -> Collections.unmodifiableList(ArrayList(this)) // defensive copy, then wrap as read only
        }

        /**
         * Unmodifiable map copy with minimal necessary data.
         */
        fun <K, V> Map<K, V>.unmodifiableMapCopy(): Map<K, V> = when (size) {
            // Same size-based choice as the list copy; the LinkedHashMap keeps the source's
            // iteration order for larger maps.
            0 -> emptyMap()
            1 -> {
                val entry = entries.first()
                Collections.singletonMap(entry.key, entry.value)
            }
            else -> Collections.unmodifiableMap(LinkedHashMap(this))
        }

        /**
         * Current process name with ':' replaced by '_', cached after the first lookup.
         */
        val path: String?
            get() {
                val name: String?
                if (!TextUtils.isEmpty(cachedProcessName)) {
                    name = cachedProcessName
                } else {
                    var reflectedName: String? = null
                    // From API 28, Application.getProcessName is public; any Throwable from it
                    // leaves the name null so the reflection path below runs.
                    val processName: String? = if (Build.VERSION.SDK_INT >= 28) {
                        try {
                            Application.getProcessName()
                        } catch (e: Throwable) {
                            null
                        }
                    } else {
                        null
                    }
                    // The cache is written even when the result is null or empty, and is then
                    // replaced by the reflection result.
                    cachedProcessName = processName
                    if (!TextUtils.isEmpty(processName)) {
                        name = cachedProcessName
                    } else {
                        try {
                            // Below API 28, or when the public call gives nothing, the hidden
                            // ActivityThread.currentProcessName is called through reflection as a
                            // static method.
                            val method = Class.forName(
                                "android.app.ActivityThread",
                                false,
                                Application::class.java.classLoader
                            ).getDeclaredMethod("currentProcessName")
                            method.isAccessible = true
                            val result = method.invoke(null)
                            // A non-String result, or any Throwable, leaves the name null, so the
                            // next access retries both lookups.
                            if (result is String) {
                                reflectedName = result
                            }
                        } catch (e: Throwable) {
                            // Process name stays unknown
                        }
                        cachedProcessName = reflectedName
                        name = cachedProcessName
                    }
                }
                // Only the returned value is changed: "com.app:remote" comes back as
                // "com.app_remote", while the cache keeps the ':'.
                return if (!TextUtils.isEmpty(name) && name!!.contains(":")) name.replace(":", "_") else name
            }
        
        /** Dispatch a key event using compatible behaviors from KeyEvent. */
        fun View.preDispatchKeyEvent(event: KeyEvent): Boolean {
            // From API 28 the platform handles unhandled-key listeners itself, so this path
            // returns false without touching the view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Each view keeps its own tracking state under this tag, created lazily on the
                // first dispatch.
                var handler: KeyEventTag? = getTag(R.id.tag_unhandled_key_event_manager) as KeyEventTag?
                if (handler == null) {
                    handler = KeyEventTag()
                    handler.trackedViews = null
                    handler.capturedKeys = null
                    handler.lastDispatchedEvent = null
                    setTag(R.id.tag_unhandled_key_event_manager, handler)
                }
                
                val lastEvent = handler.lastDispatchedEvent
                // Comparing by identity through the weak reference makes a second pass of the same
                // event object a no-op that returns false.
                if (lastEvent == null || lastEvent.get() !== event) {
                    handler.lastDispatchedEvent = WeakReference(event)
                    
                    if (handler.capturedKeys == null) {
                        handler.capturedKeys = SparseArray()
                    }
                    val views = handler.capturedKeys!!
                    
                    var target: WeakReference<View>? = null
                    
                    // On key up, take the view that captured the key down and forget it
                    if (event.action == KeyEvent.ACTION_UP) {
                        // On ACTION_UP the captured view is both read and removed, so a key
                        // captured on down is released once its up event arrives.
                        val idx = views.indexOfKey(event.keyCode)
                        if (idx >= 0) {
                            target = views.valueAt(idx)
                            views.removeAt(idx)
                        }
                    }
                    
                    // For other actions, or when the up event found no entry, the current capture
                    // for that key code is used without removing it.
                    if (target == null) {
                        target = views.get(event.keyCode)
                    }
                    
                    if (target != null) {
                        val targetView = target.get()
                        // A view that has been garbage collected or detached from its window still
                        // counts as captured: the method returns true without reaching its
                        // listeners.
                        if (targetView != null && targetView.isAttachedToWindow) {
                            val unhandledListeners = targetView.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                            if (unhandledListeners != null) {
                                val lastIndex = unhandledListeners.size - 1
                                if (lastIndex >= 0) {
                                    // No listener of the expected type is ever stored under this tag
                                    throw ClassCastException()
                                }
                            }
                        }
                        // Returns true whenever a capture entry existed for this key code, telling
                        // the caller that the event is consumed.
                        return true
                    }
                }
            }
            return false
        }
        
        /** Dispatch a key event using compatible behaviors from KeyEvent. */
        fun KeyDispatcher?.dispatchKeyEventCompat(
            view: View?,
            callback: Window.Callback?,
            event: KeyEvent
        ): Boolean {
            // A null dispatcher reports the event as unhandled.
            if (this == null) return false
            // From API 28 the dispatcher's own superDispatchKeyEvent is used directly, skipping
            // every compat step below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return superDispatchKeyEvent(event)
            }
            
            // Activities and dialogs get the full emulated sequence; the plain view pre-hierarchy
            // step only runs for other callbacks.
            if (callback is Activity) {
                return callback.superDispatchKeyEventActivity(event)
            }
            if (callback is Dialog) {
                return callback.superDispatchKeyEventDialog(event)
            }
            if (view != null && ViewCompatHelper.dispatchBeforeHierarchy(view, event)) {
                return true
            }
            // Falls back to the dispatcher when the pre-hierarchy step declines the event.
            return superDispatchKeyEvent(event)
        }
        
        private fun Activity.superDispatchKeyEventActivity(
            event: KeyEvent
        ): Boolean {
            // Matches Activity.dispatchKeyEvent, which reports user interaction before anything
            // else sees the key.
            onUserInteraction()
            val window = window
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                val actionBar = actionBar
                // Only the menu key with an action bar present goes to the action bar; every other
                // key goes straight to the window.
                if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    // The reflective lookup runs on the first menu press only, and its result,
                    // including a miss, is cached in the companion fields.
                    if (!menuKeyMethodChecked) {
                        try {
                            menuKeyEventMethod =
                                actionBar.javaClass.getMethod("onMenuKeyEvent", KeyEvent::class.java)
                        } catch (ex: NoSuchMethodException) {
                            // The action bar has no such method; fall back to standard dispatch
                        }
                        menuKeyMethodChecked = true
                    }
                    
                    var handledByActionBar = false
                    // A failed invoke or a null result leaves handledByActionBar false, so the key
                    // continues to the window.
                    val method = menuKeyEventMethod
                    if (method != null) {
                        try {
                            val result = method.invoke(actionBar, event) as Boolean?
                            if (result != null) {
                                handledByActionBar = result
                            }
                        } catch (e: IllegalAccessException) {
                            // Continue with standard behavior
                        } catch (e: InvocationTargetException) {
                            // Continue with standard behavior
                        }
                    }
                    if (handledByActionBar) {
                        return true
                    }
                }
            }
            // Order follows the framework: window first, then the decor view's pre-hierarchy step,
            // then KeyEvent.dispatch back to the Activity's own callbacks.
            if (window.superDispatchKeyEvent(event)) {
                return true
            }
            val decor = window.decorView
            if (ViewCompatHelper.dispatchBeforeHierarchy(decor, event)) {
                return true
            }
            // The decor view's dispatcher state lets KeyEvent.dispatch track long presses and key
            // up pairing for the Activity.
            return event.dispatch(this, if (decor != null) decor.keyDispatcherState else null, this)
        }
        
        private fun Dialog.superDispatchKeyEventDialog(
            event: KeyEvent
        ): Boolean {
            // The private field lookup runs once; a missing field leaves dialogOnKeyListenerField
            // null for all later dialogs.
            if (!dialogKeyFieldChecked) {
                try {
                    dialogOnKeyListenerField = Dialog::class.java.getDeclaredField("mOnKeyListener")
                    dialogOnKeyListenerField!!.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    // Ignore.
                }
                dialogKeyFieldChecked = true
            }

            var onKeyListener: DialogInterface.OnKeyListener? = null
            val field = dialogOnKeyListenerField
            if (field != null) {
                try {
                    // Reads the listener set by setOnKeyListener on this dialog instance; an
                    // access failure is treated as no listener.
                    onKeyListener = field.get(this) as DialogInterface.OnKeyListener?
                } catch (e: IllegalAccessException) {
                    // Ignore
                }
            }
            // A listener returning true consumes the key before the window sees it, as in
            // Dialog.dispatchKeyEvent.
            if (onKeyListener != null && onKeyListener.onKey(
                    this,
                    event.keyCode,
                    event
                )
            ) {
                return true
            }
            // Throws if the dialog has no window.
            val window = window!!
            if (window.superDispatchKeyEvent(event)) {
                return true
            }
            val decor = window.decorView
            if (ViewCompatHelper.dispatchBeforeHierarchy(decor, event)) {
                return true
            }
            // Same final steps as the Activity version, with the dialog as both the receiver and
            // the dispatch target.
            return event.dispatch(this, if (decor != null) decor.keyDispatcherState else null, this)
        }

        fun Float.formatFloat(): String {
            // NaN and both infinities are returned as text before any rounding, since toInt would
            // collapse them.
            if (this.isNaN()) return "NaN"
            if (this.isInfinite()) return if (this < 0) "-Infinity" else "Infinity"

            // Ensure precision is at least 1
            val adjustedPrecision = maxOf(1, 0)

            // Round the number
            val multiplier = 10.0f.pow(adjustedPrecision)
            // Rounds the scaled value half away from zero to one decimal: 2.35 becomes 23.5, then
            // 24, then "2.4".
            val rounded = (this * multiplier).let { floatValue ->
                val integerPart = floatValue.toInt()
                // Negative values round the same way: -1.25 scales to -12.5, integerPart -12, and
                // -12 - (-12.5) = 0.5, so -13 and "-1.3".
                if (floatValue - integerPart >= 0.5f) integerPart + 1 else if (integerPart - floatValue >= 0.5f) integerPart - 1 else integerPart
            }.toFloat() / multiplier

            // adjustedPrecision is fixed at 1, so the result is the Float's toString of the
            // rounded value.
            return if (adjustedPrecision > 0) {
                rounded.toString()
            } else {
                rounded.toInt().toString() // No decimal part if precision is 0
            }
        }

        @Throws(IOException::class)
        fun OutputStream.writePalette(palette: PngColorValue) {
            // Each palette entry becomes three bytes, so a 16-colour palette gives a 48-byte PLTE
            // payload.
            val size = palette.spanCount
            val paletteBytes = ByteArray(size * 3)

            for (i in 0 until size) {
                val palColor: Int = palette.getItemSpan(i)
                val p = i * 3
                // Only the low 24 bits are kept, as red, green and blue: 0xFF336699 writes 0x33,
                // 0x66, 0x99 and drops the top byte.
                paletteBytes[p + 0] = ((palColor shr 16) and 0xff).toByte()
                paletteBytes[p + 1] = ((palColor shr 8) and 0xff).toByte()
                paletteBytes[p + 2] = ((palColor shr 0) and 0xff).toByte()
            }
            // The bytes are written as a PLTE chunk with writeChunk, which adds the length, the
            // type name and the CRC.
            writeChunk(PngChunkType.PLTE, paletteBytes)
        }
        
        @Throws(IOException::class)
        fun OutputStream.writeChunk(pngChunkType: PngChunkType, bytes: ByteArray?) {
            // writes the chunk. the length is the length of bytes, not name or length
            writeInt32(if (bytes == null) 0 else (bytes.size))

            // Output order is length, type name, data and CRC; a null payload writes a length of 0
            // and no data bytes.
            write(pngChunkType.nameBytes)
            if (bytes != null) {
                write(bytes)
            }

            // yes, the crc is of the bytes, including the name
            val calculator = CrcCalculator(10, false)
            // The running value starts at all ones, is fed the type name and then the data, so the
            // CRC covers both but not the length.
            val nameCrc = calculator.update(0xffffffffL, pngChunkType.nameBytes)
            val crc = if (bytes != null) calculator.update(nameCrc, bytes) else nameCrc
            // The final XOR with all ones completes the CRC before it is written as a big-endian
            // 32-bit value.
            writeInt32((crc xor 0xffffffffL).toInt())
        }

        /** Writes the value as 4 big-endian bytes. */
        @Throws(IOException::class)
        fun OutputStream.writeInt32(value: Int) {
            // The most significant byte comes first: 0x12345678 writes 0x12, 0x34, 0x56, 0x78.
            write((value shr 24) and 0xff)
            write((value shr 16) and 0xff)
            write((value shr 8) and 0xff)
            write(value and 0xff)
        }

        @Throws(ImageReadException::class)
        fun unpackBits(length: Int, src: ByteArray): ByteArray {
            val os = ByteArrayOutputStream()
            var done = 0
            var srcPos = 0
            // Decoding stops once at least length bytes are produced, not when src ends; src
            // running out first throws.
            while (done < length) {
                if (srcPos >= src.size) {
                    throw ImageReadException("Tiff: Unpack bits source exhausted: $srcPos, done + $done, expected + $length")
                }
                // The signed header byte picks the run type: 2 copies the next 3 bytes as they
                // are, and -3 repeats the next byte 4 times.
                val n = src[srcPos++].toInt()
                if (n in 0..127) // copy the following n+1 bytes literally
                {
                    // A literal run adds n + 1 bytes and moves srcPos past all of them.
                    val count = n + 1
                    done += count
                    for (i in 0 until count) {
                        os.write(src[srcPos++].toInt())
                    }
                } else if (n in -127..-1) // write the following byte -n+1 times
                {
                    // A repeat run uses one source byte and writes it 1 - n times, so -127 writes
                    // it 128 times.
                    val value = src[srcPos++]
                    val count = 1 - n
                    done += count
                    for (i in 0 until count) {
                        os.write(value.toInt())
                    }
                } else  // Conveniently, the allowed range is only -128 to 127, so we can check.
                { // Value 128 (-128) is unused.
                    // Only -128 reaches this branch, since every other signed byte is matched
                    // above.
                    throw ImageReadException("Packbits: $n")
                }
            }
            return os.toByteArray()
        }

        /**
         * Names must match exactly, including case; any other value, "TLSv1.0" among them, throws.
         */
        fun tlsVersionForJavaName(javaName: String): TlsVersion = when (javaName) {
            "TLSv1.3" -> TlsVersion.TLS_1_3
            "TLSv1.2" -> TlsVersion.TLS_1_2
            "TLSv1.1" -> TlsVersion.TLS_1_1
            "TLSv1" -> TlsVersion.TLS_1_0
            "SSLv3" -> TlsVersion.SSL_3_0
            else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
        }

        fun WorkSpec.workSpecKey(): WorkSpecKey {
            // Two WorkSpec values with the same id and generation give equal keys.
            return WorkSpecKey(id, generation)
        }
        
        fun getColumnIndexOrThrow(stmt: Statement, name: String): Int {
            // A non-negative index is returned at once; the column name list is only built for the
            // error message on a miss.
            val index = stmt.getColumnIndex(name)
            if (index >= 0) {
                return index
            }
            // Lists every column name in the thrown message so a wrong name can be spotted in the
            // log.
            val columnCount = stmt.columnCount
            val available = ArrayList<String?>(columnCount)
            for (i in 0 until columnCount) {
                available.add(stmt.getColumnName(i))
            }
            throw IllegalArgumentException("Column '$name' does not exist. Available columns: [${available.joinToString()}]")
        }
        
        fun Statement.getColumnIndex(name: String): Int {
            // Tries an exact, case-sensitive match first.
            val colIdx = getColumnIndexOrFallback(name)
            if (colIdx >= 0) {
                return colIdx
            }
            
            // Then tries the name wrapped in backticks, for columns reported as `id` instead of
            // id.
            val sb = StringBuilder(name.length + 2).apply {
                append('`')
                append(name)
                append('`')
            }
            val indexWithBackticks = getColumnIndexOrFallback(sb.toString())
            if (indexWithBackticks >= 0) {
                return indexWithBackticks
            }
            
            // Up to API 25 column names may carry a table prefix, so match on the name suffix
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1 ||
                name.isEmpty()
            ) {
                // On API 26 and later, or for an empty name, no suffix match is attempted and -1
                // means not found.
                return -1 // column not found
            }
            
            val columnCount = columnCount
            // Up to API 25, a request for "id" also matches "t.id", or a name that starts with a
            // backtick and ends with "`.id".
            val namingEndsWith = ".$name"
            val quotedEndsWith = '`'.toString() + "." + name
            
            return (0 until columnCount).firstOrNull { i ->
                val colName = getColumnName(i)
                // The length check asks for at least two characters before the name, enough for a
                // one-character prefix and the dot.
                colName.length >= name.length + 2 &&
                    (colName.endsWith(namingEndsWith) ||
                        colName[0] == '`' &&
                        colName.endsWith(quotedEndsWith))
            } ?: -1
        }
        
        /**
         * Returns the first column whose name matches exactly, or -1; duplicate names resolve to
         * the lowest index.
         */
        fun Statement.getColumnIndexOrFallback(name: String): Int {
            // Check case-sensitive match first
            return (0 until columnCount).firstOrNull { i ->
                name == getColumnName(i)
            } ?: -1
        }
        
        /**
         * Calculates the factor by which an image of the given size is scaled to a container.
         *
         * @param width The width of the original image.
         * @param height The height of the original image.
         * @param containerWidth The width of the container.
         * @param containerHeight The height of the container.
         *
         * @return The scale factor to apply to the image dimensions.
         */
        fun computeScale(
            width: Int,
            height: Int,
            containerWidth: Int,
            containerHeight: Int,
            scaleType: ScaleType
        ): Double {
            // Width and height are converted to Double before dividing, so a zero size gives
            // Infinity or NaN instead of throwing.
            val scaleX = containerWidth.toDouble() / width
            val scaleY = containerHeight.toDouble() / height
            
            // For a 200x100 image in a 400x400 container, scaleX is 2 and scaleY is 4, so MATRIX
            // returns 4 and CENTER_CROP returns 2.
            return when (scaleType) {
                ScaleType.MATRIX -> maxOf(scaleX, scaleY) // The larger factor makes the image cover the container
                ScaleType.CENTER_CROP -> minOf(scaleX, scaleY) // The smaller factor keeps the image inside the container
            }
        }
        
        /**
         * Creates a new [Handler] instance associated with a given [Looper].
         *
         * @return A new [Handler] instance associated with the given [Looper].
         */
        fun Looper.createHandler(): Handler {
            // From API 28 an async handler comes from HandlerCompatApi28, with no reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return HandlerCompatApi28.createAsync(this)
            }
            return try {
                // Below API 28 the hidden Handler(Looper, Callback, boolean) constructor is used;
                // true requests an async handler, and a null callback means messages go to
                // handleMessage.
                val constructorParameters = arrayOf(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java
                )
                val constructor: Constructor<Handler> =
                    Handler::class.java.getDeclaredConstructor(*constructorParameters)
                constructor.newInstance(this, null, true)
            } catch (e: IllegalAccessException) {
                Log.w(
                    "HandlerCompat",
                    "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                    e
                )
                // On a reflection failure, a warning is logged and a plain Handler(this) is
                // returned, whose messages are not marked async.
                Handler(this)
            } catch (e: InstantiationException) {
                Log.w(
                    "HandlerCompat",
                    "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                    e
                )
                Handler(this)
            } catch (e: NoSuchMethodException) {
                Log.w(
                    "HandlerCompat",
                    "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                    e
                )
                Handler(this)
            } catch (e: InvocationTargetException) {
                // Errors thrown inside the constructor are rethrown unwrapped when they are
                // unchecked, and wrapped in RuntimeException otherwise.
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                } else if (cause is Error) {
                    throw cause
                } else {
                    throw RuntimeException(cause)
                }
            }
        }
    }
}
