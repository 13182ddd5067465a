/*
 * Gathers unrelated helpers: lazy-list content type and key lookup by global index, single-row
 * inserts through one prepared statement, wrapping values for saving, tracing a line between two
 * grid points, a remembered scroll offset state, modifier building, text recognizer creation and
 * web feature checks. For an insert, the class prepares the createQuery statement, a subclass
 * fills it in bind, and the class runs it once. The companion helpers take all input as arguments
 * and keep no state, except appHelper, a mutable static shared by every caller.
 */
package app.util4

import ads.nativeloader.ProgressHolder
import android.content.ComponentCallbacks
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.core.ServiceDefinition
import app.executor.ComponentRegistry
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.AuthenticationToken
import com.facebook.FacebookException
import com.facebook.internal.Utility
import com.google.android.gms.internal.mlkit_vision_text_common.zzun
import permissions.PermissionUtils
import app.watermark.ComposerEmptyHolder
import app.watermark.ComposerHost
import composition.ComposerState
import dbutil.ConnectionUtils
import di.ContainerOwner
import di.DiScope
import di.GlobalContainer
import app.logging.Logger3 as Logger
import geometry.Bounds
import inspection.InspectorInfoDefaults
import lazyitems.ItemLocation
import linetrace.AxisTracer
import linetrace.SlopeTracer
import linetrace.TraceSink
import app.logging.Logger3 as AppLog
import memo.MutableValue
import memo.SerializableValue
import memo.ValueBase
import modifier.Modifier2
import modifier.ModifierFactory
import ocr.TextRecognizerFactory
import ocr.TextRecognizerImpl
import ocr.options.RecognizerOptions
import raster.TraceResult
import restore.SavedStateRemember
import scrolling.ScrollOffsetState
import scrolling.ScrollOffsetStateFactory
import sqlite.DbConnection
import sqlite.Statement
import toast.ToastFactory
import webfeatures.Feature
import webfeatures.FeatureEntry
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Collections
import java.util.Date
import java.util.HashSet
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt
import org.json.JSONException
import org.json.JSONObject

