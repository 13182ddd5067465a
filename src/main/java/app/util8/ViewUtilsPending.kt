/*
 * Collects unrelated static helpers that share no state. They cover reading a lazy item's packed
 * size along a scroll axis, a Compose shadow modifier and a pinnable-item wrapper, and socket and
 * stream adapters with timeouts and buffers. Alongside them sit a Result-failure wrapper and
 * rethrow, a recursive ASN.1 text dump, a GF(2^m) parity-check matrix builder, a permission check
 * that also consults app ops, a view-tree search by path, deferred EditText focus, edge-to-edge
 * window setup and a configuration-aware string lookup. checkCallerPermission and
 * checkSelfPermission both delegate to checkPermissionOp, while dumpAsn1 and findViewByPath walk
 * their trees by calling themselves.
 */
package app.util8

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
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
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
import appops.OpPackageResolver
import asn1.Asn1ApplicationSpecific
import asn1.Asn1BitString
import asn1.Asn1Boolean
import asn1.Asn1Enumerated
import asn1.Asn1External
import asn1.Asn1Integer
import asn1.Asn1Null
import asn1.Asn1ObjectIdentifier
import asn1.Asn1OctetString
import asn1.Asn1Primitive
import asn1.Asn1RelativeOid
import asn1.Asn1Sequence
import asn1.Asn1Set
import asn1.Asn1TaggedObject
import asn1.BerOctetString
import asn1.BerSequence
import asn1.BerSet
import asn1.BerTaggedObject
import asn1.BmpString
import asn1.DerBitString
import asn1.DerSequence
import asn1.DerSet
import asn1.DerTaggedObject
import asn1.DlBitString
import asn1.GeneralizedTime
import asn1.GraphicString
import asn1.Ia5String
import asn1.NumericString
import asn1.ObjectDescriptor
import asn1.PrintableString
import asn1.T61String
import asn1.UtcTime
import asn1.Utf8String
import asn1.VideotexString
import asn1.VisibleString
import asn1tags.TagNames
import bitmap.CornerTransformation
import bitmap.CropTransformation
import collections.ListAccess
import com.facebook.internal.G_2
import content.ContextSupport
import focus.WindowFocusListener
import fonts.FontLoader
import gestures.ScrollAxis
import gf2.Gf2Polynomials
import insets.InsetsControl
import insets.InsetsControlApi26
import insets.InsetsControlApi35
import keyboard.KeyboardControl
import app.core.DispatchingLambda
import lazyitems.ItemInfo
import lazyitems.MeasuredItemInfo
import lazylayout.PinnableItemHandle
import lazylayout.PinnedItemList
import matching.MatchedView
import mceliece.Gf2Matrix
import mceliece.Gf2mField
import mceliece.Gf2mPolynomial
import pinning.PinnableLocals
import results.ResultFailure
import streams.BufferedDataSink
import streams.BufferedDataSource
import streams.DataSink
import streams.DataSource
import streams.InputStreamDataSource
import streams.OutputStreamDataSink
import streams.SocketWatchdogTimeout
import streams.StreamTimeout
import streams.WatchdogTimeout
import tasks.EditTextTask
import text.TextUtil
import viewpath.PathComponent
import viewpath.ViewTexts
import java.io.InputStream
import java.math.BigInteger
import java.net.Socket
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.Objects

/**
 * Members of ViewUtils's companion that wait for classes still out of the build (R8 merged
 * unrelated helpers into it: ASN.1 dumping and McEliece matrices, Okio-style stream adapters,
 * Compose pinning and shadow, kotlin.Result's failure wrapper, the permission checker's app-op
 * step, Glide loading, view-path matching, edge-to-edge insets). This file stays out of the build;
 * each member moves back into ViewUtils's companion when its classes come in.
 */
