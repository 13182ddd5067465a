/*
 * A grab bag of static helpers plus two abstract members that subclasses implement. Its methods
 * turn a scanned bitmap into a thresholded, document-like image, parse an HTTP-style status line,
 * build a JsonLogic node tree from Gson elements, and remember a pressed-state flag and its
 * collector in a Compose composer. The rest keep a per-view state object in a view tag and dispose
 * of its compositions, build a "sha256/" pin string from a certificate's public key, load
 * ASN.1-encoded algorithm parameters, and fill a PDF font descriptor from AFM metrics. The methods
 * share no state except the volatile sharedInstance field and the view tags.
 */
package app.app.util

import afm.AfmFontMetrics
import app.analytics.AnalyticsHelper
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import asn1.Asn1Object
import bytes.StringUtils
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import app.watermark.Composer
import app.watermark.ComposerEmptyHolder
import app.watermark.ComposerHost
import composeruntime.ObservableState
import composeruntime.StateFactory
import composition.CompositionEntry
import cos.CosName
import cos.CosString
import crop.CropProcessor
import font.PdfFontDescriptor
import geometry.PdfRectangle
import http.ProgressHolder
import interaction.InteractionCollector
import interaction.InteractionSource
import io.github.jamsesso.jsonlogic.ast.JsonLogicParseException
import item.LockItemBinding
import logic.LogicArray
import logic.LogicBoolean
import logic.LogicNode
import logic.LogicNull
import logic.LogicNumber
import logic.LogicOperation
import logic.LogicString
import logic.LogicVariable
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import protocol.AdConfigHostB
import results.ResultValue
import app.pdf3.CroppingHelper
import app.pdf3.UserSource
import shared.SharedObject
import text.MessageFormatter
import viewstate.ViewState
import app.ui.viewtree.ViewDescendantsCoroutine
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.net.ProtocolException
import java.security.AlgorithmParameters
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Members of app.util.AppUtils that wait for classes still out of the build (the PDF font
 * descriptor and COS names, the ad configuration and its full-screen callback, Compose state,
 * ASN.1 parameters, the certificate pinner and the crop processor). This file stays out of the
 * build; each member moves back into AppUtils (the companion, or the class for the abstract
 * members) when its classes come in.
 */
abstract class AppUtilsPending {
    abstract fun process(processor: CropProcessor, values: IntArray, start: Int, end: Int)

