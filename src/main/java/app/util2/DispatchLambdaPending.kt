/*
 * Holds one target and a kind number; invoke runs the action that kind picks on that target and
 * returns its result, or Unit. The cases share nothing but the target. Some hand it back cast,
 * some build something from it (an input method manager, an input connection, a view model, a
 * decoded image, a list of class path roots), and some change its state. The target must be the
 * type its kind casts to, or invoke fails with a ClassCastException. Kind 14 and every kind above
 * 28 reach the else branch and return Unit.
 */
package app.util2

import Ya.K_2
import Za.g_2
import a1.B_2
import activityvm.ActivityViewModelFragment
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.opengl.GLES20
import android.os.Build
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.h_2
import androidx.lifecycle.k0_2
import androidx.lifecycle.x0_2
import app.importer.WatermarkViewModel
import com.syneza.cam.scanner.free.activity.iap.revenueCat.RevenueCatActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import com.syneza.cam.scanner.free.activity.visionOcr.VisionOcrActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.syneza.cam.scanner.free.activity.widgets.activity.AddWidgetActivity
import com.syneza.cam.scanner.free.splashiap.SplashIapDialogFragment
import com.obmeren.ocr.activity.ui.OcrActivity
import j0.x_2
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import kotlin.jvm.internal.Lambda
import l1.s_2
import ocr.OcrViewModel
import pdfsearch.PdfSearchViewModel
import sharedvm.SharedViewModelFragment
import kotlinx.coroutines.flow.Flow
import kotlin.math.roundToInt
import okio.buffer

