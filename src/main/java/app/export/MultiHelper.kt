/*
 * One class implements many unrelated callback interfaces, and each override works on its own
 * arguments with no shared state except the constructor's type, which only zza reads. The largest
 * part, the hints-based encode, turns a string into a scaled Aztec BitMatrix: it searches encoder
 * states for the cheapest token sequence, picks or checks a layer count, adds check words, lays
 * the data around a bull's eye and reference grid, then upscales. Other overrides supply an
 * executor and its shutdown, a SHA-512 digest, fixed strings and values, GIF byte export and error
 * reporting. The companion validates event names against a length limit and a pattern, remembering
 * names that pass.
 */
package app.export

import android.media.MediaMetadataRetriever
import android.util.Log
import app.callbacks.FeatureFlags
import app.core.lambda.CameraTooltipsConfig
import app.core.lambda.FilterViewHolder
import app.exif.pdf.ProviderFactory
import app.folder3.ItemComparator
import app.text.TextElement
import app.text.TextLine
import androidx.datastore.core.CorruptionException
import threading.ExceptionHandler
import threading.ThreadNamer
import com.facebook.FacebookException
import com.facebook.appevents.e_2
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzvj
import io.reactivex.exceptions.OnErrorNotImplementedException
import formatting.BooleanToStringHelper
import resource.Resource
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.Provider
import java.util.Collections
import java.util.EnumMap
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import barcode.BarcodeWriter
import barcode.EncodeHintType
import media.ByteBufferDataSource
import media.TokenPathProvider
import aztec.AztecCodeUtils
import aztec.HighLevelEncoder
import aztec.State
import aztec.Token
import bitmatrix.BitArray
import bitmatrix.BitMatrix
import buffers.ByteBufferFiles
import gif.GifFrameSource
import gif.GifImage
import handlers.JobHandler
import jobs.ActiveJob
import spans.InlineHashtagsDocument
import selection.ValueSelector
import pooling.ExecutorFactory
import storage.DataSourceSetter
import imaging.ImageEncoder
import encoding.EncodeOptions
import encoding.ResourceDecoder
import io.reactivex.functions.Consumer

/**
 * type chooses the branch in zza: 9 converts a zzvj into a TextElement, and any other value reads
 * a TextLine's text.
 */
