/*
 * Collects stand-alone static helpers on a companion object, exposed to Java through @JvmStatic: a
 * verify-style check, array range printing, a Compose scroll modifier, a Facebook staging upload
 * request, JSON parsing, Rx request accounting, a navigation-to-camera mapping, a database name
 * check, a polymorphic serializer lookup and a lazily built singleton. Only getInstance and the
 * `instance` field share state: the first call builds and stores the object under a lock, and
 * every later call returns that stored object. parseString wraps a string in a reader, hands it to
 * parseReader, and then checks that nothing follows the parsed value.
 */
package app.util6

import timber.log.Timber
import N1.H0
import N1.I0_2
import N1.K0_2
import N1.P_2
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.throwSubtypeNotRegistered
import y2.D_2
import android.app.Activity
import io.reactivex.plugins.RxJavaPlugins
import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.ExtractedText
import android.widget.FrameLayout
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.facebook.FacebookException
import com.facebook.internal.J_2
import com.facebook.y_2
import com.google.common.base.VerifyException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.databinding.FeedbackPromptMediumBinding
import com.syneza.cam.scanner.free.databinding.FeedbackPromptSmallBinding
import com.hm.admanagerx.RemoteConfigHelper
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringReader
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt
import app.model.ImageItem
import app.pdf3.PdfHelper
import app.docs.util.FeedbackFeature
import app.navigation2.NavigationMetadata
import app.navigation2.CaptureSource
import app.camera.session.CameraSession
import app.camera.session.CameraSessionSource
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Encoder

/**
 * Members of app.util6.AppUtils that wait for classes still out of the build (the loading dialog,
 * UriReaderActivity, the camera tooltip config, the file-scan view
 * model, the R8 names G5/Lh/D_2/Zg and the serialization and Room internals). This file stays out
 * of the build; each member moves back into AppUtils (the companion, or the class for `fill`) when
 * its classes come in.
 */
abstract class AppUtilsPending {
    abstract fun fill(target: Ri.b, starts: IntArray, ends: IntArray, size: Int)

