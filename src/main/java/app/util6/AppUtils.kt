package app.util6

import androidx.core.view.WindowInsetsControllerCompat
import timber.log.Timber
import androidx.core.view.ViewCompat
import com.syneza.cam.scanner.free.databinding.FeedbackPromptSmallBinding
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.databinding.FeedbackPromptMediumBinding
import app.docs.util.FeedbackFeature
import android.app.Activity
import app.pdf3.PdfHelper
import app.pdf3.openFeedback
import app.norralix.FileScanViewModel
import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.ExtractedText
import android.widget.FrameLayout
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.facebook.FacebookException
import com.google.common.base.VerifyException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringReader
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt
import app.model.ImageItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Encoder

abstract class AppUtils {

    abstract fun count(): Int

    abstract fun startOf(index: Int): Int

    abstract fun endOf(index: Int): Int

    companion object {
        /**
         * Opens the given URIs in [UriReaderActivity].
         *
         * @param mActivity The activity from which to start the reading activity
         * @param uriList The URIs to be read
         * @param docPdfSend Optional document metadata, defaults to null
         * @param action Move action passed to the reader
         * @param from Source identifier of the request
         * @param isUserFromOutSideApp Whether the request comes from outside the app, defaults to false
         * @param moveFrom Optional screen the move starts from, defaults to null
         */
        @JvmStatic
        fun startUriReader(mActivity: Activity, uriList: List<Uri>, docPdfSend: ImageItem? = null, action: String, from: String, isUserFromOutSideApp: Boolean = false, moveFrom: String? = null) {
            val readerIntent = Intent(mActivity, UriReaderActivity::class.java)
            readerIntent.putExtra("doc pdf send", docPdfSend)
            readerIntent.putExtra("key_move_action", action)
            readerIntent.putExtra("isUserFromOutSideApp", isUserFromOutSideApp)
            readerIntent.putExtra("from", from)
            readerIntent.putExtra("moveFrom", moveFrom)
            readerIntent.putParcelableArrayListExtra("uri_pdf_send", ArrayList(uriList))
            mActivity.startActivity(readerIntent)
        }

        /**
         * Deletes the temporary file associated with the most recently opened file.
         *
         * This function retrieves the last opened file's path from SharedPreferences. If the path
         * contains "tempDocs", the file is deleted.
         *
         * @param activity The context used for accessing SharedPreferences and managing the file.
         * @param mViewModel The `FileScanViewModel` the last opened file is removed from.
         */
        @JvmStatic
        fun deleteLastOpenedFile(activity: Activity, mViewModel: FileScanViewModel) {
            val lastOpenedFileUri = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("last_opened_file", "")

            if (!lastOpenedFileUri.isNullOrEmpty()) {
                // The document is removed from the view model before the preference is read again
                // below.
                mViewModel?.removeDocument(lastOpenedFileUri.toString())

                val savedFileUri = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getString("last_opened_file", "")

                if (!savedFileUri.isNullOrEmpty()) {
                    try {
                        // Check if the file path contains "tempDocs"
                        if (savedFileUri.contains("tempDocs")) {
                            // Delete the file from local storage
                            val file = File(savedFileUri)
                            // A false return from delete is ignored. Exceptions are logged and not
                            // rethrown.
                            file.delete()
                        }
                    } catch (e: Exception) {
                        PdfHelper.logError("deleteLastOpenWithFile: $savedFileUri  $e")
                    }
                }
            }
        }


        /**
         * Set by getInstance on its first call and returned by later calls.
         */

        /**
         * Logs a Firebase Analytics event with the given [name] and [bundle].
         *
         * @param context The [Context] required for Firebase Analytics instance.
         * @param name The name of the event to log.
         * @param bundle The event parameters.
         */
        @JvmStatic
        fun logAnalyticsEvent(context: Context, name: String, bundle: Bundle) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.logEvent(name, bundle)
        }

        /**
         * Logs a Firebase Analytics event with specified [eventName] and no parameters.
         *
         * @param context The [Context] required for Firebase Analytics instance.
         * @param eventName The name of the event to log (required).
         */
        @JvmStatic
        fun logAnalyticsEventName(context: Context, eventName: String) {
            logAnalyticsEvent(context, eventName, Bundle())
        }

