/*
 * Static helpers that share no state, each marked @JvmStatic so Java callers reach them as static
 * methods. They cover reading a font file or font collection into font objects, picking a
 * localized headline or what's-new list by language code, and packing or unpacking ints, shorts,
 * floats and doubles in either byte order. They also walk a node tree's traversable ancestors and
 * descendants, build a Json instance with checks on its module, and run migrations followed by
 * their clean-ups, alongside small bitmap, bundle, SQL, collection and protocol helpers. The only
 * shared value is TRAVERSABLE_KIND, which all four tree walks use as their mask. The three
 * ancestor walks share one order: first the start node's parents within its own layout node, then
 * the node chain of each parent layout node in turn.
 */
package app.scanner.reminder

import app.util8.ViewUtils
import K0.J_2
import K0.y0_2
import K0.z0_2
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.button.MaterialButton
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.model.Headline
import com.syneza.cam.scanner.free.model.WhatsNew
import l0.q_2
import app.util9.Q0_2
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.PushbackInputStream
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.TreeSet
import kotlin.random.Random
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.time.DurationUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.EmptySerializersModule

/**
 * Members of app.scanner.reminder.AppUtils that wait for classes still out of the build; each moves
 * back into AppUtils when its classes come in.
 */
object AppUtilsPending {
    /** Kind-set bit of traversable modifier nodes. */
    private const val TRAVERSABLE_KIND = 0x40000

    /**
     * Four bytes are read and pushed back, so both branches see the stream from its first byte.
     * When g8.b.a(tag) equals g8.b.a, the whole stream is copied into one buffer and read as a
     * collection; otherwise one font is read from a directory over the stream. The result holds
     * nFonts fonts in the first case and exactly one in the second.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun parseFontCollection(fontStream: InputStream): Array<g8.a_2> {
        val bufferedInput: InputStream = BufferedInputStream(fontStream)
        // The pushback capacity of 4 matches the tag size, so unreading all four bytes fits.
        val pushbackIs = PushbackInputStream(bufferedInput, 4)
        val tag = ByteArray(4)
        pushbackIs.read(tag) // read only header
        pushbackIs.unread(tag)
        if (g8.b.a == g8.b.a(tag)) {
            // The buffer is sized from available() before the copy starts. The stream is then
            // copied in 8192-byte chunks at a running offset, and any chunk that buf.h reports as
            // not fully written throws IOException.
            val data = h8.d_2.d(pushbackIs.available())
            val buf = data.a
            val tr = ByteArray(8192)
            var offset = 0
            var read: Int
            // The loop ends when read returns 0 or -1.
            while ((pushbackIs.read(tr, 0, tr.size).also { read = it }) > 0) {
                val written = buf.h(offset, read, tr)
                if (written != read) {
                    throw IOException("Error writing bytes.")
                }
                offset += read
            }
            // The values read at 0 and 4 are not kept. The count read at 8 sizes both arrays, and
            // each font's directory offset sits in consecutive 4-byte slots from 12: with nFonts =
            // 2 they are read at 12 and 16.
            data.k(0)
            data.g(4)

            //N of fonts in the collection
            val nFonts = data.k(8)
            val tables = arrayOfNulls<Ai.a_2>(nFonts)
            var p = 12
            var i = 0
            while (i < nFonts) {
                // Start the navigation at the offset position
                val directoryStart = data.k(p)
                val f_i = Ai.a_2(6)
                // The records go into a TreeSet ordered by i8.c_2.e. Records that compare equal
                // are kept once, and the tables are later sliced in that comparator's order.
                val tableDirectories: MutableSet<i8.c_2> = TreeSet<i8.c_2>(i8.c_2.e)
                f_i.c = data.g(directoryStart) //sfnt version
                f_i.d = data.l(directoryStart + 4) //number of tables
                data.l(directoryStart + 6) //searchRange
                data.l(directoryStart + 8) // entrySelector
                data.l(directoryStart + 10) // rangeShift
                // Records start 12 bytes into each directory and take 16 bytes each, with fields
                // read at +0, +4, +8 and +12. Example: the record for j = 2 starts at
                // directoryStart + 44. They are passed to i8.c_2 as tag, length, offset, checksum,
                // not in read order.
                var d_ptr = directoryStart + 12
                for (j in 0 until f_i.d) {
                    val tag_i = data.k(d_ptr)
                    val offset_i = data.j(d_ptr + 4)
                    val length = data.k(d_ptr + 8)
                    val chksum = data.k(d_ptr + 12)
                    val redundant =
                        i8.c_2(tag_i, length, offset_i, chksum)
                    tableDirectories.add(redundant)
                    d_ptr += 16
                }
                val ordered: MutableMap<i8.c_2, h8.d_2> =
                    HashMap(tableDirectories.size)
                val fine = g8.a_2.c
                fine.fine("########  Reading Table Data")
                // Each record's slice comes from data.p using its b_4 and c, and the map is keyed
                // by the record itself.
                for (tableDirectory in tableDirectories) {
                    val table_i =
                        data.p(tableDirectory.b_4, tableDirectory.c)
                    ordered.put(tableDirectory, table_i)
                }
                f_i.e = Ai.a_2.c(ordered)
                tables[i] = f_i
                i++
                p += 4
            }

            val fonts = arrayOfNulls<g8.a_2>(nFonts)
            // The !! holds because the loop above filled every index below nFonts. A count of zero
            // yields an empty array, and a negative count already made arrayOfNulls throw.
            for (i in 0..<nFonts) fonts[i] = tables[i]!!.b()
            return fonts.requireNoNulls()
        } else {
            // For a single font, the directory wraps the stream, its tables are read into f, and
            // the directory is closed in finally.
            val f = Ai.a_2(6)
            var directory: h8.b? = null
            try {
                directory = h8.b(pushbackIs)
                f.e = Ai.a_2.c(Ai.a_2.g(f.l(directory), directory))
            } finally {
                directory!!.close()
            }
            return arrayOf(f.b())
        }
    }

    /**
     * Duplicates are dropped and first-insertion order is kept: buildLinkedSet(1, 2, 1) iterates
     * 1, 2.
     */
    @JvmStatic
    fun buildLinkedSet(vararg elements: Any?): Set<Any?> {
        return linkedSetOf(*elements)
    }