    companion object {
        // Null until the first getInstance call, then holds the one object it built; getInstance
        // reads and writes it under @Synchronized, so concurrent first calls still build only one
        // object.
        @JvmField
        var instance: LoadingDialogFragment? = null








        /**
         * @param expression check expression which raise exception if not match
         * @param message exception message
         * @param errorMessageArgs it is used to complete the message if message contains placeholder
         */
        @JvmStatic
        fun checkVerified(expression: Boolean, message: String?, errorMessageArgs: Any?) {
            // The message is formatted only when the check fails, so a passing check costs just
            // the boolean test; a false expression always throws VerifyException.
            if (!expression) {
                throw VerifyException(f3.r_2.y(message, errorMessageArgs))
            }
        }

        @JvmStatic
        fun rangeToString(array: Array<Any?>, offset: Int, length: Int, thisCollection: Collection<*>): String {
            // Capacity is only a starting guess of two brackets plus about three characters per
            // element, and the builder grows as needed; with length 0 the result is "[]". The
            // caller must keep offset through offset + length - 1 inside the array.
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    builder.append(", ")
                }
                val element = array[offset + i]
                // Compared by identity, so a collection that holds itself prints the marker
                // instead of appending its own text again.
                if (element === thisCollection) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        /**
         * Makes this container scrollable with a clip, the platform overscroll effect and
         * direction reversed according to the layout direction.
         */
        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        @JvmStatic
        fun Modifier.applyScrollable(
            state: ScrollableState,
            direction: Orientation,
            enabled: Boolean,
            flingBehavior: FlingBehavior,
            interactionSource: MutableInteractionSource,
            bringIntoViewSpec: BringIntoViewSpec? = null,
        ): Modifier {
            // The effect is remembered with context and configuration as keys, so it is rebuilt
            // only when one of them changes; with no configuration a fixed effect is used.
            val context = LocalContext.current
            val overscrollConfig = LocalOverscrollConfiguration.current
            val overscrollEffect: OverscrollEffect = if (overscrollConfig != null) {
                remember(context, overscrollConfig) {
                    C.n(context, overscrollConfig)
                }
            } else {
                C.v0_2.c
            }
            // The same effect object supplies the draw modifier here and is passed to scrollable
            // below, so drawing and gesture handling share one instance.
            val scrollContainer = this
                .then(if (direction == Orientation.Vertical) C.E_2.c else C.E_2.b)
                .then(overscrollEffect.effectModifier)
            // Worked cases: vertical in either layout direction gives true, horizontal
            // left-to-right gives true, and only horizontal right-to-left gives false.
            val reverseDirection =
                !(LocalLayoutDirection.current == LayoutDirection.Rtl && direction != Orientation.Vertical)
            return scrollContainer.scrollable(
                state,
                direction,
                overscrollEffect,
                enabled,
                reverseDirection,
                flingBehavior,
                interactionSource,
                bringIntoViewSpec,
            )
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun newStagingImageUploadRequest(
            accessToken: com.facebook.a_2?,
            imageUri: Uri,
            callback: J_2?
        ): com.facebook.u {
            val path = imageUri.path
            val isFile = "file".equals(imageUri.scheme, ignoreCase = true)
            val method = y_2.POST
            if (isFile && path != null) {
                // Throws FileNotFoundException when the file cannot be opened, which @Throws
                // passes on to Java callers; this method hands the descriptor on and does not
                // close it.
                val descriptor = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
                val resource = com.facebook.t_2(descriptor)
                val parameters = Bundle(1)
                parameters.putParcelable("file", resource)
                return com.facebook.u(accessToken, "me/staging_resources", parameters, method, callback)
            }
            if (!"content".equals(imageUri.scheme, ignoreCase = true)) {
                throw FacebookException("The image Uri must be either a file:// or content:// Uri")
            }
            val resource = com.facebook.t_2(imageUri)
            val parameters = Bundle(1)
            parameters.putParcelable("file", resource)
            return com.facebook.u(accessToken, "me/staging_resources", parameters, method, callback)
        }

        @JvmStatic
        fun parseReader(reader: O7.a_2): JsonElement {
            // The reader's current value is saved and restored in finally, so the caller's reader
            // keeps its setting whether parsing returns or throws; only a value of 2 is changed,
            // to 1, for the duration of the parse.
            val strictness = reader.p
            if (strictness == 2) {
                reader.p = 1
            }
            try {
                return I7.i_2.i(reader)
            } catch (e: StackOverflowError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } catch (e: OutOfMemoryError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } finally {
                reader.r0(strictness)
            }
        }

        @JvmStatic
        fun parseString(json: String): JsonElement {
            // After a non-null value the reader must be at the end, so input such as "1 2" throws
            // JsonSyntaxException; a JsonNull result skips that check.
            val reader = StringReader(json)
            try {
                val jsonReader = O7.a_2(reader)
                val element = parseReader(jsonReader)
                // 10 is the end-of-document token
                if (element !is JsonNull && jsonReader.peek() != 10) {
                    throw JsonSyntaxException("Did not consume the entire document.")
                }
                return element
            } catch (e: MalformedJsonException) {
                throw JsonSyntaxException(e)
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            } catch (e: IOException) {
                throw JsonIOException(e)
            }
        }

        @JvmStatic
        fun produced(requested: AtomicLong, n: Long) {
            // Subtracts n from the outstanding request count in a compare-and-set loop, retrying
            // when another thread changes the value between get and compareAndSet; Long.MAX_VALUE
            // marks an unbounded request and is never decreased.
            while (true) {
                val current = requested.get()
                if (current == Long.MAX_VALUE) {
                    return
                }
                var update = current - n
                // Overproduction is reported and clamped: current 2 with n 3 gives -1, which goes
                // to RxJavaPlugins.onError and is stored as 0, while current 5 with n 3 stores 2.
                if (update < 0L) {
                    RxJavaPlugins.onError(IllegalStateException("More produced than requested: $update"))
                    update = 0L
                }
                if (requested.compareAndSet(current, update)) {
                    return
                }
            }
        }

        @JvmStatic
        fun NavigationMetadata.toCameraSession(): CameraSession {
            // The source is always CAMERA; only the two flags reflect captureSource, so a GALLERY
            // capture gives false then true. The images go into a new ArrayList, so adding to or
            // removing from the session's list leaves the metadata's list as it was.
            return CameraSession(
                CameraSessionSource.CAMERA,
                captureSource == CaptureSource.CAMERA,
                captureSource == CaptureSource.GALLERY,
                documentKind,
                isEditMode,
                documentName = documentName,
                myDocument = myDocument,
                isSingleCapture = isSingleCapture,
                isRetake = isRetake,
                isAddMore = isAddMore,
                imageList = ArrayList(imageList),
                from = from,
            )
        }

        @JvmStatic
        fun databaseBuilder(context: Context, klass: Class<*>, name: String?): D_2 {
            // Rejects null, "" and whitespace-only names; ":memory:" is rejected separately
            // because SQLite treats that name as an in-memory database.
            if (name.isNullOrBlank()) {
                throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            }
            if (name == ":memory:") {
                throw IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            }
            return D_2(context, klass, name)
        }

        @JvmStatic
        fun AbstractPolymorphicSerializer<Any>.findPolymorphicSerializer(encoder: Encoder, value: Any): SerializationStrategy<Any> {
            // throwSubtypeNotRegistered never returns, so serializer is non-null after the if
            // block. Classes without a simple name, such as anonymous ones, are reported by their
            // toString text.
            val serializer = findPolymorphicSerializerOrNull(encoder, value)
            if (serializer == null) {
                val subClass = value::class
                val baseClass = this.baseClass
                val simpleName = subClass.simpleName
                throwSubtypeNotRegistered(simpleName ?: subClass.toString(), baseClass)
            }
            return serializer
        }

        /**
         * Gets the singleton instance.
         *
         * @param context Context whose application context is used
         * @param intent Intent passed to the instance
         * @return The singleton instance
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, intent: Intent): CameraTooltipsConfig {
            // Context and intent are used only on the first call, and later calls ignore both. The
            // application context is taken so the stored object does not hold on to a passed
            // Activity. The config manager and the listener registration are set up before
            // instance is assigned, so no caller receives an object that is not fully wired.
            if (instance == null) {
                val dialog = LoadingDialogFragment(context.applicationContext, intent)
                dialog.configManager = AdConfigManager(dialog)
                dialog.owner.listeners.add(dialog)
                instance = dialog
            }
            return instance as CameraTooltipsConfig
        }

    }
}