        /** Shared flag check + auto-reset logic */
        @JvmStatic
        fun resetFlagDelayed() {
            // The click handler in bindFeedbackPromptSmall ignores clicks while this flag is true.
            // Clearing it again after 300 ms on the main looper also undoes a set made within that
            // window.
            feedbackClickLocked = false
            Handler(Looper.getMainLooper()).postDelayed({ feedbackClickLocked = false }, 300)
        }

        @JvmField
        var feedbackClickLocked = false

        @JvmStatic
        fun bindFeedbackPromptSmall(
            activity: LocalizationActivity,
            binding: FeedbackPromptSmallBinding,
            preferences: SharedPreferences,
            editor: SharedPreferences.Editor
        ) {
            // Set feedback click listener
            binding.feedbackLayout.setOnClickListener {
                // Analytics is logged on every click, including the clicks the flag check below
                // ignores.
                FirebaseAnalytics.getInstance(activity)
                    .logEvent("feedback_opened_from_out_feedback_prompt", Bundle())
                if (!feedbackClickLocked) {
                    // Set before opening the screen, so a second tap arriving before the flag is
                    // cleared does not open it twice.
                    feedbackClickLocked = true
                    openFeedback(activity, null)
                    Log.d("jor", "openFeedbackScreen called")
                } else {
                    Log.d("jor", "Click ignored to prevent double push")
                }
            }

            // Set dismiss click listener
            binding.closeButton.setOnClickListener {
                binding.promptLayout.visibility = View.GONE
            }

            // The prompt starts hidden when bound, and the close button only hides it again.
            binding.promptLayout.visibility = View.GONE
            // Make title marquee (scrolling text)
            binding.titleText.isSelected = true
        }

        @JvmStatic
        fun bindFeedbackPromptMedium(
            activity: LocalizationActivity,
            binding: FeedbackPromptMediumBinding,
            preferences: SharedPreferences,
            editor: SharedPreferences.Editor
        ) {
            // Click on the "No" button → go to feedback screen
            binding.noLayout.setOnClickListener {
                openFeedback(activity, null)
            }

            // Click on the "Yes" button
            binding.yesLayout.setOnClickListener {
                openFeedback(activity, null)
            }

            // Close button hides the prompt
            binding.closeButton.setOnClickListener {
                binding.promptLayout.visibility = View.GONE
            }
            // Runs on a later UI loop pass, after this bind returns, to request a fresh layout of
            // both buttons.
            binding.noLayout.post {
                binding.noLayout.requestLayout()
                binding.yesLayout.requestLayout()
            }
        }

        @JvmStatic
        fun logFeedbackPromptTrigger(feature: FeedbackFeature, preferences: SharedPreferences) {
            // Only reads the visit counter; the show functions advance it. For example, a stored
            // count of 4 gives a next count of 5, which is odd, so the event is logged.
            val screenVisitCount = preferences.getInt("screen_visit_count", 0)
            val currentCount = screenVisitCount + 1
            // Logged only when the next visit count is odd
            if (currentCount % 2 != 0) {
                // The event name depends on the ordinal, so reordering FeedbackFeature changes
                // which event is logged. Any ordinal above 8 throws NoWhenBranchMatchedException.
                val eventName = when (feature.ordinal) {
                    0 -> "a_feedback_popup_shown_scan_doc_gallery"
                    1 -> "a_feedback_popup_shown_scan_doc_camera"
                    2 -> "a_feedback_popup_shown_out_img_to_pdf"
                    3 -> "a_feedback_popup_shown_id_card"
                    4 -> "a_feedback_popup_shown_lock_pdf"
                    5 -> "a_feedback_popup_shown_unlock_pdf"
                    6 -> "a_feedback_popup_shown_merge_pdf"
                    7 -> "a_feedback_popup_shown_split_pdf"
                    8 -> "a_feedback_popup_shown_img_to_pdf"
                    else -> throw NoWhenBranchMatchedException()
                }
                Timber.tag(eventName)
                Timber.e("will be logged upon when feedback prompt is shown")
                Log.d("Jor", "user come form event trigger $eventName")
            }
        }