    /**
     * Maps an app language code to a headline field. Codes not listed, including regional forms
     * other than zh-CN and zh-TW such as pt-BR, fall back to en. "in" and "iw" are the legacy
     * codes java.util.Locale reports for Indonesian and Hebrew. If the chosen field is null,
     * defaultText is returned, not the English text.
     */
    @JvmStatic
    fun localizedHeadline(defaultText: String?, language: String, headline: Headline): String? {
        return when (language) {
            "ko" -> headline.ko
            "ar" -> headline.ar
            "da" -> headline.da
            "nl" -> headline.nl
            "fr" -> headline.fr
            "de" -> headline.de
            "hi" -> headline.hi
            "in" -> headline.`in`
            "iw" -> headline.iw
            "it" -> headline.it
            "ja" -> headline.ja
            "ms" -> headline.ms
            "pl" -> headline.pl
            "pt" -> headline.pt
            "ru" -> headline.ru
            "zh-CN" -> headline.simplifiedChinese
            "zh-TW" -> headline.traditionalChinese
            "es" -> headline.es
            "uk" -> headline.uk
            "uz" -> headline.uz
            "bn" -> headline.bn
            "fa" -> headline.fa
            "el" -> headline.el
            "no" -> headline.no
            "ro" -> headline.ro
            "sk" -> headline.sk
            "tr" -> headline.tr
            "th" -> headline.th
            "hu" -> headline.hu
            "vi" -> headline.vi
            else -> headline.en
        } ?: defaultText
    }

    /**
     * Uses the same code table as localizedHeadline but has no fallback text: a null field for the
     * chosen language returns null, which the caller must handle.
     */
    @JvmStatic
    fun localizedWhatsNew(wn: WhatsNew, language: String): List<*>? {
        return when (language) {
            "ko" -> wn.ko
            "ar" -> wn.ar
            "da" -> wn.da
            "nl" -> wn.nl
            "fr" -> wn.fr
            "de" -> wn.de
            "hi" -> wn.hi
            "in" -> wn.`in`
            "iw" -> wn.iw
            "it" -> wn.it
            "ja" -> wn.ja
            "ms" -> wn.ms
            "pl" -> wn.pl
            "pt" -> wn.pt
            "ru" -> wn.ru
            "zh-CN" -> wn.simplified_chinies
            "zh-TW" -> wn.traditional_chinies
            "es" -> wn.es
            "uk" -> wn.uk
            "uz" -> wn.uz
            "bn" -> wn.bn
            "fa" -> wn.fa
            "el" -> wn.el
            "no" -> wn.no
            "ro" -> wn.ro
            "sk" -> wn.sk
            "tr" -> wn.tr
            "th" -> wn.th
            "hu" -> wn.hu
            "vi" -> wn.vi
            else -> wn.en
        }
    }