/** Members of [CommonUtils] that wait for classes still out of the build; each moves back there when they come in. */
abstract class CommonUtilsPending {
    /**
     * The global index is turned into an index inside the matching entry, for example startIndex
     * 10 and index 12 ask that entry for the type at 2.
     */
    open fun getContentType(index: Int): Any? {
        val itemProvider = getItemsProvider()
        val itemInfo = itemProvider.findItem(index)
        return itemInfo.entry.type(index - itemInfo.startIndex)
    }
    /**
     * The entry's own key is used when it has a key function that returns non-null; otherwise the
     * key falls back to an ItemLocation built from the global index, so every item still gets a
     * key.
     */
    open fun getItemKey(index: Int): Any {
        val itemProvider = getItemsProvider()
        val itemInfo = itemProvider.findItem(index)
        val localIndex = index - itemInfo.startIndex
        val key = itemInfo.entry.key?.invoke(localIndex)
        return key ?: ItemLocation(index)
    }
    /**
     * A null entity is ignored; otherwise the statement is bound and stepped once, and use closes
     * it even when bind or step throws.
     */
    open fun insert(connection: DbConnection, entity: Any?) {
        if (entity == null) {
            return
        }
        connection.prepare(createQuery()).use { statement ->
            bind(statement, entity)
            statement.step()
        }
    }
    /**
     * Returns -1 for a null entity without touching the database.
     */
    open fun insertAndReturnId(connection: DbConnection, entity: Any?): Long {
        if (entity == null) {
            return -1L
        }
        connection.prepare(createQuery()).use { statement ->
            bind(statement, entity)
            statement.step()
        }
        // The id is read from the same connection after the step, so it is the row this insert
        // just wrote.
        return ConnectionUtils.getLastInsertedRowId(connection)
    }
    /**
     * Must set every parameter of the createQuery statement from the entity; both insert methods
     * call it before the single step.
     */
    abstract fun bind(statement: Statement, entity: Any)
    companion object {
        // Mutable shared static; it stays null until some caller assigns it.
        @JvmField
        var appHelper: ServiceDefinition? = null
        @JvmStatic
        fun toSerializable(command: ValueBase): ValueBase {
            if (command is MutableValue) {
                return command
            } else if (command is SerializableValue) {
                return command
            } else if (command is Serializable) {
                return SerializableValue(command)
            } else {
                val mutableValue = MutableValue()
                mutableValue.delegate = command
                return mutableValue
            }
        }
        /**
         * Traces the line between two points; a zero-length line yields a single point.
         */
        @JvmStatic
        fun traceLine(
            x0: Int,
            y0: Int,
            x1: Int,
            y1: Int,
            sink: TraceSink,
            swapped: Boolean,
        ): TraceResult {
            val traceResult = TraceResult()
            traceResult.finished = false
            // The names are crossed: dy holds the x change and dx the y change, and the branches
            // below test them as named.
            val dy = x1 - x0
            val dx = y1 - y0
            // Start and end coincide, so the result is finished at once, with the start point
            // written as both ends after the leading 5.
            if (dy == 0 && dx == 0) {
                val result = TraceResult(0)
                result.finished = true
                val ints = PermissionUtils.obtainIntArray()
                result.coords = ints
                ints[0] = 5
                ints[1] = x0
                ints[2] = y0
                ints[3] = x0
                ints[4] = y0
                return result
            } else if (dx < 0) {
                return traceLine(x1, y1, x0, y0, sink, true)
            } else {
                // dx is never negative here, so only dy needs abs. Same x gives AxisTracer mode 1,
                // same y gives mode 0, and otherwise the larger change picks the SlopeTracer mode:
                // for dy -3 and dx 4 the test 4 < 3 fails, so mode 1 is used.
                val tracer = if (dy == 0) {
                    AxisTracer(x0, y0, x1, y1, traceResult, 1)
                } else if (dx == 0) {
                    AxisTracer(x0, y0, x1, y1, traceResult, 0)
                } else if (dx < abs(dy)) {
                    SlopeTracer(x0, y0, x1, y1, traceResult, 0)
                } else {
                    SlopeTracer(x0, y0, x1, y1, traceResult, 1)
                }
                // The tracer writes into the traceResult it was built with, which is the object
                // returned.
                tracer.trace()
                return traceResult
            }
        }
        /**
         * Remembers a saveable scroll offset state in the given composer.
         */
        @JvmStatic
        fun remember(composer: ComposerHost): ScrollOffsetState {
            val inputs = arrayOfNulls<Any>(0)
            val saver = ScrollOffsetState.saver
            val changed = (composer as ComposerState).changed(0)
            val state = composer as ComposerState
            var factory = state.rememberedValue()
            // A new factory is stored only when the composer reports a change or the slot is still
            // empty, so later passes reuse the stored one.
            if (changed || factory === ComposerEmptyHolder.empty) {
                factory = ScrollOffsetStateFactory(0, 2)
                state.updateRememberedValue(factory)
            }
            return SavedStateRemember.rememberRestorable(
                inputs,
                saver,
                null,
                factory as () -> Any?,
                state,
                0,
                4
            ) as ScrollOffsetState
        }
        /**
         * Splits the packed value into its high and low ints and passes them on.
         */
        @JvmStatic
        fun unpackIntPair(packed: Long): Long {
            // Example: packed 0x0000000300000005 splits into 3 and 5; a low half of 0xFFFFFFFF
            // becomes -1 after toInt.
            return com.bumptech.glide.c_2.G((packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
        }
        // Differs from withFlagFalse only in the Boolean passed along with the state.
        @JvmStatic
        fun withFlagTrue(modifier: Modifier2, state: ScrollOffsetState): Modifier2 {
            return ModifierFactory.compose(
                modifier,
                InspectorInfoDefaults.none,
                androidx.compose.foundation.f_2(state, true)
            )
        }
        @JvmStatic
        fun rectContains(bounds: Bounds, posX: Float, posY: Float): Boolean {
            // Edges count as inside, so with bounds 0..10 on both axes the point (10, 10) is
            // contained; when left is above right or top above bottom, no point is contained.
            return posX >= bounds.left && posX <= bounds.right && posY >= bounds.top && posY <= bounds.bottom
        }
        @JvmStatic
        fun getRecognizerFor(options: RecognizerOptions): TextRecognizerImpl {
            // A new TextRecognizerImpl is built on each call, from the registration stored for
            // these options.
            val factory = ComponentRegistry.getInstance().get(TextRecognizerFactory::class.java)

            val registration = factory.recognizers[options]
            val executorSource = factory.executorSource
            // The executor set on the options wins; only without one is it taken from the
            // factory's provider.
            val executor = options.executor ?: executorSource.provider.get()
            val languageOptions = zzun.zzb(options.language)
            return TextRecognizerImpl(registration, executor, languageOptions, options)
        }
        @JvmStatic
        fun withFlagFalse(modifier: Modifier2, state: ScrollOffsetState): Modifier2 {
            return ModifierFactory.compose(
                modifier,
                InspectorInfoDefaults.none,
                androidx.compose.foundation.f_2(state, false)
            )
        }
        @JvmStatic
        fun hasFeature(name: String): Boolean {
            var result = false
            // Several entries can share a name, so every match is collected before any check.
            val entries = Collections.unmodifiableSet(FeatureEntry.ALL)
            val namedFeatures = HashSet<Feature>()
            for (entry in entries) {
                val e = entry as FeatureEntry
                if (e.name == name) {
                    namedFeatures.add(e)
                }
            }
            if (namedFeatures.isEmpty()) {
                // A name with no entry at all is treated as a caller error and throws, not returns
                // false.
                throw RuntimeException("Unknown feature $name")
            }
            for (feature in namedFeatures) {
                val f = feature as FeatureEntry
                // One matching entry that is supported or beta-enabled is enough: with two entries
                // for a name, the second beta-enabled, the result is true.
                if (f.isSupported() || f.isBetaEnabled) {
                    result = true
                    break
                }
            }
            return result
        }
    }
}