object ViewUtilsPending {
        /**
         * Splits the item's 64-bit packedSize: vertical scrolling takes the low 32 bits, any other
         * axis the high 32 bits. For example, a packedSize of 0x00000064_00000032 gives 50
         * vertically and 100 horizontally. An ItemInfo that is not a MeasuredItemInfo makes the
         * cast throw ClassCastException.
         */
        @JvmStatic
        fun getPackedSize(sizeAndOffset: ItemInfo, orientation: ScrollAxis): Int {
            return if (orientation == ScrollAxis.Vertical)
                ((sizeAndOffset as MeasuredItemInfo).packedSize and 0xffffffffL).toInt()
            else
                ((sizeAndOffset as MeasuredItemInfo).packedSize shr 32).toInt()
        }

        @JvmStatic
        fun Modifier.shadow(
            elevation: Dp,
            shape: Shape,
            ambientColor: Color = DefaultShadowColor,
            spotColor: Color = DefaultShadowColor
        ): Modifier {
            val enabled = elevation > 0.dp

            // Only a positive elevation adds a ShadowGraphicsLayerElement, and in that branch the
            // enabled flag passed to it is true. With 0.dp or a negative elevation the receiver
            // comes back unchanged, so no layer is added.
            return if (elevation > 0.dp || enabled) {
                this.then(
                    ShadowGraphicsLayerElement(
                        elevation,
                        shape,
                        enabled,
                        ambientColor,
                        spotColor
                    )
                )
            } else {
                this
            }
        }

        @JvmStatic
        fun socketSink(socket: Socket): DataSink {
            // The same SocketWatchdogTimeout is handed to the inner OutputStreamDataSink and then
            // used to wrap it, so both layers refer to one timeout bound to this socket.
            val timeout: WatchdogTimeout = SocketWatchdogTimeout(socket)
            // Socket.getOutputStream throws IOException when the socket is closed or not
            // connected, so this helper fails before any timeout object is used.
            val outputStream = socket.getOutputStream()
            return timeout.sink(OutputStreamDataSink(outputStream, timeout))
        }

        @JvmStatic
        fun inputStreamSource(stream: InputStream): InputStreamDataSource {
            // Unlike socketSource, this gets a fresh StreamTimeout that is bound to no socket.
            return InputStreamDataSource(stream, StreamTimeout())
        }

        @JvmStatic
        fun socketSource(socket: Socket): DataSource {
            // Mirrors socketSink: one timeout object is shared by the InputStreamDataSource and
            // the wrapper that timeout.source builds around it.
            val timeout: WatchdogTimeout = SocketWatchdogTimeout(socket)
            val inputStream = socket.getInputStream()
            return timeout.source(InputStreamDataSource(inputStream, timeout))
        }

        @JvmStatic
        fun throwIfFailure(value: Any?) {
            // Takes Any? so that callers can pass a raw result value. Only a ResultFailure, such
            // as the one wrapException builds, rethrows its stored exception. Any other value,
            // null included, returns silently.
            if (value is ResultFailure) {
                throw value.exception
            }
        }

        @Composable
        @JvmStatic
        fun PinnableItem(
            key: Any?,
            index: Int,
            pinnedItemList: PinnedItemList,
            content: @Composable () -> Unit
        ) {
            // The handle survives recomposition while key and pinnedItemList stay the same, so an
            // item that only moves to a new index keeps its pin state. A new key or list creates a
            // fresh handle.
            val pinnableItem = remember(key, pinnedItemList) { PinnableItemHandle(key, pinnedItemList) }
            // The index is written on every composition, so the handle always reports the item's
            // current position.
            pinnableItem.indexState.intValue = index
            // Reads the enclosing container that an outer PinnableItem provided at the
            // CompositionLocalProvider below, or null at the top level.
            val parent = PinnableLocals.localPinnableContainer.current as PinnableItemHandle?
            // Move the pin to the new parent without recording snapshot reads
            Snapshot.withoutReadObservation {
                // Compares by identity. Nothing changes when the same parent object is provided
                // again.
                if (parent !== pinnableItem.parentContainerState.value) {
                    pinnableItem.parentContainerState.value = parent
                    // An active pin moves with the item: the old parent handle is released before
                    // the new parent is pinned, and the new parent is stored as the pinned handle.
                    // With no pins the new parent is only recorded.
                    if (pinnableItem.pinsCountState.intValue > 0) {
                        pinnableItem.pinnedHandleState.value?.release()
                        parent?.pin()
                        pinnableItem.pinnedHandleState.value = parent
                    }
                }
            }
            // The effect lambda is remembered per handle, so DisposableEffect restarts only when a
            // new handle is created.
            val disposeEffect = remember(pinnableItem) { DispatchingLambda(pinnableItem, 21) }
            @Suppress("UNCHECKED_CAST")
            DisposableEffect(pinnableItem, disposeEffect as DisposableEffectScope.() -> DisposableEffectResult)
            // Content below sees this handle as the current container, so a nested PinnableItem
            // picks it up as its parent.
            CompositionLocalProvider(
                PinnableLocals.localPinnableContainer provides pinnableItem,
                content = content
            )
        }