class MultiHelper(val type: Int) : ProviderFactory, FilterViewHolder, ExecutorFactory,
    DataSourceSetter, zzu, ImageEncoder, ExceptionHandler, com.facebook.d_2, ValueSelector, BarcodeWriter,
    TokenPathProvider, Consumer<Throwable>, ResourceDecoder {

    /**
     * Ignores job, first and second and fixes type at 3, so zza takes its TextLine branch.
     */
    constructor(job: ActiveJob, first: JobHandler, second: JobHandler) : this(3)

    /**
     * Never rethrows; the throwable is wrapped in OnErrorNotImplementedException and handed to
     * FeatureFlags.report.
     */
    override fun accept(first: Throwable) {
        FeatureFlags.report(OnErrorNotImplementedException(first))
    }

    /**
     * A cached pool creates threads on demand and reuses idle ones; each thread is named from the
     * pattern with a counter in place of %d. shutdownExecutor is its counterpart.
     */
    override fun createExecutor(): Executor {
        return Executors.newCachedThreadPool(ThreadNamer.createThreadFactory("grpc-okhttp-%d"))
    }

    /**
     * Reads three optional hints as strings: character set (default ISO-8859-1), error-correction
     * percent (default 33) and layers (0 means choose automatically, negative means compact). Bad
     * charset names and non-numeric values throw subclasses of IllegalArgumentException, as do a
     * wrong format and data that does not fit.
     */
    override fun encode(
        contents: String,
        format: Int,
        hints: EnumMap<*, *>
    ): BitMatrix {
        val charset = if (hints.containsKey(EncodeHintType.CHARACTER_SET)) Charset.forName(
            hints[EncodeHintType.CHARACTER_SET].toString()
        ) else DEFAULT_CHARSET
        val eccPercent = if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) Integer.parseInt(
            hints[EncodeHintType.ERROR_CORRECTION].toString()
        ) else 33
        val layers = if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) Integer.parseInt(
            hints[EncodeHintType.AZTEC_LAYERS].toString()
        ) else 0
        // Checked only after the hints are parsed, so a bad hint value fails first even when the
        // format is also wrong.
        require(format == 1) {
            "Can only encode AZTEC, but got " + BooleanToStringHelper.formatName(
                format
            )
        }
        // encoder.text holds the input bytes in the chosen charset; states keeps the competing
        // partial encodings, starting from the single initial state.
        val encoder = HighLevelEncoder(contents.toByteArray(charset))
        val text = encoder.text
        var states: List<State> = Collections.singletonList(State.INITIAL)
        var index = 0
        // Each step extends every surviving state in every allowed way, then prunes with
        // simplifyStates, so the list stays small however long the input.
        while (index < text.size) {
            val nextIndex = index + 1
            // 0 past the end, so the last byte can never start a pair.
            val nextChar = if (nextIndex < text.size) text[nextIndex].toInt() else 0
            // Two-character sequences that have their own punctuation code
            val pairCode = when (text[index].toInt()) {
                // For example, byte 13 followed by 10 yields pair code 2; any pair code above zero
                // makes both bytes one step.
                13 -> if (nextChar == 10) 2 else 0
                44 -> if (nextChar == 32) 4 else 0
                46 -> if (nextChar == 32) 3 else 0
                58 -> if (nextChar == 32) 5 else 0
                else -> 0
            }
            // For a pair, each state may latch to mode 4, shift to mode 4 unless already there,
            // and for codes 3 and 4 also route through mode 2, appending 16 - pairCode then 1
            // (code 3 appends 13, then 1).
            if (pairCode > 0) {
                val result = LinkedList<State>()
                for (state in states) {
                    val ended = state.endBinaryShift(index)
                    result.add(ended.latchAndAppend(4, pairCode))
                    if (state.mode != 4) {
                        result.add(ended.shiftAndAppend(4, pairCode))
                    }
                    if (pairCode == 3 || pairCode == 4) {
                        result.add(ended.latchAndAppend(2, 16 - pairCode).latchAndAppend(2, 1))
                    }
                    // A state already in a binary shift may instead keep both bytes as binary
                    // without closing the shift.
                    if (state.binaryShiftByteCount > 0) {
                        result.add(state.addBinaryShiftChar(index).addBinaryShiftChar(nextIndex))
                    }
                }
                states = HighLevelEncoder.simplifyStates(result)
                // Together with the index++ at the loop bottom, this skips the second byte of the
                // pair.
                index = nextIndex
            } else {
                val result = LinkedList<State>()
                for (state in states) {
                    // Masked to 0..255 because bytes are signed; charMap[mode][ch] is the value
                    // appended in that mode and is 0 when the mode cannot encode the byte.
                    val ch = text[index].toInt() and 0xff
                    val charMap = HighLevelEncoder.charMap
                    val charInCurrentTable = charMap[state.mode][ch] > 0
                    // The state with its binary shift closed is built lazily, once per state, and
                    // only when some mode accepts the byte.
                    var stateNoBinary: State? = null
                    for (mode in 0..4) {
                        val charInMode = charMap[mode][ch]
                        if (charInMode > 0) {
                            if (stateNoBinary == null) {
                                stateNoBinary = state.endBinaryShift(index)
                            }
                            // A latch is tried when the current mode lacks the byte, when it keeps
                            // the current mode, or for mode 2 in every case; a shift only when the
                            // current mode lacks the byte and shiftTable has a non-negative entry
                            // for the move.
                            if (!charInCurrentTable || mode == state.mode || mode == 2) {
                                result.add(stateNoBinary.latchAndAppend(mode, charInMode))
                            }
                            if (!charInCurrentTable && HighLevelEncoder.shiftTable[state.mode][mode] >= 0) {
                                result.add(stateNoBinary.shiftAndAppend(mode, charInMode))
                            }
                        }
                    }
                    // Binary shift continues an open shift or covers a byte the current mode
                    // cannot encode; when no mode accepts the byte, this is its only route.
                    if (state.binaryShiftByteCount > 0 || charMap[state.mode][ch] == 0) {
                        result.add(state.addBinaryShiftChar(index))
                    }
                }
                states = HighLevelEncoder.simplifyStates(result)
            }
            index++
        }
        // Takes the state ItemComparator(29) ranks lowest, closes its binary shift at the end of
        // text, and follows the previous links back to the first token; addFirst restores forward
        // order.
        val minState = Collections.min(states, ItemComparator(29))
        val tokens = LinkedList<Token>()
        var token: Token? = minState.endBinaryShift(text.size).token
        while (token != null) {
            tokens.addFirst(token)
            token = token.previous
        }
        // Each token appends its bits in sequence into one growing BitArray.
        val bits = BitArray()
        for (item in tokens) {
            item.appendTo(bits, text)
        }

        // Check bits are eccPercent of the data bits plus 11: 100 data bits at the default 33 give
        // 33 + 11 = 44, so 144 bits must fit.
        val eccBits = bits.size * eccPercent / 100 + 11
        val totalSizeBits = bits.size + eccBits
        val wordSizes = AztecCodeUtils.wordSizes
        var compact = false
        var layerCount = 0
        var totalBitsInLayer = 0
        var wordSize = 0
        var stuffedBits: BitArray? = null
        // Automatic choice: candidates 0..3 are compact symbols of 1..4 layers, and 4..32 are full
        // symbols of that many layers, with capacity (88 or 112 plus 16 per layer) times layers.
        // For 144 bits, one compact layer holds 104, too few; two hold (88 + 32) * 2 = 240, so
        // that size is tested next.
        if (layers == 0) {
            // Pick the smallest symbol that fits the data
            var found = false
            for (candidate in 0..32) {
                compact = candidate <= 3
                layerCount = if (compact) candidate + 1 else candidate
                totalBitsInLayer = ((if (compact) 88 else 112) + (layerCount shl 4)) * layerCount
                if (totalSizeBits <= totalBitsInLayer) {
                    // Stuffing depends only on the word size, so the stuffed copy is reused until
                    // a larger candidate changes the word size.
                    if (stuffedBits == null || wordSize != wordSizes[layerCount]) {
                        wordSize = wordSizes[layerCount]
                        stuffedBits = AztecCodeUtils.stuffBits(bits, wordSize)
                    }
                    // Capacity is rounded down to whole words, and compact symbols also cap
                    // stuffed data at 64 words; if either check fails, the next larger candidate
                    // is tried.
                    val usableBitsInLayers = totalBitsInLayer - totalBitsInLayer % wordSize
                    if ((!compact || stuffedBits.size <= (wordSize shl 6)) && stuffedBits.size + eccBits <= usableBitsInLayers) {
                        found = true
                        break
                    }
                }
            }
            if (!found) {
                throw IllegalArgumentException("Data too large for an Aztec code")
            }
        } else {
            // Explicit layers: -2 gives a compact symbol of 2 layers and 5 a full one of 5;
            // compact allows at most 4 layers, full at most 32.
            compact = layers < 0
            layerCount = Math.abs(layers)
            if (layerCount > (if (compact) 4 else 32)) {
                throw IllegalArgumentException("Illegal value $layers for layers")
            }
            totalBitsInLayer = ((if (compact) 88 else 112) + (layerCount shl 4)) * layerCount
            wordSize = wordSizes[layerCount]
            val usableBitsInLayers = totalBitsInLayer - totalBitsInLayer % wordSize
            stuffedBits = AztecCodeUtils.stuffBits(bits, wordSize)
            val stuffedSize = stuffedBits.size
            // A requested size is never enlarged; data that overflows it throws instead of moving
            // to a bigger symbol.
            if (eccBits + stuffedSize > usableBitsInLayers) {
                throw IllegalArgumentException("Data to large for user specified layer")
            }
            if (compact && stuffedSize > (wordSize shl 6)) {
                throw IllegalArgumentException("Data to large for user specified layer")
            }
        }
        // Non-null here, because both branches above either assign stuffedBits or throw.
        val stuffed = stuffedBits!!
        // The placement loop below reads messageBits at positions 0 until totalBitsInLayer, e.g.
        // 104 for one compact layer.
        val messageBits = AztecCodeUtils.generateCheckWords(stuffed, totalBitsInLayer, wordSize)
        // Layer count and word count are stored minus one: compact packs 2 + 6 bits into a 28-bit
        // mode message of 4-bit words, full packs 5 + 11 bits into 40 bits. Two compact layers
        // holding 10 words store 1 and 9.
        var messageSizeInWords = stuffed.size / wordSize
        val modeMessage = BitArray()
        val modeMessageBits: BitArray
        if (compact) {
            modeMessage.appendBits(layerCount - 1, 2)
            messageSizeInWords--
            modeMessage.appendBits(messageSizeInWords, 6)
            modeMessageBits = AztecCodeUtils.generateCheckWords(modeMessage, 28, 4)
        } else {
            modeMessage.appendBits(layerCount - 1, 5)
            messageSizeInWords--
            modeMessage.appendBits(messageSizeInWords, 11)
            modeMessageBits = AztecCodeUtils.generateCheckWords(modeMessage, 40, 4)
        }

        // Full symbols reserve extra rows and columns for the reference grid
        val baseMatrixSize = (if (!compact) 14 else 11) + (layerCount shl 2)
        // Compact sizes are 11 + 4 per layer with an identity map; full symbols start at 14 + 4
        // per layer, and alignmentMap skips one module every 15 from the centre for grid lines.
        // For 4 layers: base 30, matrix 31, centre 15 left unused, map[14] = 14 and map[15] = 16;
        // 5 layers give base 34 and matrix 37.
        val alignmentMap = IntArray(baseMatrixSize)
        val matrixSize: Int
        if (compact) {
            for (i in 0 until baseMatrixSize) {
                alignmentMap[i] = i
            }
            matrixSize = baseMatrixSize
        } else {
            val half = baseMatrixSize / 2
            matrixSize = (half - 1) / 15 * 2 + (baseMatrixSize + 1)
            val origCenter = matrixSize / 2
            for (i in 0 until half) {
                val newOffset = i / 15 + i
                alignmentMap[half - i - 1] = origCenter - newOffset - 1
                alignmentMap[half + i] = newOffset + origCenter + 1
            }
        }
        val matrix = BitMatrix(matrixSize, matrixSize)
        var rowOffset = 0
        // Layers are filled from the outer edge inwards; layer i has rowSize = 4 * (layerCount -
        // i) + 9 or 12 and uses 8 * rowSize bits, two per position on each of four sides at
        // offsets 0, 2, 4 and 6 times rowSize. One compact layer: rowSize 13, 104 bits.
        for (i in 0 until layerCount) {
            val rowSize = ((layerCount - i) shl 2) + (if (compact) 9 else 12)
            for (j in 0 until rowSize) {
                val columnOffset = j shl 1
                for (k in 0 until 2) {
                    if (messageBits.get(rowOffset + columnOffset + k)) {
                        val twoI = i shl 1
                        matrix.set(alignmentMap[twoI + k], alignmentMap[twoI + j])
                    }
                    if (messageBits.get((rowSize shl 1) + rowOffset + columnOffset + k)) {
                        val twoI = i shl 1
                        matrix.set(alignmentMap[twoI + j], alignmentMap[baseMatrixSize - 1 - twoI - k])
                    }
                    if (messageBits.get((rowSize shl 2) + rowOffset + columnOffset + k)) {
                        val edge = baseMatrixSize - 1 - (i shl 1)
                        matrix.set(alignmentMap[edge - k], alignmentMap[edge - j])
                    }
                    if (messageBits.get(rowSize * 6 + rowOffset + columnOffset + k)) {
                        val twoI = i shl 1
                        matrix.set(alignmentMap[baseMatrixSize - 1 - twoI - j], alignmentMap[twoI + k])
                    }
                }
            }
            rowOffset += rowSize shl 3
        }

        // Mode message around the bull's eye
        val center = matrixSize / 2
        // The mode message sits on the ring 5 modules from the centre for compact (7 bits per
        // side, 28 in all) and 7 modules for full (10 per side, 40 in all); two of the sides take
        // their bits in reverse order.
        if (compact) {
            for (i in 0 until 7) {
                val offset = center - 3 + i
                if (modeMessageBits.get(i)) {
                    matrix.set(offset, center - 5)
                }
                if (modeMessageBits.get(i + 7)) {
                    matrix.set(center + 5, offset)
                }
                if (modeMessageBits.get(20 - i)) {
                    matrix.set(offset, center + 5)
                }
                if (modeMessageBits.get(27 - i)) {
                    matrix.set(center - 5, offset)
                }
            }
        } else {
            for (i in 0 until 10) {
                // i / 5 skips the centre module: i = 5 gives centre + 1.
                val offset = i / 5 + (center - 5 + i)
                if (modeMessageBits.get(i)) {
                    matrix.set(offset, center - 7)
                }
                if (modeMessageBits.get(i + 10)) {
                    matrix.set(center + 7, offset)
                }
                if (modeMessageBits.get(29 - i)) {
                    matrix.set(offset, center + 7)
                }
                if (modeMessageBits.get(39 - i)) {
                    matrix.set(center - 7, offset)
                }
            }
        }
        if (compact) {
            AztecCodeUtils.drawBullsEye(matrix, center, 5)
        } else {
            AztecCodeUtils.drawBullsEye(matrix, center, 7)
            // Full symbols get reference-grid lines every 16 modules out from the centre, set on
            // every other module across the whole matrix, starting at the centre's parity. With 5
            // layers: matrix 37, centre 18, lines at 18, 2 and 34.
            var i = 0
            var j = 0
            while (i < baseMatrixSize / 2 - 1) {
                var k = center and 1
                while (k < matrixSize) {
                    val low = center - j
                    matrix.set(low, k)
                    val high = center + j
                    matrix.set(high, k)
                    matrix.set(k, low)
                    matrix.set(k, high)
                    k += 2
                }
                i += 15
                j += 16
            }
        }

        // Scale into an output of at least 200x200, centred
        val inputWidth = matrix.width
        // Upscales by the largest whole factor fitting a side of at least 200 and centres the
        // result: a 19-module symbol gets factor 10 with 5 pixels of padding per side, and one
        // wider than 200 is copied at factor 1.
        val outputWidth = Math.max(200, inputWidth)
        val inputHeight = matrix.height
        val outputHeight = Math.max(200, inputHeight)
        val multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight)
        val leftPadding = (outputWidth - inputWidth * multiple) / 2
        // topPadding advances by multiple after each input row, so it serves as the current output
        // y.
        var topPadding = (outputHeight - inputHeight * multiple) / 2
        val output = BitMatrix(outputWidth, outputHeight)
        var inputY = 0
        while (inputY < inputHeight) {
            var outputX = leftPadding
            var inputX = 0
            while (inputX < inputWidth) {
                if (matrix.get(inputX, inputY)) {
                    output.setRegion(outputX, topPadding, multiple, multiple)
                }
                inputX++
                outputX += multiple
            }
            inputY++
            topPadding += multiple
        }
        return output
    }

    /**
     * Constant strings, returned unchanged on every call; p below does the same.
     */
    override fun c(): String {
        return "fb_extend_sso_token"
    }

    /**
     * data must be a ByteBuffer; any other type throws ClassCastException before the retriever is
     * given a source.
     */
    override fun setDataSource(mediaMetadataRetriever: MediaMetadataRetriever, data: Any) {
        mediaMetadataRetriever.setDataSource(
            ByteBufferDataSource(
                data as ByteBuffer
            )
        )
    }

    /**
     * Never returns normally: the corruption is rethrown to the caller.
     */
    override fun handle(e: CorruptionException): Any {
        throw e
    }

    /**
     * Returns t on every call; index, prop and secondary are ignored.
     */
    override fun selectFallback(
        index: Long,
        prop: CameraTooltipsConfig?,
        secondary: CameraTooltipsConfig?,
        t: CameraTooltipsConfig?
    ): CameraTooltipsConfig? {
        return t
    }

    override fun p(): String {
        return "oauth/access_token"
    }

    /**
     * A negative time returns limit; zero or positive returns farFuture. now is never read.
     */
    override fun selectByLimit(
        time: Long,
        limit: CameraTooltipsConfig?,
        farFuture: CameraTooltipsConfig?,
        now: CameraTooltipsConfig?
    ): CameraTooltipsConfig? {
        return if (time < 0 * 1000000L) {
            limit
        } else {
            farFuture
        }
    }

    /**
     * A null provider uses the normal provider lookup; otherwise the digest must come from
     * service, and NoSuchAlgorithmException is thrown if it lacks SHA-512.
     */
    override fun createInstance(service: Provider?): MessageDigest {
        return if (service == null) {
            MessageDigest.getInstance("SHA-512")
        } else {
            MessageDigest.getInstance(
                "SHA-512",
                service
            )
        }
    }

    /**
     * Expects an ExecutorService such as the one createExecutor returns; shutdown lets queued
     * tasks finish but accepts no new ones.
     */
    override fun shutdownExecutor(executor: Executor) {
        (executor as ExecutorService).shutdown()
    }

    /**
     * Fixed values, independent of the argument and of instance state.
     */
    override fun getEncodeType(options: EncodeOptions): Int {
        return 1
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun getMode(): Int {
        return 0
    }

    /**
     * True only for InlineHashtagsDocument instances; null and any other CharSequence give false.
     */
    fun isTextSequence(text: CharSequence?): Boolean {
        return text is InlineHashtagsDocument
    }

    /**
     * With type 9, obj must be a zzvj whose zzd, zzc and zze values fill a TextElement with an
     * empty string last; the results of zzb and zza are discarded. Otherwise obj must be a
     * TextLine, and null text becomes an empty string. A mismatched obj throws ClassCastException.
     */
    override fun zza(obj: Any): Any {
        return when (type) {
            9 -> {
                val element = obj as zzvj
                val textElement = TextElement(
                    element.zzd(),
                    element.zzc(),
                    element.zze(),
                    ""
                )
                element.zzb()
                element.zza()
                textElement
            }

            else -> {
                val text = (obj as TextLine).text as String?
                text ?: ""
            }
        }
    }

    /**
     * data must be a Resource holding a GifImage whose frame source is a GifFrameSource. The
     * decoder's bytes are written through a read-only view, so the shared buffer's position and
     * limit stay untouched. Returns false only on IOException, logging a warning when the tag
     * allows it; other exceptions propagate.
     */
    override fun encode(data: Any?, file: File, options: EncodeOptions): Boolean {
        val drawable = (data as Resource<*>).get() as GifImage
        var success = false
        try {
            ByteBufferFiles.toFile((drawable.state.frameSource as GifFrameSource).decoder.data.asReadOnlyBuffer(), file)
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Failed to encode GIF drawable data", e)
            }
        }
        return success
    }

    companion object {
        /**
         * Used when no character-set hint is given; it encodes each character as exactly one byte.
         */
        private val DEFAULT_CHARSET: Charset = StandardCharsets.ISO_8859_1
        /**
         * Log tag for the GIF write warning.
         */
        private const val TAG = "GifEncoder"

        /**
         * Throws FacebookException for names that are empty, longer than 40 characters, or fail
         * the pattern. Names already in e_2.h skip the pattern, and names that pass are added, so
         * each new name is pattern-checked until it first passes.
         */
        @JvmStatic
        fun validateEventName(identifier: String) {
            if ((identifier.isEmpty()) || (identifier.length > 40)) {
                val format = java.lang.String.format(
                    Locale.ROOT,
                    "Identifier '%s' must be less than %d characters",
                    *arrayOf<Any>(identifier, 40)
                )
                throw FacebookException(format)
            }
            val specialCases = e_2.h
            var isSpecialCase = false
            // Locks the collection itself for the lookup and again, separately, for the add below.
            synchronized(specialCases) { isSpecialCase = specialCases.contains(identifier) }
            if (!isSpecialCase) {
                // The first character must be a letter, digit or underscore, and later ones may
                // also be a space or hyphen: "my_event 1" passes, while "-start" and "a.b" fail.
                val pattern = Pattern.compile("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$")
                val matcher = pattern.matcher(identifier)
                if (!matcher.matches()) {
                    val name =
                        java.lang.String.format(
                            "Skipping event named '%s' due to illegal name - must be under 40 chars and alphanumeric, _, - or space, and not start with a space or hyphen.",
                            identifier
                        )
                    throw FacebookException(name)
                }
                synchronized(specialCases) { specialCases.add(identifier) }
            }
        }
    }
}