/** The cases of [DispatchLambda] whose classes are still out of the build; each moves back there when they come in. */
class DispatchLambdaPending(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Makes a kind 21 instance. The marker is ignored, and kind 21 never reads the target, so only
     * its GL calls matter.
     */
    constructor(texture: Bk.b, marker: Int?) : this(texture, 21)

    /**
     * The when is an expression, so each branch's last value is what invoke returns; branches that
     * only change state end in Unit.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // Kinds 0, 3, 8 and 23 return the target itself under the type their caller expects; a
            // null target returns null.
            0 -> target as g_2?
            1 -> {
                // The service comes from the context of the view in the target's c field; the
                // non-null cast throws if the context gives no service.
                val systemService = ((target as K_2).c as View).context.getSystemService("input_method")
                systemService as InputMethodManager
            }

            2 -> {
                val view = (target as B_2).a
                // The false argument makes this a plain connection on that view rather than a full
                // editor.
                BaseInputConnection(view, false)
            }

            3 -> target as ab.e_2?
            4 -> {
                (target as h_2).m = null
                Unit
            }

            5 -> k0_2.i(target as x0_2)
            // Kinds 6 and 9 give a fragment's activity; requireActivity throws
            // IllegalStateException when the fragment is not attached.
            6 -> (target as SharedViewModelFragment).requireActivity()
            7 -> {
                // Kinds 7, 11 and 28 share one pattern: the view-model class, the activity's
                // view-model store, its default creation extras and the scope h7.b.q gives for it
                // all go to R5.b.c0, whose result is returned. Kind 7 asks for PdfSearchViewModel
                // from the unlock search screen.
                val activity = target as UnlockPdfSearchActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = h7.b.q(activity)
                val kClass = PdfSearchViewModel::class
                R5.b.c0(kClass, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }

            8 -> target as SplashIapDialogFragment?
            9 -> (target as ActivityViewModelFragment).requireActivity()
            10 -> {
                // Kind 10 returns a shader only when the stored size is not the unspecified value
                // and r0.e_2.e is false for it; otherwise it returns null.
                val brush = target as e1.b
                // 9205357640488583168L is the packed value of an unspecified size
                if ((brush.d.value as r0.e_2).a != 9205357640488583168L &&
                    !r0.e_2.e((brush.d.value as r0.e_2).a)
                ) {
                    val size = (brush.d.value as r0.e_2).a
                    brush.b.createShader_uvyYCjk(size)
                } else {
                    null
                }
            }

            11 -> {
                val activity = target as VisionOcrActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = h7.b.q(activity)
                // Same lookup as kind 7, with OcrViewModel for the vision OCR screen.
                val kClass = OcrViewModel::class
                R5.b.c0(kClass, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }

            12 -> {
                // Kind 12 lists the roots the class loader can serve: directories from the
                // resources named by the empty path, and archives from each META-INF/MANIFEST.MF
                // it finds. Each root is paired with a file system.
                val classLoader = target as ClassLoader
                val fileRoots = ArrayList<Pair<Any, ei.B_2>>()
                for (url in Collections.list(classLoader.getResources(""))) {
                    // Only file: URLs become directory roots; a URL with any other protocol is
                    // dropped.
                    val root: Pair<Any, ei.B_2>? = if (url.protocol != "file") {
                        null
                    } else {
                        Pair(ei.n.a, jg.c_2.k(File(url.toURI())))
                    }
                    if (root != null) {
                        fileRoots.add(root)
                    }
                }
                val jarRoots = ArrayList<Pair<Any, ei.B_2>>()
                // Each manifest URL found leads to one archive root, so a jar without a manifest
                // adds none.
                for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                    val urlString = url.toString()
                    var root: Pair<Any, ei.B_2>? = null
                    if (urlString.startsWith("jar:file:", false)) {
                        val suffixStart = urlString.indexOf("!")
                        // A jar URL with no ! is skipped and adds no root.
                        if (suffixStart != -1) {
                            // substring(4, suffixStart) drops the jar: prefix and everything from
                            // the first !. For example, jar:file:/libs/a.jar!/META-INF/MANIFEST.MF
                            // gives file:/libs/a.jar.
                            val zipPath = jg.c_2.k(File(URI.create(urlString.substring(4, suffixStart))))
                            val fileSystem = ei.n.a
                            val predicate = fi.g_2.g
                            // The file handle is closed by use once the entry list is built; the
                            // object returned from the block gets the path, the file system and
                            // the entries.
                            val zipFileSystem = fileSystem.l(zipPath).use { fileHandle ->
                                // Scan backwards from the end of the file for the end of central directory record
                                var scanOffset = fileHandle.a() - 22
                                // A file shorter than 22 bytes, the fixed size of the end of
                                // central directory record, cannot hold that record.
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + fileHandle.a())
                                }
                                // The comment length is a 16-bit field, so the record cannot start
                                // more than 65535 bytes before its last possible spot. A
                                // 100000-byte file scans from 99978 down to 34442; a 1000-byte
                                // file scans from 978 down to 0.
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                lateinit var record: fi.e_2
                                var commentByteCount = 0
                                while (true) {
                                    // Each attempt opens a fresh buffered source at scanOffset and
                                    // closes it in finally, whether the signature matches or not.
                                    val eocdSource = fileHandle.b(scanOffset).buffer()
                                    try {
                                        if (eocdSource.j() == 101010256) {
                                            // The fields after the signature are read in order:
                                            // this disk, the disk holding the central directory,
                                            // entries on this disk, then total entries. Each is an
                                            // unsigned 16-bit value, hence and 0xffff.
                                            val diskNumber = eocdSource.l().toInt() and 0xffff
                                            val diskWithCentralDir = eocdSource.l().toInt() and 0xffff
                                            val entryCount = (eocdSource.l().toInt() and 0xffff).toLong()
                                            val totalEntryCount = (eocdSource.l().toInt() and 0xffff).toLong()
                                            // Only single-disk archives are accepted: differing
                                            // entry counts or any non-zero disk number fail.
                                            if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // The four skipped bytes are the central directory's
                                            // size, which is not needed; its offset follows as an
                                            // unsigned 32-bit value.
                                            eocdSource.skip(4L)
                                            val centralDirectoryOffset = eocdSource.j().toLong() and 0xffffffffL
                                            commentByteCount = eocdSource.l().toInt() and 0xffff
                                            record = fi.e_2(entryCount, centralDirectoryOffset, commentByteCount)
                                            eocdSource.n(commentByteCount.toLong())
                                            break
                                        }
                                    } finally {
                                        eocdSource.close()
                                    }
                                    // A mismatch moves one byte back; going past stopOffset
                                    // rejects the file.
                                    scanOffset--
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }
                                // A zip64 locator, if present, sits right before the end of central directory record
                                val zip64LocatorOffset = scanOffset - 20
                                // The zip64 locator is only read when there is room before the
                                // record. If its signature does not match, the 32-bit values from
                                // the end record stand.
                                if (zip64LocatorOffset > 0L) {
                                    fileHandle.b(zip64LocatorOffset).buffer().use { locator ->
                                        if (locator.j() == 117853008) {
                                            // Locator fields in order: the disk holding the zip64
                                            // record, that record's 64-bit offset, then the total
                                            // number of disks, which must be 1.
                                            val diskWithZip64Record = locator.j()
                                            val zip64RecordOffset = locator.k()
                                            if (locator.j() != 1 || diskWithZip64Record != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // The zip64 record's entry count and central directory
                                            // offset replace the 32-bit ones; the comment length
                                            // still comes from the end record.
                                            fileHandle.b(zip64RecordOffset).buffer().use { zip64Source ->
                                                val signature = zip64Source.j()
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + fi.l_2.b(101075792) +
                                                            " but was " + fi.l_2.b(signature)
                                                    )
                                                }
                                                // The 12 skipped bytes are the record's size and its
                                                // two version fields; the 8 skipped after the counts
                                                // are the central directory's size.
                                                zip64Source.skip(12L)
                                                val diskNumber = zip64Source.j()
                                                val diskWithCentralDir = zip64Source.j()
                                                val entryCount = zip64Source.k()
                                                if (entryCount != zip64Source.k() || diskNumber != 0 || diskWithCentralDir != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                zip64Source.skip(8L)
                                                val centralDirectoryOffset = zip64Source.k()
                                                record = fi.e_2(entryCount, centralDirectoryOffset, commentByteCount)
                                            }
                                        }
                                    }
                                }
                                val centralDirectoryOffset = record.b
                                val entries = ArrayList<fi.i_2>()
                                // Entries are parsed back to back from the central directory
                                // offset, as many as the record counts.
                                fileHandle.b(centralDirectoryOffset).buffer().use { centralDirectory ->
                                    for (index in 0L until record.a) {
                                        val entry = fi.l_2.c(centralDirectory)
                                        // Every entry's local header must lie before the central
                                        // directory, or the whole archive is rejected.
                                        if (entry.g >= centralDirectoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Only entries that fi.g_2.g accepts are kept; the rest
                                        // are still parsed so that reading stays aligned.
                                        if (predicate.invoke(entry) as Boolean) {
                                            entries.add(entry)
                                        }
                                    }
                                }
                                ei.O_2(zipPath, fileSystem, fi.l_2.a(entries))
                            }
                            root = Pair(zipFileSystem, fi.h_2.c)
                        }
                    }
                    if (root != null) {
                        jarRoots.add(root)
                    }
                }
                // The result lists the archive roots first, then the directory roots.
                jarRoots.plus(fileRoots)
            }

            13 -> {
                (target as h.a_2).setEnabled(true)
                Unit
            }

            // Kind 15 saves the holder's value through its saver and returns what saver.f gives;
            // an unset value throws IllegalArgumentException instead.
            15 -> {
                val holder = target as i0.b
                val saver = holder.b
                val value = holder.e
                if (value == null) {
                    throw IllegalArgumentException("Value should be initialized")
                }
                saver.f(holder, value)
            }

            16 -> {
                // Kind 16 repeats the whole pass for as long as x_2.a returns true for the
                // observer afterwards.
                do {
                    val observer = target as x_2
                    // The pass holds the lock on observer.f. The c flag stops a nested call on the
                    // same thread, which the reentrant lock would let in, from running a second
                    // pass: that call finds c true and skips.
                    synchronized(observer.f) {
                        if (!observer.c) {
                            observer.c = true
                            try {
                                val scopeMaps = observer.f
                                val size = scopeMaps.d
                                if (size > 0) {
                                    val content = scopeMaps.b_4
                                    var i = 0
                                    do {
                                        // Every element in a scope map's invalidated set is passed
                                        // to the map's a callback, then e is called on the set.
                                        val scopeMap = content[i] as j0.w_2
                                        val invalidated = scopeMap.g
                                        val elements = invalidated.b_4
                                        val metadata = invalidated.a
                                        val lastIndex = metadata.size - 2
                                        if (lastIndex >= 0) {
                                            var groupIndex = 0
                                            while (true) {
                                                // Each Long of metadata covers one group of eight
                                                // slots, one byte per slot; a slot whose byte is
                                                // under 128 has its element at groupIndex * 8 + j.
                                                var slot = metadata[groupIndex]
                                                // Skip groups that hold no full slots
                                                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                                    // slotCount is 8 for each group before lastIndex and
                                                    // 7 at lastIndex. With lastIndex 2, group 1 gives
                                                    // (-1).inv() ushr 31 = 0, so 8; group 2 gives
                                                    // (0).inv() ushr 31 = 1, so 7.
                                                    val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                                    for (j in 0 until slotCount) {
                                                        if ((slot and 0xffL) < 128L) {
                                                            val element = elements[(groupIndex shl 3) + j]
                                                            scopeMap.a.invoke(element)
                                                        }
                                                        // Shifting by 8 brings the next slot's byte to the
                                                        // low end.
                                                        slot = slot shr 8
                                                    }
                                                    if (slotCount != 8) {
                                                        break
                                                    }
                                                }
                                                if (groupIndex == lastIndex) {
                                                    break
                                                }
                                                groupIndex++
                                            }
                                        }
                                        invalidated.e()
                                    } while (++i < size)
                                }
                            } finally {
                                // Resetting c in finally means an exception from a callback does
                                // not leave later passes skipped.
                                observer.c = false
                            }
                        }
                    }
                } while (x_2.a(target as x_2))
                Unit
            }

            // Kind 17 makes an array with one null slot per flow in the target; three flows give
            // [null, null, null].
            17 -> arrayOfNulls<j3.c_2>((target as Array<Flow<*>>).size)
            // Kinds 18 and 22 fetch a SharedPreferences.Editor by class from the scope h7.b.q
            // gives for the widget screen and the RevenueCat screen.
            18 -> h7.b.q(target as AddWidgetActivity)
                .a(null, null, SharedPreferences.Editor::class)

            19 -> {
                val popup = target as s_2
                // Kind 19 is true only when s_2.d gives coordinates, their i() is true and the
                // popup content size is known; any one of these failing gives false.
                val coordinates = s_2.d(popup)
                (if (coordinates != null && coordinates.i()) coordinates else null) != null &&
                    popup.getPopupContentSize_bOM6tXw() != null
            }

            20 -> {
                val node = target as p0.c_2
                // Kind 20 creates the layer holder on first use and stores it in node.d, so later
                // calls reuse the same holder.
                var layerHolder = node.d
                if (layerHolder == null) {
                    layerHolder = p0.k_2()
                    node.d = layerHolder
                }
                // The graphics context is looked up only while the holder has none, and c() runs
                // on the holder before the context is set.
                if (layerHolder.b_4 == null) {
                    val graphicsContext = (K0.n.g(node) as L0.w_2).graphicsContext
                    layerHolder.c()
                    layerHolder.b_4 = graphicsContext
                }
                layerHolder
            }

            21 -> {
                // Nearest minification, linear magnification and edge clamping on GL_TEXTURE_EXTERNAL_OES
                GLES20.glTexParameterf(36197, 10241, 9728.0f)
                GLES20.glTexParameterf(36197, 10240, 9729.0f)
                GLES20.glTexParameteri(36197, 10242, 33071)
                GLES20.glTexParameteri(36197, 10243, 33071)
                // After the four parameters are set, md.a_2.a gets the name of the last GL call
                // made.
                md.a_2.a("glTexParameter")
                Unit
            }

            22 -> h7.b.q(target as RevenueCatActivity)
                .a(null, null, SharedPreferences.Editor::class)

            23 -> target as sl.b?
            24 -> (target as K0.p_2).invoke()
            // Kind 25 returns the current value of the target's s state, cast to C3.i_2.
            25 -> (target as s3.p_2).s.value as C3.i_2
            26 -> {
                // Kind 26 makes up to three passes over one buffered source: bounds only, then
                // EXIF orientation, then the real decode. The sample size, density scaling and
                // config for the last pass come from the first two. It returns the drawable with a
                // flag telling whether the image was reduced or scaled.
                val options = BitmapFactory.Options()
                val decoder = target as t3.d_2
                val source = decoder.a
                val bufferedSource = source.h0()
                val safeSource = Il.q_2(bufferedSource)
                val buffered = safeSource.buffer()
                // First pass only reads the image bounds
                options.inJustDecodeBounds = true
                // The bounds and EXIF passes read through buffered.e(); only the final decode
                // reads buffered itself and closes it.
                BitmapFactory.decodeStream(ei.h_2(buffered.e(), 1), null, options)
                // After each pass, any exception held in safeSource.h is rethrown before the
                // result is used.
                val boundsException = safeSource.h as Exception?
                if (boundsException != null) {
                    throw boundsException
                }
                options.inJustDecodeBounds = false
                val outMimeType = options.outMimeType
                val exifMode = B.l_2.d(2)
                val exifData: t3.f_2
                // EXIF mode 0 never reads orientation, mode 1 reads it only for MIME types in
                // t3.h_2.a, and mode 2 always does; a skipped read uses t3.f_2.c.
                if (exifMode == 0) {
                    exifData = t3.f_2.c
                } else if (exifMode == 1 && (outMimeType == null || !t3.h_2.a.contains(outMimeType))) {
                    exifData = t3.f_2.c
                } else {
                    if (exifMode != 1 && exifMode != 2) {
                        throw NoWhenBranchMatchedException()
                    }
                    val exif = d2.g_2(C4.a_2(ei.h_2(buffered.e(), 1)))
                    val orientation = exif.c(1)
                    val isFlipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    // Orientations follow EXIF: 2, 4, 5 and 7 are mirrored, 3 and 4 turn 180, 5
                    // and 8 turn 270, and 6 and 7 turn 90. For example, 7 gives mirrored at 90
                    // degrees, and 1 gives neither.
                    val rotationDegrees = when (exif.c(1)) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    exifData = t3.f_2(isFlipped, rotationDegrees)
                }
                val exifException = safeSource.h as Exception?
                if (exifException != null) {
                    throw exifException
                }
                options.inMutable = false
                val sdkInt = Build.VERSION.SDK_INT
                val decodeOptions = decoder.b
                options.inPremultiplied = decodeOptions.g
                val rotation = exifData.b
                var config = decodeOptions.b
                val flipped = exifData.a
                // When the pixels will be flipped or rotated afterwards, a null config, or one
                // Xh.d_2.y accepts, becomes ARGB_8888.
                if ((flipped || rotation > 0) && (config == null || Xh.d_2.y(config))) {
                    config = Bitmap.Config.ARGB_8888
                }
                // With decodeOptions.f set, JPEGs that would decode as ARGB_8888 drop to RGB_565;
                // JPEG carries no alpha.
                if (decodeOptions.f && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                // On API 26 and up, a source whose decoded config is RGBA_F16 keeps it unless
                // HARDWARE was requested.
                options.inPreferredConfig = if (sdkInt >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 &&
                    config != Bitmap.Config.HARDWARE
                ) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }
                val metadata = source.b()
                val context = decodeOptions.a
                val size = decodeOptions.c
                // A source with t3.k_2 metadata requested at original size is scaled only by
                // density, from metadata.c to the screen's densityDpi.
                if (metadata is t3.k_2 && size == D3.e_2.c) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.c
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    if (outWidth > 0) {
                        val outHeight = options.outHeight
                        if (outHeight > 0) {
                            // For 90 and 270 degree rotations the width and height swap before
                            // sizing, so the target size applies to the upright image.
                            val srcWidth = if (rotation != 90 && rotation != 270) outWidth else outHeight
                            val srcHeight = if (rotation != 90 && rotation != 270) outHeight else outWidth
                            val originalSize = D3.e_2.c
                            val scaleMode = decodeOptions.d
                            val dstWidth = if (size == originalSize) srcWidth else G3.f_2.d(size.a, scaleMode)
                            val dstHeight = if (size == originalSize) srcHeight else G3.f_2.d(size.b_4, scaleMode)
                            // Each sample size is the largest power of two no bigger than the
                            // source-to-target ratio. For a 4000x3000 source and a 1000x1000
                            // target, width gives 4 and height gives highestOneBit(3) = 2; mode 0
                            // picks 2 and mode 1 picks 4.
                            val widthSampleSize = Integer.highestOneBit(srcWidth / dstWidth)
                            val heightSampleSize = Integer.highestOneBit(srcHeight / dstHeight)
                            var sampleSize = when (B.l_2.d(scaleMode)) {
                                0 -> Math.min(widthSampleSize, heightSampleSize)
                                1 -> Math.max(widthSampleSize, heightSampleSize)
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // A target larger than the source gives a ratio of 0, so the sample
                            // size is raised to 1.
                            if (sampleSize < 1) {
                                sampleSize = 1
                            }
                            options.inSampleSize = sampleSize
                            val sample = sampleSize.toDouble()
                            // The scale is measured against the sampled size. Continuing the
                            // example with sample 2: width 1000 / 2000 = 0.5 and height 1000 /
                            // 1500 ≈ 0.667, so mode 0 takes 0.667 and mode 1 takes 0.5.
                            val widthScale = dstWidth / (srcWidth / sample)
                            val heightScale = dstHeight / (srcHeight / sample)
                            var scale = when (B.l_2.d(scaleMode)) {
                                0 -> Math.max(widthScale, heightScale)
                                1 -> Math.min(widthScale, heightScale)
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // With decodeOptions.e set the scale is capped at 1.0, so the sampled
                            // image is never enlarged.
                            if (decodeOptions.e && scale > 1.0) {
                                scale = 1.0
                            }
                            val unscaled = scale == 1.0
                            options.inScaled = !unscaled
                            if (!unscaled) {
                                if (scale > 1.0) {
                                    // BitmapFactory scales by inTargetDensity / inDensity; pinning
                                    // one side to Int.MAX_VALUE keeps the ratio precise. A scale
                                    // of 0.5 gives a target of about Int.MAX_VALUE / 2.
                                    options.inDensity = (Int.MAX_VALUE / scale).roundToInt()
                                    options.inTargetDensity = Int.MAX_VALUE
                                } else {
                                    options.inDensity = Int.MAX_VALUE
                                    options.inTargetDensity = (Int.MAX_VALUE * scale).roundToInt()
                                }
                            }
                        } else {
                            // Unknown or non-positive bounds skip sampling and scaling altogether.
                            options.inSampleSize = 1
                            options.inScaled = false
                        }
                    } else {
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }
                val decoded = buffered.use {
                    BitmapFactory.decodeStream(ei.h_2(it, 1), null, options)
                }
                val decodeException = safeSource.h as Exception?
                if (decodeException != null) {
                    throw decodeException
                }
                if (decoded == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                var bitmap: Bitmap = decoded
                // Tagging the bitmap with the screen density keeps the drawable from rescaling it
                // again.
                bitmap.density = context.resources.displayMetrics.densityDpi
                // Apply the EXIF flip and rotation to the decoded pixels
                if (flipped || rotation > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (flipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotation > 0) {
                        matrix.postRotate(rotation.toFloat(), centerX, centerY)
                    }
                    // The matrix flips and rotates about the center, then maps the bounds to find
                    // where they land. A 100x50 bitmap turned 90 degrees about (50, 25) maps to
                    // left 25 and top -25.
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    val left = rect.left
                    if (left != 0.0f || rect.top != 0.0f) {
                        // Translating by (-left, -top), in the example (-25, 25), moves the result
                        // to the origin of the new bitmap.
                        matrix.postTranslate(-left, -rect.top)
                    }
                    // For 90 and 270 degrees the output swaps width and height; in the example it
                    // is 50x100.
                    val outBitmap = if (rotation == 90 || rotation == 270) {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(outBitmap).drawBitmap(bitmap, matrix, t3.g_2.a)
                    // The decoded bitmap is recycled after it is drawn, so only outBitmap is kept.
                    bitmap.recycle()
                    bitmap = outBitmap
                }
                val drawable = BitmapDrawable(context.resources, bitmap)
                // isSampled is true when the sample size is above 1 or any density scaling was
                // applied.
                val isSampled = options.inSampleSize > 1 || options.inScaled
                t3.e_2(drawable, isSampled)
            }

            27 -> {
                val state = target as y0.K_2
                val expected = state.l
                val counter = state.i
                // Kind 27 bumps the counter only while it still equals state.l. With l = 3 and the
                // counter at 3, it becomes 4; a second call sees 4 and does nothing.
                if (expected == counter.h()) {
                    counter.i(counter.h() + 1)
                }
                Unit
            }

            28 -> {
                val activity = target as PdfLockSearchActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = h7.b.q(activity)
                // Same lookup as kind 7, for the lock search screen.
                val kClass = PdfSearchViewModel::class
                R5.b.c0(kClass, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }

            else -> Unit // the OCR screen's case is in DispatchLambda.kt
        }
    }
}