        /**
         * Appends one line per node to buf, starting with prefix and ending with
         * TextUtil.lineSeparator. Children of sequences, sets, tagged objects and externals are
         * dumped with four more spaces of indent. For example, a DerSequence holding Integer 5 and
         * Asn1Null writes "DER Sequence", then "    Integer(5)" and "    NULL". Within each branch
         * the more specific subclass is tested before the general label.
         */
        @JvmStatic
        fun dumpAsn1(prefix: String, obj: Asn1Primitive, buf: StringBuffer) {
            val rl = TextUtil.lineSeparator
            if (obj is Asn1Null) {
                buf.append(prefix)
                buf.append("NULL")
                buf.append(rl)
            } else if (obj is Asn1Sequence) {
                buf.append(prefix)
                if (obj is BerSequence) {
                    buf.append("BER Sequence")
                } else if (obj is DerSequence) {
                    buf.append("DER Sequence")
                } else {
                    buf.append("Sequence")
                }

                buf.append(rl)
                // Elements are visited in index order, and each is converted with toAsn1Primitive
                // before recursing.
                val sequence: Asn1Sequence = obj
                val tab: String = prefix + "    "
                var i: Int = 0
                val isize: Int = sequence.size()
                while (i < isize) {
                    dumpAsn1(tab, sequence.elementAt(i).toAsn1Primitive(), buf)
                    i++
                }
            } else if (obj is Asn1Set) {
                buf.append(prefix)
                if (obj is BerSet) {
                    buf.append("BER Set")
                } else if (obj is DerSet) {
                    buf.append("DER Set")
                } else {
                    buf.append("Set")
                }
                buf.append(rl)
                val set: Asn1Set = obj
                val tab: String = prefix + "    "
                var i: Int = 0
                // Set elements are read from the elements list, whereas sequences use size() and
                // elementAt.
                val isize: Int = set.elements.size
                while (i < isize) {
                    dumpAsn1(tab, set.elements[i].toAsn1Primitive(), buf)
                    i++
                }
            } else if (obj is Asn1ApplicationSpecific) {
                // Writes no line of its own and dumps the inner object at the same indent.
                dumpAsn1(prefix, obj.inner, buf)
            } else if (obj is Asn1TaggedObject) {
                val tagged: Asn1TaggedObject = obj
                buf.append(prefix)
                if (obj is BerTaggedObject) {
                    buf.append("BER Tagged ")
                } else if (obj is DerTaggedObject) {
                    buf.append("DER Tagged ")
                } else {
                    buf.append("Tagged ")
                }

                // TagNames.tagText renders the class and number. " IMPLICIT " is appended only
                // when the tag is not explicit, and the base object follows one level deeper.
                buf.append(TagNames.tagText(tagged.tagClass, tagged.tagNumber))
                if (!tagged.isExplicit()) {
                    buf.append(" IMPLICIT ")
                }
                buf.append(rl)
                dumpAsn1(prefix + "    ", tagged.baseObject().toAsn1Primitive(), buf)
            } else if (obj is Asn1OctetString) {
                // Octet strings print only their byte count, never their contents.
                if (obj is BerOctetString) {
                    buf.append(prefix + "BER Constructed Octet String[" + obj.octets.size + "] ")
                        .append(rl)
                } else {
                    buf.append(prefix + "DER Octet String[" + obj.octets.size + "] ")
                        .append(rl)
                }
            } else if (obj is Asn1ObjectIdentifier) {
                buf.append(prefix + "ObjectIdentifier(" + obj.identifier + ")" + rl)
            } else if (obj is Asn1RelativeOid) {
                buf.append(prefix + "RelativeOID(" + obj.identifier + ")" + rl)
            } else if (obj is Asn1Boolean) {
                buf.append(prefix + "Boolean(" + obj.isTrue() + ")" + rl)
            } else if (obj is Asn1Integer) {
                buf.append(prefix + "Integer(" + obj.value() + ")" + rl)
            } else if (obj is Asn1BitString) {
                // Bit strings print their byte count and pad-bit count. Any bit string that is
                // neither DER nor DL is labelled BER.
                val bt: Asn1BitString = obj
                val bytes: ByteArray = bt.bytes()
                val padBits: Int = bt.padBits()
                if (obj is DerBitString) {
                    buf.append(prefix + "DER Bit String[" + bytes.size + ", " + padBits + "] ")
                        .append(rl)
                } else if (obj is DlBitString) {
                    buf.append(prefix + "DL Bit String[" + bytes.size + ", " + padBits + "] ")
                        .append(rl)
                } else {
                    buf.append(prefix + "BER Bit String[" + bytes.size + ", " + padBits + "] ")
                        .append(rl)
                }
            } else if (obj is Ia5String) {
                // Most string types render their raw contents through TextUtil.fromByteArray.
                // UTF8String and BMPString use their own text().
                buf.append(prefix + "IA5String(" + TextUtil.fromByteArray(obj.contents) + ") " + rl)
            } else if (obj is Utf8String) {
                buf.append(prefix + "UTF8String(" + obj.text() + ") " + rl)
            } else if (obj is NumericString) {
                buf.append(prefix + "NumericString(" + TextUtil.fromByteArray(obj.contents) + ") " + rl)
            } else if (obj is PrintableString) {
                buf.append(prefix + "PrintableString(" + TextUtil.fromByteArray(obj.contents) + ") " + rl)
            } else if (obj is VisibleString) {
                buf.append(prefix + "VisibleString(" + TextUtil.fromByteArray(obj.contents) + ") " + rl)
            } else if (obj is BmpString) {
                buf.append(prefix + "BMPString(" + obj.text() + ") " + rl)
            } else if (obj is T61String) {
                buf.append(prefix + "T61String(" + TextUtil.fromByteArray(obj.contents) + ") " + rl)
            } else if (obj is GraphicString) {
                buf.append(prefix + "GraphicString(" + TextUtil.fromByteArray(obj.contents) + ") " + rl)
            } else if (obj is VideotexString) {
                buf.append(prefix + "VideotexString(" + TextUtil.fromByteArray(obj.contents) + ") " + rl)
            } else if (obj is UtcTime) {
                buf.append(prefix + "UTCTime(" + obj.timeString() + ") " + rl)
            } else if (obj is GeneralizedTime) {
                buf.append(prefix + "GeneralizedTime(" + obj.timeString() + ") " + rl)
            } else if (obj is Asn1Enumerated) {
                // The contents are read by BigInteger(byte[]) as a signed big-endian value, and
                // the label says DER whatever the encoding.
                buf.append(
                    prefix + "DER Enumerated(" + BigInteger(obj.contents) + ")" + rl
                )
            } else if (obj is ObjectDescriptor) {
                val descriptor: ObjectDescriptor = obj
                buf.append(
                    prefix + "ObjectDescriptor(" + TextUtil.fromByteArray(descriptor.descriptor.contents) + ") " + rl
                )
            } else if (obj is Asn1External) {
                // The direct reference, indirect reference and data value descriptor are each
                // written only when non-null. The encoding and the external content are always
                // written.
                buf.append(prefix + "External " + rl)
                val tab: String = prefix + "    "
                if (obj.directReference != null) {
                    buf.append(tab + "Direct Reference: " + obj.directReference.identifier + rl)
                }
                val indirectReference = obj.indirectReference
                if (indirectReference != null) {
                    buf.append(tab + "Indirect Reference: " + indirectReference.toString() + rl)
                }
                val dataValueDescriptor = obj.dataValueDescriptor
                if (dataValueDescriptor != null) {
                    dumpAsn1(tab, dataValueDescriptor, buf)
                }
                buf.append(tab + "Encoding: " + obj.encoding + rl)
                dumpAsn1(tab, obj.externalContent, buf)
            } else {
                // Any other primitive falls back to its toString on one line.
                buf.append(prefix + obj.toString() + rl)
            }
        }

