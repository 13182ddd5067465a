/*
 * Holds one of several unrelated roles, chosen by kind and kept in the untyped fields first and
 * second; each constructor fills that pair, and every method casts it back to the types its role
 * expects. Roles include a name-keyed registry of decoder entries, a signature-field updater, a
 * lazy emoji span collector, a word-boundary navigator, a view-binding root, an interstitial ad
 * event listener, an HTTP/2 frame logger, a hex decoder, a depth-sorted node set, a work starter,
 * a Reed-Solomon encoder and point arithmetic. equals, hashCode, toString and getView branch on
 * kind. Calling a method under a role that filled the fields differently fails with a
 * ClassCastException.
 */
package app.ads2

import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.work.impl.WorkDatabase_Impl
import base.ThreadSafetyMode
import base.UnitValue
import bindings.BindingRoot
import bytes.ByteBlock
import bytes.DataBuffer
import checks.Preconditions
import com.google.android.gms.internal.mlkit_common.a_2
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.getInterAdCount
import com.hm.admanagerx.logDebug
import com.hm.admanagerx.logEvent
import com.hm.admanagerx.setInterAdCount
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import crypto.HashFunction
import editor.SignatureHost
import emoji.EmojiRasterizer
import emoji.EmojiSpanCallback
import emoji.EmojiSpannable
import emoji.RasterizedEmojiSpan
import executors.WorkTaskExecutor
import fields.FieldMath
import frames.StreamErrorCode
import lists.ListUtils
import logging.Directions
import nodes.DepthComparator
import nodes.DepthMapInitializer
import nodes.Http2Settings
import nodes.LayoutNode
import nodes.SortedNodeSet
import pairs.PairValue
import points.ProjectivePoint
import reedsolomon.GaloisField
import reedsolomon.GaloisPoly
import registry.DecoderEntry
import scopes.CallbackInvoker
import scopes.CallbackScope
import segments.TextSegmentNavigator
import streams.HashingOutputStream
import tasks.DelayedAction
import transport.ClientTransport
import transport.SettingParam
import vectors.ObjectVector
import androidx.viewbinding.ViewBindings
import app.signature.DateFieldConfig
import widgets.DateFieldConfigListener
import widgets.WordBoundaryIterator
import work.WorkProcessor
import work.WorkToken
import worktasks.StopWorkTask
import yandex.YandexInterAdLoader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.security.MessageDigest
import java.text.BreakIterator
import java.util.ArrayList
import java.util.EnumMap
import java.util.HashMap
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Shared holder whose role is selected by [kind]; [first] and [second] hold the state of that role.
 */
class InterstitialAdHolder : DateFieldConfigListener, TextSegmentNavigator, BindingRoot, EmojiSpanCallback, CallbackInvoker, InterstitialAdEventListener {
    /**
     * Role selector: kind 4 makes equals, hashCode and toString treat first and second as a string
     * pair, kind 2 prints the SortedNodeSet, kind 8 makes getView return a LinearLayout and kind
     * 14 makes digest2 use a HashFunction.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Primary state of the current role; its type depends on kind and is only checked when a
     * method casts it.
     */
    @JvmField
    var first: Any? = null

    /**
     * Secondary state of the current role, read through an unchecked cast in the same way as
     * first.
     */
    @JvmField
    var second: Any? = null

    /**
     * Takes the pair as given, without checks, so the caller must pass objects that match the
     * methods it will call for this kind.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Scans the names in first in their registration order and looks each up in the map in second,
     * so results come out in that order. A resource class is added when the entry accepts type and
     * the class is a subtype of fn, and contains() drops repeats. Example: type String and fn Any
     * with an entry whose dataClass is CharSequence adds that entry's resourceClass. Shares the
     * lock on this with listFor.
     */
    @Synchronized
    fun findAssignable(type: Class<*>, fn: Class<*>): ArrayList<Any> {

        val result = ArrayList<Any>()
        // A name with no map entry, or with a null list, adds nothing.
        for (nam in first as ArrayList<String>) {
            val oklasits = (second as HashMap<String, List<DecoderEntry>?>)[nam]
            if (oklasits != null) {
                for (klasits in oklasits) {
                    if (klasits.dataClass.isAssignableFrom(type) && fn.isAssignableFrom(klasits.resourceClass) &&
                        !result.contains(klasits.resourceClass)
                    ) {
                        result.add(klasits.resourceClass)
                    }
                }
            }

        }
        return result
    }