        /**
         * Shows the medium or the small feedback prompt, depending on the space left
         * below the content and above the ad banner.
         */
        @JvmStatic
        fun showFeedbackPromptIfSpace(
            activity: Activity,
            scrollView: ConstraintLayout,
            adView: FrameLayout,
            rootView: ConstraintLayout,
            getMediumPrompt: () -> ViewGroup,
            getSmallPrompt: () -> ViewGroup,
            preferences: SharedPreferences,
            editor: SharedPreferences.Editor
        ) {
            val viewPosition = IntArray(2) // viewPosition[0] = X, viewPosition[1] = Y (Y means "top" )
            val scrollViewBottomY: Int // Bottom edge Y of scroll view
            val scrollViewHeight = scrollView.height // height in pixels

            scrollView.getLocationOnScreen(viewPosition)
            // Bottom edge in screen coordinates. For example, a top of 200 plus a height of 1200
            // gives 1400.
            scrollViewBottomY = viewPosition[1] + scrollViewHeight
            // The inset is only read on API levels above UPSIDE_DOWN_CAKE. It falls back to 0 when
            // the insets or the inset value are null.
            val bottomInset = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val insets = ViewCompat.getRootWindowInsets(rootView)
                insets?.getInsets(519)?.bottom ?: 0
            } else {
                0
            }
            Log.d("jor", "\uD83D\uDE12 Android 15 bottom insets $bottomInset")
            val adBannerHeight = adView.height // Get height of the ad banner view
            val visibleContentHeight = rootView.height // Get height of the visible content area
            // Space left below the content, taking the ad banner and the bottom inset into account
            val availableSpaceBelowContent = visibleContentHeight - (scrollViewBottomY + adBannerHeight + bottomInset)
            Log.d("jor", "\uD83D\uDCCF ScrollView content bottom Y: $scrollViewBottomY")
            Log.d("jor", "\uD83D\uDCCF Ad banner height: $adBannerHeight")
            Log.d("jor", "\uD83D\uDC40 Visible content height: $visibleContentHeight")
            Log.d("jor", "\uD83D\uDCCF Available space below content: $availableSpaceBelowContent")
            // Ensure layout is measured immediately before using height
            val widthSpec = View.MeasureSpec.makeMeasureSpec(rootView.width, View.MeasureSpec.AT_MOST)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val smallView = getSmallPrompt()
            smallView.measure(widthSpec, heightSpec)
            val verticalSpace = 5
            // For example, a measured height of 120 needs 125 px of space.
            val smallFeedbackHeight = smallView.measuredHeight + verticalSpace
            val mediumView = getMediumPrompt()
            mediumView.measure(widthSpec, heightSpec)
            val verticalSpace2 = 10
            val mediumFeedbackHeight = mediumView.measuredHeight + verticalSpace2
            Log.d("jor", "\uD83D\uDCD0 Small Size prompt height: $smallFeedbackHeight")
            Log.d("jor", "\uD83D\uDCD0 Medium Size prompt height: $mediumFeedbackHeight")

            // Both prompts start hidden, so at most one of them can end up visible.
            mediumView.visibility = View.GONE
            smallView.visibility = View.GONE

