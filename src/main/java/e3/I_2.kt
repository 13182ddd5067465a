/*
 * Shared helpers built around an abstract base that turns a string into a one-row bar pattern.
 * Subclasses supply that pattern through encodeContents, and e scales it into a fixed-height
 * output. The companion object holds independent static helpers, grouped by job: resolving file
 * paths from URIs; probing network request details on older API levels; sorting in-app purchase
 * event parameters between a Bundle and an operational-data object; choosing the next onboarding
 * navigation step; packing two Ints into one Long; checking preconditions; and spotting an image
 * format from its leading bytes. Apart from the parameter lists read from
 * com.facebook.appevents.p_2.b, the helpers share no state.
 */
package e3

import E.b0_2
import E.c0_2
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.format.Formatter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import com.example.watermarkk.exceptions.UnsupportedFileTypeException
import java.io.File
import java.util.Collections
import java.util.EnumMap
import kotlin.coroutines.coroutineContext

/**
 * Subclasses must implement encodeContents and applyValues, and may override getDefaultMargin. The
 * enqueue methods only work when the concrete instance is also an f3.p_2.
 */
abstract class I_2 : n8.b {

    /**
     * Used only when the hints map has no MARGIN entry.
     */
    open fun getDefaultMargin(): Int = 10

    /**
     * Encodes the contents, adds the margin to the pattern width, and draws each true entry as a
     * full-height block scaled by a whole-number factor. For example, with a margin of 10 and a
     * 95-entry pattern, fullWidth is 105 and outputWidth is 200. The factor is then 200 / 105 = 1,
     * and drawing starts at (200 - 95) / 2 = 52.
     */
    override fun e(contents: String, format: Int, hints: EnumMap<n8.a_2, *>): q8.b {
        // Empty input is rejected before encodeContents is ever called.
        if (contents.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        }
        val defaultMargin = getDefaultMargin()
        val marginHint = n8.a_2.MARGIN
        // Any hint value is turned into text and parsed, so a non-numeric margin hint throws
        // NumberFormatException.
        val margin = if (hints.containsKey(marginHint)) hints[marginHint]!!.toString().toInt() else defaultMargin
        val code = encodeContents(contents)
        val inputWidth = code.size
        val fullWidth = margin + inputWidth
        // The width is never below 200, and the height is always 200 because Math.max(1, 200) is
        // constant.
        val outputWidth = Math.max(200, fullWidth)
        val outputHeight = Math.max(1, 200)
        // Integer division drops the remainder, so a fullWidth above 200 gives a factor of 1 and
        // no stretching.
        val multiple = outputWidth / fullWidth
        // Centres the scaled pattern. The margin affects only the scale factor, never this offset
        // directly.
        var leftPadding = (outputWidth - inputWidth * multiple) / 2
        val output = q8.b(outputWidth, outputHeight)
        var inputX = 0
        // Each true entry leads to one d call at the current offset, from row 0, one factor wide
        // and full height. Every entry, true or false, moves the offset on by the factor.
        while (inputX < inputWidth) {
            if (code[inputX]) {
                output.d(leftPadding, 0, multiple, outputHeight)
            }
            inputX++
            leftPadding += multiple
        }
        return output
    }

    open fun enqueue(request: B_2) {
        val requests = listOf(request)
        // A ClassCastException is thrown here if the instance is not an f3.p_2.
        val workManager = this as f3.p_2
        if (requests.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        // Passes the single request with no unique name and policy KEEP, then calls U on the built
        // object.
        f3.m_2(workManager, null, n.KEEP, requests).U()
    }

    open fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: n, request: B_2) {
        val requests = listOf(request)
        val workManager = this as f3.p_2
        // Same path as enqueue, but the caller chooses the name and the policy for existing work.
        f3.m_2(workManager, uniqueWorkName, existingWorkPolicy, requests).U()
    }

    abstract fun applyValues(target: V3.b, first: Float, second: Float)

    abstract fun encodeContents(contents: String): BooleanArray

