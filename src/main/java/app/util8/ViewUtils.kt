/*
 * Gathers static view and text helpers in the companion of an abstract class, exposed to Java
 * through @JvmStatic, plus a few top-level View extensions that forward to them. The focus-aware
 * removal helpers use isDescendantOf to decide whether the focused view is about to leave the
 * hierarchy. The post* helpers queue visibility changes on the view's message queue instead of
 * applying them at once. Many short functions are aliases that just call another helper here.
 * launchOcr is the one suspend function: it prepares an image on the IO dispatcher, then returns
 * to the main dispatcher to start the OCR screen or report an error.
 */
package app.util8

import state.SharedState
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.Process
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.transition.Fade
import android.transition.TransitionManager
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsHelper
import app.ui.AppUtils
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.InputStream
import java.math.BigInteger
import java.net.Socket
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.Objects

abstract class ViewUtils {

    abstract fun copyWith(
        clearAttrs: String?,
        setFromObj: ((Any?) -> Unit)?
    ): ViewUtils

    abstract fun build(): Any?

    companion object {

        // Marked @Volatile so that a write from one thread is visible to reads on other threads.
        @Volatile
        @JvmField
        var primaryCache: SharedState? = null

        @Volatile
        @JvmField
        var secondaryCache: SharedState? = null

        @Volatile
        @JvmField
        var tertiaryCache: SharedState? = null

        @JvmField
        var lastTimestamp = 0L

        @JvmField
        var isInitialized = false

        @JvmField
        var debugEnabled = false

        @JvmField
        var loggingEnabled = false

        // Walks up the parent chain of descendant until it reaches a parent that is not a View,
        // such as the top of a window's hierarchy. It also returns true when both arguments are
        // the same view.
        @JvmStatic
        fun isDescendantOf(ancestor: View, descendant: View): Boolean {
            if (ancestor == descendant) return true
            var parent = descendant.parent
            while (parent is View) {
                if (parent == ancestor) return true
                parent = parent.parent
            }
            return false
        }

        @JvmStatic
        fun isGetsockNameFailure(e: AssertionError): Boolean {
            // True only when the error has a cause and its message contains "getsockname failed",
            // matched case-sensitively; a null message counts as false.
            return e.cause != null && (e.message?.contains("getsockname failed", false) ?: false)
        }

        @JvmStatic
        fun isWhitespaceOrSpace(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        // Alternates characters, starting with s1. s1 must be as long as s2 or one character
        // longer, otherwise IllegalArgumentException. Example: "ace" and "bd" give "abcde"; when
        // the lengths are equal, the last character comes from s2.
        @JvmStatic
        fun interleaveStrings(s1: String, s2: String): String {
            val missingLength = s1.length - s2.length
            if (missingLength < 0 || missingLength > 1) {
                throw IllegalArgumentException("Invalid input received")
            }

            val concatLength = s1.length + s2.length
            return buildString(concatLength) {
                for (index in s1.indices) {
                    append(s1[index])
                    if (s2.length > index) {
                        append(s2[index])
                    }
                }
            }
        }

        @JvmStatic
        fun roundToInt(value: Double): Int {
            // Clamps before converting because Math.round(Double) yields a Long, and its toInt
            // would wrap: 3.0e9 returns Int.MAX_VALUE rather than a negative number. NaN is
            // rejected instead of rounding to 0. Ties round up: 2.5 gives 3 and -2.5 gives -2.
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            if (value > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE
            }
            if (value < Integer.MIN_VALUE) {
                return Integer.MIN_VALUE
            }
            return Math.round(value).toInt()
        }

        @JvmStatic
        fun roundFloatToInt(value: Float): Int {
            // Math.round(Float) already returns an Int and saturates at the Int bounds, so only
            // NaN needs its own check.
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        @JvmStatic
        fun roundToLong(value: Double): Long {
            // Math.round(Double) saturates at the Long bounds; without this check NaN would
            // quietly round to 0.
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        @JvmStatic
        fun dismissSafely(dialog: Dialog) {
            // Focus is cleared first, inside a try, so a failure there still lets dismiss run. A
            // null window or decor view turns the whole chain into a no-op.
            try {
                val window = dialog.window
                val decorView = window?.decorView
                val focusedView = decorView?.findFocus()
                focusedView?.clearFocus()
            } catch (ignored: Exception) {
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun removeAllViewsClearingFocus(container: ViewGroup) {
            // Looks up focus in the whole window, not just the container, because the focused view
            // may sit anywhere. Focus is cleared before removal only when it is the container
            // itself or inside it; focus elsewhere is left alone.
            val rootView = container.rootView
            val focusedView = rootView.findFocus()
            if (focusedView == null) {
                container.removeAllViews()
                return
            }
            val isAffectedByRemoval = isDescendantOf(container, focusedView)
            if (isAffectedByRemoval) {
                focusedView.clearFocus()
            }
            container.removeAllViews()
        }

        @JvmStatic
        fun removeViewClearingFocus(child: View, container: ViewGroup) {
            val rootView = container.rootView
            val focusedView = rootView.findFocus()
            if (focusedView == null) {
                container.removeView(child)
                return
            }
            // Unlike removeAllViewsClearingFocus, the test is against child, so focus held by a
            // sibling of child stays where it is.
            val isAffectedByRemoval = isDescendantOf(child, focusedView)
            if (isAffectedByRemoval) {
                focusedView.clearFocus()
            }
            container.removeView(child)
        }

        @JvmStatic
        fun setPasswordTypeface(context: Context, etPassword: EditText) {
            // Applies a bundled font resource, given by its numeric id, as the field's typeface.
            val typeFace = ResourcesCompat.getFont(context, 2131296270)
            etPassword.typeface = typeFace
        }

        @JvmStatic
        fun loadImage(imageView: ImageView, image: String?) {
            // The corner radius is 6 dp converted to pixels with the system display density:
            // densityDpi 480 gives 480*6/160 = 18 px. Integer division truncates, so densityDpi
            // 120 gives 4 px. The image is center-cropped before the corners are rounded, and the
            // placeholder drawable shows while loading.
            Glide.with(imageView.context).load(image)
                .transform(CenterCrop(), RoundedCorners(Resources.getSystem().displayMetrics.densityDpi * 6 / 160))
                .placeholder(2131231942)
                .into(imageView)
        }

        @JvmStatic
        fun setOnClick(vw: View, onClick: () -> Unit) {
            // Wraps onClick in a listener that ignores the clicked view; any listener already set
            // on vw is replaced.
            vw.setOnClickListener {
                onClick.invoke()
            }
        }

        @JvmStatic
        fun makeStatusBarTransparent(window: Window) {
            try {
                // Lets content draw behind the system bars, and the stable and fullscreen layout
                // flags request the same through the older systemUiVisibility path. Translucent
                // status is cleared and bar-background drawing enabled so the transparent status
                // color and black navigation color take effect. Any exception is printed, and
                // settings applied before it stay in place.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                )
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                )
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.statusBarColor = android.graphics.Color.TRANSPARENT
                window.navigationBarColor = android.graphics.Color.BLACK
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun capitalizeChar(char: Char, locale: Locale): String {
            // Title-cases one character for locale. When uppercasing expands to several
            // characters, as 'ß' to "SS", the first stays upper and the rest are lowered, giving
            // "Ss"; 'ŉ' is excluded and returns its full uppercase. A single-character result
            // equal to the root-locale uppercase is replaced by Character.toTitleCase, so 'ǆ'
            // gives 'ǅ'. A locale-specific result, such as Turkish 'i' to 'İ', is kept.
            val firstChar = char.toString().uppercase(locale)
            val maybePair = firstChar.length > 1
            if (maybePair) {
                if (char != 'ŉ') {
                    return firstChar[0] + firstChar.substring(1).lowercase(Locale.ROOT)
                }
            } else if (firstChar == char.toString()
                    .uppercase(Locale.ROOT)
            ) {
                return Character.toTitleCase(char).toString()
            }

            return firstChar
        }

        @JvmStatic
        fun Context.getResourceIdFromAttr(attr: Int): Int {
            // Resolves attr against the Animation_Activity style, not the context's theme.
            // getResourceId gives -1 when the attribute is absent or is not a resource. The
            // TypedArray is recycled after the read, before returning.
            val ta: TypedArray =
                obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            val resId = ta.getResourceId(0, -1)
            ta.recycle()
            return resId
        }

        @JvmStatic
        fun postVisible(view: View) {
            // Posting defers the change until the view's message queue runs it, so it lands after
            // work already queued and can be requested from a background thread.
            view.post(Runnable { view.visibility = View.VISIBLE })
        }

        @JvmStatic
        fun setVisibilityPosted(view: View, isVisible: Boolean) {
            // Same deferral as postVisible; false means GONE, so the view also gives up its layout
            // space.
            if (isVisible) {
                view.post { view.visibility = View.VISIBLE }
            } else {
                view.post { view.visibility = View.GONE }
            }
        }

        @JvmStatic
        fun ImageView.setImageDrawableIfNotNull(drawable: Drawable?) {
            // A null drawable leaves the current image in place instead of clearing it.
            drawable?.let {
                setImageDrawable(it)
            }
        }

        @JvmStatic
        fun Context.tintSearchIcon(isLight: Boolean, searchIcon: ImageView) {
            // Picks one of two color resources by numeric id. SRC_IN then replaces the icon's
            // colors with that color while keeping the icon's alpha.
            val tintColour = if (isLight) {
                ContextCompat.getColor(this, 2131099762)
            } else {
                ContextCompat.getColor(this, 2131100880)
            }
            searchIcon.setColorFilter(tintColour, PorterDuff.Mode.SRC_IN)
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // Accepts 2 through 36 inclusive; 1 or 37 throws IllegalArgumentException with the
            // range in the message.
            require(!(2 > radix || radix >= 37)) { "radix $radix was not in valid range ${2..36}" }
        }

        @JvmStatic
        fun formatValueMessage(value: Any, errorMessage: String): String {
            // Example: value 5 with "Bad size" gives "Bad size value: 5".
            return "$errorMessage value: $value"
        }

        @JvmStatic
        fun charsMatch(c1: Char, c2: Char, ignoreCase: Boolean): Boolean {
            // With ignoreCase, characters match when their uppercase forms are equal. Failing
            // that, they match when the lowercase forms of those uppercase forms are equal, which
            // covers letters whose case mappings don't round-trip.
            if (c1 == c2) return true
            if (!ignoreCase) return false
            val c1u = c1.uppercaseChar()
            val c2u = c2.uppercaseChar()
            return ((c1u == c2u)
                    || (c1u.lowercaseChar() == c2u.lowercaseChar()))
        }

        @JvmStatic
        fun fadeInView(view: ImageView) {
            // The transition must begin before the visibility change so that it captures the start
            // state and animates the fade over 1000 ms. A view whose parent is not a ViewGroup
            // makes the cast below throw.
            val fadeIn = Fade().apply {
                duration = 1000
            }
            fadeIn.addTarget(view)

            TransitionManager.beginDelayedTransition(
                view.parent as ViewGroup,
                fadeIn
            )

            view.visibility = View.VISIBLE
        }

        @JvmStatic
        fun getVisibleChildren(viewGroup: ViewGroup): ArrayList<View> {
            // Keeps only VISIBLE children, in index order; INVISIBLE and GONE ones are skipped.
            // The childCount check stops the do-while from reading index 0 of an empty group.
            val children = ArrayList<View>()
            var childIndex = 0
            val childCount = viewGroup.childCount

            if (childCount > 0) {
                do {
                    val child = viewGroup.getChildAt(childIndex)
                    if (child.visibility == View.VISIBLE) {
                        children.add(child)
                    }
                    childIndex++
                } while (childIndex < childCount)
            }
            return children
        }

        @JvmStatic
        fun Context.getAppSignatureHash(): String {
            try {
                // Hashes each signing certificate with SHA-1 and joins the Base64 forms with ':'.
                // digest() resets the MessageDigest, so each entry covers only its own signature.
                // Base64.DEFAULT ends each entry with a newline, which stays in the result. A
                // missing package or algorithm gives an empty string.
                val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                val signatures = packageInfo.signatures

                val signatureHashes = StringBuilder()
                val digest = MessageDigest.getInstance("SHA1")

                for (signature in signatures!!) {
                    digest.update(signature.toByteArray())
                    signatureHashes.append(Base64.encodeToString(digest.digest(), Base64.DEFAULT))
                    signatureHashes.append(":")
                }

                // Drops the final ':' after the loop; with no signatures the builder is empty and
                // is left as it is.
                if (signatureHashes.isNotEmpty()) {
                    signatureHashes.setLength(signatureHashes.length - 1)
                }

                return signatureHashes.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            } catch (e: NoSuchAlgorithmException) {
                return ""
            }
        }

        @JvmStatic
        fun Context.highlightQuery(text: String, keyword: String): SpannableString {
            val spannable = SpannableString(text)

            // An empty keyword returns the text unstyled. Without this check, indexOf would keep
            // finding a zero-length match at the same spot and the loop would not end.
            if (keyword.isEmpty()) return spannable

            try {
                // Matching is case-insensitive because both strings are lowercased with the root
                // locale; the spans are set on the original text at the same indices.
                var startIndex = text.lowercase(Locale.ROOT).indexOf(keyword.lowercase(Locale.ROOT))

                while (startIndex >= 0) {
                    val endIndex = startIndex + keyword.length
                    val color = ContextCompat.getColor(this, 2131099762)

                    spannable.setSpan(
                        ForegroundColorSpan(color),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannable.setSpan(
                        StyleSpan(Typeface.NORMAL),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // The search resumes at the end of the last match, so matches don't overlap:
                    // "aaaa" with "aa" marks 0..2 and 2..4. Each match gets a color span and a
                    // normal-style span.
                    startIndex = text.lowercase(Locale.ROOT).indexOf(keyword.lowercase(Locale.ROOT), endIndex)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return spannable
        }

        @JvmStatic
        fun postGone(view: View) {
            view.post {
                view.visibility = View.GONE
            }
        }

        @JvmStatic
        fun postInvisible(view: View) {
            view.post {
                view.visibility = View.INVISIBLE
            }
        }

        @JvmStatic
        fun hideKeyboard(view: View) {
            // The safe cast turns a missing service into a no-op; flags 0 sets no extra condition
            // on hiding.
            val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        // The callers' other names for showing, hiding and clicking a view.

        @JvmStatic
        fun show(view: View) {
            view.visibility = View.VISIBLE
        }

        @JvmStatic fun visible(view: View) = show(view)

        @JvmStatic
        fun hide(view: View) {
            view.visibility = View.GONE
        }

        @JvmStatic fun gone(view: View) = hide(view)
        @JvmStatic fun hideView(view: View) = hide(view)

        @JvmStatic
        fun invisible(view: View) {
            view.visibility = View.INVISIBLE
        }

        /** false means GONE. */
        @JvmStatic
        fun setVisible(view: View, isVisible: Boolean) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        @JvmStatic fun showIf(view: View, condition: Boolean) = setVisible(view, condition)
        @JvmStatic fun postVisibleGoneOf(view: View) = postVisible(view)
        @JvmStatic fun postHidden(view: View) = postGone(view)
        @JvmStatic fun postInvisibleFor(view: View) = postInvisible(view)

        // Unlike setOnClick, action may return a value, which the listener discards.
        @JvmStatic
        fun onClick(view: View, action: () -> Any?) {
            view.setOnClickListener { action() }
        }

        // Both aliases route to onClick, so each click runs action directly.
        @JvmStatic fun setSafeOnClickListener(view: View, action: () -> Any?) = onClick(view, action)
        @JvmStatic fun setOnSingleClickListener(view: View, action: () -> Any?) = onClick(view, action)

        // Searches rootView's subtree for id and returns null when nothing matches.
        @JvmStatic
        fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)

        @JvmStatic fun removeFromContainer(child: View, container: ViewGroup) = removeViewClearingFocus(child, container)

        // Returns the field's current text as a new String, which is empty for an empty field.
        @JvmStatic fun textOf(editText: EditText): String = editText.text.toString()

        @JvmStatic
        fun showError(context: Context, message: String, isDark: Boolean) = AppUtils.showCustomToast(context, message, isDark)

        @JvmStatic
        fun logEventWithParam(key: String, value: String?, tree: EventsTree.Companion, eventName: String) =
            AnalyticsHelper.logEvent(key, value, tree, eventName)

        /**
         * Opens the OCR screen on [page], the first page file of a result's document: an image is
         * handed on as it is, a PDF has its first page rendered to an image in the cache first.
         * A page that can't be read or rendered runs [onError]. [settings] is the crop screen's
         * view model that the result screens hand in; OCR from a result crops nothing, so it is
         * not read here.
         */
        @Suppress("UNUSED_PARAMETER")
        suspend fun launchOcr(
            context: androidx.appcompat.app.AppCompatActivity,
            page: java.io.File,
            settings: app.editor2.CropViewModel?,
            onDone: () -> Unit,
            onError: () -> Unit
        ) {
            // Only a name ending in ".pdf", in any case, is rendered. Any other file is used as
            // the image directly, even one that doesn't exist, and the check on the main
            // dispatcher catches that.
            val image = if (!page.name.endsWith(".pdf", ignoreCase = true)) page else kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                // runCatching turns every failure in opening, rendering or writing into null,
                // which leads to onError below.
                runCatching {
                    // The app's PDF renderer (Pdfium), as the split screen renders its pages.
                    val pdfium = com.shockwave.pdfium.PdfiumCore(context)
                    val fd = android.os.ParcelFileDescriptor.open(page, android.os.ParcelFileDescriptor.MODE_READ_ONLY)
                    // If newDocument throws, the descriptor is closed here because no document
                    // exists yet; later failures close the document in the finally block.
                    val document = try {
                        pdfium.newDocument(fd)
                    } catch (t: Throwable) {
                        fd.close()
                        throw t
                    }
                    try {
                        pdfium.openPage(document, 0)
                        // Twice the page's point size, on white, since the render leaves the background clear.
                        val width = pdfium.getPageWidthPoint(document, 0) * 2
                        val height = pdfium.getPageHeightPoint(document, 0) * 2
                        val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(android.graphics.Color.WHITE)
                        pdfium.renderPageBitmap(document, bitmap, 0, 0, 0, width, height)
                        // The JPEG is written at quality 90 to cache/ocr/<name>_1.jpg, and a later
                        // run for a file of the same name overwrites it. The bitmap is recycled
                        // once the JPEG is written.
                        val out = java.io.File(context.cacheDir, "ocr/${page.nameWithoutExtension}_1.jpg")
                        out.parentFile?.mkdirs()
                        out.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
                        bitmap.recycle()
                        out
                    } finally {
                        pdfium.closeDocument(document)
                    }
                }.getOrNull()
            }
            // The check and the activity start run on the main dispatcher. A null result, or a
            // path that is not a regular file, goes to onError.
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                if (image == null || !image.isFile) {
                    onError()
                    return@withContext
                }
                // Passes the image path and the premium flag as keyed extras to the OCR screen.
                app.navigation.NotificationAction.startOcrActivity(
                    context,
                    arrayOf(
                        Pair("keyImagePath", image.path),
                        Pair("isUserPremium", com.hm.admanagerx.isPremium(context))
                    )
                )
            }
        }
    }
}

/** Shows the view (VISIBLE). */
fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view and keeps its space (INVISIBLE). */
fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Forwards to ViewUtils.textOf so Kotlin callers can write editText.textOf().
 */
fun EditText.textOf(): String = ViewUtils.textOf(this)