    /**
     * Sets a drawable on the top side of a TextView.
     */
    @JvmStatic
    fun setTopDrawable(textView: TextView, @DrawableRes drawable: Int) {
        // If the drawable lookup gives null, the TextView keeps its current compound drawables.
        // Otherwise the left, right and bottom drawables are cleared, because null is passed for
        // them.
        C1.d_2.getDrawable(textView.getContext(), drawable)?.let {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, it, null, null)
        }
    }

    /**
     * The set is immutable, so add or remove throws UnsupportedOperationException.
     */
    @JvmStatic
    fun singletonSet(element: Any?): Set<Any?> {
        return Collections.singleton(element)
    }

    /**
     * Nulls are skipped and first-occurrence order is kept. setOfNotNull(null) returns an empty,
     * mutable LinkedHashSet.
     */
    @JvmStatic
    fun setOfNotNull(vararg elements: Any?): Set<Any> {
        return LinkedHashSet<Any>().apply {
            for (element in elements) if (element != null) add(element)
        }
    }

    /**
     * Width splits at 600 and 840, height at 480 and 900, and a value equal to a split lands in
     * the upper class: a width of 600 is the middle class. Example: 700 by 1000 gives X2.c_2.c
     * with X2.a_2.d. A negative value fails require with IllegalArgumentException, and width is
     * checked before height is looked at. Zero passes both checks.
     */
    @JvmStatic
    fun computeWindowSizeClass(width: Float, height: Float): X2.b {
        require(width >= 0f) { "Width must be positive, received $width" }
        val widthSizeClass = when {
            width < 600f -> X2.c_2.b
            width < 840f -> X2.c_2.c
            else -> X2.c_2.d
        }
        require(height >= 0f) { "Height must be positive, received $height" }
        val heightSizeClass = when {
            height < 480f -> X2.a_2.b
            height < 900f -> X2.a_2.c
            else -> X2.a_2.d
        }
        return X2.b(widthSizeClass, heightSizeClass)
    }

    @JvmStatic
    fun convertTimeDouble(
        sourceDuration: Double,
        sourceUnit: DurationUnit,
        targetUnit: DurationUnit
    ): Double {
        // r is how many target units one source unit converts to. If r is positive, the source is
        // multiplied by it; if r truncates to 0 because the target is coarser, the source is
        // divided by the number of source units in one target unit. Example: 1.5 seconds to
        // milliseconds gives r = 1000 and 1500.0; 1500.0 ms to seconds gives r = 0, then 1500 /
        // 1000 = 1.5.
        val r = targetUnit.b.convert(1, sourceUnit.b)
        return if (r > 0L) (sourceDuration * r) else (sourceDuration / sourceUnit.b.convert(1, targetUnit.b))
    }

    @JvmStatic
    fun convertTimeLong(
        sourceDuration: Long,
        sourceUnit: DurationUnit,
        targetUnit: DurationUnit
    ): Long {
        // TimeUnit.convert truncates toward zero when converting to a coarser unit and saturates
        // at Long.MIN_VALUE or Long.MAX_VALUE when converting to a finer one. Example: 1999 ms to
        // seconds gives 1.
        return targetUnit.b.convert(sourceDuration, sourceUnit.b) // convert to target unit
    }

    /**
     * Writes bytes offset through offset + 3, so dst must have at least offset + 4 bytes or an
     * ArrayIndexOutOfBoundsException is thrown. Example: 0x01020304 is written as 01 02 03 04 in
     * big-endian and as 04 03 02 01 in little-endian.
     */
    @JvmStatic
    fun writeInt(v: Int, order: ByteOrder, dst: ByteArray, offset: Int) {
        if (order == ByteOrder.BIG_ENDIAN) {
            dst[offset] = (v shr 24).toByte()
            dst[offset + 1] = (v shr 16).toByte()
            dst[offset + 2] = (v shr 8).toByte()
            dst[offset + 3] = v.toByte()
        } else {
            dst[offset + 3] = (v shr 24).toByte()
            dst[offset + 2] = (v shr 16).toByte()
            dst[offset + 1] = (v shr 8).toByte()
            dst[offset] = v.toByte()
        }
    }

    /**
     * Writes two bytes, high byte first for big-endian. toByte keeps only the low 8 bits of each
     * shifted value.
     */
    @JvmStatic
    fun writeShort(v: Short, order: ByteOrder, dst: ByteArray, offset: Int) {
        if (order == ByteOrder.BIG_ENDIAN) {
            dst[offset] = (v.toInt() shr 8).toByte()
            dst[offset + 1] = v.toByte()
        } else {
            dst[offset + 1] = (v.toInt() shr 8).toByte()
            dst[offset] = v.toByte()
        }
    }

    /**
     * The output is four times the input length. Stepping by 4 walks the byte offsets, and i / 4
     * maps each back to its int: {1, 2} in big-endian gives 00 00 00 01 00 00 00 02.
     */
    @JvmStatic
    fun intsToBytes(src: IntArray, dstOrder: ByteOrder): ByteArray {
        val result = ByteArray(src.size * 4)
        for (i in result.indices step 4) {
            writeInt(src[i / 4], dstOrder, result, i)
        }
        return result
    }

    /**
     * Each byte is masked with 0xFF after widening, so a negative byte does not sign-extend into
     * higher bits. The eight bytes form the raw IEEE 754 bit pattern, which is reinterpreted, not
     * converted numerically.
     */
    @JvmStatic
    fun readDouble(src: ByteArray, offset: Int, srcOrder: ByteOrder): Double {
        val b0 = src[offset].toLong() and 0xFF
        val b1 = src[offset + 1].toLong() and 0xFF
        val b2 = src[offset + 2].toLong() and 0xFF
        val b3 = src[offset + 3].toLong() and 0xFF
        val b4 = src[offset + 4].toLong() and 0xFF
        val b5 = src[offset + 5].toLong() and 0xFF
        val b6 = src[offset + 6].toLong() and 0xFF
        val b7 = src[offset + 7].toLong() and 0xFF
        val result =
            if (srcOrder == ByteOrder.BIG_ENDIAN) (b0 shl 56) or (b1 shl 48) or (b2 shl 40) or (b3 shl 32) or (b4 shl 24) or (b5 shl 16) or (b6 shl 8) or b7 else (b7 shl 56) or (b6 shl 48) or (b5 shl 40) or (b4 shl 32) or (b3 shl 24) or (b2 shl 16) or (b1 shl 8) or b0
        return java.lang.Double.longBitsToDouble(result)
    }

    /**
     * Assembles the four masked bytes into the float's raw bit pattern in the given order, then
     * reinterprets those bits.
     */
    @JvmStatic
    fun readFloat(src: ByteArray, offset: Int, srcOrder: ByteOrder): Float {
        val b0 = src[offset].toInt() and 0xff
        val b1 = src[offset + 1].toInt() and 0xff
        val b2 = src[offset + 2].toInt() and 0xff
        val b3 = src[offset + 3].toInt() and 0xff
        val result =
            if (srcOrder == ByteOrder.BIG_ENDIAN) (b0 shl 24) or (b1 shl 16) or (b2 shl 8) or b3 else (b3 shl 24) or (b2 shl 16) or (b1 shl 8) or b0
        return java.lang.Float.intBitsToFloat(result)
    }

    /**
     * Example: bytes 00 00 01 02 give 258 in big-endian, and the same bytes give 0x02010000 in
     * little-endian.
     */
    @JvmStatic
    fun readInt(src: ByteArray, offset: Int, srcOrder: ByteOrder): Int {
        val b0 = src[offset].toInt() and 0xff
        val b1 = src[offset + 1].toInt() and 0xff
        val b2 = src[offset + 2].toInt() and 0xff
        val b3 = src[offset + 3].toInt() and 0xff
        return if (srcOrder == ByteOrder.BIG_ENDIAN) (b0 shl 24) or (b1 shl 16) or (b2 shl 8) or b3 else (b3 shl 24) or (b2 shl 16) or (b1 shl 8) or b0
    }

    /**
     * Calls AppUtils.readInt, not this object's readInt. Bytes beyond the last multiple of four
     * are ignored, so 7 bytes yield one int.
     */
    @JvmStatic
    fun readIntArray(src: ByteArray, srcOrder: ByteOrder): IntArray {
        val result = IntArray(src.size / 4)
        for (i in result.indices) {
            result[i] = AppUtils.readInt(src, i * 4, srcOrder)
        }
        return result
    }

    /**
     * The eight bytes are split into two ints passed as high and low. In little-endian order, low
     * comes from the first four bytes and high from the last four, each read little-endian.
     */
    @JvmStatic
    fun readLongValue(src: ByteArray, offset: Int, srcOrder: ByteOrder): ii.f_2 {
        val b0 = src[offset].toInt() and 0xff
        val b1 = src[offset + 1].toInt() and 0xff
        val b2 = src[offset + 2].toInt() and 0xff
        val b3 = src[offset + 3].toInt() and 0xff
        val b4 = src[offset + 4].toInt() and 0xff
        val b5 = src[offset + 5].toInt() and 0xff
        val b6 = src[offset + 6].toInt() and 0xff
        val b7 = src[offset + 7].toInt() and 0xff
        val high: Int
        val low: Int
        if (srcOrder == ByteOrder.BIG_ENDIAN) {
            high = (b0 shl 24) or (b1 shl 16) or (b2 shl 8) or b3
            low = (b4 shl 24) or (b5 shl 16) or (b6 shl 8) or b7
        } else {
            high = (b3 shl 24) or (b2 shl 16) or (b1 shl 8) or b0
            low = (b7 shl 24) or (b6 shl 16) or (b5 shl 8) or b4
        }
        return ii.f_2(high, low)
    }

    /**
     * The result is not narrowed to Short, so it is unsigned in 0..65535: bytes FF FF give 65535,
     * not -1.
     */
    @JvmStatic
    fun readShort(src: ByteArray, offset: Int, srcOrder: ByteOrder): Int {
        val b0 = src[offset].toInt() and 0xff
        val b1 = src[offset + 1].toInt() and 0xff
        return if (srcOrder == ByteOrder.BIG_ENDIAN) (b0 shl 8) or b1 else (b1 shl 8) or b0
    }

    /**
     * Visits the traversable ancestors keyed "PointerHoverIcon" that have the same class as
     * [startNode] until [visitor] returns false.
     */
    @JvmStatic
    fun visitAncestors(startNode: E0.o, visitor: Function1<Any?, Any?>) {
        // The outer loop climbs layout nodes through s(), and the inner loop follows getParent
        // until null. A layout node whose aggregate child kind set from x.e lacks TRAVERSABLE_KIND
        // is passed over without walking its chain. visitor is called only for nodes whose key is
        // the hover icon key and whose runtime class is exactly E0.o; every other node is passed
        // over and the walk continues.
        check(startNode.node.isAttached) { "visitAncestors called on an unattached node" }
        var ancestor: q_2? = startNode.node.`getParent$ui_release`()
        var layoutNode: J_2? = K0.n.f(startNode)

        while (layoutNode != null) {
            if ((layoutNode.x.e.`getAggregateChildKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                while (ancestor != null) {
                    if ((ancestor.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                        var nodeToVisit: q_2? = ancestor
                        var deferredNodes: b0.d_2<q_2>? = null
                        while (nodeToVisit != null) {
                            if (nodeToVisit is z0_2) {
                                var continueTraversal = true
                                if ("androidx.compose.ui.input.pointer.PointerHoverIcon" == nodeToVisit.d() &&
                                    E0.o::class.java == nodeToVisit.javaClass
                                ) {
                                    continueTraversal = visitor.invoke(nodeToVisit) as Boolean
                                }
                                if (!continueTraversal) {
                                    // The callback requested that we stop visiting ancestors.
                                    return
                                }
                            } else if ((nodeToVisit.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0 &&
                                nodeToVisit is K0.o
                            ) {
                                // This was a delegating node
                                var nodeToDelegateTo: q_2? = nodeToVisit.c
                                // Walks a delegating node's chain from c. The first traversable
                                // delegate replaces nodeToVisit and is examined next. Once a
                                // second appears, the current candidate and every later
                                // traversable delegate go to deferredNodes, which K0.n.b hands
                                // back one at a time. Example: traversable delegates A, B and C
                                // leave count at 3, deferredNodes holding A, B, C, and nodeToVisit
                                // null.
                                var count = 0
                                while (nodeToDelegateTo != null) {
                                    if ((nodeToDelegateTo.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                                        if (++count == 1) {
                                            nodeToVisit = nodeToDelegateTo
                                        } else {
                                            if (deferredNodes == null) {
                                                deferredNodes = b0.d_2(arrayOfNulls<q_2>(16))
                                            }
                                            if (nodeToVisit != null) {
                                                deferredNodes.b(nodeToVisit)
                                                nodeToVisit = null
                                            }
                                            deferredNodes.b(nodeToDelegateTo)
                                        }
                                    }
                                    nodeToDelegateTo = nodeToDelegateTo.`getChild$ui_release`()
                                }
                                // With exactly one traversable delegate, continue re-examines it
                                // directly without using the deferred list. With none or several,
                                // the next deferred node is taken instead.
                                if (count == 1) continue
                            }
                            // Take the next deferred node, if any
                            nodeToVisit = K0.n.b(deferredNodes)
                        }
                    }
                    ancestor = ancestor.`getParent$ui_release`()
                }
            }

            // Continue with the parent layout node
            layoutNode = layoutNode.s()
            // The inner walk restarts at the parent layout node's x.d. A null parent ends the
            // loop, so reaching the top without a false from visitor simply returns.
            ancestor = layoutNode?.x?.d
        }
    }

    /**
     * Visits the traversable nodes below [traversableNode] that share its key and class.
     */
    @JvmStatic
    fun visitSubtree(traversableNode: z0_2, onVisit: Function1<Any?, Any?>) {
        val root = traversableNode as q_2
        // An unattached node is reported through i_2.D, and the call then ends with
        // NullPointerException before any node is visited.
        if (!root.node.isAttached) {
            com.facebook.appevents.i_2.D("visitSubtreeIf called on an unattached node")
            throw NullPointerException()
        }

        // Depth-first walk with an explicit stack whose array starts with 16 slots. The root's
        // first child is pushed; if there is none, the root node is passed to K0.n.a, the same
        // call made after each branch below.
        val stack = b0.d_2(arrayOfNulls<q_2>(16))
        val firstChild = root.node.`getChild$ui_release`()
        if (firstChild == null) {
            K0.n.a(stack, root.node)
        } else {
            stack.b(firstChild)
        }

        traverseOuter@ while (stack.l()) {
            val branch: q_2 = stack.n(stack.d - 1)
            if ((branch.`getAggregateChildKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                var child: q_2? = branch
                // Goes down the branch's own child chain, so every node in it is checked before
                // the next stack entry is taken.
                while (child != null) {
                    if ((child.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                        var deferredNodes: b0.d_2<q_2>? = null
                        var currentNode: q_2? = child
                        while (currentNode != null) {
                            if (currentNode is z0_2) {
                                // Only nodes with the root's key and exact runtime class reach
                                // onVisit. CancelTraversal ends the whole walk.
                                // SkipSubtreeAndContinueTraversal jumps to the next stack entry
                                // without the K0.n.a call for this branch. Any other result goes
                                // on with this chain.
                                val action =
                                    if (traversableNode.d() == currentNode.d() &&
                                        traversableNode.javaClass == currentNode.javaClass
                                    ) {
                                        onVisit.invoke(currentNode) as y0_2
                                    } else {
                                        y0_2.ContinueTraversal
                                    }
                                if (action == y0_2.CancelTraversal) return
                                if (action == y0_2.SkipSubtreeAndContinueTraversal) continue@traverseOuter
                            } else if ((currentNode.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0 &&
                                currentNode is K0.o
                            ) {
                                // This was a delegating node
                                var nodeToTraverse: q_2? = currentNode.c
                                // Delegates are handled as in visitAncestors: a single traversable
                                // delegate is examined in place, and several are queued on
                                // deferredNodes.
                                var count = 0
                                while (nodeToTraverse != null) {
                                    if ((nodeToTraverse.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                                        if (++count == 1) {
                                            currentNode = nodeToTraverse
                                        } else {
                                            if (deferredNodes == null) {
                                                deferredNodes = b0.d_2(arrayOfNulls<q_2>(16))
                                            }
                                            if (currentNode != null) {
                                                deferredNodes.b(currentNode)
                                                currentNode = null
                                            }
                                            deferredNodes.b(nodeToTraverse)
                                        }
                                    }
                                    nodeToTraverse = nodeToTraverse.`getChild$ui_release`()
                                }
                                if (count == 1) continue
                            }
                            currentNode = K0.n.b(deferredNodes)
                        }
                    }
                    child = child.`getChild$ui_release`()
                }
            }

            // Reached only after the branch's chain is fully checked. A skip result moves to the
            // next stack entry without this call.
            K0.n.a(stack, branch)
        }
    }

    /**
     * Raw bit patterns are used, so NaN payloads and -0f keep their bits. y is masked to the low
     * 32 bits so its sign bit does not fill the upper half. Example: x = 1f (0x3F800000) and y =
     * -1f (0xBF800000) pack to 0x3F800000BF800000.
     */
    @JvmStatic
    fun packFloatPair(x: Float, y: Float): Long =
        (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(y).toLong() and 0xFFFFFFFF)

    /**
     * Copies Json.Default's configuration fields and module into a Mh.h_2 builder and lets
     * builderAction change them. It then builds the Json and, if the module is not empty, checks
     * the module's registrations before returning. Any failed check throws, and no Json is
     * returned.
     */
    @JvmStatic
    fun buildJsonConfig(builderAction: Function1<Any?, Any?>): Json {
        val from = Json.Default
        val builder = Mh.h_2()
        val configuration = from.a
        builder.a = configuration.a
        builder.b = configuration.d
        builder.c = configuration.b
        builder.d = configuration.c
        builder.e = configuration.e
        val defaultIndent = configuration.e
        builder.f = configuration.f
        builder.g = configuration.g
        builder.h = from.b
        builderAction.invoke(builder)
        // The indent compared here was taken from the default configuration before builderAction
        // ran; a change builderAction makes to builder.e does not affect this check.
        if (defaultIndent != "    ") {
            throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
        }
        // The arguments are passed in the order a, c, d, b, e, f, g, which differs from the
        // builder's field order.
        val jsonConfiguration = Mh.j_2(builder.a, builder.c, builder.d, builder.b, builder.e, builder.f, builder.g)
        val module = builder.h
        val json = Mh.t_2(jsonConfiguration, module)
        // Serializer checks run only when the module differs from EmptySerializersModule. They run here at build
        // time, so a misregistered subclass fails before any encoding.
        if (module != EmptySerializersModule()) {
            // collector is built from builder.f, and its c is the name each subclass element is
            // compared against below.
            val collector = Nh.C_2(builder.f, 0)
            for (provider in (module.c as Map<*, *>).values) {
                // Any registered contextual serializer fails here with a NullPointerException.
                if (provider is Oh.a_2) {
                    throw NullPointerException()
                }
                if (provider is Oh.b) {
                    throw NullPointerException()
                }
            }
            // Every subclass of every base class must pass three checks in turn: a concrete kind,
            // a kind that can carry a class discriminator, and no element named like collector.c.
            // The first failure throws.
            for ((baseClass, subclasses) in module.d as Map<*, *>) {
                for ((actualKey, serializer) in subclasses as Map<*, *>) {
                    val actualClass = actualKey as KClass<*>
                    val actualSerializer = serializer as KSerializer<Any?>
                    val descriptor = actualSerializer.descriptor
                    val kind = descriptor.d()
                    // A subclass whose descriptor kind is a PolymorphicKind or SerialKind.CONTEXTUAL is
                    // rejected as not concrete.
                    if (kind is PolymorphicKind || kind == SerialKind.CONTEXTUAL) {
                        throw IllegalArgumentException(
                            "Serializer for " + actualClass.simpleName +
                                " can't be registered as a subclass for polymorphic serialization because its kind " +
                                kind +
                                " is not concrete. To work with multiple hierarchies, register it as a base class."
                        )
                    }
                    if (kind == StructureKind.LIST || kind == StructureKind.MAP || kind is PrimitiveKind || kind is SerialKind.ENUM) {
                        throw IllegalArgumentException(
                            "Serializer for " + actualClass.simpleName + " of kind " + kind +
                                " cannot be serialized polymorphically with class discriminator."
                        )
                    }
                    val elementCount = descriptor.e()
                    // Example: if collector.c were type, a subclass with an element named type
                    // would throw here.
                    for (i in 0 until elementCount) {
                        val elementName = descriptor.f(i)
                        if (elementName == collector.c) {
                            throw IllegalArgumentException(
                                "Polymorphic serializer for " + actualClass + " has property '" + elementName +
                                    "' that conflicts with JSON class discriminator. You can either change class discriminator in JsonConfiguration, rename property with @SerialName annotation or fall back to array polymorphism"
                            )
                        }
                    }
                }
            }
        }
        return json
    }

    /**
     * Runs [migrations] through [api], then runs every collected clean-up action. The first
     * clean-up failure is rethrown with later ones attached as suppressed exceptions.
     */
    @JvmStatic
    suspend fun invokeAllSuspending(
        migrations: List<*>,
        api: V1.y_2
    ) {
        // api.a gets a V1.f_2 built from the migrations and this list, through which clean-up
        // actions are collected. The clean-ups run only after api.a returns, in list order; if
        // api.a throws, none of them runs here.
        val cleanUps = ArrayList<suspend () -> Unit>()
        api.a(V1.f_2(migrations, cleanUps, null))

        var cleanUpFailure: Throwable? = null
        // Every clean-up runs even after an earlier one fails. Example: failures E1 then E2
        // rethrow E1 with E2 suppressed on it.
        for (cleanUp in cleanUps) {
            try {
                cleanUp()
            } catch (ex: Throwable) {
                if (cleanUpFailure == null) {
                    cleanUpFailure = ex
                } else {
                    cleanUpFailure.addSuppressed(ex)
                }
            }
        }

        if (cleanUpFailure != null) throw cleanUpFailure
    }

    @JvmStatic
    fun createShakeAnimator(view: View): ObjectAnimator {
        // translationX moves between -10 and 10 pixels, 500 ms per leg, reversing forever. The
        // posted Xb.t4_2 receives the view and animator once the view's queue reaches it, and the
        // animator is returned before that runs.
        val animator = ObjectAnimator.ofFloat(view, "translationX", -10f, 10f).apply {
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }

        view.post(Xb.t4_2(view, animator))

        return animator
    }

    @JvmStatic
    fun nonEmptyOrDefault(builder: ah.k_2): ah.k_2 {
        // backing.b() is called before j is read. A j of zero returns the shared ah.k_2.c instead
        // of the given builder.
        val backing = builder.b
        backing.b()
        return if (backing.j > 0) builder else ah.k_2.c
    }

    @Throws(
        IOException::class
    )
    @JvmStatic
    fun parseProtocol(protocol: String): Ph.F_2 {
        // All matches are exact and case-sensitive except h3, where any string starting with h3,
        // such as h3-29, maps to HTTP_3. An unknown string throws IOException, which @Throws
        // declares for Java callers.
        return when {
            protocol == "http/1.0" -> Ph.F_2.HTTP_1_0
            protocol == "http/1.1" -> Ph.F_2.HTTP_1_1
            protocol == "h2_prior_knowledge" -> Ph.F_2.H2_PRIOR_KNOWLEDGE
            protocol == "h2" -> Ph.F_2.HTTP_2
            protocol == "spdy/3.1" -> Ph.F_2.SPDY_3
            protocol == "quic" -> Ph.F_2.QUIC
            protocol.startsWith("h3", false) -> Ph.F_2.HTTP_3
            else -> throw IOException("Unexpected protocol: $protocol")
        }
    }

    /**
     * Returns the real in-memory size for bitmap.
     *
     * * Should be called on a non-recycled bitmap only.
     */
    @JvmStatic
    fun bitmapAllocationSize(bitmap: Bitmap): Int {
        // A recycled bitmap throws before any size is read. If allocationByteCount throws, the
        // size is estimated as width times height times bytes per pixel: 1 for ALPHA_8, 2 for
        // RGB_565 and ARGB_4444, 8 for RGBA_F16 from API 26 on, and 4 for all others. Example: a
        // 100 by 50 RGB_565 bitmap estimates 10000 bytes.
        return when {
            bitmap.isRecycled -> throw IllegalStateException(
                "Cannot obtain size for recycled bitmap: $bitmap [" +
                        "${bitmap.width} x ${bitmap.height}] + ${bitmap.config}"
            )

            else -> {
                try {
                    bitmap.allocationByteCount
                } catch (e: Exception) {
                    val size = bitmap.height * bitmap.width
                    when (bitmap.config) {
                        Bitmap.Config.ALPHA_8 -> size
                        Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> size * 2
                        Bitmap.Config.RGBA_F16 -> if (Build.VERSION.SDK_INT >= 26) size * 8 else size * 4
                        else -> size * 4
                    }
                }
            }
        }
    }

    @JvmStatic
    fun readIntBigEndian(idx: Int, bos: ByteArray): Int {
        // Same result as readInt with BIG_ENDIAN, but the index comes first. Bytes 7F FF FF FF
        // give Int.MAX_VALUE, and 80 00 00 00 give Int.MIN_VALUE.
        val b0 = (bos[idx].toInt() and 0xff) shl 24
        val b1 = (bos[idx + 1].toInt() and 0xff) shl 16
        val b2 = (bos[idx + 2].toInt() and 0xff) shl 8
        val b3 = bos[idx + 3].toInt() and 0xff
        return b0 or b1 or b2 or b3
    }

    @JvmStatic
    fun loadDrawable(context: Context, @DrawableRes resId: Int): Drawable? {
        return Q0_2.b().d(context, resId)
    }

    @JvmStatic
    fun readIntLittleEndian(idx: Int, bos: ByteArray): Int {
        // The little-endian counterpart: the byte at idx is least significant, so 01 00 00 00
        // gives 1.
        val b0 = bos[idx].toInt() and 0xff
        val b1 = (bos[idx + 1].toInt() and 0xff) shl 8
        val b2 = (bos[idx + 2].toInt() and 0xff) shl 16
        val b3 = (bos[idx + 3].toInt() and 0xff) shl 24
        return b0 or b1 or b2 or b3
    }

    @JvmStatic
    fun lastInsertRowId(connection: F2.a_2): Long {
        // Returns -1 when the latest insert, update or delete on this connection changed no rows;
        // otherwise it queries last_insert_rowid(). Both queries run back to back on the same
        // connection.
        if (changesCount(connection) == 0) return -1L
        // use closes the statement even if step or getLong throws.
        return connection.e0("SELECT last_insert_rowid()").use { stmt ->
            stmt.step()
            stmt.getLong(0)
        }
    }

    @JvmStatic
    fun <T> getParcelableCompat(
        bundle: Bundle,
        key: String?,
        clazz: Class<T>
    ): T? {
        // From API 34, the typed lookup J1.b.a is used. Before that, the untyped result is kept
        // only if clazz.isInstance accepts it, so a missing key or a value of another type gives
        // null instead of a ClassCastException.
        return if (Build.VERSION.SDK_INT >= 34) {
            J1.b.a(bundle, key, clazz)
        } else {
            @Suppress("DEPRECATION")
            val parcelable = bundle.getParcelable<Parcelable>(key)

            @Suppress("UNCHECKED_CAST")
            if (clazz.isInstance(parcelable)) parcelable as T else null
        }
    }

    @JvmStatic
    fun changesCount(connection: F2.a_2): Int {
        // Reads SQLite's changes() for the most recent completed insert, update or delete on this
        // connection; use closes the statement.
        return connection.e0("SELECT changes()").use { stmt ->
            stmt.step()
            stmt.getLong(0)
        }.toInt()
    }

    @JvmStatic
    fun buildHashSet(vararg elements: Any?): HashSet<Any?> {
        // Duplicates are dropped with no order guarantee, and a null element is kept once.
        return hashSetOf(*elements)
    }

    @JvmStatic
    fun invariantTypeProjection(type: KType): KTypeProjection {
        // Equivalent to KTypeProjection.invariant(type): the projection is neither in nor out.
        return KTypeProjection(KVariance.INVARIANT, type)
    }

    @JvmStatic
    fun isHardwareConfig(config: Bitmap.Config): Boolean {
        // The SDK check runs first, so Bitmap.Config.HARDWARE, added in API 26, is never read on
        // older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE
    }

    /**
     * Returns the nearest traversable ancestor whose traverse key equals [key], or null.
     */
    @JvmStatic
    fun findAncestorByKey(delegatableNode: K0.m_2, key: Any?): z0_2? {
        // Same walk as visitAncestors, but it returns the first traversable node whose key equals
        // key, with no class check. Equality uses equals, so a null key matches a node whose d()
        // is null. Example: if only a grandparent's node carries key, that node is returned after
        // the parent's nodes are passed.
        check(delegatableNode.node.isAttached) { "visitAncestors called on an unattached node" }
        var ancestor: q_2? = delegatableNode.node.`getParent$ui_release`()
        var layoutNode: J_2? = K0.n.f(delegatableNode)

        while (layoutNode != null) {
            if ((layoutNode.x.e.`getAggregateChildKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                while (ancestor != null) {
                    if ((ancestor.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                        var nodeToVisit: q_2? = ancestor
                        var deferredNodes: b0.d_2<q_2>? = null
                        while (nodeToVisit != null) {
                            if (nodeToVisit is z0_2) {
                                if (key == nodeToVisit.d()) {
                                    return nodeToVisit
                                }
                            } else if ((nodeToVisit.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0 &&
                                nodeToVisit is K0.o
                            ) {
                                // This was a delegating node
                                var nodeToDelegateTo: q_2? = nodeToVisit.c
                                var count = 0
                                while (nodeToDelegateTo != null) {
                                    if ((nodeToDelegateTo.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                                        if (++count == 1) {
                                            nodeToVisit = nodeToDelegateTo
                                        } else {
                                            if (deferredNodes == null) {
                                                deferredNodes = b0.d_2(arrayOfNulls<q_2>(16))
                                            }
                                            if (nodeToVisit != null) {
                                                deferredNodes.b(nodeToVisit)
                                                nodeToVisit = null
                                            }
                                            deferredNodes.b(nodeToDelegateTo)
                                        }
                                    }
                                    nodeToDelegateTo = nodeToDelegateTo.`getChild$ui_release`()
                                }
                                if (count == 1) continue
                            }
                            // Take the next deferred node, if any
                            nodeToVisit = K0.n.b(deferredNodes)
                        }
                    }
                    ancestor = ancestor.`getParent$ui_release`()
                }
            }

            // Continue with the parent layout node
            layoutNode = layoutNode.s()
            ancestor = layoutNode?.x?.d
        }

        return null
    }

    /**
     * Returns the nearest traversable ancestor with the same traverse key and class as
     * [traversableNode], or null.
     */
    @JvmStatic
    fun findAncestorOfSameType(
        traversableNode: z0_2
    ): z0_2? {
        // Same walk again, matching both the key and the exact runtime class of traversableNode,
        // so a node of a subclass with the same key is passed over. Reaching the top without a
        // match returns null.
        check(traversableNode.node.isAttached) { "visitAncestors called on an unattached node" }
        var ancestor: q_2? = traversableNode.node.`getParent$ui_release`()
        var layoutNode: J_2? = K0.n.f(traversableNode)

        while (layoutNode != null) {
            if ((layoutNode.x.e.`getAggregateChildKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                while (ancestor != null) {
                    if ((ancestor.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                        var nodeToVisit: q_2? = ancestor
                        var deferredNodes: b0.d_2<q_2>? = null
                        while (nodeToVisit != null) {
                            if (nodeToVisit is z0_2) {
                                if (traversableNode.d() == nodeToVisit.d() &&
                                    traversableNode.javaClass == nodeToVisit.javaClass
                                ) {
                                    return nodeToVisit
                                }
                            } else if ((nodeToVisit.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0 &&
                                nodeToVisit is K0.o
                            ) {
                                // This was a delegating node
                                var nodeToDelegateTo: q_2? = nodeToVisit.c
                                var count = 0
                                while (nodeToDelegateTo != null) {
                                    if ((nodeToDelegateTo.`getKindSet$ui_release`() and TRAVERSABLE_KIND) != 0) {
                                        if (++count == 1) {
                                            nodeToVisit = nodeToDelegateTo
                                        } else {
                                            if (deferredNodes == null) {
                                                deferredNodes = b0.d_2(arrayOfNulls<q_2>(16))
                                            }
                                            if (nodeToVisit != null) {
                                                deferredNodes.b(nodeToVisit)
                                                nodeToVisit = null
                                            }
                                            deferredNodes.b(nodeToDelegateTo)
                                        }
                                    }
                                    nodeToDelegateTo = nodeToDelegateTo.`getChild$ui_release`()
                                }
                                if (count == 1) continue
                            }
                            // Take the next deferred node, if any
                            nodeToVisit = K0.n.b(deferredNodes)
                        }
                    }
                    ancestor = ancestor.`getParent$ui_release`()
                }
            }

            // Continue with the parent layout node
            layoutNode = layoutNode.s()
            ancestor = layoutNode?.x?.d
        }

        return null
    }
}