    companion object {

        @JvmStatic
        fun mainHandler(): Handler {
            // Returns a new Handler on every call, so anything posted through it runs on the main
            // looper's thread.
            return Handler(Looper.getMainLooper())
        }

        @JvmStatic
        fun formatFileSize(context: Context, size: Long): String {
            return try {
                // Any failure is printed and replaced by an empty string, so callers must not
                // treat "" as a real size.
                Formatter.formatFileSize(context, size)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        // Before API 31 the capabilities are probed one by one.
        @JvmStatic
        fun getCapabilitiesCompat(request: NetworkRequest): IntArray {
            // On API 31 and later the platform array is returned as is. Otherwise the result keeps
            // the order of the candidate list, not numeric order. For example, a request with 12
            // and 0 yields [12, 0].
            if (Build.VERSION.SDK_INT >= 31) {
                return request.capabilities
            }
            val candidates = intArrayOf(
                17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16,
                6, 9
            )
            val result = ArrayList<Int>()
            for (capability in candidates) {
                if (request.hasCapability(capability)) {
                    result.add(capability)
                }
            }
            return result.toIntArray()
        }

        @JvmStatic
        fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
            // Reads only the first row's "_data" column. The finally block closes the cursor on
            // return and on throw alike. The result is null when the query returns no cursor or no
            // rows.
            val projection = arrayOf("_data")
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                }
            } finally {
                cursor?.close()
            }
            return null
        }

        @JvmStatic
        fun getEmojiConsistencySet(): Set<*> {
            try {
                // Any Throwable, such as the class or method being absent on the running platform,
                // yields the empty set. A null result does too.
                val result = Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet")
                    .invoke(null) ?: return Collections.EMPTY_SET
                val set = result as Set<*>
                // All-or-nothing: a single element that is not an IntArray discards the whole set.
                // An empty set passes through unchanged.
                for (item in set) {
                    if (item !is IntArray) {
                        return Collections.EMPTY_SET
                    }
                }
                return set
            } catch (e: Throwable) {
                return Collections.EMPTY_SET
            }
        }

        @JvmStatic
        fun securityCategoryName(securityCategory: Int): String {
            // Only categories 5 and 6 are accepted; every other value throws.
            return when (securityCategory) {
                5 -> "qTESLA-p-I"
                6 -> "qTESLA-p-III"
                else -> throw IllegalArgumentException("unknown security category: $securityCategory")
            }
        }

        @JvmStatic
        fun getParameterValue(
            key: String,
            customEventsParams: Bundle?,
            operationalData: com.facebook.appevents.p_2?
        ): Any? {
            // A value from the operational IAPParameters map wins over the Bundle value. If
            // neither source has the key, null is returned.
            val typeOfParameter = com.facebook.appevents.q_2.IAPParameters
            var operationalValue: Any? = null
            if (operationalData != null) {
                val parameters = operationalData.a
                if (parameters.containsKey(typeOfParameter)) {
                    // A missing or null map for this parameter type leaves operationalValue null,
                    // so lookup falls back to the Bundle.
                    val values = parameters[typeOfParameter] as Map<*, *>?
                    operationalValue = values?.get(key)
                }
            }
            val customValue = customEventsParams?.getCharSequence(key)
            return operationalValue ?: customValue
        }

        @JvmStatic
        fun getParameterClassification(parameter: String): com.facebook.appevents.r_2 {
            val typeOfParameter = com.facebook.appevents.q_2.IAPParameters
            val parameterLists = com.facebook.appevents.p_2.b
            // Each parameter-type entry is a Pair: first holds the operational-only names, second
            // the names that go to both places. The operational set is checked first, so a name in
            // both sets counts as OperationalData. Any unlisted name is CustomData.
            val operationalParameters = (parameterLists[typeOfParameter] as Pair<*, *>?)?.first as Set<*>?
            val customAndOperationalParameters = (parameterLists[typeOfParameter] as Pair<*, *>?)?.second as Set<*>?
            if (operationalParameters != null && operationalParameters.contains(parameter)) {
                return com.facebook.appevents.r_2.OperationalData
            }
            if (customAndOperationalParameters != null && customAndOperationalParameters.contains(parameter)) {
                return com.facebook.appevents.r_2.CustomAndOperationalData
            }
            return com.facebook.appevents.r_2.CustomData
        }