    abstract fun createResult(): ResultValue
    companion object {
        /**
         * Volatile makes a write from one thread visible to readers on other threads without
         * locking.
         */
        @Volatile
        @JvmField
        var sharedInstance: SharedObject? = null

        /**
         * Returns src itself, not a copy, when strength is zero or less; otherwise it returns a
         * new bitmap and leaves src untouched. Strength above 1 is treated as 1.
         */
        @JvmStatic
        fun applyAdaptiveFilter(src: Bitmap, strength: Float): Bitmap {
            if (strength <= 0f) return src

            // When CroppingHelper reports it is available, the image goes through OpenCV;
            // otherwise the per-pixel loop below runs instead.
            if (CroppingHelper.sharedInstance.isAvailable()) {
                val s = strength.coerceIn(0f, 1f)
                val srcMat = Mat(src.height, src.width, CvType.CV_8UC3)
                Utils.bitmapToMat(src, srcMat)

                val gray = Mat()
                Imgproc.cvtColor(srcMat, gray, Imgproc.COLOR_BGR2GRAY)
                Imgproc.GaussianBlur(gray, gray, Size(3.0, 3.0), 0.0)

                val binary = Mat()
                // Adaptive Gaussian thresholding turns each pixel white when it is brighter than
                // its Gaussian-weighted 25×25 neighbourhood mean minus 12, and black otherwise,
                // which flattens uneven lighting.
                Imgproc.adaptiveThreshold(
                    gray, binary, 255.0,
                    Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C,
                    Imgproc.THRESH_BINARY,
                    25, 12.0
                )

                // Convert back to RGB
                val result = Mat()
                Imgproc.cvtColor(binary, result, Imgproc.COLOR_GRAY2RGB)

                val outBitmap = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
                Utils.matToBitmap(result, outBitmap)

                // The native Mats are released by hand, since their memory lives outside the Java
                // heap.
                srcMat.release()
                gray.release()
                binary.release()
                result.release()

                // The thresholded image is mixed with the original by strength, and the
                // intermediate bitmap is recycled once the mix exists.
                val finalBitmap = blendBitmaps(src, outBitmap, s)
                outBitmap.recycle()
                return finalBitmap
            }

            if (strength <= 0f) return src

            val s = strength.coerceIn(0f, 1f)
            val w = src.width
            val h = src.height
            val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val count = w * h
            val srcPixels = IntArray(count)
            val outPixels = IntArray(count)
            src.getPixels(srcPixels, 0, w, 0, 0, w, h)

            for (i in 0 until count) {
                val pixel = srcPixels[i]
                val alpha = (pixel ushr 24) and 0xFF
                val r = ((pixel ushr 16) and 0xFF) / 255f
                val g = ((pixel ushr 8) and 0xFF) / 255f
                val b = (pixel and 0xFF) / 255f
                // Weighted luminance. Its contrast is then stretched about mid-grey by a factor of
                // 1 + s, so at s = 1 a luminance of 0.7 becomes a tone of 0.9.
                val lum = 0.299f * r + 0.587f * g + 0.114f * b
                val tone = 0.5f + (lum - 0.5f) * (1f + 1.0f * s)
                val recon = smoothstep(tone, s * -0.15f, s * 0.15f).coerceIn(0f, 1f)
                val keep = 1f - s
                val mix = recon * s
                // Each channel is a convex mix, c·(1−s) + recon·s. Because recon is clamped to
                // [0,1], the result stays within 0..255. For example, with s = 0.25, c = 0.8 and
                // recon = 1, the channel becomes 0.6 + 0.25 = 0.85, which is stored as 216. Alpha
                // is copied unchanged.
                val nr = r * keep + mix
                val ng = g * keep + mix
                val nb = b * keep + mix
                outPixels[i] = (alpha shl 24) or
                        ((nr * 255f).toInt() shl 16) or
                        ((ng * 255f).toInt() shl 8) or
                        (nb * 255f).toInt()
            }
            out.setPixels(outPixels, 0, w, 0, 0, w, h)
            return out
        }

        /**
         * Logs at error level, tagged with text built from the receiver's simple class name, so
         * any object can call it on itself.
         */
        @JvmStatic
        fun Any.logDebugMessage(message: String?) {
            val tag = this.javaClass.simpleName
            Log.e(MessageFormatter.wrap(']', "DebugLog[", tag), "Message:: $message")
        }

        /**
         * Accepts "HTTP/1.0" or "HTTP/1.1", "ICY " and "SOURCETABLE " prefixes, and throws
         * ProtocolException for anything else. For example, "HTTP/1.1 200 OK" gives minor version
         * 1, offset 9, code 200 and message "OK".
         */
        @JvmStatic
        fun parseStatusLine(statusLine: String): ProgressHolder {
            val version: AdConfigHostB
            val offset: Int
            if (statusLine.startsWith("HTTP/1.")) {
                val minLen = 9
                // Index 8 must be the space after the version, so a line such as "HTTP/1.10 200"
                // is rejected.
                if (statusLine.length < minLen || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                val minor = statusLine[7] - '0'
                version = when (minor) {
                    0 -> AdConfigHostB.HTTP_1_0
                    1 -> AdConfigHostB.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
                offset = 9
            } else if (statusLine.startsWith("ICY ")) {
                version = AdConfigHostB.HTTP_1_0
                offset = 4
            } else if (statusLine.startsWith("SOURCETABLE ")) {
                version = AdConfigHostB.HTTP_1_1
                offset = 12
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            if (statusLine.length < offset + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val codeStr = statusLine.substring(offset, offset + 3)
            val parsedCode = codeStr.toIntOrNull() ?: throw ProtocolException("Unexpected status line: $statusLine")

            // A line that ends right after the three-digit code, such as "ICY 200", gives an empty
            // message. Any character after the code other than a space is rejected.
            val message = when {
                statusLine.length <= offset + 3 -> ""
                statusLine[offset + 3] != ' ' -> throw ProtocolException("Unexpected status line: $statusLine")
                else -> statusLine.substring(offset + 4)
            }

            return ProgressHolder(version, parsedCode, message)
        }

        @JvmStatic
        fun runBlockingIo(block: suspend () -> Any?): Any? {
            // Clears the current thread's interrupted flag before blocking.
            Thread.interrupted()
            // With an empty context, runBlocking runs the block on an event loop in the calling
            // thread and blocks that thread until the block returns its value.
            return runBlocking(EmptyCoroutineContext) { block() }
        }

        /**
         * Builds the tree recursively. callerKey grows into a path for each child, such as
         * "root.+[1]".
         */
        @JvmStatic
        @Throws(JsonLogicParseException::class)
        fun parseJsonLogic(element: JsonElement, callerKey: String): LogicNode {
            val nullNode = LogicNull.NULL
            if (element is JsonNull) {
                return nullNode
            }
            if (element is JsonPrimitive) {
                val primitive = element.asJsonPrimitive
                return when {
                    primitive.isString -> LogicString(primitive.asString)
                    primitive.isNumber -> LogicNumber(primitive.asNumber)
                    // Any primitive that is not a string, a number or a true boolean becomes
                    // FALSE.
                    primitive.isBoolean && primitive.asBoolean -> LogicBoolean.TRUE
                    else -> LogicBoolean.FALSE
                }
            }
            if (element is JsonArray) {
                var index = 0
                val jsonArray = element.asJsonArray
                val arrayList = ArrayList<LogicNode>(jsonArray.size())
                for (item in jsonArray) {
                    arrayList.add(parseJsonLogic(item, String.format("%s[%d]", callerKey, index)))
                    index++
                }
                return LogicArray(arrayList)
            }
            val jsonObject = element.asJsonObject
            val keys = jsonObject.keySet()
            // An operator object must have exactly one key. An empty object fails with a count of
            // 0, and {"a":1,"b":2} fails with a count of 2.
            if (keys.size != 1) {
                throw JsonLogicParseException("objects must have exactly 1 key defined, found ${jsonObject.keySet().size}")
            }
            val key = jsonObject.keySet().stream().findAny().get()
            val parsedValue = parseJsonLogic(jsonObject.get(key), "$callerKey.$key")
            // A single operand is wrapped in a one-element array, so {"var":"x"} and {"var":["x"]}
            // give the same node.
            val composer = if (parsedValue is LogicArray) parsedValue else LogicArray(listOf(parsedValue))

            // "var" becomes a variable whose name is the first operand and whose default is the
            // second, or the null node when absent. For example, {"var":["a",1]} has name "a" and
            // default 1. Every other key becomes an operation over all its operands.
            return if ("var" == key) {
                val defaultVal = if (composer.elements.size > 1) composer[1] else nullNode
                val varName = if (composer.elements.size >= 1) composer[0] else nullNode
                LogicVariable(varName, defaultVal)
            } else {
                LogicOperation(key, composer)
            }
        }

        /**
         * Reads two remembered slots in a fixed order, first the boolean state and then the
         * collector. The order of the rememberedValue calls must stay the same on every
         * composition, or the slots get swapped.
         */
        @JvmStatic
        fun rememberState(source: InteractionSource, composer: Composer, changed: Int): ObservableState {
            val composerHost = composer as ComposerHost
            var rememberedState = composerHost.rememberedValue()
            val empty = ComposerEmptyHolder.EMPTY
            if (rememberedState === empty) {
                rememberedState = StateFactory.createState(false)
                composerHost.updateRememberedValue(rememberedState)
            }
            val state = rememberedState as ObservableState
            // The collector is recreated when the source changed or nothing is remembered yet.
            val sourceChanged = ((changed and 0xe) xor 6) > 4 && composerHost.changed(source) || (changed and 6) == 4
            var collector = composerHost.rememberedValue()
            if (sourceChanged || collector === empty) {
                collector = InteractionCollector(source, state, null)
                composerHost.updateRememberedValue(collector)
            }
            // The effect is keyed on source and runs the collector, which updates the returned
            // state.
            StateFactory.launchEffect(composerHost, source, collector as suspend CoroutineScope.() -> Unit)
            return state
        }

        @JvmStatic
        fun View.disposeCompositions() {
            // Disposes the compositions registered on every view the iterator yields, last one first.
            val iterator = com.bumptech.glide.e_2.w(ViewDescendantsCoroutine(this, null))
            while (iterator.hasNext()) {
                // getViewState creates and attaches an empty ViewState on each view that lacks
                // one, so the walk leaves a tag on every view it visits.
                val entries = getViewState(iterator.next() as View).entries
                for (index in entries.lastIndex downTo 0) {
                    (entries[index] as CompositionEntry).composeView.disposeComposition()
                }
            }
        }

        /**
         * The state lives in the view's tag under R.id.view_state_id, so repeated calls on the
         * same view return the same instance.
         */
        @JvmStatic
        fun getViewState(view: View): ViewState {
            var state = view.getTag(R.id.view_state_id) as ViewState?
            if (state == null) {
                state = ViewState()
                view.setTag(R.id.view_state_id, state)
            }
            return state
        }

        /**
         * True only when the binding has content and either its parent is missing or has no
         * content, or the binding's status is set.
         */
        @JvmStatic
        fun hasDirectContent(binding: LockItemBinding): Boolean {
            if (binding.content != null) {
                val parent = binding.parent()
                if (parent?.content == null || binding.status.isSet) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun sha256PinOf(certificate: X509Certificate): String {
            if (certificate == null) {
                throw IllegalArgumentException("Certificate pinning requires X509 certificates")
            }
            // The pin hashes the DER-encoded public key, not the whole certificate. The result is
            // "sha256/" followed by the Base64 digest, so it stays the same across certificates
            // that reuse the key.
            val publicKey = certificate.publicKey.encoded
            val digest = StringUtils.byteStringOf(publicKey).digest("SHA-256").base64()
            return "sha256/$digest"
        }

        @JvmStatic
        @Throws(IOException::class)
        fun initAsn1Parameters(parameters: AlgorithmParameters, asn1Object: Asn1Object) {
            // The ASN.1 format is tried first. On any exception the same encoding is passed to the
            // provider's default decoder, and a failure there propagates as IOException.
            try {
                val encoded = asn1Object.toAsn1Primitive().encoded
                parameters.init(encoded, "ASN.1")
            } catch (_: Exception) {
                parameters.init(asn1Object.toAsn1Primitive().encoded)
            }
        }

        @JvmStatic
        fun toCssStyle(metrics: AfmFontMetrics): PdfFontDescriptor {
            val isSymbolic = metrics.encodingScheme == "FontSpecific"
            val pdfFontDescriptor = PdfFontDescriptor()
            val cosDictionary = pdfFontDescriptor.dictionary
            cosDictionary.setItem(CosName.FONT_NAME, metrics.fontName?.let { CosName.of(it) })
            cosDictionary.setItem(CosName.FONT_FAMILY, metrics.familyName?.let { CosString(it) })
            // Exactly one of the two flags is set: flag 4 follows isSymbolic, flag 32 its
            // opposite. Metrics whose encoding scheme is "FontSpecific" count as symbolic.
            pdfFontDescriptor.setFlag(32, !isSymbolic)
            pdfFontDescriptor.setFlag(4, isSymbolic)
            cosDictionary.setItem(CosName.FONT_BBOX, PdfRectangle(metrics.fontBBox).cosArray)
            cosDictionary.setFloat(CosName.ITALIC_ANGLE, metrics.italicAngle)
            cosDictionary.setFloat(CosName.ASCENT, metrics.ascender)
            cosDictionary.setFloat(CosName.DESCENT, metrics.descender)
            cosDictionary.setFloat(CosName.CAP_HEIGHT, metrics.capHeight)
            // The cap height is written both to the dictionary and to the descriptor's own field.
            pdfFontDescriptor.capHeight = metrics.capHeight
            cosDictionary.setFloat(CosName.XHEIGHT, metrics.xHeight)
            var average: Float
            var total = 0f
            var count = 0f
            // Only positive widths count toward the average. For widths 500, 0 and 600, the total
            // is 1100 and the count is 2, giving 550. When no width is positive, the average is 0
            // and no division happens.
            for (charMetric in metrics.charMetrics) {
                val width = charMetric.width
                if (width > 0f) {
                    total += width
                    count += 1f
                }
            }
            average = if (total > 0f) total / count else 0f
            cosDictionary.setFloat(CosName.AVG_WIDTH, average)
            cosDictionary.setItem(CosName.CHAR_SET, metrics.characterSet?.let { CosString(it) })
            cosDictionary.setFloat(CosName.STEM_V, 0f)
            return pdfFontDescriptor
        }
    }
}