            // Decide which prompt to show based on available space
            if (availableSpaceBelowContent >= mediumFeedbackHeight) {
                // Bind and show medium feedback prompt layout
                val mediumBinding = FeedbackPromptMediumBinding(mediumView)
                bindFeedbackPromptMediumAndShow(activity, mediumBinding, preferences, editor)
                Log.d("jor", "✅ Showing Medium Feedback Prompt")
            } else if (availableSpaceBelowContent >= smallFeedbackHeight) {
                // Bind and show small feedback prompt layout
                val smallBinding = FeedbackPromptSmallBinding(smallView)
                // Offline, the prompt stays hidden and the visit counter is not advanced.
                if (isNetworkConnected(activity)) {
                    val count = preferences.getInt("screen_visit_count", 0)
                    Log.d("FeedbackPrompt", "Current count from preferences: $count")
                    var visibility = View.GONE
                    // Shown on odd stored counts, read before the increment.
                    if (count % 2 != 0) {
                        Timber.tag("a_feedback_popup_shown")
                        Timber.e("will be logged upon when feedback prompt is shown")
                        visibility = View.VISIBLE
                    }
                    smallBinding.promptLayout.visibility = visibility
                    val newCount = count + 1
                    // Wraps to 0 at 100. Because 100 is even, the hidden/shown alternation
                    // continues: 98 hidden, 99 shown, 0 hidden.
                    editor.putInt("screen_visit_count", if (newCount >= 100) 0 else newCount).apply()
                } else {
                    smallBinding.promptLayout.visibility = View.GONE
                }
                Log.d("jor", "✅ Showing Small Feedback Prompt")
            } else {
                Log.d("jor", "❌ Not enough space for any prompt")
            }
        }

        /**
         * For premium users updates the prompt visibility directly; otherwise runs the prompt
         * check once the ad banner has a height.
         */
        @JvmStatic
        fun setupFeedbackPromptOnAdLayout(
            adBannerLayout: FrameLayout,
            rootView: ConstraintLayout,
            checkIfPremium: () -> Boolean,
            updateFeedbackPromptVisibilityCallback: () -> Unit,
            checkAndTogglePromptCallback: () -> Unit
        ) {
            val shouldShowFeedbackPromptUsingRemoteConfig =
                RemoteConfigHelper.getRemoteBoolean("show_feedback_prompt")
            Log.d("jor", "shouldShowPrompt: $shouldShowFeedbackPromptUsingRemoteConfig")

            // When the remote flag is false, neither callback runs.
            if (shouldShowFeedbackPromptUsingRemoteConfig) {
                if (checkIfPremium()) {
                    updateFeedbackPromptVisibilityCallback()
                } else {
                    val adHeight = adBannerLayout.height
                    Timber.d("jor \uD83D\uDCCF adHeight at setup = $adHeight")

                    // A non-zero height means the banner is already laid out, so the check runs
                    // after a 50 ms delay instead of waiting for a layout pass.
                    if (adHeight > 0) {
                        Timber.d("jor ✅ Ad banner height already available: $adHeight")

                        // We only check once when the ad banner height is available.
                        rootView.postDelayed({
                            checkAndTogglePromptCallback()
                        }, 50)
                    } else {
                        adBannerLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // Removed before the callback, so the check runs for only one
                                // layout pass.
                                adBannerLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                checkAndTogglePromptCallback()
                            }
                        })
                    }
                }
            }
        }

        /**
         * Shows the medium feedback prompt on odd visit counts while online and advances
         * the visit counter.
         */
        @JvmStatic
        fun bindFeedbackPromptMediumAndShow(
            activity: Activity,
            binding: FeedbackPromptMediumBinding,
            preferences: SharedPreferences,
            editor: SharedPreferences.Editor
        ) {
            val connected = isNetworkConnected(activity)
            var visibility = View.GONE
            if (connected) {
                // Get the count of prompt logged
                val count = preferences.getInt("screen_visit_count", 0)
                Log.d("FeedbackPrompt", "Current count from preferences: $count")
                // Same rule as the small prompt: visible only on odd stored counts, and the
                // counter advances only while connected.
                if (count % 2 != 0) {
                    Timber.tag("a_feedback_popup_shown")
                    Timber.e("will be logged upon when feedback prompt is shown")
                    visibility = View.VISIBLE
                }
                binding.promptLayout.visibility = visibility
                val newCount = count + 1
                // Equivalent to the small-prompt path: reaching 100 stores 0.
                editor.putInt("screen_visit_count", if (newCount < 100) newCount else 0).apply()
                return
            }
            binding.promptLayout.visibility = View.GONE
        }

        @JvmStatic
        fun isNetworkConnected(context: Context): Boolean {
            val isConnected: Boolean
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Reports false when there is no active network.
            val networkInfo = connectivityManager.activeNetworkInfo
            isConnected = networkInfo != null && networkInfo.isConnected
            return isConnected
        }

        /**
         * Whether the first app task neither starts from [HomeActivity] nor holds two or more activities.
         */
        @JvmStatic
        val Activity.isNotInHomeTask: Boolean
            get() {
                val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Only the first app task is inspected. With no tasks at all, the result is true.
                val tasks = am.appTasks
                if (tasks.isNotEmpty()) {
                    val taskInfo = tasks[0].taskInfo
                    val numActivities = taskInfo.numActivities
                    val topActivity = taskInfo.baseActivity
                    // The check uses the task's base activity, not its top activity.
                    if (topActivity?.className == HomeActivity::class.java.name) {
                        return false
                    }
                    if (numActivities >= 2) {
                        return false
                    }
                }
                return true
            }

        /**
         * Starts [intent]; unless the current task starts from [HomeActivity], it clears the task
         * and grants read access to [grantUris].
         */
        @JvmStatic
        fun startActivityAnimated(activity: Activity, intent: Intent, grantUris: List<Uri>) = with(activity) {
            var isHomeTask = false
            try {
                val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                isHomeTask = activityManager.appTasks.any { task ->
                    val taskInfo = task.taskInfo
                    // taskId is read on API 29 and above; older versions fall back to
                    // persistentId.
                    val id = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) taskInfo.taskId else taskInfo.persistentId
                    id == taskId && taskInfo.baseActivity?.className == HomeActivity::class.java.name
                }
            } catch (e: Exception) {
                // If the tasks can't be queried, the activity is treated as outside the home task
                // and gets the new-task and clear-task flags.
                Timber.e(e)
            }
            if (!isHomeTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                if (grantUris.isNotEmpty()) {
                    // The URIs go in ClipData so that FLAG_GRANT_READ_URI_PERMISSION covers every
                    // one of them, not only the intent data. Inside the home task, no grants are
                    // added.
                    val clipData = ClipData.newRawUri(null, grantUris.first())
                    for (uri in grantUris.drop(1)) {
                        clipData.addItem(ClipData.Item(uri))
                    }
                    intent.clipData = clipData
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }
            startActivity(intent)
        }

        @JvmStatic
        fun requireNonNullArgument(value: Any?, message: String?) {
            if (value == null) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Sets all elements of the array between [fromIndex] (inclusive) and [toIndex] (exclusive) to null.
         */
        @JvmStatic
        fun Array<Any?>.nullifyRange(
            fromIndex: Int, toIndex: Int,
        ) {
            // Does nothing when fromIndex >= toIndex. Indexes outside the array throw.
            for (i in fromIndex until toIndex) {
                this[i] = null
            }
        }

        @JvmStatic
        fun rangeEquals(array: Array<Any?>, offset: Int, length: Int, other: List<*>): Boolean {
            // A size mismatch returns false without reading the array. offset + length must lie
            // within the array.
            if (length == other.size) {
                for (i in 0 until length) {
                    if (array[offset + i] != other[i]) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        @JvmStatic
        fun SaveableItem(itemProvider: LazyLayoutItemProvider, saveableStateHolder: Any, index: Int, key: Any) {
            (saveableStateHolder as SaveableStateHolder).SaveableStateProvider(key) {
                // State is saved per key, so it follows the item when its index changes.
                itemProvider.Item(index, key)
            }
        }

        @JvmStatic
        fun Modifier.withAlpha(alpha: Float): Modifier {
            // Exactly 1 adds no layer. Any other value adds a clipped graphics layer.
            if (alpha == 1.0f) {
                return this
            }
            return graphicsLayer(alpha = alpha, clip = true)
        }

        @JvmStatic
        fun TextFieldValue.toExtractedText(): ExtractedText {
            val extractedText = ExtractedText()
            extractedText.text = text
            extractedText.startOffset = 0
            extractedText.partialEndOffset = text.length
            // -1 marks the report as the full text rather than a partial change.
            extractedText.partialStartOffset = -1
            // min and max keep start <= end even for a reversed selection.
            extractedText.selectionStart = selection.min
            extractedText.selectionEnd = selection.max
            extractedText.flags = if ('\n' !in text) ExtractedText.FLAG_SINGLE_LINE else 0
            return extractedText
        }

        // Packed text unit values keep the unit type in bits 32..39
        @JvmStatic
        fun isUnspecified(packedValue: Long): Boolean {
            // Zero unit type bits mean unspecified, whatever the low 32 bits hold.
            return (packedValue and 0xFF00000000L) == 0L
        }

        @JvmStatic
        fun packTextUnit(value: Float, unitType: Long): Long {
            // toBits().toLong() sign-extends negative floats into the high word, so the mask keeps
            // only the low 32 bits and leaves the unit type bits intact.
            return unitType or (value.toBits().toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun doubleToSp(value: Double): Long {
            // 4294967296 is 1L shl 32, which puts unit type 1 in bits 32..39. For example, 16.0
            // packs to 0x1_4180_0000, because the bits of 16f are 0x41800000.
            return packTextUnit(value.toFloat(), 4294967296L)
        }

        @JvmStatic
        fun intToSp(value: Int): Long {
            return packTextUnit(value.toFloat(), 4294967296L)
        }

        /**
         * Reads from [stream] until [buffer] is full or the stream ends.
         *
         * @return number of bytes read
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readFully(stream: InputStream, buffer: ByteArray): Long {
            var remaining = buffer.size
            while (remaining > 0) {
                // read may return fewer bytes than asked for, so the loop continues until the
                // buffer is full or the stream ends. An empty buffer returns 0 without reading.
                val read = stream.read(buffer, buffer.size - remaining, remaining)
                if (read < 0) {
                    break
                }
                remaining -= read
            }
            // A result smaller than buffer.size means the stream ended early.
            return (buffer.size - remaining).toLong()
        }

        @JvmStatic
        fun add(requested: AtomicLong, n: Long): Long {
            while (true) {
                val current = requested.get()
                // An unbounded request stays unbounded; adding to it is a no-op.
                if (current == Long.MAX_VALUE) {
                    return Long.MAX_VALUE
                }
                // Returns the value before the addition, not the new total.
                if (requested.compareAndSet(current, addCap(current, n))) {
                    return current
                }
            }
        }

        // Adds two values, capping at Long.MAX_VALUE on overflow
        @JvmStatic
        fun addCap(first: Long, second: Long): Long {
            val sum = first + second
            // Assumes both inputs are non-negative, so an overflow shows up as a negative sum. For
            // example, Long.MAX_VALUE + 1 returns Long.MAX_VALUE.
            return if (sum < 0L) Long.MAX_VALUE else sum
        }

        /**
         * Merges touching or overlapping ranges in a sorted array of (start, end) pairs.
         *
         * @param cnt Number of values to consider.
         * @param intervals Sorted array of pairs.
         * @return Length of compacted array.
         */
        @JvmStatic
        fun compactIntervals(cnt: Int, intervals: IntArray): Int {
            // Works in place on (start, end) pairs sorted by start, and cnt must be even. For
            // example, [1,3, 4,6] merges because 3 >= 4 - 1, leaving [1,6] and returning 2, while
            // [1,2, 5,6] is kept because 2 < 5 - 1. Values past the returned length are leftovers
            // and must be ignored.
            var out = cnt
            var i = 1
            // Stops before the last end, so the final pair's end is never compared against a
            // following start. A cnt of 2 or less is returned unchanged.
            while (i < out - 1) {
                if (intervals[i + 2] <= intervals[i]) {
                    // discard next range since it is contained in this one
                    System.arraycopy(
                        intervals, i + 3,
                        intervals, i + 1, out - i - 3,
                    )
                    out -= 2
                } else if (intervals[i] < intervals[i + 1] - 1) {
                    i += 2
                } else {
                    // this range and next touch or overlap, so merge them
                    System.arraycopy(
                        intervals, i + 2,
                        intervals, i + 0, out - i - 2,
                    )
                    out -= 2
                }
            }
            return out
        }

        /**
         * Removes pairs whose start is greater than their end.
         *
         * @param cnt Number of values to consider.
         * @param intervals Array of (start, end) pairs.
         * @return Length of compacted array.
         */
        @JvmStatic
        fun dedupeSortedPairs(cnt: Int, intervals: IntArray): Int {
            // Works in place. For example, [3,1, 2,4] drops the first pair because 3 > 1, leaving
            // [2,4] and returning 2. Values past the returned length are leftovers.
            var out = cnt
            var i = 0
            while (i < out) {
                if (intervals[i + 0] > intervals[i + 1]) {
                    // discard this range
                    out -= 2
                    System.arraycopy(intervals, i + 2, intervals, i, out - i)
                } else {
                    i += 2
                }
            }
            return out
        }

        /**
         * Returns a copy of the input stream in a byte array. Caller is responsible for closing the
         * stream.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun toByteArray(stream: InputStream): ByteArray {
            val output = ByteArrayOutputStream()
            copy(stream, output)
            return output.toByteArray()
        }

        /**
         * Copies all data from the input stream to the output stream. Caller is responsible for
         * closing both.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copy(`is`: InputStream, os: OutputStream) {
            // Copies in 4096-byte chunks until read returns -1. The streams are neither flushed
            // nor closed here.
            val buffer = ByteArray(4096)
            var length: Int
            while (`is`.read(buffer).also { length = it } != -1) {
                os.write(buffer, 0, length)
            }
        }

        @JvmStatic
        fun closeAndLogException(closeable: Closeable, resourceName: String, initialException: IOException?): IOException? {
            try {
                closeable.close()
                return initialException
            } catch (e: IOException) {
                Log.w("PdfBox-Android", "Error closing " + resourceName, e)
                // The first exception wins: a close failure is returned only when there was no
                // earlier exception. This lets calls be chained across several resources.
                if (initialException == null) {
                    return e
                }
                return initialException
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    // Only IOException is swallowed; other exceptions still propagate. A null
                    // closeable is a no-op.
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }

        /**
         * Returns the screen height in dp, or 0 if it can't be computed.
         */
        @JvmStatic
        fun HomeActivity.screenHeightDp(): Int {
            return try {
                // Pixels divided by densityDpi / 160. For example, 2400 px at 480 dpi gives 800
                // dp. Any exception yields 0.
                val height = (resources.displayMetrics.heightPixels /
                        (Resources.getSystem().displayMetrics.densityDpi.toFloat() / 160)).roundToInt()
                Timber.e("ScreenHeight : $height")
                height
            } catch (e: Exception) {
                0
            }
        }

        /**
         * Set the light icon of the status bar
         *
         * @param activity the activity need to set status icon light.
         * @param lightIcon Whether or not to show light icons
         * @param pView the root view of this activity.
         */
        @JvmStatic
        fun setLightStatusBars(activity: Activity, lightIcon: Boolean, pView: View) {
            val window = activity.window
            WindowInsetsControllerCompat(window, pView).isAppearanceLightStatusBars = !lightIcon
        }

        @JvmStatic
        fun setNavigationBarAppearance(
            color: Int,
            activity: LocalizationActivity,
            lightNavigation: Boolean,
        ) {
            activity.window.navigationBarColor = color
            val window = activity.window
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = !lightNavigation
        }

        /** Keys of the one-time hints, one per place that shows one. */
        const val TOOLTIP_FROM_MERGE_PDF = "merge_pdf"
        const val TOOLTIP_FROM_MERGE_LIST = "merge_list"

        /** True while a tool shows its loading cover around an interstitial. */
        @Volatile
        @JvmStatic
        var isSmartLoading = false

        @JvmStatic
        fun setSmartLoadingBool(value: Boolean) {
            isSmartLoading = value
        }

        @JvmStatic
        fun isUserPremium(context: Context): Boolean = context.isPremium()

        /** The one-on-one support purchase; the billing stand-in sells none. */
        @JvmStatic
        fun isOneOnOneSupport(context: Context): Boolean = false

        // The result screens' helpers (written from their calls; the share screen's forms of the same).
        @JvmStatic
        fun applyInsets(activity: Activity, isTransparentStatusIcons: Boolean, root: View) =
            app.share.setupWindowInsets(activity, isTransparentStatusIcons, root)

        @JvmStatic
        fun trackEvent(context: Context, eventName: String) = logAnalyticsEventName(context, eventName)

        /** Counts the finished feature toward the feedback prompt. */
        @JvmStatic
        fun markFeatureUsed(feature: FeedbackFeature, preferences: SharedPreferences) =
            logFeedbackPromptTrigger(feature, preferences)

        /** Home opens on leaving a screen that nothing else lies under. */
        @JvmStatic
        fun shouldOpenHome(activity: Activity): Boolean = activity.isTaskRoot

        @JvmStatic
        fun launchActivity(activity: Activity, intent: Intent, grantUris: List<Uri>) =
            startActivityAnimated(activity, intent, grantUris)

        @JvmStatic
        fun setupFeedbackBanner(adContainer: View, root: View, onShowRateDialog: () -> Any?, onShowCrossPromo: () -> Any?, onShowAlphaAnim: () -> Any?) =
            app.share.setupBannerPrompt(adContainer, root, onShowRateDialog, onShowCrossPromo, onShowAlphaAnim)

        /** The result screens' handler step that shows the medium prompt by the visit count (the premium path). */
        @JvmStatic
        fun showFeedbackPromptMedium(activity: Activity, prompt: View, prefs: SharedPreferences, editor: SharedPreferences.Editor) =
            bindFeedbackPromptMediumAndShow(activity, FeedbackPromptMediumBinding(prompt), prefs, editor)

        /** The result screens' own step: the medium prompt's buttons (PdfResultActivity's [bindFeedbackPromptMedium]). */
        @JvmStatic
        fun showMediumFeedbackPrompt(activity: Activity, prompt: View, prefs: SharedPreferences, editor: SharedPreferences.Editor) =
            bindFeedbackPromptMedium(activity as LocalizationActivity, FeedbackPromptMediumBinding(prompt), prefs, editor)

        @JvmStatic
        fun showSmallFeedbackPrompt(activity: Activity, prompt: View, prefs: SharedPreferences, editor: SharedPreferences.Editor) =
            bindFeedbackPromptSmall(activity as LocalizationActivity, FeedbackPromptSmallBinding(prompt), prefs, editor)

        private var visibleActivity: java.lang.ref.WeakReference<Activity>? = null

        /** The resumed activity, kept by [trackVisibleActivity]; null while none is in front. */
        @JvmStatic
        fun getInstanceOfVisibleActivity(): Activity? = visibleActivity?.get()

        @JvmStatic
        fun trackVisibleActivity(application: android.app.Application) {
            application.registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) { visibleActivity = java.lang.ref.WeakReference(activity) }
                override fun onActivityPaused(activity: Activity) {
                    if (visibleActivity?.get() === activity) visibleActivity = null
                }
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }

        /** Shows [text] at [anchor] once per [from] key, as a hint bubble that a tap closes. */
        @JvmStatic
        fun showTooltip(activity: Activity, anchor: View, text: String, from: String) {
            val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity)
            if (activity.isFinishing || prefs.getBoolean("tooltip_shown_$from", false)) return
            prefs.edit().putBoolean("tooltip_shown_$from", true).apply()
            val bubble = android.widget.TextView(activity).apply { this.text = text }
            android.widget.PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .showAsDropDown(anchor)
        }

        /** The bare event call of a tool's continue step; it names no event, so only the trace has it. */
        @JvmStatic
        fun logAnalyticsEvent() = Timber.d("analytics event")

        /** The hint of a limit that premium lifts; shown like [showTooltip]. */
        @JvmStatic
        fun showPremiumTooltip(activity: Activity, anchor: View, text: String, from: String) =
            showTooltip(activity, anchor, text, from)

    }
}

/**
 * The system bars' insets become [view]'s padding, so an edge-to-edge screen keeps its content
 * clear of them; with [consume] the children get no insets.
 */
fun applyWindowInsets(consume: Boolean, view: android.view.View) {
    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        if (consume) androidx.core.view.WindowInsetsCompat.CONSUMED else insets
    }
}
