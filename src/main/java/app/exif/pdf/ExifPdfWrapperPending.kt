/*
 * Holds one delegate object whose type depends on the constructor that built the instance, plus an
 * integer kind that each secondary constructor fixes (6 for the output built from a PDF reader, 9
 * for a database open helper, 14 for a ContentInfo builder, 28 for a class loader). The class
 * implements many callback and service interfaces at once. Every method that reads delegate casts
 * it to the type one constructor stores, so calling it on an instance built another way throws
 * ClassCastException. Besides thin forwarding methods it contains larger routines: an EXIF/TIFF
 * directory writer, an XML node serializer with escaping, the final save of a stamped PDF, PDF
 * encryption setup, HTTP callback adapters for futures and coroutines, and reflective
 * window-layout listener registration.
 */
package app.exif.pdf

import A7.c_2
import A7.e_2
import Aj.l_2
import B.D0_2
import B.E0_2
import B.G_2
import B.u
import B.w_2
import D2.j_2
import Fc.B0_2
import Fc.I0_2
import Fc.L_2
import Fc.O0_2
import Fc.P0_2
import Fc.Q0_2
import Fc.R0_2
import Fc.S0_2
import Fc.S_2
import Fc.U0_2
import Fc.X0_2
import Fc.Z0_2
import Fc.c0_2
import Fc.e0_2
import Fc.h0_2
import Fc.m0_2
import Fc.o0_2
import Fc.u0_2
import Fc.w0_2
import Fc.x0_2
import Fi.g_2
import Fi.s_2
import Fi.v_2
import H3.h_2
import N1.H0
import N1.K0_2
import O1.p_2
import V.Y_2
import V.z_2
import a.a_2
import android.app.Activity
import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.Window
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.k0_2
import androidx.viewpager2.widget.ViewPager2
import blackfriday.ProductQueryJob
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import com.lowagie.text.DocumentException
import com.lowagie.text.exceptions.BadPasswordException
import com.obmeren.ocr.activity.views.widget.GradientBorderTextView
import app.utils.I_2
import editor.SignatureEditor
import app.editor.action.SignTextCreated
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.PrintWriter
import java.lang.reflect.Proxy
import java.nio.ByteOrder
import java.security.Provider
import java.security.Security
import java.util.Collections
import java.util.TreeSet
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import kotlin.reflect.KClass
import org.apache.commons.imaging.ImageWriteException
import org.json.JSONObject
import org.w3c.dom.Attr
import org.w3c.dom.Document
import org.w3c.dom.DocumentType
import org.w3c.dom.Node
import org.xml.sax.SAXException
import retrofit2.HttpException
import app.signature.TextFieldConfig
import textfield.TextFieldConfigListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The kinds of [ExifPdfWrapper] whose classes are still out of the build; each moves back there when they come in. */
class ExifPdfWrapperPending(val kind: Int) : c_2,
    D0_2<u>,
    BillingClientStateListener,
    P2.a_2,
    TextFieldConfigListener,
    F2.b,
    Il.f_2<Any?>,
    N1.c_2,
    Vd.b,
    p_2,
    D0.a_2,
    OnCompleteListener<Any?> {

    /**
     * Set by whichever constructor ran, and only by constructors. The kind-4 key constructor
     * leaves it null if a check throws, and the kind-6 reader constructor leaves it null if a
     * check or opening throws. Methods e, k and onBillingSetupFinished choose their branch by
     * kind, and the other methods rely on the stored type alone.
     */
    var delegate: Any? = null

    /**
     * Checks run in a fixed order: null params, then each null array, then the array count against
     * params.d, then each array's length against params.b. Because nulls are rejected before the
     * length loop, the !! there cannot fail. For example, with params.d = 2 and params.b = 32,
     * exactly two non-null 32-byte arrays pass.
     */
    constructor(params: Dk.m_2?, publicKey: Array<ByteArray?>) : this(4) {
        if (params == null) {
            throw NullPointerException("params == null")
        }
        for (element in publicKey) {
            if (element == null) {
                throw NullPointerException("publicKey byte array == null")
            }
        }
        if (publicKey.size != params.d) {
            throw IllegalArgumentException("wrong publicKey size")
        }
        for (element in publicKey) {
            if (element!!.size != params.b) {
                throw IllegalArgumentException("wrong publicKey format")
            }
        }
        // Stored only after every check above has passed, so a rejected key never reaches
        // delegate.
        delegate = com.facebook.appevents.m_2.h(publicKey)
    }

    /**
     * Generic form with a caller-chosen kind. Kind 10 makes e and k treat delegate as a
     * CompletableFuture, and any other kind makes them treat it as a CancellableContinuation. The
     * companion factory uses kind 16.
     */
    constructor(value: Any?, kind: Int) : this(kind) {
        delegate = value
    }

    /**
     * Kind 9: g() later checks requested file names against this helper's databaseName.
     */
    constructor(openHelper: G2.f_2) : this(9) {
        delegate = openHelper
    }

    /**
     * Kind 28: loadConsumerClass and addListener resolve Consumer through this loader and build
     * proxies with it.
     */
    constructor(loader: ClassLoader) : this(28) {
        delegate = loader
    }

    /**
     * Builds one row of w_2 entries for each interval between consecutive times, so 4 times give 3
     * intervals. Mode codes map as follows: 0 gives 3, while 1 and 2 are used as is and remembered
     * in lastMode. Code 3 flips between 1 and 2 starting from lastMode, and 4 and 5 pass through.
     * Any other code keeps the previous interval's mode because mode is not reset. Trace for modes
     * [3,3,1,3]: 2, 1, 1, 2. values needs at least times.size rows, because row index+1 is read.
     */
    constructor(modes: IntArray, times: FloatArray, values: Array<FloatArray>) : this(1) {
        val count = times.size - 1
        val arcs = arrayOfNulls<Array<w_2?>>(count)
        var lastMode = 1
        var mode = 1
        for (index in 0 until count) {
            when (modes[index]) {
                0 -> mode = 3
                1 -> {
                    lastMode = 1
                    mode = lastMode
                }
                2 -> {
                    lastMode = 2
                    mode = lastMode
                }
                3 -> {
                    // alternates between the two arc directions
                    lastMode = if (lastMode != 1) 1 else 2
                    mode = lastMode
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val points = values[index]
            // One arc per value pair, rounding up: 4 values give 2 arcs and 6 values give 3.
            val arcCount = points.size / 2 + points.size % 2
            val row = arrayOfNulls<w_2>(arcCount)
            for (arc in 0 until arcCount) {
                val k = arc * 2
                // Each arc spans times[index] to times[index+1] and pairs values k and k+1 of this
                // row with the same positions of the next row.
                row[arc] = w_2(
                    mode, times[index], times[index + 1],
                    values[index][k], values[index][k + 1],
                    values[index + 1][k], values[index + 1][k + 1]
                )
            }
            arcs[index] = row
        }
        delegate = arcs
    }

    /**
     * Kind 5: only rootView is kept, and c() returns it as the view.
     */
    constructor(
        rootView: ConstraintLayout,
        titleView: GradientBorderTextView,
        layout: ConstraintLayout,
        imageView: ImageView
    ) : this(5) {
        delegate = rootView
    }

    /**
     * Kind 12: stores the shared s_2.u value.
     */
    constructor() : this(12) {
        delegate = s_2.u
    }

    /**
     * Kind 6: prepares a fresh P0_2 writing to stream, with empty maps and its flags reset before
     * the reader is attached. W starts false, which lets writeDocument run once, and Z starts
     * true, which makes writeDocument emit a file ID.
     */
    constructor(reader: I0_2, stream: FileOutputStream) : this(6) {
        val stamper = P0_2(h0_2(), stream)
        stamper.R = HashMap()
        stamper.U = Fc.F_2()
        stamper.V = HashMap()
        stamper.W = false
        stamper.X = true
        Kc.b()
        stamper.Y = HashMap()
        stamper.Z = true
        // Rejects a reader whose flag j is set while neither p nor q is, which the message
        // describes as not opened with the owner password.
        if (reader.j && !reader.p && !reader.q) {
            throw BadPasswordException(Ec.a_2.b("pdfreader.not.opened.with.owner.password", null, null, null))
        }
        // A reader already used by another instance is refused. Setting l right after makes this
        // instance the reader's only user, so a second construction with the same reader throws.
        if (reader.l) {
            throw DocumentException(
                Ec.a_2.b("the.original.document.was.reused.read.it.again.from.file", null, null, null)
            )
        }
        reader.l = true
        stamper.T = reader
        stamper.S = Z0_2(reader.b_4.a)
        val version = reader.m
        val versionSettings = stamper.l
        // If neither a nor b of versionSettings is set, the reader's version character is copied
        // directly. Otherwise it is mapped to a name, and characters not listed fall back to
        // X0_2.N.
        if (!versionSettings.a && !versionSettings.b) {
            versionSettings.c = version
        } else {
            var versionName: x0_2 = X0_2.N
            when (version) {
                '2' -> versionName = X0_2.L
                '3' -> versionName = X0_2.M
                '5' -> versionName = X0_2.O
                '6' -> versionName = X0_2.P
                '7' -> versionName = X0_2.Q
            }
            val current = versionSettings.d
            // d is replaced only when it is unset or compareTo ranks it below the mapped name, so
            // this step never lowers it.
            if (current == null || current.compareTo(versionName) < 0) {
                versionSettings.d = versionName
            }
        }
        // delegate is assigned only after open() and the d.k registration have both returned
        // without throwing.
        stamper.open()
        stamper.d.k(stamper)
        delegate = stamper
    }

    /**
     * Kind 15 picks the controller by SDK level: 35 and up uses K0_2 with 1, 30–34 uses H0 with 1,
     * 26–29 uses I0_2 with 0, and below 26 uses H0 with 0. For example, SDK 33 gets H0 with flag
     * 1.
     */
    constructor(window: Window, view: View) : this(15) {
        val keyboardController = R3.d_2(view)
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 35) {
            delegate = K0_2(window, keyboardController, 1)
        } else if (sdk >= 30) {
            delegate = H0(window, keyboardController, 1)
        } else if (sdk >= 26) {
            delegate = N1.I0_2(window, keyboardController, 0)
        } else {
            delegate = H0(window, keyboardController, 0)
        }
    }

    /**
     * Kind 14: b, p and setExtras change this builder, and build() creates the result from its
     * current state. android.view.ContentInfo exists from API 31, so this path needs that level.
     */
    constructor(data: ClipData, source: Int) : this(14) {
        delegate = ContentInfo.Builder(data, source)
    }

    /**
     * Kind 2: with a threshold it builds one G_2 per index up to visibilityThreshold.b(), each
     * taking that index's value from a(). Without one, a single G_2 with threshold 0.01f is used.
     * The result is wrapped in E0_2, which d, i, o and q forward to.
     */
    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: u?) : this(2) {
        val anims: B.v_2
        if (visibilityThreshold != null) {
            val springs = B.B0_2()
            anims = springs
            val list = ArrayList<G_2>(visibilityThreshold.b())
            for (index in 0 until visibilityThreshold.b()) {
                list.add(G_2(dampingRatio, stiffness, visibilityThreshold.a(index)))
            }
            springs.b = list
        } else {
            val spring = R3.c_2()
            anims = spring
            spring.b_4 = G_2(dampingRatio, stiffness, 0.01f)
        }
        delegate = E0_2(anims)
    }

    /**
     * Kind 17: keeps the JSON object as the delegate.
     */
    constructor(json: JSONObject, value: Long) : this(17) {
        delegate = json
    }

    private fun noOp() {}

    /**
     * Resolves java.util.function.Consumer through the kind-28 loader. It throws
     * ClassNotFoundException if that loader cannot see it, and addListener calls it for each use.
     */
    fun loadConsumerClass(): Class<*> {
        return (delegate as ClassLoader).loadClass("java.util.function.Consumer")
    }

    /**
     * Requires delegate to be the ByteOrder used for every multi-byte value. The steps run in this
     * order: validate directories and their tags, chain the numbered directories, make sure each
     * sub-directory has a pointer field, lay out all items with 4-byte alignment, patch the
     * pointer and image-data offsets, then write the header and items. Any validation failure
     * throws ImageWriteException before a single byte is written.
     */
    fun writeDirectories(stream: OutputStream, outputSet: Ki.f_2) {
        val directories = outputSet.b as ArrayList<Ki.b>
        // Validation walks this copy, while the layout pass further down iterates directories
        // itself.
        val list = ArrayList(directories)
        if (list.isEmpty()) {
            throw ImageWriteException("No directories.")
        }
        val indices = ArrayList<Int>()
        val directoryByType = HashMap<Int, Ki.b>()
        var interoperabilityDirectory: Ki.b? = null
        var gpsDirectory: Ki.b? = null
        var exifDirectory: Ki.b? = null
        var interoperabilityOffsetField: Ki.c_2? = null
        var exifOffsetField: Ki.c_2? = null
        var gpsOffsetField: Ki.c_2? = null
        for (directory in list) {
            // Negative types are special directories: -4 Interoperability, -3 GPS, -2 EXIF, each
            // allowed once. Other negative values are rejected, and non-negative values are
            // numbered directories whose index must not repeat.
            val type = directory.b
            directoryByType[type] = directory
            if (type < 0) {
                when (type) {
                    -4 -> {
                        if (interoperabilityDirectory != null) {
                            throw ImageWriteException("More than one Interoperability directory.")
                        }
                        interoperabilityDirectory = directory
                    }
                    -3 -> {
                        if (gpsDirectory != null) {
                            throw ImageWriteException("More than one GPS directory.")
                        }
                        gpsDirectory = directory
                    }
                    -2 -> {
                        if (exifDirectory != null) {
                            throw ImageWriteException("More than one EXIF directory.")
                        }
                        exifDirectory = directory
                    }
                    else -> throw ImageWriteException("Unknown directory: $type")
                }
            } else {
                if (indices.contains(type)) {
                    throw ImageWriteException("More than one directory with index: $type.")
                }
                indices.add(type)
            }
            // Tags must be unique within one directory. The three sub-directory pointer tags are
            // also recorded here and may each appear only once across all directories.
            val tags = HashSet<Int>()
            for (field in ArrayList(directory.c as ArrayList<Ki.c_2>)) {
                if (tags.contains(field.a)) {
                    throw ImageWriteException("Tag (" + field.b.a() + ") appears twice in directory.")
                }
                val tag = field.a
                tags.add(tag)
                if (tag == g_2.g.b) {
                    if (exifOffsetField != null) {
                        throw ImageWriteException("More than one Exif directory offset field.")
                    }
                    exifOffsetField = field
                    continue
                }
                if (tag == g_2.i.b) {
                    if (interoperabilityOffsetField != null) {
                        throw ImageWriteException("More than one Interoperability directory offset field.")
                    }
                    interoperabilityOffsetField = field
                    continue
                }
                if (tag == g_2.h.b) {
                    if (gpsOffsetField != null) {
                        throw ImageWriteException("More than one GPS directory offset field.")
                    }
                    gpsOffsetField = field
                }
            }
        }
        // Index 0 must exist, since it becomes the root that the EXIF and GPS pointers are
        // attached to.
        if (indices.isEmpty()) {
            throw ImageWriteException("Missing root directory.")
        }
        Collections.sort(indices)
        // chains the numbered directories, which must run 0, 1, 2, ...
        var index = 0
        var previous: Ki.b? = null
        // The sorted indices must equal their positions. For example, [0,1,3] fails at position 2
        // with "Missing directory: 2". Each directory's e is set to the next one in index order.
        while (index < indices.size) {
            val directoryIndex = indices[index]
            if (directoryIndex != index) {
                throw ImageWriteException("Missing directory: $index.")
            }
            val directory = directoryByType[directoryIndex]
            if (previous != null) {
                previous.e = directory
            }
            index++
            previous = directory
        }
        // Cannot be null here, because the loop above proved index 0 exists.
        val rootDirectory = directoryByType[0]!!
        val offsetItems = ArrayList<Ki.g_2>()
        val imageDataInfos = ArrayList<Ki.a_2>()
        // A pointer field without its directory is an error. A directory without its pointer field
        // gets a new field with a zero placeholder value. Interoperability is handled first
        // because it can create the EXIF directory that the EXIF step then needs.
        if (interoperabilityDirectory == null && interoperabilityOffsetField != null) {
            throw ImageWriteException(
                "Output set has Interoperability Directory Offset field, but no Interoperability Directory"
            )
        }
        val byteOrder = delegate as ByteOrder
        if (interoperabilityDirectory != null) {
            if (exifDirectory == null) {
                // A missing EXIF directory is created (type -2) so it can hold the
                // Interoperability pointer.
                exifDirectory = Ki.b(-2, outputSet.a)
                outputSet.a(exifDirectory)
            }
            if (interoperabilityOffsetField == null) {
                interoperabilityOffsetField = Ki.c_2(g_2.i, 1, Hi.c_2.c(0, byteOrder))
                exifDirectory.f(interoperabilityOffsetField)
            }
            // Each pair links a sub-directory to the field that must later receive that
            // directory's final offset.
            offsetItems.add(Ki.g_2(interoperabilityDirectory, interoperabilityOffsetField))
        }
        if (exifDirectory == null && exifOffsetField != null) {
            throw ImageWriteException("Output set has Exif Directory Offset field, but no Exif Directory")
        }
        if (exifDirectory != null) {
            if (exifOffsetField == null) {
                exifOffsetField = Ki.c_2(g_2.g, 1, Hi.c_2.c(0, byteOrder))
                rootDirectory.f(exifOffsetField)
            }
            offsetItems.add(Ki.g_2(exifDirectory, exifOffsetField))
        }
        if (gpsDirectory == null && gpsOffsetField != null) {
            throw ImageWriteException("Output set has GPS Directory Offset field, but no GPS Directory")
        }
        if (gpsDirectory != null) {
            if (gpsOffsetField == null) {
                gpsOffsetField = Ki.c_2(g_2.h, 1, Hi.c_2.c(0, byteOrder))
                rootDirectory.f(gpsOffsetField)
            }
            offsetItems.add(Ki.g_2(gpsDirectory, gpsOffsetField))
        }
        val outputItems = ArrayList<Ki.e_2>()
        for (directory in directories) {
            // These six tags are removed from each directory. Only offsetsTag and byteCountsTag
            // are added again, and only when the directory carries image data.
            directory.h(v_2.R)
            directory.h(v_2.S)
            val offsetsTag = v_2.C
            directory.h(offsetsTag)
            val byteCountsTag = v_2.F
            directory.h(byteCountsTag)
            directory.h(v_2.P)
            directory.h(v_2.Q)
            val imageData = directory.f
            val dataInfo: Ki.a_2?
            if (imageData != null) {
                val elements = imageData.a
                val count = elements.size
                val offsets = IntArray(count)
                val byteCountsSize = elements.size
                val byteCounts = IntArray(byteCountsSize)
                for (element in elements.indices) {
                    byteCounts[element] = elements[element].b
                }
                val longType = Hi.a_2.g
                val offsetsBytes = Hi.c_2.c(offsets, byteOrder)
                val offsetsField = Ki.c_2(offsetsTag.b, offsetsTag, longType, count, offsetsBytes)
                directory.f(offsetsField)
                val byteCountsBytes = Hi.c_2.c(byteCounts, byteOrder)
                directory.f(Ki.c_2(byteCountsTag.b, byteCountsTag, longType, byteCountsSize, byteCountsBytes))
                dataInfo = Ki.a_2(elements, offsets, offsetsField)
            } else {
                dataInfo = null
            }
            // Write order within a directory: the directory itself, then the values longer than
            // four bytes in the order set by the j_2(8) sort, then the image data elements.
            val items = ArrayList<Ki.e_2>()
            items.add(directory)
            val fields = directory.c as ArrayList<Ki.c_2>
            Collections.sort(fields, j_2(8))
            for (field in fields) {
                // values of up to four bytes are stored inline in the directory entry
                if (field.e.size <= 4) {
                    continue
                }
                items.add(field.f)
            }
            if (dataInfo != null) {
                Collections.addAll(items, *dataInfo.c)
                imageDataInfos.add(dataInfo)
            }
            outputItems.addAll(items)
        }
        // items start right after the 8-byte header and are aligned to 4 bytes
        var offset = 8
        for (item in outputItems) {
            // Each item records its start, and the next start is rounded up to a multiple of 4.
            // For example, an item at offset 8 with size 18 adds 2 padding bytes, so the next item
            // starts at 28.
            item.a = offset.toLong()
            val size = item.a()
            offset = offset + size + (4 - size % 4) % 4
        }
        // Now that every item has a position, each pointer field gets its sub-directory's offset
        // and each image-data offsets field gets its elements' offsets.
        for (offsetItem in offsetItems) {
            offsetItem.b.a(Hi.c_2.c(offsetItem.a.a.toInt(), byteOrder))
        }
        for (dataInfo in imageDataInfos) {
            val elements = dataInfo.c
            val offsets = dataInfo.a
            for (element in elements.indices) {
                offsets[element] = elements[element].a.toInt()
            }
            dataInfo.b.a(Hi.c_2.c(offsets, byteOrder))
        }
        // The header takes 8 bytes: two order bytes, the 42 written by a, and the value 8 written
        // by b, which matches the offset given to the first item.
        val writer = Yk.a_2(stream, byteOrder)
        // TIFF header: byte order mark, magic number 42, offset of the first directory
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            writer.write(73)
            writer.write(73)
        } else {
            writer.write(77)
            writer.write(77)
        }
        writer.a(42)
        writer.b(8)
        // Items are written in the same order and with the same padding as in the layout pass, so
        // the positions written into the pointer fields hold.
        for (item in outputItems) {
            item.b(writer)
            val padding = (4 - item.a() % 4) % 4
            for (pad in 0 until padding) {
                writer.write(0)
            }
        }
    }

    /**
     * Writes the DOM node recursively to the PrintWriter held in delegate, using standard DOM node
     * types: 1 element, 3 text, 4 CDATA, 5 entity reference, 7 processing instruction, 8 comment,
     * 9 document, 10 doctype. A null node and any other type write nothing.
     */
    fun writeNode(node: Node?) {
        if (node != null) {
            val writer = delegate as PrintWriter
            val nodeType = node.nodeType.toInt()
            when (nodeType) {
                1 -> {
                    writer.print('<')
                    writer.print(node.nodeName)
                    val attributes = node.attributes
                    val length = if (attributes != null) attributes.length else 0
                    val attrs = arrayOfNulls<Attr>(length)
                    for (index in 0 until length) {
                        attrs[index] = attributes!!.item(index) as Attr
                    }
                    // selection sort of the attributes by name
                    var current = 0
                    // Sorting the attributes by name makes the output independent of the order the
                    // parser reports them in. For example, attributes c, a, b print as a, b, c.
                    while (current < length - 1) {
                        var minName = attrs[current]!!.nodeName
                        val next = current + 1
                        var minIndex = current
                        for (candidate in next until length) {
                            val name = attrs[candidate]!!.nodeName
                            if (name.compareTo(minName) < 0) {
                                minIndex = candidate
                                minName = name
                            }
                        }
                        if (minIndex != current) {
                            val attr = attrs[current]
                            attrs[current] = attrs[minIndex]
                            attrs[minIndex] = attr
                        }
                        current = next
                    }
                    for (attr in attrs) {
                        writer.print(' ')
                        writer.print(attr!!.nodeName)
                        writer.print("=\"")
                        writeEscaped(attr.nodeValue, true)
                        writer.print('"')
                    }
                    writer.print('>')
                    writer.flush()
                    // Children are written recursively before the closing tag further down, so
                    // every element gets an explicit end tag, even when empty (<x></x>).
                    var child = node.firstChild
                    while (child != null) {
                        writeNode(child)
                        child = child.nextSibling
                    }
                }
                3 -> {
                    writeEscaped(node.nodeValue, false)
                    writer.flush()
                }
                4 -> {
                    // CDATA content is printed as is, without escaping.
                    writer.print("<![CDATA[")
                    writer.print(node.nodeValue)
                    writer.print("]]>")
                    writer.flush()
                }
                5 -> {
                    writer.print('&')
                    writer.print(node.nodeName)
                    writer.print(';')
                    writer.flush()
                }
                7 -> {
                    writer.print("<?")
                    writer.print(node.nodeName)
                    val nodeValue = node.nodeValue
                    if (nodeValue != null && nodeValue.length > 0) {
                        writer.print(' ')
                        writer.print(nodeValue)
                    }
                    writer.print("?>")
                    writer.flush()
                }
                8 -> {
                    writer.print("<!--")
                    val nodeValue = node.nodeValue
                    if (nodeValue != null && nodeValue.length > 0) {
                        writer.print(nodeValue)
                    }
                    writer.print("-->")
                    writer.flush()
                }
                // Writes a fixed UTF-8 declaration, then only the doctype (nothing when it is
                // null) and the root element. Other top-level children of the document are not
                // written.
                9 -> {
                    val document = node as Document
                    writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                    writer.flush()
                    writeNode(document.doctype)
                    writeNode(document.documentElement)
                }
                // Both identifiers go in single quotes: PUBLIC prints the public and system id,
                // and SYSTEM is used only when there is no public id. A non-null internal subset
                // is printed between brackets.
                10 -> {
                    val type = node as DocumentType
                    writer.print("<!DOCTYPE ")
                    writer.print(type.name)
                    val publicId = type.publicId
                    val systemId = type.systemId
                    if (publicId != null) {
                        writer.print(" PUBLIC '")
                        writer.print(publicId)
                        writer.print("' '")
                        writer.print(systemId)
                        writer.print('\'')
                    } else if (systemId != null) {
                        writer.print(" SYSTEM '")
                        writer.print(systemId)
                        writer.print('\'')
                    }
                    val internalSubset = type.internalSubset
                    if (internalSubset != null) {
                        writer.println(" [")
                        writer.print(internalSubset)
                        writer.print(']')
                    }
                    writer.println('>')
                }
            }
            if (nodeType == 1) {
                writer.print("</")
                writer.print(node.nodeName)
                writer.print('>')
                writer.flush()
            }
        }
    }

    /**
     * Acts only when connection.d() returns true. It first adds the value r0.b.e reads from
     * consumed to the content offset in state.b. If either value is negative, consumed is pushed
     * into the height offset and the change comes back through a_2.d(0, delta). Otherwise, with
     * nothing consumed and something available, the content offset is reset to 0 and available is
     * pushed instead. Every other case returns 0.
     */
    override fun E(source: Int, consumed: Long, available: Long): Long {
        val connection = delegate as Y_2
        if (connection.d.invoke() as Boolean) {
            val state = connection.a
            val contentOffset = state.b.h()
            state.b.i(r0.b.e(consumed) + contentOffset)
            if (r0.b.e(available) < 0.0f || r0.b.e(consumed) < 0.0f) {
                val oldHeightOffset = state.c.h()
                val currentHeightOffset = state.c.h()
                state.b(r0.b.e(consumed) + currentHeightOffset)
                return a_2.d(0.0f, state.c.h() - oldHeightOffset)
            }
            if (r0.b.e(consumed) == 0.0f && r0.b.e(available) > 0.0f) {
                state.b.i(0.0f)
            }
            if (r0.b.e(available) > 0.0f) {
                val oldHeightOffset = state.c.h()
                val currentHeightOffset = state.c.h()
                state.b(r0.b.e(available) + currentHeightOffset)
                return a_2.d(0.0f, state.c.h() - oldHeightOffset)
            }
        }
        return 0L
    }

    /**
     * Always false, whatever the kind.
     */
    override fun a(): Boolean {
        return false
    }

    /**
     * Kind 14: sets the link URI on the builder stored by the ClipData constructor.
     */
    override fun b(uri: Uri) {
        (delegate as ContentInfo.Builder).setLinkUri(uri)
    }

    /**
     * Builds a ContentInfo from the builder's current state and wraps it. The builder stays in
     * delegate, so later setter calls still change it.
     */
    override fun build(): N1.f_2 {
        return N1.f_2(Qd.p_2((delegate as ContentInfo.Builder).build()))
    }

    /**
     * Kind 5: returns the root layout that constructor kept.
     */
    override fun c(): View {
        return delegate as ConstraintLayout
    }

    /**
     * Kind 2: forwards to the E0_2 built in the spring constructor, and i, o and q do the same.
     */
    override fun d(initialValue: u, targetValue: u, initialVelocity: u): Long {
        return (delegate as E0_2).d(initialValue, targetValue, initialVelocity)
    }

    /**
     * Kind 10 completes the future with the body when the response's q flag is set, even if the
     * body is null, and otherwise fails it with HttpException. Every other kind resumes the
     * coroutine instead. There, a null body on success becomes a KotlinNullPointerException naming
     * the declaring class and method, taken from the request's Il.n tag.
     */
    override fun e(call: Il.c_2<Any?>, response: Il.N_2<Any?>) {
        when (kind) {
            10 -> {
                val raw = response.a
                val future = delegate as CompletableFuture<Any?>
                if (raw.q) {
                    future.complete(response.b)
                } else {
                    future.completeExceptionally(HttpException(response))
                }
                return
            }
            else -> {
                val raw = response.a
                val continuation = delegate as CancellableContinuation<Any?>
                if (raw.q) {
                    val body = response.b
                    if (body == null) {
                        val request = call.A()
                        val invocation = Il.n::class.javaObjectType.cast(request.e[Il.n::class])!!
                        val method = invocation.a
                        val declaringClass = method.declaringClass
                        val message = "Response from " + declaringClass.name + "." + method.name +
                            " was null but response body type was declared as non-null"
                        continuation.resumeWith(Result.failure(KotlinNullPointerException(message)))
                    } else {
                        continuation.resumeWith(Result.success(body))
                    }
                } else {
                    continuation.resumeWith(Result.failure(HttpException(response)))
                }
                return
            }
        }
    }

    /**
     * Forwards to the Qd.E_2 held in delegate.
     */
    override fun f(s: String): Qd.K_2 {
        return (delegate as Qd.E_2).f(s)
    }

    /**
     * Kind 9. When the helper has no databaseName, only ":memory:" is accepted. When it has one,
     * the request must match it fully or by the text after the last '/'. For example,
     * "/data/db/notes.db" accepts "notes.db" and rejects "other.db". The checks run before
     * writableDatabase is touched, so a mismatch opens nothing.
     */
    override fun g(fileName: String): F2.a_2 {
        val openHelper = delegate as G2.f_2
        val databaseName = openHelper.databaseName
        if (databaseName == null) {
            if (fileName != ":memory:") {
                throw IllegalArgumentException(
                    "This driver is configured to open an in-memory database but a file-based named '" +
                        fileName + "' was requested."
                )
            }
        } else if (databaseName != fileName &&
            databaseName.substringAfterLast('/') != fileName.substringAfterLast('/')
        ) {
            throw IllegalArgumentException(
                "This driver is configured to open a database named '" + openHelper.databaseName + "' but '" +
                    fileName + "' was requested."
            )
        }
        return I2.a_2(openHelper.writableDatabase)
    }

    /**
     * Tries the named providers in this order and skips any that Security does not have. The first
     * call to n that returns wins, and exceptions from a provider only move on to the next one.
     * The final n(null) call is outside any try, so its exception reaches the caller.
     */
    override fun getInstance(): Any? {
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        for (name in providerNames) {
            val provider = Security.getProvider(name)
            if (provider != null) {
                providers.add(provider)
            }
        }
        val factory = delegate as e_2
        for (provider in providers) {
            try {
                return factory.n(provider)
            } catch (e: Exception) {
                // try the next preferred provider, then the default one
            }
        }
        return factory.n(null)
    }

    override fun i(initialValue: u, targetValue: u, initialVelocity: u): u {
        return (delegate as E0_2).i(initialValue, targetValue, initialVelocity)
    }

    /**
     * A config with fieldId updates that existing field's text and then its formatting, both
     * through the editor's signatureManager, and returns. A config without it dispatches
     * SignTextCreated first and then adds the field, so event listeners run before the field
     * exists.
     */
    override fun applyConfig(config: TextFieldConfig) {
        val file = config.fieldId
        val context = delegate as SignatureEditor
        if (file != null) {
            val fs = context.signatureManager
            if (fs != null) {
                fs.updateFieldTextContent(file, config.text)
            }
            val fontRegistry = context.signatureManager
            if (fontRegistry != null) {
                fontRegistry.updateFieldFormatting(
                    config.fieldId, config.textColor, config.backgroundColor,
                    config.fontSize, config.bold, config.italic, config.alignment
                )
            }
            return
        }
        context.events().dispatch(SignTextCreated(config), null)
        context.addTextField(config)
    }

    /**
     * Failure counterpart of e: kind 10 fails the future, and every other kind resumes the
     * coroutine with the throwable.
     */
    override fun k(call: Il.c_2<Any?>, t: Throwable) {
        when (kind) {
            10 -> {
                (delegate as CompletableFuture<Any?>).completeExceptionally(t)
                return
            }
            else -> {
                (delegate as CancellableContinuation<Any?>).resumeWith(Result.failure(t))
                return
            }
        }
    }

    /**
     * Takes the value the interface's default l reports as consumed, settles the remaining
     * velocity from available through z_2.f with the connection's c and b, and combines both with
     * h1.p_2.e.
     */
    override suspend fun l(consumed: Long, available: Long): h1.p_2 {
        val superConsumed = (super<D0.a_2>.l(consumed, available) as h1.p_2).a
        val state = (delegate as Y_2).a
        val velocityY = h1.p_2.c(available)
        val connection = delegate as Y_2
        val settled = z_2.f(state, velocityY, connection.c, connection.b) as h1.p_2
        return h1.p_2(h1.p_2.e(superConsumed, settled.a))
    }

    /**
     * Moves the pager held in the delegate's f to one page before the item of the pager passed in,
     * only when that pager's s flag is set. It returns true either way.
     */
    override fun n(view: View): Boolean {
        val index = (view as ViewPager2).currentItem - 1
        val pager = (delegate as n3.n).f as ViewPager2
        if (pager.s) {
            pager.j(index, true)
        }
        return true
    }

    override fun o(playTimeNanos: Long, initialValue: u, targetValue: u, initialVelocity: u): u {
        return (delegate as E0_2).o(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Returns without doing anything, whatever the kind.
     */
    override fun onBillingServiceDisconnected() {
        when (kind) {
            // 3 moved to ExifPdfWrapper.kt.
            else -> return
        }
    }

    /**
     * Response code 0 is BillingClient's OK. On OK, the success notice is posted through I_2.A()
     * before the "inapp" query starts with H3.d_2 as its callback. Any other code posts only the
     * failure notice with that code.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        when (kind) {
            // 3 moved to ExifPdfWrapper.kt.
            else -> {
                val helper = delegate as h_2
                if (result.responseCode == 0) {
                    val responseCode = result.responseCode
                    I_2.A().post(H3.m_2(helper, true, responseCode))
                    val callback = H3.d_2(helper, 0)
                    h_2.b(helper, helper.f, "inapp", callback)
                } else {
                    val responseCode = result.responseCode
                    I_2.A().post(H3.m_2(helper, false, responseCode))
                }
                return
            }
        }
    }

    /**
     * Counts down the latch whether the task succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Kind 14: sets the flags on the ContentInfo builder.
     */
    override fun p(flags: Int) {
        (delegate as ContentInfo.Builder).setFlags(flags)
    }

    override fun q(playTimeNanos: Long, initialValue: u, targetValue: u, initialVelocity: u): u {
        return (delegate as E0_2).q(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Always true, whatever the kind.
     */
    override fun r(): Boolean {
        return true
    }

    /**
     * Acts only when connection.d() returns true and the value r0.b.e reads from available is not
     * positive. That value is pushed into the height offset, and r0.b.a(available, 2, 0f) is
     * returned only if the offset actually changed; otherwise the result is 0.
     */
    override fun s(source: Int, available: Long): Long {
        val connection = delegate as Y_2
        if (connection.d.invoke() as Boolean && !(r0.b.e(available) > 0.0f)) {
            val state = connection.a
            val oldHeightOffset = state.c.h()
            val currentHeightOffset = state.c.h()
            state.b(r0.b.e(available) + currentHeightOffset)
            if (oldHeightOffset != state.c.h()) {
                return r0.b.a(available, 2, 0.0f)
            }
        }
        return 0L
    }

    /**
     * Kind 14: passes the bundle, which may be null, to the builder's extras.
     */
    override fun setExtras(bundle: Bundle?) {
        (delegate as ContentInfo.Builder).setExtras(bundle)
    }

    /**
     * Kind 6: saves the stamped document once, since W is set partway through and a second call
     * does nothing. It fills in form resources, named destinations, scripts, optional content and
     * producer metadata. It then copies every live reader object except the info dictionary,
     * writes the trailer and startxref, and closes the output.
     */
    fun writeDocument() {
        val stamper = delegate as P0_2
        val file = stamper.S
        if (!stamper.W) {
            val fields = stamper.Y
            val reader = stamper.T
            val catalog = reader.h
            // Runs only when fields were added. It creates the AcroForm dictionary and its
            // resources if they are missing, merges each field template's resources, and adds the
            // two named fonts only when their keys are absent. The default appearance is set only
            // if the form has none.
            if (!fields.isEmpty()) {
                val acroFormKey = x0_2.f
                var acroForm = I0_2.o(catalog.i(acroFormKey), catalog) as e0_2?
                if (acroForm == null) {
                    acroForm = e0_2()
                    catalog.n(acroFormKey, acroForm)
                }
                val resourcesKey = x0_2.j0
                var resources = I0_2.o(acroForm.i(resourcesKey), acroForm) as e0_2?
                if (resources == null) {
                    resources = e0_2()
                    acroForm.n(resourcesKey, resources)
                }
                for (template in fields.keys) {
                    o0_2.r(resources, (template as S0_2).Q() as e0_2, stamper)
                }
                val fontKey = x0_2.G0
                var fonts = resources.k(fontKey)
                if (fonts == null) {
                    fonts = e0_2()
                    resources.n(fontKey, fonts)
                }
                val helveticaKey = x0_2.S0
                if (!fonts.d.containsKey(helveticaKey)) {
                    val font = e0_2(fontKey)
                    font.n(x0_2.q, x0_2.T0)
                    font.n(x0_2.q0, x0_2.p4)
                    font.n(x0_2.H2, helveticaKey)
                    font.n(x0_2.N3, x0_2.b4)
                    fonts.n(helveticaKey, stamper.g.a(font).a())
                }
                val symbolFontKey = x0_2.w4
                if (!fonts.d.containsKey(symbolFontKey)) {
                    val font = e0_2(fontKey)
                    font.n(x0_2.q, x0_2.x4)
                    font.n(x0_2.H2, symbolFontKey)
                    font.n(x0_2.N3, x0_2.b4)
                    fonts.n(symbolFontKey, stamper.g.a(font).a())
                }
                val defaultAppearanceKey = x0_2.V
                if (acroForm.i(defaultAppearanceKey) == null) {
                    acroForm.n(defaultAppearanceKey, R0_2("/Helv 0 Tf 0 g "))
                }
            }
            (I0_2.n(catalog.i(x0_2.h3)) as e0_2).n(x0_2.i1, R0_2(Dc.d_2.j))
            I0_2.o(catalog.i(x0_2.f), reader.h)
            // Marked before the rest of the save, so even a failure below leaves the instance
            // refusing a second save.
            stamper.W = true
            stamper.j()
            val destinations = stamper.d.G
            // Named destinations are written as a tree under the catalog's names dictionary, which
            // is created if missing.
            if (!destinations.isEmpty()) {
                val root = reader.h
                val namesKey = x0_2.N2
                var names = I0_2.o(root.i(namesKey), root) as e0_2?
                if (names == null) {
                    names = e0_2()
                    root.n(namesKey, names)
                }
                val destinationTree = Fc.d_2.e(destinations, stamper)
                names.n(x0_2.j1, stamper.g.a(destinationTree).a())
            }
            val scripts = stamper.d.H
            if (!scripts.isEmpty()) {
                val root = stamper.T.h
                val namesKey = x0_2.N2
                var names = I0_2.o(root.i(namesKey), root) as e0_2?
                if (names == null) {
                    names = e0_2()
                    root.n(namesKey, names)
                }
                val oldScripts = I0_2.z(names.i(x0_2.o0)) as e0_2?
                val allScripts = HashMap<Any?, Any?>()
                if (oldScripts != null) {
                    Fc.d_2.c(oldScripts, allScripts)
                }
                // A name that clashes gets the next counter appended to its current form. For
                // example, "init" becomes "init 1", and if that also exists the next try is "init
                // 1 2".
                for (entry in scripts.entries) {
                    var key = entry.key as String
                    var suffix = 0
                    // appends a counter until the name no longer clashes with an existing one
                    while (allScripts.containsKey(key)) {
                        suffix++
                        key = "$key $suffix"
                    }
                    allScripts[key] = entry.value
                }
                val scriptTree = Fc.d_2.e(allScripts, stamper)
                val javaScriptKey = x0_2.o0
                val oldScript = names.i(javaScriptKey)
                // The previous script tree object is released via g0 before the new tree replaces
                // it.
                if (oldScript != null) {
                    I0_2.g0(oldScript)
                }
                names.n(javaScriptKey, stamper.g.a(scriptTree).a())
            }
            // When optional content groups exist: a catalog without properties takes stamper.E as
            // a whole. Otherwise the groups entry and four default-configuration entries are
            // copied from stamper.E into the existing properties.
            if (!stamper.C.isEmpty()) {
                stamper.m()
                val ocPropertiesKey = x0_2.Y2
                val ocProperties = catalog.k(ocPropertiesKey)
                if (ocProperties == null) {
                    reader.h.n(ocPropertiesKey, stamper.E)
                } else {
                    val groupsKey = x0_2.X2
                    ocProperties.n(groupsKey, stamper.E.i(groupsKey))
                    val defaultConfigKey = x0_2.U
                    var defaultConfig = ocProperties.k(defaultConfigKey)
                    if (defaultConfig == null) {
                        defaultConfig = e0_2()
                        ocProperties.n(defaultConfigKey, defaultConfig)
                    }
                    for (key in arrayOf(x0_2.a3, x0_2.t3, x0_2.Z2, x0_2.n)) {
                        defaultConfig.n(key, stamper.E.k(defaultConfigKey).i(key))
                    }
                }
            }
            // The info dictionary's object number is kept so the copy loop below skips it. It is
            // -1 when there is none, so then nothing is skipped.
            val infoRef: u0_2? = reader.g.i(x0_2.e1) as Fc.K_2?
            val info = I0_2.n(infoRef) as e0_2?
            val infoNumber = if (infoRef != null) infoRef.d else -1
            var producer: String? = null
            if (info != null) {
                val producerKey = x0_2.p3
                if (info.i(producerKey) != null) {
                    val producerObject = I0_2.n(info.i(producerKey))
                    producer = (if (producerObject != null && producerObject.c == 3) producerObject as R0_2 else null)!!.d
                }
            }
            // With no producer, Dc.d_2.k is used, and a producer already containing "OpenPDF" is
            // kept as is. Any other producer gets the suffix, so "Writer" becomes "Writer;
            // modified using " followed by Dc.d_2.k.
            if (producer == null) {
                producer = Dc.d_2.k
            } else if (!producer.contains("OpenPDF")) {
                producer = producer + "; modified using " + Dc.d_2.k
            }
            val metadataKey = x0_2.V1
            val metadataObject = I0_2.n(catalog.i(metadataKey))
            val metadataBytes: ByteArray?
            if (metadataObject != null && metadataObject.f()) {
                metadataBytes = I0_2.a0(metadataObject as L_2)
                I0_2.g0(catalog.i(metadataKey))
            } else {
                metadataBytes = null
            }
            val date: R0_2 = c0_2()
            if (metadataBytes != null) {
                // Producer, ModifyDate and MetadataDate are updated in the XMP packet. If the
                // packet fails to parse or serialize, the original bytes are kept.
                val metadataStream: e0_2 = try {
                    val xmp = R3.d_2(metadataBytes)
                    val producerValue = producer ?: ""
                    if (!xmp.r("http://ns.adobe.com/pdf/1.3/", "Producer", producerValue) && "" != producerValue) {
                        xmp.d("http://ns.adobe.com/pdf/1.3/", "pdf:Producer", producerValue)
                    }
                    if (!xmp.r("http://ns.adobe.com/xap/1.0/", "ModifyDate", c0_2.k(date.d))) {
                        xmp.d("http://ns.adobe.com/xap/1.0/", "xmp:ModifyDate", c0_2.k(date.d))
                    }
                    xmp.r("http://ns.adobe.com/xap/1.0/", "MetadataDate", c0_2.k(date.d))
                    Q0_2(xmp.s())
                } catch (e: SAXException) {
                    Q0_2(metadataBytes)
                } catch (e: IOException) {
                    Q0_2(metadataBytes)
                }
                val typeKey = x0_2.Z3
                val metadataName = x0_2.V1
                metadataStream.n(typeKey, metadataName)
                metadataStream.n(x0_2.N3, x0_2.r4)
                val crypto = stamper.n
                // With encryption active and its n flag off, the metadata stream also gets a
                // filter array holding x0_2.T.
                if (crypto != null && !crypto.n) {
                    val filters = S_2()
                    filters.i(x0_2.T)
                    metadataStream.n(x0_2.B0, filters)
                }
                catalog.n(metadataName, stamper.g.a(metadataStream).a())
            }
            // Copies objects 1 to size-1 under numbers assigned by stamper.r, and only the root
            // object is passed false. The source file is closed in finally, whether or not copying
            // succeeded.
            try {
                file.j()
                val iterator = stamper.V.values.iterator()
                if (iterator.hasNext()) {
                    iterator.next() as O0_2
                    throw NullPointerException()
                }
                val rootNumber = (reader.g.i(x0_2.y3) as Fc.K_2).d
                var number = 1
                while (number < reader.e.size) {
                    val obj = reader.l(number)
                    if (obj != null && infoNumber != number) {
                        val newNumber = stamper.r(reader, number, 0)
                        val notRoot = number != rootNumber
                        stamper.g.b(obj, newNumber, notRoot)
                    }
                    number++
                }
            } finally {
                try {
                    file.close()
                } catch (e: Exception) {
                    // closing the source is best effort
                }
            }
            val crypto = stamper.n
            val includeFileId = stamper.Z
            val encryptRef: u0_2?
            val fileId: w0_2?
            if (crypto != null) {
                encryptRef = stamper.k(crypto.g()).a()
                if (includeFileId) {
                    fileId = m0_2.c(stamper.n.j)
                } else {
                    fileId = null
                }
            } else if (includeFileId) {
                fileId = m0_2.c(m0_2.b())
                encryptRef = null
            } else {
                encryptRef = null
                fileId = null
            }
            val rootRef: u0_2 = reader.g.i(x0_2.y3) as Fc.K_2
            // The root reference is renumbered the same way the copy loop renumbered it, so the
            // trailer points at the copied catalog.
            val root = u0_2(stamper.r(reader, rootRef.d, 0), 0)
            // Every entry of the old info dictionary is copied, then the modification date and the
            // producer computed above are set.
            val newInfo = e0_2()
            if (info != null) {
                for (key in info.d.keys) {
                    newInfo.n(key as x0_2, I0_2.n(info.i(key)))
                }
            }
            newInfo.n(x0_2.x2, date)
            if (producer != null) {
                newInfo.n(x0_2.p3, R0_2(producer))
            }
            val newInfoRef = stamper.k(newInfo).a()
            // The xref table and trailer are written to stamper.b, followed by the startxref
            // offset taken from stamper.g.d and the end marker. The output stream is closed, so
            // nothing can be written to it afterwards.
            stamper.g.g(stamper.b, root, newInfoRef, encryptRef, fileId, stamper.k)
            val out = stamper.b
            out.write(Dc.c_2.c("startxref\n"))
            out.write(Dc.c_2.c(stamper.g.d.toString()))
            out.write(Dc.c_2.c("\n%%EOF\n"))
            out.flush()
            out.close()
        }
    }

    /**
     * Kind 28. Builds a proxy implementing Consumer around the given consumer and registers it on
     * obj by reflection with the activity. It returns W2.c_2 holding the remove method, obj and
     * the same proxy, so the listener can be removed later. If obj lacks either method, getMethod
     * throws NoSuchMethodException.
     */
    fun addListener(obj: Any, clazz: KClass<*>, activity: Activity, consumer: a3.b): W2.c_2 {
        val handler = D5.n(clazz, consumer)
        val proxy = Proxy.newProxyInstance(delegate as ClassLoader, arrayOf(loadConsumerClass()), handler)
        obj.javaClass.getMethod("addWindowLayoutInfoListener", Activity::class.java, loadConsumerClass())
            .invoke(obj, activity, proxy)
        val method = obj.javaClass.getMethod("removeWindowLayoutInfoListener", loadConsumerClass())
        return W2.c_2(method, obj, proxy)
    }

    /**
     * Chooses by the params type: 0 gives no engine, 1 calls Aj.k_2.h with params.c and returns
     * Oj.h_2, and any other value returns yb.d_2(6).
     */
    fun createEngine(): Oj.c_2? {
        val params = (delegate as l_2).c
        val type = params.b
        if (type == 0) {
            return null
        }
        if (type == 1) {
            Aj.k_2.h(params.c)
            return Oj.h_2()
        }
        return yb.d_2(6)
    }

    /**
     * Writes s escaped to the PrintWriter in delegate, and writes nothing for null or empty text.
     * For example, the attribute value a"b plus a newline becomes a&quot;b&#xA;, while the text
     * x<y becomes x&lt;y.
     */
    fun writeEscaped(s: String?, isAttribute: Boolean) {
        val writer = delegate as PrintWriter
        val length = if (s != null) s.length else 0
        for (index in 0 until length) {
            val ch = s!![index]
            // A carriage return is always written as "&#xD;". The double quote is escaped only
            // inside attributes.
            if (ch != '\n') {
                if (ch == '\r') {
                    writer.print("&#xD;")
                    continue
                }
                if (ch == '"') {
                    if (isAttribute) {
                        writer.print("&quot;")
                        continue
                    }
                    writer.print("\"")
                    continue
                }
                if (ch == '&') {
                    writer.print("&amp;")
                    continue
                }
                if (ch == '<') {
                    writer.print("&lt;")
                    continue
                }
                if (ch == '>') {
                    writer.print("&gt;")
                    continue
                }
            }
            // A newline skips the escaping above and lands here. In attributes, tab (code 9)
            // becomes "&#x9;" and newline (code 10) becomes "&#xA;". In text both are written as
            // they are.
            if (isAttribute && (ch == '\t' || ch == '\n')) {
                writer.print("&#x")
                writer.print(Integer.toHexString(ch.code).uppercase())
                writer.print(";")
            } else {
                writer.print(ch)
            }
        }
    }

    /**
     * Kind 6. It must be called before anything is written and before the document opens, or it
     * throws DocumentException. A null or empty owner password is replaced by a digest of fresh
     * random bytes from m0_2.b().
     */
    fun setEncryption(userPassword: ByteArray?, ownerPassword: ByteArray?) {
        val writer: X0_2 = delegate as P0_2
        val body = writer.g
        if (Math.max(((body.e as TreeSet<*>).last() as U0_2).d + 1, body.a) > 1) {
            throw DocumentException(Ec.a_2.b("content.was.already.written.to.the.output", null, null, null))
        }
        if (writer.d.c) {
            throw DocumentException(
                Ec.a_2.b("encryption.can.only.be.added.before.opening.the.document", null, null, null)
            )
        }
        writer.n = m0_2()
        writer.n.j(2, 0)
        val encryption = writer.n
        var owner = ownerPassword
        if (owner != null) {
            if (owner.isEmpty()) {
                owner = encryption.e.digest(m0_2.b())
            }
        } else {
            owner = encryption.e.digest(m0_2.b())
        }
        val revision = encryption.k
        // Revision 3 or 4 starts from -3904, and any other revision from -64. OR with 0x804 and
        // clearing the low two bits then gives -1852 or -60.
        val permissions = ((if (revision != 3 && revision != 4) -64 else -3904) or 0x804) and 3.inv()
        val user = m0_2.i(userPassword)
        // Order matters: f is derived from the padded passwords first, then a new document ID is
        // made. l derives the keys from that ID, the user password, the permissions and f.
        encryption.f = encryption.a(user, m0_2.i(owner))
        encryption.j = m0_2.b()
        encryption.l(encryption.j, user, permissions, encryption.f)
        encryption.m()
    }

    companion object {
        @JvmStatic
        fun obtainCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int,
            hierarchical: Boolean
        ): ExifPdfWrapperPending {
            // The arguments are reordered for the platform call, which takes hierarchical before
            // selectionMode. The result is stored with kind 16.
            return ExifPdfWrapperPending(
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode),
                16
            )
        }
    }
}