    /**
     * first is the host and second the overlay. The date text is pushed before the font, size,
     * colour and date format for the same overlay.id. With a null signatureManager both updates
     * are skipped.
     */
    override fun updateSignatureField(sessionManager: DateFieldConfig) {
        val host = first as SignatureHost
        val overlay = second as SignatureOverlay
        val currentSession = sessionManager
        host.signatureManager?.updateFieldDateText(overlay.id, currentSession.dateText)

        host.signatureManager?.updateFieldFormatting(overlay.id, currentSession.fontFamily, currentSession.textSize,
            currentSession.textColor, dateFormat = currentSession.dateFormat)
    }

    /**
     * The function stored in first gets the scope and message, and its result is returned
     * unchanged.
     */
    override fun invokeCallback(block: CallbackScope, message: Any?): Any? {
        return (first as Function2<CallbackScope, Any?, Any?>).invoke(block, message)
    }

    /**
     * When the bit with value 4 is set in p3.flags, no span is added, yet true is returned just as
     * after adding one. The wrapper is made on the first span only: a Spannable is wrapped
     * directly and other text is copied into a SpannableString. Later calls reuse that wrapper and
     * ignore their own p0.
     */
    override fun attachSpan(p0: CharSequence, p1: Int, p2: Int, p3: EmojiRasterizer): Boolean {
        if ((p3.flags and 4) > 0) return true

        if (first == null) {
            first = EmojiSpannable(
                if (p0 is Spannable) {
                    p0
                } else {
                    SpannableString(p0)
                },
            )
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of p1..p2 outside the emoji
        // span.
        val span = RasterizedEmojiSpan(p3)
        (first as EmojiSpannable).setSpan(
            span,
            p1,
            p2,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return true
    }

    /**
     * Stays null until attachSpan has added at least one span.
     */
    override fun getSpannable(): Any? {
        return first as EmojiSpannable?
    }

    /**
     * Moves forward boundary by boundary and keeps one only when the character before it is not
     * whitespace, so it ends a word. Example: in "ab  cd" with boundaries at 2, 4 and 6, a start
     * of 2 skips 4, where a space precedes it, and returns 6. Returns -1 when no boundary follows.
     */
    override fun nextWordEnd(p0: Int): Int {
        var index = p0
        while (true) {
            (second as WordBoundaryIterator).checkOffset(index)
            index = ((second as WordBoundaryIterator).breakIterator as BreakIterator).following(index)
            if (index == -1) return -1
            if (!Character.isWhitespace((first as CharSequence)[index - 1])) {
                return index
            }
        }
    }

    /**
     * Moves back the same way. Reaching 0 gives -1, because there is no character before it to
     * test.
     */
    override fun previousWordEnd(p0: Int): Int {
        var index = p0
        while (true) {
            (second as WordBoundaryIterator).checkOffset(index)
            index = ((second as WordBoundaryIterator).breakIterator as BreakIterator).preceding(index)
            if (index == -1 || index == 0) return -1
            if (!Character.isWhitespace((first as CharSequence)[index - 1])) {
                return index
            }
        }
    }

    /**
     * Moves back until the boundary's own character is not whitespace, which is the start of a
     * word.
     */
    override fun previousWordStart(p0: Int): Int {
        var index = p0
        while (true) {
            (second as WordBoundaryIterator).checkOffset(index)
            index = ((second as WordBoundaryIterator).breakIterator as BreakIterator).preceding(index)
            if (index == -1) return -1
            if (!Character.isWhitespace((first as CharSequence)[index])) {
                return index
            }
        }
    }

    /**
     * The text length is returned as -1, because there is no character at that index to test.
     */
    override fun nextNonWhitespace(p0: Int): Int {
        var index = p0
        while (true) {
            (second as WordBoundaryIterator).checkOffset(index)
            index = ((second as WordBoundaryIterator).breakIterator as BreakIterator).following(index)
            if (index == -1 || index == (first as CharSequence).length) return -1
            if (!Character.isWhitespace((first as CharSequence)[index])) {
                return index
            }
        }
    }

    /**
     * Kind 8 (from bindTextRow) has a LinearLayout root; every other kind, including 9 from
     * bindCardLayout, is cast to a CardView.
     */
    override fun getView(): View {
        return when (kind) {
            8 -> first as LinearLayout
            else -> first as CardView
        }
    }

    /**
     * For kind 4, only a PairValue whose first and second equal this holder's strings counts as
     * equal, with null matching null. Another InterstitialAdHolder never matches here.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            4 -> {
                var result = false
                if (other is PairValue) {
                    val ownFirst = first as String?
                    if (other.first == ownFirst) {
                        val ownSecond = second as String?
                        if (other.second == ownSecond) {
                            result = true
                        }
                    }
                }
                result
            }

            else -> super.equals(other)
        }
    }

    /**
     * XOR of both string hashes, with null as 0, so ("a", "b") and ("b", "a") hash alike and a
     * pair of equal strings hashes to 0.
     */
    override fun hashCode(): Int {
        return when (kind) {
            4 -> {
                val ownFirst = first as String?
                val firstHash = ownFirst?.hashCode() ?: 0
                val ownSecond = second as String?
                firstHash xor (ownSecond?.hashCode() ?: 0)
            }

            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (kind) {
            2 -> (second as SortedNodeSet).toString()
            4 -> "Pair{" + first as String? + " " + second as String? + "}"
            else -> super.toString()
        }
    }

    /**
     * Order of steps: log the "_show" event, clear interstitialAd and loadTimestamp so the shown
     * ad is not offered again, raise the full-screen flag, notify onShown, post
     * DelayedAction(loader, 8) for 500 ms later and record the show. Handler() binds to the
     * calling thread's Looper, so this must run on a thread that has one.
     */
    override fun onAdShown() {
        val loader = first as YandexInterAdLoader
        val placement = second as AdConfigManager
        val builder = StringBuilder()
        a_2.u(placement, builder, '_')
        logEvent(
            loader.application,
            builder.append(placement.adConfig.adType).append("_show").toString()
        )
        val builder1 = StringBuilder()
        a_2.u(placement, builder1, '_')
        a_2.t(placement.adConfig, builder1, " Ad showed", "YandexInterAdLoaderX")
        loader.interstitialAd = null
        loader.loadTimestamp = 0L
        Utils.setFullScreenAdShowing(loader.application, true)
        loader.onShown?.k(UnitValue.instance)
        Handler().postDelayed(DelayedAction(loader, 8), 500L)

        loader.adTracker().trackAdShow()
    }

    /**
     * Unlike onAdShown, this leaves the full-screen flag alone. It detaches the listener so that
     * ad sends no more callbacks, and clears the ad and its timestamp before notifying and
     * tracking.
     */
    override fun onAdFailedToShow(p0: AdError) {
        val placement = second as AdConfigManager
        val builder = StringBuilder()
        a_2.u(placement, builder, '_')
        val message = builder.append(placement.adConfig.adType).append(" Ad failed to show ")
            .append(p0.description).toString()
        val loader = first as YandexInterAdLoader
        logDebug(message, "YandexInterAdLoaderX")
        loader.interstitialAd?.setAdEventListener(null)
        loader.interstitialAd = null
        loader.loadTimestamp = 0L
        YandexInterAdLoader.notifyShowFailed(loader)
        loader.adTracker().trackAdShowFailed()
        // A reload is requested only when the placement's config asks for it.
        if (loader.adConfig.isAdLoadAgain) {
            loader.loadAd()
        }
        // The session count grows only when a positive fullScreenAdSessionCount is configured;
        // dismissal counts the same way.
        if (loader.adConfig.fullScreenAdSessionCount > 0L) {
            loader.sessionAdCount += 1L
        }
    }

    /**
     * Clears the full-screen flag raised in onAdShown, and fires onDismissed first. loadTimestamp
     * was already reset when the ad was shown.
     */
    override fun onAdDismissed() {
        val placement = second as AdConfigManager
        val builder = StringBuilder()
        a_2.u(placement, builder, '_')
        val message = builder.append(placement.adConfig.adType).append(" Ad dismissed").toString()
        val loader = first as YandexInterAdLoader
        logDebug(message, "YandexInterAdLoaderX")
        loader.interstitialAd?.setAdEventListener(null)
        loader.interstitialAd = null
        loader.onDismissed?.k(UnitValue.instance)
        Utils.setFullScreenAdShowing(loader.application, false)
        if (loader.adConfig.isAdLoadAgain) {
            loader.loadAd()
        }
        if (loader.adConfig.fullScreenAdSessionCount > 0L) {
            loader.sessionAdCount += 1L
        }
    }

    /**
     * The click callback fires before the "_clicked" event is logged and tracked.
     */
    override fun onAdClicked() {
        val loader = first as YandexInterAdLoader
        loader.onClicked?.k(UnitValue.instance)
        val placement = second as AdConfigManager
        val builder = StringBuilder()
        a_2.u(placement, builder, '_')
        logEvent(
            loader.application,
            builder.append(placement.adConfig.adType).append("_clicked").toString()
        )
        val builder1 = StringBuilder()
        a_2.u(placement, builder1, '_')
        logDebug(
            builder1.append(placement.adConfig.adType).append(" onAdClicked").toString(),
            "YandexInterAdLoaderX"
        )
        loader.adTracker().trackAdClicked()
    }

    /**
     * The shared interstitial count rises for every placement except the five splash, return, save
     * and external-viewer ones listed here.
     */
    override fun onAdImpression(p0: ImpressionData?) {
        val loader = first as YandexInterAdLoader
        if (loader.adConfigManager !=
            AdConfigManager.SPLASH_INTER_AD &&
            loader.adConfigManager !=
            AdConfigManager.SPLASH_RETURN_AD &&
            loader.adConfigManager !=
            AdConfigManager.PDF_SAVE_INTER_AD &&
            loader.adConfigManager !=
            AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD &&
            loader.adConfigManager !=
            AdConfigManager.VIEWER_EXTERNAL_BACK_INTER_AD
        ) {
            setInterAdCount(
                loader.application,
                getInterAdCount(loader.application) + 1
            )
        }
        val placement = second as AdConfigManager
        val builder = StringBuilder()
        a_2.u(placement, builder, '_')
        a_2.s(placement.adConfig, builder, "_impression", loader.application)
        loader.onImpression?.k(UnitValue.instance)
        val builder1 = StringBuilder()
        a_2.u(placement, builder1, '_')
        logDebug(
            builder1.append(placement.adConfig.adType).append(" onAdImpression").toString(),
            "YandexInterAdLoaderX"
        )
        loader.adTracker().trackAdImpression()
    }

    /**
     * Fills defaults per kind. Kind 4 leaves both fields null for the caller to set, and any
     * unlisted kind, including 2, gets a lazy depth map and a SortedNodeSet ordered by
     * DepthComparator(1).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                // Sixteen initial reference slots, paired with a queue for references to be
                // enqueued on.
                this.first = ObjectVector(arrayOfNulls<Reference<*>>(16))
                this.second = ReferenceQueue<Any>()
            }

            4 -> {}
            // Log methods build their messages only when this ClientTransport logger is enabled at
            // FINE.
            11 -> {
                val level = Level.FINE
                val logger = Logger.getLogger(ClientTransport::class.java.name)
                Preconditions.checkNotNull(level, "level")
                this.second = level
                Preconditions.checkNotNull(logger, "logger")
                this.first = logger
            }
            // first is the lower-case hex alphabet. second maps an ASCII code to its digit value,
            // with -1 for every other code. Example: '0' (48) maps to 0 and 'a' (97) maps to 10.
            7 -> {
                this.first = "0123456789abcdef".toByteArray()
                val decodingTable = ByteArray(128)
                for (i in decodingTable.indices) {
                    decodingTable[i] = -1
                }
                this.second = decodingTable
                val encodingTable = this.first as ByteArray
                for (i in encodingTable.indices) {
                    val table = this.second as ByteArray
                    // The alphabet position of each character becomes the entry at that
                    // character's code.
                    table[encodingTable[i].toInt()] = i.toByte()
                }
                // upper-case hex digits decode like their lower-case forms
                val table = this.second as ByteArray
                table[65] = table[97]
                table[66] = table[98]
                table[67] = table[99]
                table[68] = table[100]
                table[69] = table[101]
                table[70] = table[102]
            }

            // Empty registry for listFor and findAssignable; findAssignable reads the lists as
            // DecoderEntry lists.
            19 -> {
                first = ArrayList<String>()
                second = HashMap<String, MutableList<Any?>>()

            }

            // Point plus ten-limb array, which addPoints passes as this holder's buffers.
            20 -> {
                first = ProjectivePoint(22)
                second = LongArray(10)
            }

            else -> {
                first = Utils.createLazy(ThreadSafetyMode.NONE, DepthMapInitializer.instance)
                second = SortedNodeSet(
                    DepthComparator(
                        1
                    )
                )
            }
        }

    }

    /**
     * Only second is set; first stays null.
     */
    constructor(point: ProjectivePoint) {
        this.kind = 18
        this.second = point
    }

    /**
     * The adapter is built over the same database that is kept in first.
     */
    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        this.first = database
        this.second = DatabaseAdapter(database, 3)
    }

    /**
     * Kept for startWork, which pairs the processor with a token and runs it on the executor.
     */
    constructor(id: WorkProcessor, b: WorkTaskExecutor) {
        this.kind = 12
        this.first = id
        this.second = b

    }

    /**
     * The cache starts with the constant polynomial 1, and the entry at index i is the generator
     * polynomial of degree i.
     */
    constructor(i: GaloisField) {
        this.kind = 17
        this.first = i
        this.second = ArrayList<GaloisPoly>().apply {
            add(GaloisPoly(i, intArrayOf(1)))
        }
    }

    /**
     * Builds the kind 20 buffers, then fills them from p_ at once.
     */
    constructor(p_: ExtendedPoint) : this(20) {
        addPoints(this, p_)
    }

    companion object {
        /**
         * Buffers of 64 bytes or fewer are shown in full as hex. Larger ones show their first 64
         * bytes followed by "...", so a 100-byte body prints 64 bytes and the marker.
         */
        @JvmStatic
        fun previewBody(ow: DataBuffer): String {
            val size = ow.size
            if (size <= 64L) {
                return ow.readAll().hex()
            }
            return ow.read(Math.min(size, 64L).toInt()).hex() + "..."
        }

        /**
         * Four field products over the coordinates of q: the point in p.first receives X·T, Y·Z
         * and Z·T in its x, y and z arrays, and p.second receives X·Y. p must have kind 20
         * buffers.
         */
        @JvmStatic
        fun addPoints(p: InterstitialAdHolder, q: ExtendedPoint) {
            FieldMath.multiply(
                (p.first as ProjectivePoint).x as LongArray,
                ((q.coordinates as ProjectivePoint)).x as LongArray,
                (q.t as LongArray))
            FieldMath.multiply(
                (p.first as ProjectivePoint).y as LongArray,
                ((q.coordinates as ProjectivePoint)).y as LongArray,
                ((q.coordinates as ProjectivePoint)).z as LongArray)
            FieldMath.multiply(
                (p.first as ProjectivePoint).z as LongArray,
                (((q.coordinates as ProjectivePoint)).z as LongArray),
                (q.t as LongArray))
            FieldMath.multiply(
                (p.second as LongArray),
                ((q.coordinates as ProjectivePoint)).x as LongArray,
                ((q.coordinates as ProjectivePoint)).y as LongArray)
        }

        /**
         * Only newline, carriage return, tab and space count here, which is narrower than
         * Character.isWhitespace.
         */
        @JvmStatic
        fun Char.isWhitespaceChar() = this == '\n' || this == '\r' || this == '\t' || this == ' '

        /**
         * Requires four children in a fixed order. Before each lookup missingId is set, so the
         * exception names the first one absent. The root must be a CardView, and the second child
         * is kept as second under kind 9.
         */
        @JvmStatic
        fun bindCardLayout(rootView: View): InterstitialAdHolder {
            var missingId = 2131362054
            if (ViewBindings.findChildViewById<CardView>(rootView, 2131362054) != null) {
                missingId = 2131362625
                val viewID2 = ViewBindings.findChildViewById<View>(rootView, 2131362625)
                if (viewID2 != null) {
                    missingId = 2131363178
                    if (ViewBindings.findChildViewById<LinearLayout>(rootView, 2131363178) != null) {
                        missingId = 2131363865
                        if (ViewBindings.findChildViewById<CardView>(rootView, 2131363865) != null) {
                            return InterstitialAdHolder(9, rootView as CardView, viewID2)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " +
                rootView.resources.getResourceName(missingId))
        }

        /**
         * Needs two TextViews. Only the first one is stored (as second), and the root must be a
         * LinearLayout for kind 8.
         */
        @JvmStatic
        fun bindTextRow(rootView: View): InterstitialAdHolder {
            var missingId = 2131362087
            val viewID2 = ViewBindings.findChildViewById<TextView>(rootView, 2131362087)
            if (viewID2 != null) {
                missingId = 2131364293
                if (ViewBindings.findChildViewById<TextView>(rootView, 2131364293) != null) {
                    return InterstitialAdHolder(8, rootView as LinearLayout, viewID2)
                }
            }
            throw NullPointerException("Missing required view with ID: " +
                rootView.resources.getResourceName(missingId))
        }
    }

    /**
     * second must be a HashingOutputStream; bytes written to it feed digest2.
     */
    fun getOutputStream(): OutputStream {
        return second as HashingOutputStream
    }

    /**
     * Adds the name to first once, keeping first-request order for findAssignable. Returns the
     * list kept for that name, created empty on first use. Callers add to the returned list
     * directly.
     */
    @Synchronized
    fun listFor(clazz: String): MutableList<Any?> {
        if (clazz !in (first as ArrayList<String>)) (first as ArrayList<String>).add(clazz)
        return (second as HashMap<String, MutableList<Any?>>).getOrPut(clazz) { ArrayList() }


    }

    /**
     * Kind 14 finishes a HashFunction into a buffer sized by digestSize(). Other kinds call
     * MessageDigest.digest(), which also resets that digest.
     */
    fun digest2(): ByteArray {
        return when (kind) {
            14 -> {
                val hash = (second as HashingOutputStream).digest as HashFunction
                val bytes = ByteArray(hash.digestSize())
                hash.doFinal(bytes, 0)
                bytes
            }

            else -> {

                ((second as HashingOutputStream).digest as MessageDigest).digest()

            }
        }


    }

    /**
     * Every log method checks this first, so a disabled logger costs no string building.
     */
    fun isLoggable2() = (first as Logger).isLoggable(second as Level)

    fun logData(
        direction: Int,
        streamId: Int,
        source: DataBuffer,
        byteCount: Int,
        endStream: Boolean
    ) {

        if (isLoggable2()) {
            val TAG = "${Directions.label(direction)} DATA: streamId=$streamId endStream=$endStream length=$byteCount bytes=${previewBody(source)}"
            (first as Logger).log((second as Level), TAG)
        }
    }

    /**
     * debugData is copied into a new DataBuffer, and previewBody reads from that copy.
     */
    fun logGoAway(
        direction: Int,
        lastStreamId: Int,
        errorCode: StreamErrorCode,
        debugData: ByteBlock
    ) {
        if (isLoggable2()) {
            val prefix = Directions.label(direction)
            val length = debugData.size()
            val buffer = DataBuffer()
            buffer.write(debugData)
            val thing1 = "$prefix GO_AWAY: lastStreamId=$lastStreamId errorCode=$errorCode length=$length bytes=${previewBody(
                buffer
            )}"
            (first as Logger).log((second as Level), thing1)
        }

    }

    fun logWindowUpdate(
        direction: Int,
        streamId: Int,
        windowSizeIncrement: Long
    ) {
        (if (!isLoggable2()) return else

            "${Directions.label(direction)} WINDOW_UPDATE: streamId=$streamId windowSizeIncrement=$windowSizeIncrement")
            .let { (first as Logger).log((second as Level), it) }

    }

    fun logRstStream(direction: Int, streamId: Int, errorCode: StreamErrorCode) {
        (if (!isLoggable2()) return else

            "${Directions.label(
                direction
            )} RST_STREAM: streamId=$streamId errorCode=$errorCode")
            .let { (first as Logger).log((second as Level), it) }

    }

    /**
     * Only parameters whose bit is set appear. EnumMap prints them in SettingParam declaration
     * order, and ack is always false.
     */
    fun logSettings(direction: Int, settings: Http2Settings) {
        if (isLoggable2().not()) return
        val prefix = "${Directions.label(direction)} SETTINGS: ack=false settings="
        val map = EnumMap<SettingParam, Int>(SettingParam::class.java)
        for (param in SettingParam.values()) {
            if (settings.isSet(param.bit)) {
                map[param] = settings.values[param.bit]
            }
        }
        (prefix + map.toString())
            .let { (first as Logger).log((second as Level), it) }
    }

    /**
     * The ping payload is printed as one decimal long.
     */
    fun logPing(
        direction: Int,
        payload1: Long
    ) {
        (if (!isLoggable2()) return else
            "${Directions.label(direction)} PING: ack=false bytes=$payload1")
            .let { (first as Logger).log((second as Level), it) }

    }

    /**
     * An unattached node is passed to i_2.D with a message and then causes a NullPointerException;
     * an attached one joins the depth-sorted set.
     */
    fun addNode(node: LayoutNode) {
        if (node.isAttached()) {
            (second as SortedNodeSet).add(node)
            return
        }
        com.facebook.appevents.i_2.D("DepthSortedSet.add called on an unattached node")
        throw NullPointerException()
    }

    /**
     * Same attachment rule as addNode; returns whether the set held the node.
     */
    fun removeNode(node: LayoutNode): Boolean {
        if (!node.isAttached()) {
            com.facebook.appevents.i_2.D("DepthSortedSet.remove called on an unattached node")
            throw NullPointerException()
        }
        return (second as SortedNodeSet).remove(node)
    }

    /**
     * The false flag and someInt are passed unchanged to StopWorkTask, which the executor then
     * runs.
     */
    fun startWork(id: WorkToken, someInt: Int) {
        val start = StopWorkTask(first as WorkProcessor, id, false, someInt)
        (second as WorkTaskExecutor).execute(start)
    }

    /**
     * The test loc > length - lim checks the range without computing loc + lim. Odd lengths are
     * rejected, and each character pair gives one byte with the high nibble first. Example: "1f"
     * gives 31.
     */
    @Throws(IOException::class)
    fun decodeHex(loc: Int, lim: Int, string: String): ByteArray {
        var loc = loc
        if (loc < 0 || lim < 0 || loc > string.length - lim) {
            throw IndexOutOfBoundsException("invalid offset and/or length specified")
        } else if (lim and 1 != 0) {
            throw IOException("a hexadecimal encoding must have an even number of characters")
        } else {
            val result = ByteArray(lim ushr 1)
            var found: Int
            for (i in result.indices) {
                val msn = string[loc++]
                val lsn = string[loc++]
                // A -1 entry makes the result negative: a bad low digit ORs in -1, and a bad high
                // digit shifts to -16.
                found = (second as ByteArray)[lsn.code].toInt() or ((second as ByteArray)[msn.code].toInt() shl 4)
                if (found < 0) {
                    throw IOException("invalid characters encountered in Hex string")
                }
                result[i] = found.toByte()
            }

            return result
        }
    }

    /**
     * Whitespace may appear anywhere, even between the two digits of a byte. Output is written in
     * 36-byte chunks, and the return value is the number of bytes decoded. Example: "0a 1b\n"
     * writes 10 and 27 and returns 2.
     */
    @Throws(IOException::class)
    fun decodeHexToStream(cur: ByteArrayOutputStream, string: String): Int {
        val buffer = ByteArray(36)

        var loc = 0
        var bufLoc = 0
        var count = 0
        var lim = string.length

        // consume trailing spaces
        while (lim > 0 && string[lim - 1].isWhitespaceChar()) lim -= 1

        while (loc < lim) {
            // skip whitespace
            while (loc < lim && string[loc].isWhitespaceChar()) loc++

            val msn = string[loc++]
            val lsn: Char

            // skip whitespace
            while (loc < lim && string[loc].isWhitespaceChar()) loc++

            lsn = string[loc++]
            val high = (second as ByteArray)[msn.code].toInt()
            val low = (second as ByteArray)[lsn.code].toInt()

            // One sign test covers both digits, because any -1 entry makes the OR negative.
            if ((high or low) < 0) {
                throw IOException("invalid characters encountered in Hex string")
            }
            buffer[bufLoc++] = (high shl 4 or low).toByte()
            // A full buffer is written out and reused.
            if (bufLoc == 36) {
                cur.write(buffer)
                bufLoc = 0
            }

            count++
        }

        // Writes whatever is left after the last full chunk.
        if (bufLoc > 0) {
            cur.write(buffer, 0, bufLoc)
        }

        return count
    }

    /**
     * Replaces the last [ecBytes] entries of [toangle] with Reed-Solomon error-correction
     * codewords computed from the data entries before them.
     */
    fun encodeReedSolomon(toangle: IntArray, ecBytes: Int) {
        // At least one error-correction entry and one data entry are needed.
        if (ecBytes == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }
        val numDataBytes: Int = toangle.size - ecBytes
        if (numDataBytes <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }

        // The entry at index d is the generator of degree d, so index ecBytes is the divisor.
        val gga = (second as ArrayList<GaloisPoly>)
        val field = first as GaloisField

        // extend the cached generator polynomials up to the requested degree
        if (ecBytes >= gga.size) {
            var newPoly = ListUtils.elementFromEnd(1, gga) as GaloisPoly

            // Each pass multiplies the last generator by (x + α^(iVal-1+generatorBase)), using
            // expTable for the power, and appends the result. After the loop the cache holds
            // ecBytes + 1 entries. Example: from [1] with ecBytes 2, the passes append degrees 1
            // and 2.
            for (iVal in gga.size..ecBytes) {
                var inc = intArrayOf(1, field.expTable[iVal - 1 + field.generatorBase])
                if (inc[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < 2 && inc[firstNonZero] == 0) firstNonZero++
                    if (firstNonZero == 2) {
                        inc = intArrayOf(0)
                    } else {
                        val trimmed = IntArray(2 - firstNonZero)
                        System.arraycopy(inc, firstNonZero, trimmed, 0, trimmed.size)
                        inc = trimmed
                    }
                }
                val polyField = newPoly.field
                if (polyField != field) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val coefficients = newPoly.coefficients
                // Schoolbook product where XOR is field addition: entry i+j collects
                // coefficients[i]·inc[j].
                if (coefficients[0] == 0 || inc[0] == 0) {
                    newPoly = polyField.zero
                } else {
                    val product = IntArray(coefficients.size + inc.size - 1)
                    for (i in coefficients.indices) {
                        val coefficient = coefficients[i]
                        for (j in inc.indices) {
                            product[i + j] = product[i + j] xor polyField.multiply(coefficient, inc[j])
                        }
                    }
                    newPoly = GaloisPoly(polyField, product)
                }
                gga.add(newPoly)
            }
        }

        val divisor: GaloisPoly = gga[ecBytes]

        var infoCoefficients = IntArray(numDataBytes) // Work on a copy.
        System.arraycopy(toangle, 0, infoCoefficients, 0, numDataBytes)
        if (numDataBytes == 0) {
            throw IllegalArgumentException()
        }
        // Leading zeros are stripped so that index 0 is the leading term; all-zero data becomes
        // the single coefficient 0.
        if (numDataBytes > 1 && infoCoefficients[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < numDataBytes && infoCoefficients[firstNonZero] == 0) firstNonZero++
            if (firstNonZero == numDataBytes) {
                infoCoefficients = intArrayOf(0)
            } else {
                val trimmed = IntArray(numDataBytes - firstNonZero)
                System.arraycopy(infoCoefficients, firstNonZero, trimmed, 0, trimmed.size)
                infoCoefficients = trimmed
            }
        }
        if (ecBytes < 0) {
            throw IllegalArgumentException()
        }
        // Appending ecBytes zero coefficients multiplies the data polynomial by x^ecBytes, which
        // leaves room for the remainder.
        val shifted = IntArray(infoCoefficients.size + ecBytes)
        for (i in infoCoefficients.indices) {
            shifted[i] = field.multiply(infoCoefficients[i], 1)
        }
        val ytA = GaloisPoly(field, shifted)

        if (field != divisor.field) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        val divisorCoefficients = divisor.coefficients
        if (divisorCoefficients[0] == 0) {
            throw IllegalArgumentException("Divide by 0")
        }

        // The inverse comes from the log and exp tables as exp[size − log(a) − 1]; in a
        // 256-element field that is exp[255 − log(a)].
        val divisorDegree = divisor.degree()
        val denominatorLeadingTerm = divisorCoefficients[divisorCoefficients.size - 1 - divisorDegree]
        if (denominatorLeadingTerm == 0) {
            throw ArithmeticException()
        }
        val inverseDenominatorLeadingTerm: Int =
            field.expTable[field.size - field.logTable[denominatorLeadingTerm] - 1]

        val zero = field.zero
        var quotient: GaloisPoly = zero
        var remainder = ytA

        var term: GaloisPoly

        // Polynomial long division. Each step scales the divisor by the remainder's leading
        // coefficient times the inverse, and pads it with degreeDifference trailing zeros, which
        // raises its degree to match. Adding the result cancels the remainder's leading term. The
        // loop stops when the remainder's degree drops below the divisor's or its leading
        // coefficient is 0.
        while (remainder.degree() >= divisor.degree()) {
            val remainderCoefficients = remainder.coefficients
            if (remainderCoefficients[0] == 0) {
                break
            }

            val degreeDifference = remainder.degree() - divisor.degree()

            val scale = field.multiply(
                remainderCoefficients[remainderCoefficients.size - 1 - remainder.degree()],
                inverseDenominatorLeadingTerm)

            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }

            val divisorField = divisor.field
            if (scale == 0) {
                term = divisorField.zero
            } else {
                val sum = IntArray(divisorCoefficients.size + degreeDifference)
                for (i in divisorCoefficients.indices) {
                    sum[i] = divisorField.multiply(divisorCoefficients[i], scale)
                }
                term = GaloisPoly(divisorField, sum)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }

            val mullah = if (scale == 0) {
                zero
            } else {
                val size = degreeDifference + 1
                val sum = IntArray(size)
                sum[0] = scale
                GaloisPoly(field, sum)
            }

            // Only the remainder is read after the loop.
            quotient = quotient.addOrSubtract(mullah)
            remainder = remainder.addOrSubtract(term)
        }

        val remainderCoefficients: IntArray = remainder.coefficients

        // A remainder shorter than ecBytes is left-padded with zeros. Example: ecBytes 10 with 8
        // remainder coefficients writes two zeros, then the 8 values.
        val startPad = ecBytes - remainderCoefficients.size

        for (i in 0 until startPad)
            toangle[numDataBytes + i] = 0
        System.arraycopy(remainderCoefficients, 0, toangle, numDataBytes + startPad, remainderCoefficients.size)
    }


}