        @JvmStatic
        fun getPathFromUri(context: Context, uri: Uri): String? {
            // Document URIs are resolved by their authority; all other URIs by their scheme.
            val isDocumentUri = DocumentsContract.isDocumentUri(context, uri)
            var contentUri: Uri? = null
            if (isDocumentUri) {
                if ("com.android.externalstorage.documents" == uri.authority) {
                    // The document id is split on ':' with trailing empty parts dropped. A
                    // "primary:DCIM/a.jpg" id becomes the external storage directory plus
                    // "/DCIM/a.jpg". Any other volume falls through to null.
                    val split = DocumentsContract.getDocumentId(uri).split(":").dropLastWhile { it.isEmpty() }
                    if ("primary".equals(split[0], ignoreCase = true)) {
                        return "${Environment.getExternalStorageDirectory()}/${split[1]}"
                    }
                } else if ("com.android.providers.downloads.documents" == uri.authority) {
                    val id = DocumentsContract.getDocumentId(uri)
                    // A non-numeric download id returns null without querying.
                    val numericId = id.toLongOrNull() ?: return null
                    return getDataColumn(
                        context,
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), numericId),
                        null,
                        null
                    )
                } else if ("com.android.providers.media.documents" == uri.authority) {
                    // The part before ':' picks the media collection, and the part after it is
                    // matched against _id. For example, "image:42" queries the Images collection
                    // for _id 42. Any other type gives null.
                    val split = DocumentsContract.getDocumentId(uri).split(":").dropLastWhile { it.isEmpty() }
                    val type = split[0]
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    if (contentUri == null) {
                        return null
                    }
                    return getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                // A plain content URI is queried directly for its "_data" column.
                return getDataColumn(context, uri, null, null)
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                // The path is returned without checking that the file exists.
                return uri.path
            }
            // Reached for document URIs from any other authority, for non-primary external
            // documents, and for unknown schemes.
            return null
        }

        @JvmStatic
        fun getStringOrEmpty(block: () -> String?): String {
            try {
                // Null, blank and throwing suppliers all produce "". Exceptions are printed first.
                val value = block()
                if (value != null && !value.isBlank()) {
                    return value
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        // Before API 31 the transport types are probed one by one.
        @JvmStatic
        fun getTransportTypesCompat(request: NetworkRequest): IntArray {
            if (Build.VERSION.SDK_INT >= 31) {
                return request.transportTypes
            }
            // Mirrors getCapabilitiesCompat: the output order follows this candidate list.
            val candidates = intArrayOf(2, 0, 3, 6, 9, 8, 4, 1, 5)
            val result = ArrayList<Int>()
            for (transportType in candidates) {
                if (request.hasTransport(transportType)) {
                    result.add(transportType)
                }
            }
            return result.toIntArray()
        }

        @JvmStatic
        @Composable
        fun isDarkTheme(): Boolean {
            // Reading LocalConfiguration.current ties the result to the configuration current in
            // this composition.
            return (LocalConfiguration.current.uiMode and 0x30) == 32
        }

        @JvmStatic
        @Composable
        fun thenElementIf(
            modifier: Modifier,
            first: K.n,
            second: K.j_2,
            third: h1.l_2,
            fourth: c0_2,
            enabled: Boolean
        ): Modifier {
            // When disabled, the modifier comes back unchanged and nothing is remembered.
            if (!enabled) {
                return modifier
            }
            // The element is rebuilt only when one of the four inputs changes; the literal false
            // is a constant key.
            val element = remember(first, second, false, third, fourth) {
                K.m_2(first, second, third, fourth)
            }
            return modifier.then(element)
        }

        @JvmStatic
        fun prepareFile(directoryPath: String, fileName: String): File {
            val directory = File(directoryPath)
            // A plain file sitting at the directory path is deleted so that mkdirs can create the
            // directory. Neither call's result is checked, and only a File object is returned,
            // never a created file.
            if (directory.isFile) {
                directory.delete()
            }
            if (!directory.exists()) {
                directory.mkdirs()
            }
            return File(directory, fileName)
        }

        @JvmStatic
        fun prepareTempFile(directoryPath: String, fileName: String): File {
            val directory = File(directoryPath)
            if (directory.isFile) {
                directory.delete()
            }
            if (!directory.exists()) {
                directory.mkdirs()
            }
            // Same preparation as prepareFile, with ".temp" appended to the name.
            return File(directory, "$fileName.temp")
        }

        @JvmStatic
        fun resolveNextStep(flow: Vb.q_2): com.bumptech.glide.e_2 {
            // Looks at the step after index b. A normal step yields i_2 for that step. An
            // interstitial step is skipped, yielding k_2 for the step after it. With steps [a,
            // inter, b] and b = 0, the result is k_2 at index 2. With b = 1, it is i_2 for "b" at
            // index 2.
            val steps = flow.a
            val isEmpty = steps.isEmpty()
            val stay = Vb.d_2.c
            if (!isEmpty) {
                val current = flow.b
                val nextIndex = current + 1
                if (nextIndex < steps.size) {
                    val next = steps[nextIndex] as String
                    // "interstitial" must match exactly, while "inter" is matched ignoring case.
                    if (next != "interstitial" && !next.equals("inter", ignoreCase = true)) {
                        return Vb.i_2(ArrayList(steps), next, nextIndex, Vb.h_2.FinishUnlessSplash)
                    }
                    val afterInterstitial = current + 2
                    // An interstitial as the last step, or no next step at all, falls through to
                    // stay.
                    if (afterInterstitial < steps.size) {
                        return Vb.k_2(
                            ArrayList(steps),
                            afterInterstitial,
                            com.facebook.appevents.g_2.n(afterInterstitial, steps),
                            "onboarding_flow_splash_inter_show_go_next",
                            Vb.j_2.AfterGoNext
                        )
                    }
                }
            }
            return stay
        }

        @JvmStatic
        fun roundToIntOffset(offset: Long): Long {
            // Rounds the value from r0.b.d into the high 32 bits and the value from r0.b.e into
            // the low 32 bits.
            val x = Math.round(r0.b.d(offset))
            // Masking the low half stops a negative rounded value from sign-extending over the
            // high half.
            return (Math.round(r0.b.e(offset)).toLong() and 0xffffffffL) or (x.toLong() shl 32)
        }

        @JvmStatic
        fun startsWithBytes(bytes: ByteArray, vararg signature: Int): Boolean {
            // Bytes are compared unsigned, so signature entries run from 0 to 255. An array
            // shorter than the signature is false, and an empty signature is always true.
            if (bytes.size >= signature.size) {
                for (i in signature.indices) {
                    if ((bytes[i].toInt() and 0xff) != signature[i]) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        // Packs the first value into the high 32 bits and the second into the low 32 bits.
        @JvmStatic
        fun packInts(first: Int, second: Int): Long {
            // For example, packInts(1, -1) gives 0x00000001FFFFFFFF. Without the mask, -1 would
            // sign-extend and wipe out the high half.
            return (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)
        }

        @JvmStatic
        fun textRange(start: Int, end: Int): Long {
            // Only negatives are rejected, so an end before start is still packed as given.
            require(start >= 0) { "start cannot be negative. [start: $start, end: $end]" }
            require(end >= 0) { "end cannot be negative. [start: $start, end: $end]" }
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        @JvmStatic
        fun addParameter(
            key: String,
            value: String,
            customEventsParams: Bundle,
            operationalData: com.facebook.appevents.p_2
        ) {
            val typeOfParameter = com.facebook.appevents.q_2.IAPParameters
            // Branches on the ordinal, so the mapping depends on r_2's declaration order. Ordinal
            // 0 writes to the Bundle only, 1 to the operational data only, and 2 to both.
            when (getParameterClassification(key).ordinal) {
                0 -> customEventsParams.putCharSequence(key, value)
                1 -> operationalData.a(typeOfParameter, key, value)
                2 -> {
                    operationalData.a(typeOfParameter, key, value)
                    customEventsParams.putCharSequence(key, value)
                }
            }
        }

        @JvmStatic
        fun addParameterToCopies(
            key: String,
            value: String,
            customEventsParams: Bundle?,
            operationalData: com.facebook.appevents.p_2?
        ): Pair<Bundle?, com.facebook.appevents.p_2?> {
            val typeOfParameter = com.facebook.appevents.q_2.IAPParameters
            // Non-null arguments are changed in place, not copied. A missing Bundle or p_2 is
            // created only when the chosen branch needs it, so callers must use the returned pair.
            var params = customEventsParams
            var data = operationalData
            when (getParameterClassification(key).ordinal) {
                0 -> {
                    if (params == null) {
                        params = Bundle()
                    }
                    params.putCharSequence(key, value)
                }
                1 -> {
                    if (data == null) {
                        data = com.facebook.appevents.p_2()
                    }
                    data.a(typeOfParameter, key, value)
                }
                2 -> {
                    if (data == null) {
                        data = com.facebook.appevents.p_2()
                    }
                    if (params == null) {
                        params = Bundle()
                    }
                    data.a(typeOfParameter, key, value)
                    params.putCharSequence(key, value)
                }
            }
            return Pair(params, data)
        }

        @JvmStatic
        fun appendPattern(target: BooleanArray, pos: Int, pattern: IntArray, startColor: Boolean): Int {
            // Writes runs of alternating values, starting with startColor, and returns the total
            // written. For example, pos 3, pattern [2, 1] and true set indexes 3 and 4 to true and
            // index 5 to false, then return 3. The caller must size target, or the writes run out
            // of bounds.
            var position = pos
            var color = startColor
            var numAdded = 0
            for (len in pattern) {
                var j = 0
                while (j < len) {
                    target[position] = color
                    j++
                    position++
                }
                numAdded += len
                color = !color
            }
            return numAdded
        }

        // Waits until no pointer of the current event is pressed.
        @JvmStatic
        suspend fun awaitAllPointersUp(scope: E0.b) {
            // First checks the change list already held by the scope. If no entry has d set, it
            // returns at once. Otherwise each round suspends on a(Final) and checks the new list.
            var changes = (scope as E0.J_2).f.f.a as List<*>
            while (true) {
                var pressed = false
                for (i in changes.indices) {
                    if ((changes[i] as E0.u).d) {
                        pressed = true
                        break
                    }
                }
                if (!pressed) {
                    return
                }
                changes = ((scope as E0.J_2).a(E0.k_2.Final) as E0.j_2).a as List<*>
            }
        }

        @JvmStatic
        suspend fun awaitEachGesture(scope: E0.y_2, block: suspend E0.b.() -> Unit) {
            (scope as E0.L_2).p0(b0_2(coroutineContext, block, null))
        }

        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String): String {
            // A negative index is reported before size is checked. A negative size throws
            // IllegalArgumentException rather than returning a message.
            if (index < 0) {
                return f3.r_2.y("%s (%s) must not be negative", desc, index)
            }
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            return f3.r_2.y("%s (%s) must not be greater than size (%s)", desc, index, size)
        }

        @JvmStatic
        fun checkArgument(value: Int, errorMessageTemplate: String, expression: Boolean) {
            // The template is formatted only when the check fails.
            if (!expression) {
                throw IllegalArgumentException(f3.r_2.y(errorMessageTemplate, value))
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessage: String?) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessageTemplate: String, value: Long) {
            if (!expression) {
                throw IllegalArgumentException(f3.r_2.y(errorMessageTemplate, value))
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessageTemplate: String, value: Any?) {
            if (!expression) {
                throw IllegalArgumentException(f3.r_2.y(errorMessageTemplate, value))
            }
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Valid indexes lie in [0, size). A negative size with a non-negative index throws
            // IllegalArgumentException instead of IndexOutOfBoundsException.
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = f3.r_2.y("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = f3.r_2.y("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkNotNull(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                // A null message becomes the text "null", because Kotlin's toString on a null
                // reference returns that.
                throw NullPointerException(errorMessage.toString())
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike checkElementIndex, index == size is allowed here.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // Reports the first problem found: start out of range, then end out of range, then end
            // before start. For example, start 5, end 3 and size 10 give "end index (3) must not
            // be less than start index (5)".
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            f3.r_2.y("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            badPositionIndex(end, size, "end index")
                        }
                    } else {
                        badPositionIndex(start, size, "start index")
                    }
                )
            }
        }

        @JvmStatic
        fun checkState(expression: Boolean, errorMessage: String?) {
            if (!expression) {
                // As in checkNotNull, a null message becomes the text "null".
                throw IllegalStateException(errorMessage.toString())
            }
        }

        @JvmStatic
        fun checkState(expression: Boolean, errorMessageTemplate: String, value: Any?) {
            if (!expression) {
                throw IllegalStateException(f3.r_2.y(errorMessageTemplate, value))
            }
        }

        @JvmStatic
        fun coerceTextRange(length: Int, range: Long): Long {
            // Unpacks start from the high half and end from the low half, then clamps each to [0,
            // length]. The same Long is returned when nothing changed. For example, length 5 with
            // (2, 9) gives (2, 5). A negative length makes coerceIn throw.
            val start = (range shr 32).toInt()
            val coercedStart = start.coerceIn(0, length)
            val end = (0xffffffffL and range).toInt()
            val coercedEnd = end.coerceIn(0, length)
            if (coercedStart == start && coercedEnd == end) {
                return range
            }
            return textRange(coercedStart, coercedEnd)
        }

        @JvmStatic
        fun detectImageFormat(bytes: ByteArray): String {
            // Checks run in order and the first matching prefix wins.
            if (startsWithBytes(bytes, 137, 80, 78, 71)) {
                return "PNG"
            }
            if (startsWithBytes(bytes, 255, 216, 255)) {
                return "JPEG"
            }
            if (startsWithBytes(bytes, 71, 73, 70)) {
                return "GIF"
            }
            if (startsWithBytes(bytes, 66, 77)) {
                return "BMP"
            }
            // The last format needs at least 12 bytes: a matching four-byte prefix plus matching
            // bytes at offsets 8 to 11. Anything unmatched throws UnsupportedFileTypeException.
            if (!startsWithBytes(bytes, 82, 73, 70, 70) || bytes.size < 12 || (bytes[8].toInt() and 0xff) != 87 ||
                (bytes[9].toInt() and 0xff) != 69 || (bytes[10].toInt() and 0xff) != 66 ||
                (bytes[11].toInt() and 0xff) != 80
            ) {
                throw UnsupportedFileTypeException("Unsupported or unknown image format")
            }
            return "WEBP"
        }

        @JvmStatic
        fun resolveNavigation(action: com.bumptech.glide.d_2, flow: Vb.q_2?): com.bumptech.glide.e_2 {
            // For a c_2 action, g_2.B picks an index into a copy of the targets. "home" yields
            // e_2, and any other step yields i_2. An empty target list or an out-of-range index
            // yields g_2 with OnlyIfSplashActivity.
            if (action is Vb.c_2) {
                val targets = action.a
                if (targets.isEmpty()) {
                    return Vb.g_2(Vb.f_2.OnlyIfSplashActivity)
                }
                val steps = ArrayList(targets)
                val index = com.facebook.appevents.g_2.B(steps)
                if (index >= 0 && index < steps.size) {
                    val step = steps[index] as String
                    if (step == "home") {
                        return Vb.e_2(steps, index)
                    }
                    return Vb.i_2(steps, step, index, Vb.h_2.FinishSplashIfPaywallNotDeferring)
                }
                return Vb.g_2(Vb.f_2.OnlyIfSplashActivity)
            }
            // Go-next delegates to resolveNextStep. The b.a action handles an interstitial itself
            // and otherwise delegates too. Any other action throws NoWhenBranchMatchedException,
            // and a null flow or empty steps returns stay.
            val isGoNext = action == Vb.a_2.a
            val stay = Vb.d_2.c
            if (isGoNext) {
                if (flow != null) {
                    return resolveNextStep(flow)
                }
            } else {
                if (action != Vb.b.a) {
                    throw NoWhenBranchMatchedException()
                }
                if (flow != null) {
                    val steps = flow.a
                    if (!steps.isEmpty()) {
                        val current = flow.b
                        // getOrNull means that at the last step next is null, which falls through
                        // to resolveNextStep and returns stay.
                        val next = steps.getOrNull(current + 1) as String?
                        if (next != null && (next == "interstitial" || next.equals("inter", ignoreCase = true))) {
                            val afterInterstitial = current + 2
                            // Unlike resolveNextStep, which returns stay here, an interstitial at
                            // the end tells the caller to finish.
                            if (afterInterstitial >= steps.size) {
                                return Vb.g_2(Vb.f_2.AlwaysFinishCaller)
                            }
                            val remainingSteps = ArrayList(steps)
                            val showInterstitial = com.facebook.appevents.g_2.n(afterInterstitial, steps)
                            return Vb.k_2(
                                remainingSteps,
                                afterInterstitial,
                                showInterstitial,
                                "onboarding_flow_splash_inter_show_continue_after_screen",
                                Vb.j_2.AfterContinueFromScreen
                            )
                        }
                        return resolveNextStep(flow)
                    }
                }
            }
            return stay
        }
    }
}
