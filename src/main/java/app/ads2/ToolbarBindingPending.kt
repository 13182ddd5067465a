/*
 * Gives one class, chosen by the integer kind, many roles: view bindings for three small layouts,
 * a CMS enveloped-content parser, a base64 decoder with its lookup table, a keyed pool kept as a
 * circular linked list, an image decode-options builder, a view-to-window matrix builder, a
 * lock-guarded token registry, a preference store over a work database, an emoji setup for an
 * EditText, a signature verifier, feedback HTTP callbacks and banner ad callbacks. Each
 * constructor sets kind and fills primary and secondary, and each method casts those two slots to
 * the types its role needs. A method called on an instance built for another kind fails its cast,
 * or throws a NullPointerException on a null slot.
 */
package app.ads2

import android.database.Cursor
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsetsAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.k0_2
import androidx.work.impl.WorkDatabase_Impl
import app.AppContextHolder
import asn1.Asn1InputStream
import binding.ViewBindingRoot
import bitmaps.BitmapConfigs
import bits.FlagSet
import cms.ContentInfo
import cms.EnvelopedContent
import collection.ArrayBuffer
import com.facebook.appevents.m_2
import com.google.android.gms.internal.mlkit_common.a_2
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.logAdEvent
import com.hm.admanagerx.printAdLog
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import app.ocrconfig.Database
import app.ocrconfig.SqlQuery
import dbutil.DbUtil
import defaults.Defaults
import dispatch.MainDispatcherHolder
import emoji.EmojiEditableFactory
import emoji.EmojiTextWatcher
import encoding.Encodable
import feedback.FeedbackFailureTask
import feedback.FeedbackResponseTask
import fields.FieldConfig
import fields.FieldConfigListener
import glyph.GlyphProgram
import graphics.MatrixOps
import graphics.PointMapper
import holders.TypedContent
import http.HttpCall
import http.HttpCallback
import http.HttpResponse
import imagerequest.CachePolicy
import imagerequest.DecodeOptions
import imagerequest.FailedResult
import imagerequest.ImageLoadRequest
import imagesize.ImageSize
import imagesize.UndefinedDimension
import imageutil.FileDescriptorLimitedPolicy
import imageutil.FixedHardwarePolicy
import imageutil.HardwareBitmapPolicy
import imageutil.HardwareBlocklist
import imageutil.RequestExtras
import imageutil.SystemCallbacks
import imageutil.ValidConfigs
import insets.InsetValues
import layout.SlotIdSet
import layout.SlotReusePolicy
import lazylist.ItemContentFactory
import loader.ImageLoaderCore
import matrix.AndroidMatrices
import matrix.Matrices
import module.ContextModule
import pool.LinkedEntry
import pool.PoolKey
import provider.Provider
import readable.ByteArrayContent
import registry.TokenRegistry
import signing.SignatureEditor
import streams.UpdatingOutputStream
import text.TextJoiner
import token.Token
import transport.ContextBoundService
import transport.ServiceConfig
import verifier.SignatureVerifier
import androidx.viewbinding.ViewBindings
import yandex.YandexBannerAdsLoaderX
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.security.Signature
import java.security.SignatureException
import java.util.Arrays
import java.util.Stack
import java.util.concurrent.atomic.AtomicReference
import org.bouncycastle.cms.CMSException
import org.bouncycastle.operator.RuntimeOperatorException
import kotlinx.coroutines.launch

/**
 * Holds two values whose meaning depends on [kind].
 */