        @JvmStatic
        fun buffer(sink: DataSink): BufferedDataSink {
            // Each call wraps the sink in a new BufferedDataSink.
            return BufferedDataSink(sink)
        }

        @JvmStatic
        fun buffer(source: DataSource): BufferedDataSource {
            // Each call wraps the source in a new BufferedDataSource.
            return BufferedDataSource(source)
        }

        @JvmStatic
        fun checkPermissionOp(
            context: Context,
            permission: String,
            pid: Int,
            uid: Int,
            packageName: String?
        ): Int {
            // Returns PackageManager.PERMISSION_DENIED (-1) or PERMISSION_GRANTED (0) from the
            // platform check, or -2 when the permission's app op is not allowed. A plain denial
            // returns at once, so app ops are consulted only for permissions the platform grants.
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }
            // A permission with no associated app op yields null here and is granted on the
            // platform check alone.
            val op = AppOpsManager.permissionToOp(permission)
            if (op != null) {
                var callerPkg = packageName
                if (callerPkg == null) {
                    // With no package name given, the first package listed for the uid is used. A
                    // uid with no packages, or a null list, is denied.
                    val packages = context.packageManager.getPackagesForUid(uid)
                    if ((packages == null) || (packages.size <= 0)) {
                        return PackageManager.PERMISSION_DENIED
                    }
                    callerPkg = packages[0]
                }
                val myUid = Process.myUid()
                val ownPackageName = context.packageName
                val mode: Int
                // The uid and the package must both match this app's own. Objects.equals tolerates
                // a null package name.
                if ((myUid == uid) && Objects.equals(ownPackageName, callerPkg)) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                        val callingUid = Binder.getCallingUid()
                        // A missing AppOpsManager is treated as MODE_IGNORED, which ends in -2.
                        var checkedMode = if (appOpsManager == null) {
                            AppOpsManager.MODE_IGNORED
                        } else {
                            appOpsManager.checkOpNoThrow(op, callingUid, callerPkg)
                        }
                        // The second check, against the uid and the package returned by
                        // OpPackageResolver, runs only when the calling uid was allowed, so both
                        // checks must pass.
                        if (checkedMode == AppOpsManager.MODE_ALLOWED) {
                            val opPackageName = OpPackageResolver.opPackageName(context)
                            checkedMode = if (appOpsManager != null) {
                                appOpsManager.checkOpNoThrow(op, uid, opPackageName)
                            } else {
                                AppOpsManager.MODE_IGNORED
                            }
                        }
                        mode = checkedMode
                    } else {
                        // noteProxyOpNoThrow records the op as performed on behalf of callerPkg.
                        // The !! throws NullPointerException if the service is unavailable.
                        mode = context.getSystemService(AppOpsManager::class.java)!!
                            .noteProxyOpNoThrow(op, callerPkg)
                    }
                } else {
                    mode = context.getSystemService(AppOpsManager::class.java)!!
                        .noteProxyOpNoThrow(op, callerPkg)
                }
                // MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all count as denial here.
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    // Denied by the app op
                    return -2
                }
            }
            return PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun buildParityCheckMatrix(field: Gf2mField, polynomial: Gf2mPolynomial): Gf2Matrix {
            var row: Int
            var col: Int
            var k: Int
            // The field has 2^m elements, and each one, taken as an int from 0 to 2^m-1, becomes
            // one column. For example, m = 4 gives 16 columns.
            val m = field.degree
            val length = 1 shl m
            var codeLen: Int = -1
            // codeLen takes the index of the last stored coefficient when that coefficient is
            // non-zero, and sets how many GF(2^m) rows the matrix has before bit expansion.
            row = polynomial.coefficients.size - 1
            if (polynomial.coefficients[row] != 0) {
                codeLen = row
            }
            val h = Array(codeLen) { IntArray(length) }
            val betaJ = Array(codeLen) { IntArray(length) }
            col = 0
            while (col < length) {
                // Evaluate the polynomial at col by Horner's scheme, then invert it
                var value = polynomial.coefficients[polynomial.degree]
                k = polynomial.degree - 1
                while (k >= 0) {
                    value = polynomial.coefficients[k] xor Gf2Polynomials.modMultiply(
                        value,
                        col,
                        polynomial.field.polynomial
                    )
                    k--
                }
                // Row 0 holds 1/g(col) for every field element col.
                betaJ[0][col] = field.inverse(value)
                col++
            }
            // Each further row multiplies the one above by col, so betaJ[r][col] is col^r /
            // g(col). For col = 2, row 1 is 2/g(2) and row 2 is 4/g(2) in the field.
            row = 1
            while (row < codeLen) {
                col = 0
                while (col < length) {
                    betaJ[row][col] = Gf2Polynomials.modMultiply(
                        betaJ[row - 1][col],
                        col,
                        field.polynomial
                    )
                    col++
                }
                row++
            }
            // Row r sums betaJ[k] times coefficient codeLen+k-r for k from 0 to r, with addition
            // done as XOR in characteristic 2. Row 0 is g_t times betaJ[0], where t is codeLen,
            // and row 1 is g_(t-1) times betaJ[0] plus g_t times betaJ[1].
            row = 0
            while (row < codeLen) {
                col = 0
                while (col < length) {
                    k = 0
                    while (k <= row) {
                        h[row][col] = h[row][col] xor Gf2Polynomials.modMultiply(
                            betaJ[k][col],
                            polynomial.coefficient(codeLen + k - row),
                            field.polynomial
                        )
                        k++
                    }
                    col++
                }
                row++
            }
            // Adding 31 before the shift by 5 rounds the column count up to whole ints. For
            // example, 16 columns need (47 >>> 5) = 1 int and 64 columns need 2.
            val paddedLength = length + 31

            val boolH = Array(codeLen * m) { IntArray(paddedLength ushr 5) }

            col = 0
            while (col < length) {
                // Column col lives in int col >>> 5, at bit col & 31. For example, col 37 goes to
                // int 1, bit 5.
                val j1 = col ushr 5
                val j2 = 1 shl (col and 0x1f)
                row = 0
                while (row < codeLen) {
                    val hIJ = h[row][col]
                    var bit = 0
                    while (bit < m) {
                        if ((hIJ ushr bit and 1) != 0) {
                            // Each field element expands into m binary rows with its highest bit
                            // first. For m = 4 and row 0, bit 3 lands in binary row 0 and bit 0 in
                            // binary row 3.
                            val target = (row + 1) * m - bit - 1
                            boolH[target][j1] = boolH[target][j1] xor j2
                        }
                        bit++
                    }
                    row++
                }
                col++
            }
            val result = Gf2Matrix()
            val intArray = boolH[0]
            // Only the first row's width is checked against the expected int count.
            if (intArray.size != paddedLength shr 5)
                throw ArithmeticException("Int array does not match given number of columns.")
            result.numColumns = length
            result.numRows = boolH.size
            result.rowLength = intArray.size
            // Clears the unused high bits of each row's last int. When the column count is a
            // multiple of 32 the mask is -1 and keeps everything; for m = 3 there are 8 columns
            // and the mask is 0xFF.
            val extraBits = length and 0x1F
            val mask = if (extraBits == 0) -1 else (1 shl extraBits) - 1
            row = 0
            while (row < result.numRows) {
                val lastIndex = result.rowLength - 1
                boolH[row][lastIndex] = boolH[row][lastIndex] and mask
                row++
            }
            // The matrix takes the boolH array itself as its rows.
            result.rows = boolH
            return result
        }

        @JvmStatic
        fun wrapException(exception: Throwable): ResultFailure {
            // Passing this wrapper to throwIfFailure rethrows the given exception.
            return ResultFailure(exception)
        }

        @JvmStatic
        fun findViewByPath(
            view: View?,
            path: List<PathComponent>,
            level: Int,
            index: Int,
            mapKey: String
        ): ArrayList<MatchedView> {
            // Each level appends its position to the key. For example, mapKey "root" with index 0
            // gives "root.0", and that view's child at visible index 2 gets "root.0.2".
            val currentMapKey = "$mapKey.$index"
            val result = ArrayList<MatchedView>()
            if (view == null) {
                return result
            }
            // Once the path is used up, the view is collected, and the recursion at the end
            // collects each of its visible descendants as well.
            if (level >= path.size) {
                result.add(MatchedView(view, currentMapKey))
            } else {
                val component = path[level]
                // ".." matches the visible children of the view's parent, this view included,
                // against the next component, keyed by their index in that list. This view's own
                // children are not searched from here.
                if (component.className == "..") {
                    val parent = view.parent
                    if (parent is ViewGroup) {
                        val children = getVisibleChildren(parent)
                        var childIndex = 0
                        while (childIndex < children.size) {
                            result.addAll(
                                findViewByPath(children[childIndex], path, level + 1, childIndex, currentMapKey)
                            )
                            childIndex++
                        }
                    }
                    return result
                }
                val className = component.className
                // "." accepts the current view at once and stops, so later components and children
                // are not checked.
                if (className == ".") {
                    result.add(MatchedView(view, currentMapKey))
                    return result
                }
                val expectedIndex = component.index
                // An index of -1 accepts a view at any position among its siblings.
                if (expectedIndex != -1 && index != expectedIndex) {
                    return result
                }
                // The view's canonical class name must equal the component's className. Failing
                // that, a className containing "android." gets a second try: the view's simple
                // name must equal the element ListAccess.pick(1, parts) returns. Any other
                // mismatch drops this branch.
                if (view.javaClass.canonicalName != className) {
                    if (!Regex(".*android\\..*").matches(className)) {
                        return result
                    }
                    val parts = className.split(".")
                    if (parts.isEmpty()) {
                        return result
                    }
                    val simpleName = ListAccess.pick(1, parts) as String?
                    if (view.javaClass.simpleName != simpleName) {
                        return result
                    }
                }
                // Bit 1 checks the id, bit 2 the text, bit 8 the content description, bit 0x10 the
                // hint and bit 4 the tag, in that order. For example, a mask of 3 checks only id
                // and text. Each string passes if the stored value equals either the raw value or
                // G_2.e(G_2.O(value)), and the first mismatch returns an empty list.
                val matchBitmask = component.matchBitmask
                if ((matchBitmask and 1) > 0) {
                    if (component.id != view.id) {
                        return result
                    }
                }
                if ((matchBitmask and 2) > 0) {
                    val text = ViewTexts.textOf(view)
                    val textHash = G_2.e(G_2.O(text))
                    if (component.text != text && component.text != textHash) {
                        return result
                    }
                }
                var tag = ""
                if ((matchBitmask and 8) > 0) {
                    // A null content description, like a null tag below, is compared as an empty
                    // string.
                    val description = if (view.contentDescription == null) {
                        ""
                    } else {
                        view.contentDescription.toString()
                    }
                    val descriptionHash = G_2.e(G_2.O(description))
                    if (component.description != description && component.description != descriptionHash) {
                        return result
                    }
                }
                if ((matchBitmask and 0x10) > 0) {
                    val hint = ViewTexts.hintOf(view)
                    val hintHash = G_2.e(G_2.O(hint))
                    if (component.hint != hint && component.hint != hintHash) {
                        return result
                    }
                }
                if ((matchBitmask and 4) > 0) {
                    if (view.tag != null) {
                        tag = view.tag.toString()
                    }
                    val tagHash = G_2.e(G_2.O(tag))
                    if (component.tag != tag && component.tag != tagHash) {
                        return result
                    }
                }
                // A view is added only when it matches the final component. Matches at earlier
                // levels just pass the search on to their children.
                if (level == path.size - 1) {
                    result.add(MatchedView(view, currentMapKey))
                }
            }
            // Children are searched one level deeper in visible-child order, and their matches are
            // appended after this view's.
            if (view is ViewGroup) {
                val children = getVisibleChildren(view)
                var childIndex = 0
                while (childIndex < children.size) {
                    result.addAll(
                        findViewByPath(children[childIndex], path, level + 1, childIndex, currentMapKey)
                    )
                    childIndex++
                }
            }
            return result
        }

        @JvmStatic
        fun focusWhenReady(editText: EditText) {
            // With window focus already present, focus is requested now and an EditTextTask is
            // posted to run after the current message.
            if (editText.hasWindowFocus()) {
                editText.requestFocus()
                editText.post(
                    EditTextTask(editText, 14)
                )
            } else {
                // Without window focus, a WindowFocusListener for this field is added to the view
                // tree observer, so nothing runs until a window-focus change is reported.
                val focusListener =
                    WindowFocusListener(editText)
                editText.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
            }
        }

        @JvmStatic
        fun setupEdgeToEdge(window: Window, mainContainer: ConstraintLayout) {
            android.support.v4.media.session.a_2.B(window, false)
            val keyboardControl = KeyboardControl(mainContainer)

            // The SDK level picks the controller class and flag. For example, SDK 33 gets
            // InsetsControl with 1, SDK 28 gets InsetsControlApi26 with 0, and SDK 24 gets
            // InsetsControl with 0.
            val sdkInt = Build.VERSION.SDK_INT
            val windowInsetsController: com.bumptech.glide.d_2 = when {
                sdkInt >= 35 -> InsetsControlApi35(window, keyboardControl, 1)
                sdkInt >= 30 -> InsetsControl(window, keyboardControl, 1)
                sdkInt >= 26 -> InsetsControlApi26(window, keyboardControl, 0)
                else -> InsetsControl(window, keyboardControl, 0)
            }

            // 519: status bars, navigation bars, caption bar and system overlays
            windowInsetsController.f0(519)
            windowInsetsController.s0()
        }

        @JvmStatic
        fun checkCallerPermission(context: Context, permission: String): Int {
            // When the call is not on behalf of another process, the calling pid is this process's
            // own. The app's package name is then passed; otherwise it is null, so
            // checkPermissionOp uses the first package of the calling uid.
            val packageName = if (Binder.getCallingPid() == Process.myPid()) context.packageName else null
            return checkPermissionOp(context, permission, Binder.getCallingPid(), Binder.getCallingUid(), packageName)
        }

        @JvmStatic
        fun checkSelfPermission(context: Context, permission: String): Int {
            // Checks this process against itself, so checkPermissionOp takes its own-package
            // branch, which on API 29+ uses checkOpNoThrow instead of noteProxyOpNoThrow.
            return checkPermissionOp(
                context,
                permission,
                Process.myPid(),
                Process.myUid(),
                context.packageName
            )
        }

        @Composable
        @JvmStatic
        fun getStringResource(@StringRes resId: Int): String {
            // Read so that configuration changes recompose the caller
            LocalConfiguration.current
            val context = LocalContext.current
            val resources = context.resources
            // An unknown resId makes getString throw Resources.NotFoundException.
            return resources.getString(resId)
        }
}