open class ToolbarBinding(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?
) : FieldConfigListener, SlotReusePolicy, PointMapper, HttpCallback, Encodable, ViewBindingRoot, Provider,
    SignatureVerifier, BannerAdEventListener {

    /**
     * Kind 19: primary is the glyph program, and secondary is an empty Stack that popFloat and
     * popNumber read from.
     */
    constructor(program: GlyphProgram) : this(19, program, Stack<Any?>())

    /**
     * Kind 4: the given float array becomes the scratch matrix that accumulateTransform overwrites
     * at every step, and the two-int array receives getLocationInWindow's x and y.
     */
    constructor(matrix: FloatArray) : this(4, matrix, IntArray(2))

    /**
     * Kind 14: secondary is a fresh plain object used only as the monitor that containsId,
     * getWorkSpecInfo, getWorkSpecsById and getWorkSpec lock on before they touch the registry.
     */
    constructor(delegate: TokenRegistry) : this(14, delegate, Any())

    /**
     * Kind 3: the factory gives each slot id its content type, and the LinkedHashMap is the
     * per-type counter that filterByOccurrence clears and reuses on each call.
     */
    constructor(factory: ItemContentFactory) : this(3, factory, LinkedHashMap<Any?, Int>())

    /**
     * Kind 0: the database and an insert adapter built over the same database, used by
     * runInTransaction and getLongPreference.
     */
    constructor(database: WorkDatabase_Impl) : this(0, database, PreferenceInsertAdapter(database, 1))

    /**
     * Kind 5: the lower and upper bounds are converted to inset values, which toString prints.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) : this(
        5,
        InsetValues.from(bounds.lowerBound), InsetValues.from(bounds.upperBound)
    )

    /**
     * Kind 17: the UpdatingOutputStream's target is the same Signature object that verifySignature
     * later calls verify on; getVerifierStream hands this stream out.
     */
    constructor(signature: Signature) : this(
        17,
        signature, UpdatingOutputStream(1).apply { this.target = signature }
    )

    /**
     * Kind 7: both slots start null, secondary receives the parsed ContentInfo and primary
     * receives the result of m_2.d. Read and cast failures are rethrown as CMSException, so
     * callers handle only one checked exception type.
     */
    @Throws(CMSException::class)
    constructor(encoded: ByteArray) : this(7, null, null) {
        val stream = Asn1InputStream(encoded)
        val contentInfo: ContentInfo
        try {
            // A null from getInstance, where no object was read, becomes "No content found."
            // instead of a later NullPointerException.
            contentInfo = ContentInfo.getInstance(stream.readObject())
                ?: throw CMSException("No content found.")
        } catch (e: IOException) {
            throw CMSException("IOException reading content.", e)
        } catch (e: ClassCastException) {
            throw CMSException("Malformed content.", e)
        } catch (e: IllegalArgumentException) {
            throw CMSException("Malformed content.", e)
        }
        // getEncoded returns this ContentInfo's encoding.
        secondary = contentInfo
        try {
            // Content of the wrong structure shows up as ClassCastException or
            // IllegalArgumentException, and both map to "Malformed content."
            val envelope = EnvelopedContent.getInstance(contentInfo.content)
            val recipientInfos = envelope.recipientInfos
            val encryptedInfo = envelope.encryptedContentInfo
            val algorithm = encryptedInfo.algorithm
            val octets = encryptedInfo.encryptedContent.octets
            val readable = ByteArrayContent(octets)
            val contentType = encryptedInfo.contentType
            // The encrypted octets are wrapped in a ByteArrayContent and, with their content type,
            // in a TypedContent of kind 19; together with the recipient infos and the algorithm
            // they go to m_2.d.
            primary = m_2.d(recipientInfos, algorithm, TypedContent(19, contentType, readable))
        } catch (e: ClassCastException) {
            throw CMSException("Malformed content.", e)
        } catch (e: IllegalArgumentException) {
            throw CMSException("Malformed content.", e)
        }
    }

    /**
     * Kind 1: primary is the system callbacks, whose online flag createOptions reads, and
     * secondary is a hardware-bitmap policy chosen by SDK level.
     */
    constructor(imageLoader: ImageLoaderCore, callbacks: SystemCallbacks) : this(1, callbacks, null) {
        val sdk = Build.VERSION.SDK_INT
        // SDK 25 or lower, or a blocklisted device, gets FixedHardwarePolicy(false). SDK 26 or 27
        // on a device that is not blocklisted gets FileDescriptorLimitedPolicy. SDK 28 or higher
        // on such a device gets FixedHardwarePolicy(true).
        secondary = if (sdk >= 26 && !HardwareBlocklist.isBlocked) {
            if (sdk != 26 && sdk != 27) FixedHardwarePolicy(true) else FileDescriptorLimitedPolicy()
        } else {
            FixedHardwarePolicy(false)
        }
    }

    /**
     * Kind 13: the emoji watcher is kept in secondary and listens to the EditText, and the
     * EditText is switched to the shared emoji editable factory.
     */
    constructor(editText: EditText) : this(13, editText, null) {
        val watcher = EmojiTextWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked creation under the factory's lock, so racing threads still create a
        // single factory; once it is set, the outer check skips the lock.
        if (EmojiEditableFactory.instance == null) {
            synchronized(EmojiEditableFactory.lock) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // Looks up the layout change-watcher class without initialising it
                        // (false). A failure is swallowed, so the factory is still created and
                        // watcherClass keeps its earlier value.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // the watcher class may be missing on this platform
                    }
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        // Every EditText passed here gets the same factory instance.
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    /**
     * Only kinds 9, 16, 21 and 22 fill the slots; for any other kind both stay null.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {

            9 -> {
                // base64 alphabet and its reverse lookup table
                primary =
                    byteArrayOf(
                        65,
                        66,
                        67,
                        68,
                        69,
                        70,
                        71,
                        72,
                        73,
                        74,
                        75,
                        76,
                        77,
                        78,
                        79,
                        80,
                        81,
                        82,
                        83,
                        84,
                        85,
                        86,
                        87,
                        88,
                        89,
                        90,
                        97,
                        98,
                        99,
                        100,
                        101,
                        102,
                        103,
                        104,
                        105,
                        106,
                        107,
                        108,
                        109,
                        110,
                        111,
                        112,
                        113,
                        114,
                        115,
                        116,
                        117,
                        118,
                        119,
                        120,
                        121,
                        122,
                        48,
                        49,
                        50,
                        51,
                        52,
                        53,
                        54,
                        55,
                        56,
                        57,
                        43,
                        47
                    )
                // The table has 128 entries, one for each 7-bit character code, and decodeBase64
                // indexes it by a character's code.
                secondary = ByteArray(128)
                val decodeTable = secondary as ByteArray

                // Each slot starts at -1, so every character outside the alphabet maps to a
                // negative value that decodeBase64's OR checks reject.
                for (index in decodeTable.indices) decodeTable[index] = -1
                val alphabet = primary as ByteArray
                // Each of the 64 alphabet bytes stores its own position in its table slot: the
                // first entry maps to 0, the next to 1, and so on up to 63.
                for (index in alphabet.indices) decodeTable[alphabet[index].toInt()] = index.toByte()
            }

            // Kind 16: primary is the head entry of a circular list, and secondary maps each key
            // to its entry. toString, pollLeastRecent, putEntry and removeLast walk or relink this
            // circle around the head.
            16 -> {
                primary = LinkedEntry(null)
                secondary = HashMap<PoolKey, LinkedEntry>()
            }
            // Kind 21: an empty atomic reference and an ArrayBuffer built with 0.
            21 -> {
                primary = AtomicReference<Any?>()
                secondary = ArrayBuffer(0)
            }

            // Kind 22: builds a FlagSet from the template's set, and secondary becomes a new
            // ten-long array copied from the template's longs, cut to ten or padded with zeros.
            22 -> {
                val template = Defaults.TEMPLATE
                primary = FlagSet(template.primary as FlagSet)
                secondary = Arrays.copyOf(template.secondary as LongArray, 10)
            }
        }
    }

    companion object {

        /**
         * Kind 11: the two ImageViews are only checked for presence, and the TextView becomes
         * secondary beside the ConstraintLayout root.
         */
        @JvmStatic
        fun bindConstraintLayout(view: View): ToolbarBinding {
            val layout = view as ConstraintLayout
            // id always holds the view being checked, so the exception names the first required
            // view that is missing.
            var id = 2131363003
            if (ViewBindings.findChildViewById<ImageView>(view, 2131363003) != null) {
                id = 2131363004
                if (ViewBindings.findChildViewById<ImageView>(view, 2131363004) != null) {
                    id = 2131364240
                    val title = ViewBindings.findChildViewById<TextView>(view, 2131364240)
                    if (title != null) {
                        return ToolbarBinding(11, layout, title)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        /**
         * Kind 12: a Toolbar root with its title TextView as secondary.
         */
        @JvmStatic
        fun bindToolbar(view: View): ToolbarBinding {
            val title = ViewBindings.findChildViewById<TextView>(view, 2131362058)
            if (title == null) {
                val resourceName = view.resources.getResourceName(2131362058)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return ToolbarBinding(12, view as Toolbar, title)
        }

        /**
         * The failed result carries the request and the error, with null as its first argument.
         */
        @JvmStatic
        fun createErrorResult(request: ImageLoadRequest, error: Throwable): FailedResult {
            return FailedResult(null, request, error)
        }

        /**
         * Only these four characters count as white space here; any other character goes through
         * the base64 table lookup.
         */
        @JvmStatic
        fun isWhiteSpace(c: Char): Boolean {
            return c == '\n' || c == '\r' || c == '\t' || c == ' '
        }

        /**
         * Kind 10: three TextViews must exist, but only the second is kept as secondary beside the
         * CardView root.
         */
        @JvmStatic
        fun inflateCardLayout(inflater: LayoutInflater): ToolbarBinding {
            val view = inflater.inflate(2131558555, null, false)
            var id = 2131362375
            if (ViewBindings.findChildViewById<TextView>(view, 2131362375) != null) {
                id = 2131362655
                val label = ViewBindings.findChildViewById<TextView>(view, 2131362655)
                if (label != null) {
                    id = 2131363900
                    if (ViewBindings.findChildViewById<TextView>(view, 2131363900) != null) {
                        return ToolbarBinding(10, view as CardView, label)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        /**
         * Returns the first index from start up to endIndex that is not white space, or endIndex
         * if there is none; for example, (0, 4, "  ab") gives 2.
         */
        @JvmStatic
        fun skipWhiteSpace(start: Int, endIndex: Int, input: String): Int {
            var index = start
            while (index < endIndex && isWhiteSpace(input[index])) index++
            return index
        }
    }

    /**
     * A SignatureException from verify is rethrown unchecked, with the prefix "exception obtaining
     * signature: " in front of its message.
     */
    override fun verifySignature(expected: ByteArray?): Boolean {
        try {
            return (primary as Signature).verify(expected)
        } catch (e: SignatureException) {
            throw RuntimeOperatorException("exception obtaining signature: " + e.message, e)
        }
    }

    /**
     * Throws IllegalStateException when secondary is null.
     */
    override fun getVerifierStream(): OutputStream {
        return secondary as UpdatingOutputStream? ?: throw IllegalStateException("verifier not initialised")
    }

    /**
     * Two slot ids count as the same key whenever the factory gives them equal content types, even
     * when the ids differ.
     */
    override fun isSameKey(first: Any?, second: Any?): Boolean {
        val factory = primary as ItemContentFactory
        return factory.contentTypeOf(first) == factory.contentTypeOf(second)
    }

    /**
     * Trims slotIds in place, keeping the first seven of each content type in iteration order;
     * with nine ids of one type, the eighth and ninth are removed.
     */
    override fun filterByOccurrence(slotIds: SlotIdSet) {

        // Clearing the counter first keeps counts from an earlier call from carrying over.
        val occurrences = secondary as LinkedHashMap<Any?, Int>
        occurrences.clear()
        val iterator = slotIds.ids.iterator()
        while (iterator.hasNext()) {
            val slotId = iterator.next()
            val contentType = (primary as ItemContentFactory).contentTypeOf(slotId)
            // keep at most 7 slots of each content type
            val count = occurrences[contentType] ?: 0
            if (count == 7) {
                iterator.remove()
            } else {
                occurrences[contentType] = (count + 1)
            }
        }
    }

    /**
     * Decodes base64 text into stream, ignoring white space anywhere, and returns the number of
     * bytes written. Every group except the last goes through a 54-byte buffer, and the last group
     * is decoded separately so that its '=' padding can be handled.
     */
    @Throws(IOException::class)
    fun decodeBase64(stream: ByteArrayOutputStream, input: String): Int {
        // 54 bytes is 18 groups of 3, so the buffer fills exactly on a group boundary.
        val cache = ByteArray(54)
        var length = input.length
        // trim any trailing white space (\n, \r, \t, ' ')
        while (length > 0 && isWhiteSpace(input[length - 1])) length--

        // empty string
        if (length == 0) return 0

        // the last four significant characters are decoded separately below
        var endIndex = length
        // Walks back, counting non-white-space characters, until four have been found; endIndex
        // then marks where the last group starts. For "abcd efgh" (length 9), endIndex stops at 5,
        // so the main loop covers "abcd " and the tail reads "efgh".
        var found = 0
        while (endIndex > 0 && found != 4) {
            if (!isWhiteSpace(input[endIndex - 1])) found++
            endIndex--
        }

        // Skips leading white space before the first group.
        var index = skipWhiteSpace(0, endIndex, input)
        var cacheIndex = 0
        var retVal = 0
        val tab = secondary as ByteArray
        while (index < endIndex) {
            // White space may also sit between the four characters of a group, so each lookup
            // first skips past it.
            val b0 = tab[input[index].code].toInt()
            val second = skipWhiteSpace(index + 1, endIndex, input)
            val b1 = tab[input[second].code].toInt()
            val third = skipWhiteSpace(second + 1, endIndex, input)
            val b2 = tab[input[third].code].toInt()
            val fourth = skipWhiteSpace(third + 1, endIndex, input)
            val b3 = tab[input[fourth].code].toInt()
            // the bytes are invalid if they are negative
            if ((b0 or b1 or b2 or b3) < 0) throw IOException("invalid characters encountered in base64 data")
            // The four 6-bit values give three bytes: all six bits of b0 plus the top two of b1,
            // the low four of b1 plus the top four of b2, then the low two of b2 plus b3. toByte
            // drops the higher bits that the shifts carry, so b0=1, b1=2, b2=3, b3=4 give 4, 32
            // and 196, stored as -60.
            cache[cacheIndex] = (b0 shl 2 or (b1 shr 4)).toByte()
            cache[cacheIndex + 1] = (b1 shl 4 or (b2 shr 2)).toByte()
            cache[cacheIndex + 2] = (b3 or (b2 shl 6)).toByte()
            cacheIndex += 3
            // retVal counts only the main loop's bytes; the tail's count is added at the return.
            retVal += 3
            // Writes out and reuses the buffer whenever all 54 bytes are filled.
            if (cacheIndex == 54) {
                stream.write(cache)
                cacheIndex = 0
            }
            index = skipWhiteSpace(fourth + 1, endIndex, input)
        }
        // Writes out whatever part of the buffer is still unwritten.
        if (cacheIndex > 0) stream.write(cache, 0, cacheIndex)
        // Positions of the last four significant characters, found by skipping white space up to
        // the trimmed length.
        val p0 = skipWhiteSpace(index, length, input)
        val p1 = skipWhiteSpace(p0 + 1, length, input)
        val p2 = skipWhiteSpace(p1 + 1, length, input)
        val p3 = skipWhiteSpace(p2 + 1, length, input)
        val c0 = input[p0]
        val c1 = input[p1]
        val c2 = input[p2]
        val c3 = input[p3]
        // tail counts the bytes that the last group gives: 1 for two '=', 2 for one '=' and 3 for
        // none.
        var tail = 2
        // A '=' in the third place must be followed by '=' in the fourth, or the data is rejected.
        if (c2 == '=') {
            if (c3 != '=') throw IOException("invalid characters encountered at end of base64 data")
            // Two '=' at end of stream
            val w1 = tab[c0.code].toInt()
            val w2 = tab[c1.code].toInt()
            // the bytes are invalid if they are negative
            if ((w1 or w2) < 0) throw IOException("invalid characters encountered at end of base64 data")
            // write(Int) stores only the low eight bits, which drops the bits above them as toByte
            // does in the main loop.
            stream.write((w1 shl 2 or (w2 shr 4)))
            tail = 1
        } else if (c3 == '=') {
            // One '=' at end of stream
            val w1 = tab[c0.code].toInt()
            val w2 = tab[c1.code].toInt()
            val w3 = tab[c2.code].toInt()
            // the bytes are invalid if they are negative
            if ((w1 or w2 or w3) < 0) throw IOException("invalid characters encountered at end of base64 data")
            stream.write((w1 shl 2 or (w2 shr 4)))
            stream.write((w2 shl 4 or (w3 shr 2)))
        } else {
            // No '=' at end of stream
            val w1 = tab[c0.code].toInt()
            val w2 = tab[c1.code].toInt()
            val w3 = tab[c2.code].toInt()
            val w4 = tab[c3.code].toInt()
            // the bytes are invalid if they are negative
            if ((w1 or w2 or w3 or w4) < 0) throw IOException("invalid characters encountered at end of base64 data")
            stream.write((w1 shl 2 or (w2 shr 4)))
            stream.write((w2 shl 4 or (w3 shr 2)))
            stream.write((w4 or (w3 shl 6)))
            tail = 3
        }

        // For example, eight significant characters ending in "==" give 3 + 1 = 4 bytes.
        return retVal + tail
    }

    @Throws(IOException::class)
    override fun getEncoded(): ByteArray {
        return (secondary as ContentInfo).encoded
    }

    /**
     * The banner events for leaving and returning to the app do nothing.
     */
    override fun onLeftApplication() {

    }

    override fun onReturnedToApplication() {

    }

    /**
     * primary is the banner loader and secondary an AdConfigManager. A load marks the ad loaded
     * and no longer loading, then passes mAdView to onAdLoaded. Two separate builders are used for
     * the log text and the event name: each starts with "y_" and goes through a_2.u with
     * mAdConfigManager and '_', and then secondary's ad type and a suffix are appended.
     */
    override fun onAdLoaded() {
        with(primary as YandexBannerAdsLoaderX) {
            isAdLoaded = true
            isLoading = false
            onAdLoaded?.k(mAdView)

            val logMessage = StringBuilder("y_")
            a_2.u(mAdConfigManager, logMessage, '_')
            val adConfigManager = secondary as AdConfigManager
            printAdLog(
                logMessage.append(adConfigManager.adConfig.adType).append(" Ad loaded").toString(),
                "YandexBannerAdsLoaderX"
            )
            val eventName = StringBuilder("y_")
            a_2.u(mAdConfigManager, eventName, '_')
            logAdEvent(
                context,
                eventName.append(adConfigManager.adConfig.adType).append("_loaded").toString()
            )
            // The tracker is told last, after the log line and the event.
            adTracker().trackAdLoaded()
        }
    }

    /**
     * A failure clears both flags and passes the error description to onAdFailed. The log text
     * puts the description after "_Ad failed ", but the event name ends with just "_failed".
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        with(primary as YandexBannerAdsLoaderX) {
            isAdLoaded = false
            isLoading = false
            onAdFailed?.k(error.description)

            val logMessage = StringBuilder("y_")
            a_2.u(mAdConfigManager, logMessage, '_')
            val adConfigManager = secondary as AdConfigManager
            printAdLog(
                logMessage.append(adConfigManager.adConfig.adType)
                    .append("_Ad failed ")
                    .append(error.description)
                    .toString(),
                "YandexBannerAdsLoaderX"
            )
            val eventName = StringBuilder("y_")
            a_2.u(mAdConfigManager, eventName, '_')
            logAdEvent(
                context,
                eventName.append(adConfigManager.adConfig.adType)
                    .append("_failed")
                    .toString()
            )
            adTracker().trackAdLoadFailed()
        }
    }

    /**
     * A click changes no flags; it passes Unit to bannerClicked, then logs, records the event and
     * tells the tracker.
     */
    override fun onAdClicked() {
        with(primary as YandexBannerAdsLoaderX) {
            bannerClicked?.k(Unit)
            val logMessage = StringBuilder("y_")
            a_2.u(mAdConfigManager, logMessage, '_')
            val adConfigManager = secondary as AdConfigManager
            printAdLog(
                logMessage.append(adConfigManager.adConfig.adType).append(" onAdClicked").toString(),
                "YandexBannerAdsLoaderX"
            )
            val eventName = StringBuilder("y_")
            a_2.u(mAdConfigManager, eventName, '_')
            logAdEvent(
                context,
                eventName.append(adConfigManager.adConfig.adType).append("_clicked").toString()
            )
            adTracker().trackAdClicked()
        }
    }

    /**
     * isImpressionFired is set only after the log line and the event, just before the tracker is
     * told.
     */
    override fun onImpression(data: ImpressionData?) {
        with(primary as YandexBannerAdsLoaderX) {
            adImpression?.k(Unit)
            val logMessage = StringBuilder("y_")
            a_2.u(mAdConfigManager, logMessage, '_')
            val adConfigManager = secondary as AdConfigManager
            printAdLog(
                logMessage.append(adConfigManager.adConfig.adType).append(" Ad Impression").toString(),
                "YandexBannerAdsLoaderX"
            )
            val eventName = StringBuilder("y_")
            a_2.u(mAdConfigManager, eventName, '_')
            logAdEvent(
                context,
                eventName.append(adConfigManager.adConfig.adType)
                    .append("_impression").toString()
            )
            isImpressionFired = true
            adTracker().trackAdImpression()

        }
    }

    /**
     * Each call calls the nested provider again and builds a new service from the context held by
     * the ContextModule's holder, so no instance is shared between calls.
     */
    override fun provide(): Any {
        val context = ((primary as ContextModule).holder as AppContextHolder).context
        val config = (secondary as Provider).provide()
        return ContextBoundService(context, config as ServiceConfig)
    }

    /**
     * Logs the response code and message, then launches FeedbackResponseTask on the main
     * dispatcher in the coroutine scope that k0_2.h returns for the activity, passing the String
     * in secondary. close is called as soon as launch returns.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {

        Log.d("TAG", "--->onResponse: ${response.code} \n ${response.message}")
        val activity = primary as FeedbackActivity
        k0_2.h(activity).launch(MainDispatcherHolder.dispatcher, block = FeedbackResponseTask(
                activity, response,
                secondary as String?, null
            ))
        response.close()
    }

    /**
     * Like onResponse, but launches FeedbackFailureTask, which gets no response.
     */
    override fun onFailure(call: HttpCall, e: IOException) {
        Log.d("TAG", "--->failure: ${e.message} ")
        val activity = primary as FeedbackActivity
        k0_2.h(activity).launch(MainDispatcherHolder.dispatcher, block = FeedbackFailureTask(
                activity,
                secondary as String?,
                null
            ))
    }

    /**
     * Kind 11 returns the ConstraintLayout and kind 10 the CardView; every other kind is cast to
     * Toolbar, as bindToolbar's kind 12 expects.
     */
    override fun getView(): View {
        return when (kind) {
            11 -> primary as ConstraintLayout
            10 -> primary as CardView
            else -> primary as Toolbar
        }
    }

    /**
     * Resetting first means the result is the whole view-to-window transform, not one stacked on
     * top of the old contents.
     */
    override fun mapPoints(view: View, matrix: FloatArray) {
        Matrices.reset(matrix)
        accumulateTransform(view, matrix)
    }

    /**
     * Multiplies into [matrix] the transform from [view]'s local coordinates to window
     * coordinates, applying the parents' transforms first. Scrolling and the view's own
     * matrix are taken into account.
     */
    fun accumulateTransform(view: View, matrix: FloatArray) {
        // Recurses up to the topmost View, which adds its window location; on the way back down,
        // each view adds minus its parent's scroll and then its own left and top. For a root at
        // window position (0, 100) with no scroll and a child at left 10, top 20, the translations
        // add up to (10, 120).
        val parent = view.parent
        // The scratch matrix is shared by every step and every recursive frame, and each use
        // resets it first.
        val probeMatrix = primary as FloatArray
        if (parent is View) {
            accumulateTransform(parent, matrix)
            val scrollOffsetX = -view.scrollX.toFloat()
            val scrollOffsetY = -view.scrollY.toFloat()
            Matrices.reset(probeMatrix)
            Matrices.translate(scrollOffsetX, scrollOffsetY, probeMatrix)
            MatrixOps.multiply(matrix, probeMatrix)
            val viewOffsetX = view.left.toFloat()
            val viewOffsetY = view.top.toFloat()
            Matrices.reset(probeMatrix)
            Matrices.translate(viewOffsetX, viewOffsetY, probeMatrix)
            MatrixOps.multiply(matrix, probeMatrix)
        } else {
            val tempPoint = secondary as IntArray
            view.getLocationInWindow(tempPoint)
            val scrollOffsetX = -view.scrollX.toFloat()
            val scrollOffsetY = -view.scrollY.toFloat()
            Matrices.reset(probeMatrix)
            Matrices.translate(scrollOffsetX, scrollOffsetY, probeMatrix)
            MatrixOps.multiply(matrix, probeMatrix)
            val x = tempPoint[0].toFloat()
            val y = tempPoint[1].toFloat()
            Matrices.reset(probeMatrix)
            Matrices.translate(x, y, probeMatrix)
            MatrixOps.multiply(matrix, probeMatrix)
        }

        // The view's own matrix holds its rotation, scale and translation properties; the multiply
        // is skipped when that matrix is the identity.
        val localTransform = view.matrix
        if (!localTransform.isIdentity) {
            AndroidMatrices.copyFrom(localTransform, probeMatrix)
            MatrixOps.multiply(matrix, probeMatrix)
        }
    }

    fun containsId(id: WorkId): Boolean {
        // The registry's token map is cast to LinkedHashMap and checked under the lock held in
        // secondary.
        synchronized(secondary!!) {
            return ((primary as TokenRegistry).tokens as LinkedHashMap<*, *>).containsKey(id)
        }
    }

    /**
     * Sends the new text and then the formatting for the overlay's id; when signatureManager is
     * null, neither update happens.
     */
    override fun updateFields(newConfig: FieldConfig) {
        val editor = primary as SignatureEditor
        val overlay = secondary as SignatureOverlay
        editor.signatureManager?.updateFieldTextContent(
            overlay.id,
            newConfig.text
        )

        editor.signatureManager?.updateFieldFormatting(
            overlay.id,
            newConfig.alignment,
            newConfig.isBold,
            newConfig.isItalic,
            newConfig.isUnderline,
            newConfig.isStrikethrough,
            newConfig.fontSize
        )
    }

    /**
     * Kind 5 prints both bounds, kind 8 a script record and kind 16 each key with its value count,
     * such as "GroupedLinkedMap( {a:2}, {b:0} )"; other kinds use the default text.
     */
    override fun toString(): String {
        return when (kind) {
            5 -> "Bounds{" + "lower=" + primary + " upper=" + secondary + '}'
            8 -> TextJoiner.join("ScriptRecord[scriptTag=", primary as String?, "]")
            16 -> {
                val result = StringBuilder("GroupedLinkedMap( ")
                var hasAtLeastOneValue = false
                val head = primary as LinkedEntry
                var current = head.next
                while (current != head) {
                    result.append('{').append(current.key).append(':').append(
                        if ((current.values != null)) current.values.size else 0
                    ).append("}, ")
                    current = current.next
                    hasAtLeastOneValue = true
                }
                // The trailing ", " is removed only when an entry was appended; an empty list
                // prints "GroupedLinkedMap(  )".
                if (hasAtLeastOneValue) {
                    result.delete(result.length - 2, result.length)
                }
                result.append(" )").toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Inserts off the main thread inside a transaction; if the insert throws,
     * setTransactionSuccessful is never reached and endTransaction in finally rolls the
     * transaction back.
     */
    fun runInTransaction(preference: Preference) {
        val database: Database = primary as WorkDatabase_Impl
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            (secondary as PreferenceInsertAdapter).insert(preference)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun createOptions(request: ImageLoadRequest, size: ImageSize): DecodeOptions {
        // Falls back to ARGB_8888 when there are transformations and the requested config is not
        // one they accept, or when a hardware config is asked for and the request forbids hardware
        // or the policy refuses this size. For example, a hardware request with allowHardware true
        // that the policy refuses still gets ARGB_8888.
        val config = if (!request.transformations.isEmpty() &&
            request.bitmapConfig !in ValidConfigs.TRANSFORMATION_CONFIGS ||
            BitmapConfigs.isHardware(request.bitmapConfig) &&
            (BitmapConfigs.isHardware(request.bitmapConfig) && !request.allowHardware ||
                !(secondary as HardwareBitmapPolicy).allowHardware(size))
        ) Bitmap.Config.ARGB_8888 else request.bitmapConfig
        // When the callbacks report no connection, the network cache policy is DISABLED.
        val networkCachePolicy =
            if ((primary as SystemCallbacks).isOnline) request.networkCachePolicy else CachePolicy.DISABLED
        val undefined = UndefinedDimension.instance
        // When either dimension is undefined, scale is 2 instead of the request's scale.
        val scale = if (size.width != undefined && size.height != undefined) request.scale else 2
        // RGB_565 is allowed only when the request allows it, there are no transformations and the
        // chosen config is not ALPHA_8.
        val allowRgb565 = request.allowRgb565 && request.transformations.isEmpty() && config != Bitmap.Config.ALPHA_8
        return DecodeOptions(
            request.context, config, size, scale, RequestExtras.colorSpace(request), allowRgb565,
            request.premultipliedAlpha, request.headers, request.tags, request.parameters,
            request.memoryCachePolicy, request.diskCachePolicy, networkCachePolicy
        )
    }

    /**
     * Every registry read holds secondary's lock, the same lock containsId uses, so the four
     * accessors do not overlap.
     */
    fun getWorkSpecInfo(id: WorkId): Token? {
        synchronized(secondary!!) {
            return (primary as TokenRegistry).obtainToken(id)
        }
    }

    fun getWorkSpecsById(workSpecId: String): List<*> {
        synchronized(secondary!!) {
            return (primary as TokenRegistry).getTokens(workSpecId)
        }
    }

    fun getLongPreference(name: String): Long? {
        // The query has one bound argument, the key. The result is null when no row matches or the
        // stored value is NULL; the cursor is closed and the query released in finally, even after
        // an exception.
        val query = SqlQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        query.bindString(1, name)
        val database: Database = primary as WorkDatabase_Impl
        database.assertNotMainThread()
        val cursor: Cursor = DbUtil.query(database, query)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            query.release()
        }
    }

    fun getWorkSpec(id: WorkId): Token? {
        synchronized(secondary!!) {
            return (primary as TokenRegistry).getToken(id)
        }
    }

    /**
     * Pops the top of the stack, which must be a Number; an empty stack throws
     * EmptyStackException.
     */
    fun popFloat(): Float {
        return ((secondary as Stack<*>).pop() as Number).toFloat()
    }

    /**
     * Finds or creates the entry for key, moves it next to the head and takes its most recently
     * added value, or returns null if it has none. When an entry already exists, the passed key is
     * not stored, and offer is called on it.
     */
    fun pollLeastRecent(key: PoolKey): Any? {
        val mapping = secondary as HashMap<PoolKey, LinkedEntry>
        var entry = mapping[key]
        if (entry == null) {
            entry = LinkedEntry(key)
            mapping[key] = entry
        } else {
            key.offer()
        }
        // unlink the entry, then insert it right after the head
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        val head = primary as LinkedEntry
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        // Values of one key come out last in, first out.
        val size = entry.values?.size ?: 0
        if (size > 0) {
            return entry.values.removeAt(size - 1)
        }
        return null
    }

    fun popNumber(): Number {
        return (secondary as Stack<*>).pop() as Number
    }

    fun putEntry(
        key: PoolKey,
        value: Any?
    ) {
        // A new key joins at the tail, just before the head, so a key that is only ever put and
        // never polled is the first one removeLast visits. An existing key keeps its place, and
        // the value is appended to its list.
        val mapping = secondary as HashMap<PoolKey, LinkedEntry>
        var entry = mapping[key]
        if (entry == null) {
            entry = LinkedEntry(key)
            entry.prev = entry
            // insert the new entry right before the head, at the tail of the list
            val head = primary as LinkedEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            mapping[key] = entry
        } else {
            key.offer()
        }
        // The value list is created the first time a value is added.
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        entry.values.add(value)
    }

    /**
     * Takes a value from the entry nearest the tail, dropping entries that have no values left.
     */
    fun removeLast(): Any? {
        // Walks from the tail toward the head, unlinking each entry with no values left, removing
        // it from the map and calling offer on its key, and returns null only on reaching the
        // head. With an empty tail entry followed by one holding [x, y], the tail entry is dropped
        // and y is returned.
        val head = primary as LinkedEntry
        var last = head.prev
        while (true) {
            if (last == head) {
                return null
            }
            var removed: Any? = null
            val size = last.values?.size ?: 0
            if (size > 0) {
                removed = last.values.removeAt(size - 1)
            }
            if (removed != null) {
                return removed
            }
            val previous = last.prev
            previous.next = last.next
            last.next.prev = previous
            val key = last.key
            (secondary as HashMap<PoolKey, LinkedEntry>).remove(key)
            key.offer()
            // Unlinking changes only the neighbours' pointers, so last.prev still leads to the
            // next entry to check.
            last = last.prev
        }
    }
}
