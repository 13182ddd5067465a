/*
 * These are static helpers of several kinds. Some are reflection lookups and calls that turn
 * failures into null. Others are a JSON mapping parser, log-file parsing and report builders for
 * instrument data, and Compose renderers whose work depends on three-bit groups per parameter in
 * `changed`. The rest are small lookups: provider, best crop URI, title filter and a cached text
 * instance. The reflection helpers share one gate: when P5.a_2.b(AppUtils::class.java) is true
 * they return null without trying, and any unexpected throwable is handed to P5.a_2.a before null
 * is returned. The report builders name files with the same prefixes that parseLogFile reads back.
 * In the renderers, RenderStateful draws RenderContent and RenderTextField draws RenderItemList,
 * and every path assigns a value built from the method's own arguments to the d field of
 * composer2.s()'s result when that is non-null.
 */
package utils

import com.facebook.internal.instrument.InstrumentUtility
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.util.LruCache
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import billing.PeriodType
import billing.SubscriptionPeriod
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.domain.models.iap.IapBannerLocalizedContent
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn
import app.editor.PdfThumbnailBottomSheet
import app.folder4.FolderWithStats
import loader.FileLoadCoroutine
import app.model.ImageItem
import provider.DefaultProvider
import provider.Provider
import provider.ProviderBase
import app.pdf3.CountdownDigitsTimer
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale
import kotlin.NoWhenBranchMatchedException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Members of utils.AppUtils's companion that wait for classes still out of the build (Compose
 * renderers, the page selector, crash and ANR reports, the countdown digits, subscription
 * periods, reflection and cache helpers of R8-merged libraries). This file stays out of the build;
 * each member moves back into the companion when its classes come in.
 */
abstract class AppUtilsPending {
    companion object {

        /**
         * Filled by the first getProvider call while still null. A provider assigned here
         * beforehand is returned instead of DefaultProvider.instance.
         */
        @JvmField
        var provider: ProviderBase? = null

        /**
         * Looks up a method declared on clazz itself (any visibility, inherited ones excluded), as
         * Class.getDeclaredMethod does, with args as parameter types. An absent method gives null
         * without reporting.
         */
        @JvmStatic
        fun getDeclaredMethodSafe(
            clazz: Class<*>,
            methodName: String,
            vararg args: Class<*>
        ): Method? {
            // Checked before any reflection. When it is true for AppUtils, the lookup is not
            // attempted at all.
            if (P5.a_2.b(AppUtils::class.java)) {
                return null
            }
            return try {
                clazz.getDeclaredMethod(methodName, *args)
            } catch (e: NoSuchMethodException) {
                null
            } catch (t: Throwable) {
                P5.a_2.a(AppUtils::class.java, t)
                null
            }
        }

        /**
         * The keys event_name, method, event_type, app_version and path are required: getString
         * and getJSONArray throw JSONException when one is missing. path_type, parameters,
         * component_id and activity_name are optional.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseEventMapping(mapping: JSONObject): z5.c_2 {
            val eventName = mapping.getString("event_name")
            // Upper-cased with Locale.ENGLISH so that "abc" becomes "ABC" whatever the device
            // locale is (in a Turkish locale an i would otherwise become İ). A name that matches
            // no constant makes valueOf throw IllegalArgumentException.
            val method = z5.b.valueOf(
                mapping.getString("method").uppercase(Locale.ENGLISH)
            )
            val eventType = z5.a_2.valueOf(
                mapping.getString("event_type").uppercase(Locale.ENGLISH)
            )
            val appVersion = mapping.getString("app_version")
            val pathArray = mapping.getJSONArray("path")
            val pathParams = mutableListOf<z5.e_2>()
            // Each path element must be a JSON object. getJSONObject throws for any other element
            // and aborts the whole mapping.
            for (i in 0 until pathArray.length()) {
                pathParams.add(z5.e_2(pathArray.getJSONObject(i)))
            }
            // A missing path_type reads as "absolute".
            val pathType = mapping.optString("path_type", "absolute")
            val parametersArray = mapping.optJSONArray("parameters")
            val parameters = mutableListOf<z5.d_2>()
            // Without a parameters array the list stays empty rather than null.
            if (parametersArray != null) {
                for (i in 0 until parametersArray.length()) {
                    parameters.add(z5.d_2(parametersArray.getJSONObject(i)))
                }
            }
            // optString without a fallback gives "" for a missing key, so these two values are
            // never null.
            val componentId = mapping.optString("component_id")
            val activityName = mapping.optString("activity_name")
            return z5.c_2(
                eventName,
                method,
                eventType,
                appVersion,
                pathParams,
                parameters,
                componentId,
                pathType,
                activityName
            )
        }

        /**
         * Unlike getDeclaredMethodSafe, Class.getMethod finds only public methods but includes
         * inherited ones. Failures map to null in the same way.
         */
        @JvmStatic
        fun getMethodSafe(
            clazz: Class<*>,
            methodName: String,
            vararg args: Class<*>
        ): Method? {
            if (P5.a_2.b(AppUtils::class.java)) {
                return null
            }
            return try {
                clazz.getMethod(methodName, *args)
            } catch (e: NoSuchMethodException) {
                null
            } catch (t: Throwable) {
                P5.a_2.a(AppUtils::class.java, t)
                null
            }
        }

        /**
         * Retrieves the provider instance, initializing it if needed.
         *
         * @return The provider instance.
         */
        @JvmStatic
        fun getProvider(): Provider {
            // The elvis both reads and fills the field, so later calls return the stored object
            // without reading DefaultProvider.instance again.
            return provider ?: DefaultProvider.instance.also { provider = it }
        }

        /**
         * A non-null obj goes through clazz.cast first, so an object of the wrong type raises
         * ClassCastException, which lands in the Throwable branch and is reported. A null obj is
         * passed as is, as a static call needs.
         */
        @JvmStatic
        fun invokeSafe(
            clazz: Class<*>,
            obj: Any?,
            method: Method,
            vararg args: Any?
        ): Any? {
            if (P5.a_2.b(AppUtils::class.java)) {
                return null
            }
            return try {
                method.invoke(if (obj != null) clazz.cast(obj) else obj, *args)
            } catch (e: IllegalAccessException) {
                // An exception thrown inside the invoked method arrives wrapped in
                // InvocationTargetException. Like an access failure, it yields null without being
                // reported.
                null
            } catch (e: InvocationTargetException) {
                null
            } catch (t: Throwable) {
                P5.a_2.a(AppUtils::class.java, t)
                null
            }
        }

        /**
         * Builds the instrument data of a stored log file from its name and contents.
         */
        @JvmStatic
        fun parseLogFile(file: File): M5.d_2 {
            val data = M5.d_2()
            val name = file.name
            data.a = name
            // The type comes from the first matching prefix in this order, and the match is
            // case-sensitive. For example, "anr_log_12.json" becomes AnrReport and "notes.json"
            // becomes Unknown.
            data.b = if (name.startsWith("crash_log_", false)) M5.b.CrashReport
            else if (name.startsWith("shield_log_", false)) M5.b.FensaTix
            else if (name.startsWith("thread_check_log_", false)) M5.b.ThreadCheck
            else if (name.startsWith("analysis_log_", false)) M5.b.Analysis
            else if (name.startsWith("anr_log_", false)) M5.b.AnrReport
            else M5.b.Unknown
            // Only the file's name is passed to readFile, not its path.
            val json = InstrumentUtility.readFile(name, true)
            // When readFile gives null, only the name and type are filled. With JSON, a missing
            // timestamp reads 0 and missing strings read null.
            if (json != null) {
                data.g = json.optLong("timestamp", 0L)
                data.d = json.optString("app_version", null)
                data.e = json.optString("reason", null)
                data.f = json.optString("callstack", null)
                data.c = json.optJSONArray("feature_names")
            }
            return data
        }

        @JvmStatic
        fun mapSubscriptionPeriod(sDetails: PeriodType): SubscriptionPeriod {
            // Maps by declaration position in PeriodType, not by name. Reordering its constants
            // changes the result, and any ordinal above 3 throws NoWhenBranchMatchedException.
            return when (sDetails.ordinal) {
                0 -> SubscriptionPeriod.WEEKLY
                1 -> SubscriptionPeriod.MONTHLY
                2 -> SubscriptionPeriod.YEARLY
                3 -> SubscriptionPeriod.LIFETIME
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun RenderContent(
            contextHolder: D.n,
            onDismiss: Function0<Any?>,
            modifier: l0.r_2?,
            onItemSelected: P.L0_2,
            composer: Z.l_2,
            changed: Int
        ) {
            val composer2 = composer as Z.p_2
            composer2.V(645832757)
            // When a parameter's group in changed is zero, it is filled with the higher value (4,
            // 32, 2048) if the check on composer2 returns true and with the lower value (2, 16,
            // 1024) otherwise. A non-zero group is kept as the caller gave it.
            var dirty = if ((changed and 6) == 0) {
                (if (composer2.f(contextHolder)) 4 else 2) or changed
            } else {
                changed
            }
            // The third group (modifier) gets no check: 0x180 is ORed in whatever changed holds.
            dirty = (if ((changed and 0x30) == 0) dirty or (if (composer2.h(onDismiss)) 32 else 16) else dirty) or 0x180
            if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composer2.h(onItemSelected)) 2048 else 1024
            }
            // 0x493 is 1171, so the test against 1170 needs bit 0 clear, every group at its lower
            // value (2, 16, 0x80, 1024) and z() true. Example: with changed 0 and every check
            // false, dirty is 2|16|384|1024 = 1426, and 1426 and 1171 is 1170.
            val resolvedModifier: l0.r_2?
            if ((dirty and 0x493) == 1170 && composer2.z()) {
                composer2.N()
                // Only on this path does the caller's modifier reach the final C.f0_2 value; the
                // other path replaces it with l0.o.a.
                resolvedModifier = modifier
            } else {
                val defaultModifier = l0.o.a
                val status = contextHolder.a.value as D.m_2
                // A status that is not D.l_2 ends the call here. scope.d then gets D.a_2, which
                // leaves out modifier, instead of the C.f0_2 value assigned at the end.
                if (status !is D.l_2) {
                    val scope = composer2.s()
                    if (scope != null) {
                        scope.d = D.a_2(contextHolder, onDismiss, onItemSelected, changed)
                    }
                    return
                }
                val statusChanged = composer2.f(status)
                var menuState = composer2.I()
                // menuState is rebuilt from status.a_5 and passed to d0 only when the status check
                // returns true or I() gave Z.k_2.a. Otherwise the value I() returned is used as
                // is.
                if (statusChanged || menuState === Z.k_2.a) {
                    menuState = D.h_2(app.utils.I_2.S(status.a_5))
                    composer2.d0(menuState)
                }
                // 0x1ff0 keeps groups 1 to 3 (onDismiss, modifier, onItemSelected) and clears bit
                // 0 and group 0, while menuState takes the first argument.
                D.q_2.d(menuState as D.h_2, onDismiss, onItemSelected, composer2, dirty and 0x1ff0)
                resolvedModifier = defaultModifier
            }
            val endRestartGroup = composer2.s()
            if (endRestartGroup != null) {
                endRestartGroup.d = C.f0_2(contextHolder, onDismiss, resolvedModifier, onItemSelected, changed, 1)
            }
        }

        @JvmStatic
        fun RenderStateful(
            contextHolder: D.n,
            onDismiss: Function0<Any?>,
            onItemSelected: P.L0_2,
            modifier: l0.o?,
            sizeToIntrinsicsWidth: Boolean,
            content: h0.a_2,
            composer: Z.l_2,
            changed: Int
        ) {
            val composer2 = composer as Z.p_2
            composer2.V(-84584070)
            var dirty = if ((changed and 6) == 0) {
                (if (composer2.f(contextHolder)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composer2.h(onDismiss)) 32 else 16
            }
            // The fourth group (modifier) is set to 0xc00 without a check, as RenderContent does
            // for its third.
            dirty = (if ((changed and 0x180) == 0) dirty or (if (composer2.h(onItemSelected)) 256 else 128) else dirty) or 0xc00
            if ((changed and 0x6000) == 0) {
                dirty = dirty or if (composer2.g(sizeToIntrinsicsWidth)) 16384 else 8192
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or if (composer2.h(content)) 131072 else 65536
            }
            // 0x12493 is 74899, so the test against 74898 needs bit 0 clear and every group at its
            // lower value: 2, 16, 128, 0x400 (always set), 8192 and 65536, plus z() true.
            val resolvedModifier: l0.o?
            if ((0x12493 and dirty) == 74898 && composer2.z()) {
                composer2.N()
                resolvedModifier = modifier
            } else {
                resolvedModifier = l0.o.a
                // With sizeToIntrinsicsWidth false the default modifier is used as is. With true
                // it goes through E0.F_2.a together with a D.e_2 built from contextHolder.
                val itemModifier: l0.r_2 = if (sizeToIntrinsicsWidth) {
                    E0.F_2.a(resolvedModifier, D.g_2.a, D.e_2(contextHolder, null))
                } else {
                    resolvedModifier
                }
                val contentAlignment = H.p_2.e(l0.b.b, true)
                val compositeKeyHash = composer2.P_3
                val compositionLocalMap = composer2.m()
                val modifierValue = l0.a_2.c(composer2, itemModifier)
                val constructor = K0.j_2.b
                composer2.X()
                if (composer2.O) {
                    composer2.l(constructor)
                } else {
                    composer2.g0()
                }
                Z.d_2.N(composer2, contentAlignment, K0.j_2.f)
                Z.d_2.N(composer2, compositionLocalMap, K0.j_2.e)
                val setCompositeKeyHash = K0.j_2.i
                if (composer2.O || composer2.I() != compositeKeyHash) {
                    A.a_2.x(compositeKeyHash, composer2, compositeKeyHash, setCompositeKeyHash)
                }
                Z.d_2.N(composer2, modifierValue, K0.j_2.c)
                // content's group sits at bits 16 to 18. Shifting right by 15 and masking with 0xe
                // moves it into the first group, so 65536 becomes 2 and 131072 becomes 4.
                content.invoke(composer2, (dirty shr 15) and 0xe)
                // The mask keeps groups 0 and 1 (contextHolder, onDismiss) in place. It shifts
                // onItemSelected's group 2 left by 3 into group 3, because RenderContent's third
                // argument is the null modifier; 128 becomes 1024.
                RenderContent(
                    contextHolder,
                    onDismiss,
                    null,
                    onItemSelected,
                    composer2,
                    (dirty and 0x7e) or ((dirty shl 3) and 0x1c00)
                )
                composer2.q(true)
            }
            val scope = composer2.s()
            if (scope != null) {
                scope.d = D.b(
                    contextHolder,
                    onDismiss,
                    onItemSelected,
                    resolvedModifier,
                    sizeToIntrinsicsWidth,
                    content,
                    changed
                )
            }
        }

        @JvmStatic
        fun RenderItemList(
            pdfDocument: B.t0_2,
            modifier: l0.r_2,
            context: B.x0_2,
            onCompose: A.T_2?,
            factory: h0.a_2,
            composer: Z.l_2,
            changed: Int
        ) {
            val composer2 = composer as Z.p_2
            composer2.V(679005231)
            var dirty = if ((changed and 6) == 0) {
                (if (composer2.f(pdfDocument)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composer2.f(modifier)) 32 else 16
            }
            // Group 3 (onCompose) is forced to 0xc00 without a check.
            dirty = (if ((changed and 0x180) == 0) dirty or (if (composer2.h(context)) 256 else 128) else dirty) or 0xc00
            if ((changed and 0x6000) == 0) {
                dirty = dirty or if (composer2.h(factory)) 16384 else 8192
            }
            // 0x2493 is 9363. The body runs unless every group took its lower value (2, 16, 128,
            // 0x400 forced, 8192) with bit 0 clear and z() true; here the skip path sits in the
            // else branch.
            val contentKey: A.T_2?
            if ((dirty and 0x2493) != 9362 || !composer2.z()) {
                contentKey = A.T_2.g
                val empty = Z.k_2.a
                // When I() returns Z.k_2.a, uiState is created holding pdfDocument.c() alone and
                // is passed to d0.
                var itemState = composer2.I()
                if (itemState === empty) {
                    val newState = j0.s_2()
                    itemState = newState
                    newState.add(pdfDocument.c())
                    composer2.d0(itemState)
                }
                val uiState = itemState as j0.s_2
                var contentMap = composer2.I()
                if (contentMap === empty) {
                    contentMap = y.E_2()
                    composer2.d0(contentMap)
                }
                val containerState = contentMap as y.E_2
                val currentState = pdfDocument.c()
                val targetState = pdfDocument.d
                // Runs only when the current state already equals the target. uiState is then
                // passed through removeAll with A.U_2, unless it already holds exactly that one
                // value.
                if (currentState == targetState.value) {
                    composer2.T(860660313)
                    if (uiState.size == 1 && uiState.get(0) == targetState.value) {
                        composer2.T(860984945)
                        composer2.q(false)
                    } else {
                        composer2.T(860794667)
                        // True only when pdfDocument's group in dirty is 4, the higher value of
                        // its check. A.U_2 is then rebuilt instead of reused.
                        val transitionChanged = (dirty and 0xe) == 4
                        var cleanupFunc = composer2.I()
                        if (transitionChanged || cleanupFunc === empty) {
                            cleanupFunc = A.U_2(pdfDocument, 0)
                            composer2.d0(cleanupFunc)
                        }
                        uiState.removeAll(cleanupFunc as Function1<Any?, Any?>)
                        containerState.c()
                        composer2.q(false)
                    }
                    composer2.q(false)
                } else {
                    composer2.T(860990897)
                    composer2.q(false)
                }

                // Open-addressing lookup of the target state among the content map's keys
                val targetValue = targetState.value
                val hashCode = targetValue?.hashCode() ?: 0
                // The hash is mixed by the multiplier and an xor with itself shifted left 16. Its
                // low 7 bits are the tag compared with metadata bytes, and the bits above them
                // (ushr 7) pick the starting slot under capacityMask.
                val scrambled = hashCode * -862048943
                val hash = scrambled xor (scrambled shl 16)
                val hashLow = hash and 0x7f
                val capacityMask = containerState.d
                var probeOffset = (hash ushr 7) and capacityMask
                var probeStep = 0
                var foundIndex = -1
                probe@ while (true) {
                    val metadata = containerState.a
                    // Metadata is read eight bytes at a time from longs. probeOffset 13 gives slot
                    // 1 and shift 40, so the group is the top three bytes of metadata[1] brought
                    // down, with the low five bytes of metadata[2] above them.
                    val slot = probeOffset shr 3
                    val shift = (probeOffset and 7) shl 3
                    // (-shift shr 63) is all ones for any shift above 0 and zero for shift 0.
                    // Without it, shift 0 would make shl 64, which the JVM treats as shl 0, and
                    // the whole next long would be ORed in.
                    val group = (metadata[slot] ushr shift) or
                            ((metadata[slot + 1] shl (64 - shift)) and (-shift.toLong() shr 63))
                    // Multiplying the 7-bit tag by 0x0101010101010101 copies it into all eight
                    // bytes. The xor leaves a zero byte wherever a metadata byte equals the tag,
                    // and the next line sets the high bit of such bytes; any stray hit is weeded
                    // out by comparing the stored key.
                    val candidates = (hashLow * 72340172838076673L) xor group
                    var matches = (candidates - 72340172838076673L) and candidates.inv() and -0x7f7f7f7f7f7f7f80L
                    while (matches != 0L) {
                        // Each set high bit marks one byte. Trailing zeros shr 3 gives its
                        // position 0 to 7, which is added to probeOffset for the slot index, and
                        // matches and (matches - 1) drops that bit for the next candidate.
                        val index = ((java.lang.Long.numberOfTrailingZeros(matches) shr 3) + probeOffset) and capacityMask
                        if (containerState.b_4[index] == targetValue) {
                            foundIndex = index
                            break@probe
                        }
                        matches = matches and (matches - 1L)
                    }
                    // Probing ends, with the target absent, when the group holds a byte with bit 7
                    // set and bit 1 clear; shifting the inverted group left by 6 brings bit 1
                    // under bit 7. Otherwise the offset advances by 8, then 16, then 24 past the
                    // previous one.
                    if (((group.inv() shl 6) and group and -0x7f7f7f7f7f7f7f80L) != 0L) {
                        break
                    }
                    probeStep += 8
                    probeOffset = (probeOffset + probeStep) and capacityMask
                }

                // When the target is not among the keys, it is appended to uiState if no element
                // equals it. Then every key of uiState, in list order, is passed to
                // containerState.i with a new item lambda from A.W_2.
                if (foundIndex < 0) {
                    composer2.T(861052122)
                    val iterator = uiState.listIterator()
                    var replaceIndex = 0
                    while (true) {
                        if (!iterator.hasNext()) {
                            replaceIndex = -1
                            break
                        }
                        if (iterator.next() == targetState.value) {
                            break
                        }
                        replaceIndex++
                    }
                    if (replaceIndex == -1) {
                        uiState.add(targetState.value)
                    } else {
                        uiState.set(replaceIndex, targetState.value)
                    }
                    containerState.c()
                    val size = uiState.size
                    for (i in 0 until size) {
                        val key = uiState.get(i)
                        containerState.i(
                            key,
                            h0.f_2.b(-1426421288, A.W_2(pdfDocument, context, key, factory), composer2)
                        )
                    }
                    composer2.q(false)
                } else {
                    composer2.T(861812273)
                    composer2.q(false)
                }
                val measurePolicy = H.p_2.e(l0.b.b, false)
                val compositeKeyHash = composer2.P_3
                val compositionLocalMap = composer2.m()
                val modifierValue = l0.a_2.c(composer2, modifier)
                val constructor = K0.j_2.b
                composer2.X()
                if (composer2.O) {
                    composer2.l(constructor)
                } else {
                    composer2.g0()
                }
                Z.d_2.N(composer2, measurePolicy, K0.j_2.f)
                Z.d_2.N(composer2, compositionLocalMap, K0.j_2.e)
                val setCompositeKeyHash = K0.j_2.i
                if (composer2.O || composer2.I() != compositeKeyHash) {
                    A.a_2.x(compositeKeyHash, composer2, compositeKeyHash, setCompositeKeyHash)
                }
                Z.d_2.N(composer2, modifierValue, K0.j_2.c)
                composer2.T(-187482432)
                // Items are emitted in uiState's order, each inside R(-1081873445, key) keyed by
                // the item itself. A key whose b lookup gives null takes the T(821713034) branch
                // and invokes nothing.
                val count = uiState.size
                for (i in 0 until count) {
                    val key = uiState.get(i)
                    composer2.R(-1081873445, key)
                    val itemContent = containerState.b(key) as Function2<Any?, Any?, Any?>?
                    if (itemContent == null) {
                        composer2.T(821713034)
                    } else {
                        composer2.T(-1081871785)
                        itemContent.invoke(composer2, 0)
                    }
                    composer2.q(false)
                    composer2.q(false)
                }
                composer2.q(false)
                composer2.q(true)
            } else {
                composer2.N()
                // Only on this path is onCompose passed on to the A.o value; otherwise A.T_2.g
                // replaces it.
                contentKey = onCompose
            }
            val endRestartGroup = composer2.s()
            if (endRestartGroup != null) {
                endRestartGroup.d = A.o(pdfDocument, modifier, context, contentKey, factory, changed, 1)
            }
        }

        @JvmStatic
        fun RenderTextField(
            value: String,
            modifier: l0.o?,
            feedbackState: B.x0_2,
            label: String?,
            imageLoader: h0.a_2,
            composer: Z.l_2,
            changed: Int
        ) {
            val composer2 = composer as Z.p_2
            composer2.V(-310686752)
            // changed2 ignores what changed held for groups 0 and 2: the checks on value and
            // feedbackState always run and are ORed in, and group 1 (modifier) is forced to 0x30.
            // label and imageLoader get no check, so their groups come from changed alone.
            val changed2 = (if (composer2.f(value)) 4 else 2) or changed or 0x30 or
                    (if (composer2.h(feedbackState)) 256 else 128)
            // The test against 9362 needs bits 0x400 and 0x2000 from changed itself, since nothing
            // here sets groups 3 and 4.
            val resolvedModifier: l0.o?
            if ((changed2 and 0x2493) == 9362 && composer2.z()) {
                composer2.N()
                resolvedModifier = modifier
            } else {
                resolvedModifier = l0.o.a
                // 0xe3f0 keeps groups 1, 2 and 4 and clears group 0 and group 3. The first
                // argument is a new value from B.w0_2.c and the fourth is null, while modifier,
                // feedbackState and imageLoader land in RenderItemList's modifier, context and
                // factory slots. B.w0_2.c gets value's group with 0x30 for label.
                RenderItemList(
                    B.w0_2.c(value, label, composer2, (changed2 and 0xe) or 0x30),
                    resolvedModifier,
                    feedbackState,
                    null,
                    imageLoader,
                    composer2,
                    changed2 and 0xe3f0
                )
            }
            val scope = composer2.s()
            if (scope != null) {
                scope.d = A.S_2(value, resolvedModifier, feedbackState, label, imageLoader, changed)
            }
        }

        @JvmStatic
        fun getBestUri(crop: CroppingModel): Uri {
            // Candidates are tried in this order, with nulls dropped: the filtered and rotated
            // file, then the scaled crop, then tempUri.
            val uris = arrayOf(
                crop.scaledCroppedFilteredRotatedFileUri,
                crop.scaledCroppedFileUri,
                crop.tempUri
            )
            val candidates = uris.filterNotNull()
            // When every candidate is skipped, the first non-null one is still returned even if
            // empty, and originalUri is used only when all three are null. Example: an empty
            // filtered file, a null scaled crop and a non-empty tempUri give tempUri.
            val best = candidates.firstOrNull {
                val uri = it as Uri
                // A URI with a scheme other than file, such as content, is accepted without
                // touching storage. A null scheme is treated like a file path.
                if (uri.scheme != null && uri.scheme != "file") return@firstOrNull true
                // A file URI without a path is accepted too.
                val path = uri.path ?: return@firstOrNull true
                // A file that does not exist passes the test, so only an existing zero-length file
                // is skipped.
                val file = File(path)
                // Local files that exist but are still empty are skipped
                !(file.exists() && file.length() <= 0L)
            } as Uri?
            return best ?: (candidates.firstOrNull() as Uri?) ?: crop.originalUri
        }

        @JvmStatic
        fun createAnrReport(reportLog: String?, stackTrace: String?): M5.d_2 {
            val parseRawLog = M5.d_2()
            parseRawLog.b = M5.b.AnrReport
            // The package name comes from the context that com.facebook.o.a() returns. When the
            // package manager does not know it, the version stays null.
            val context = com.facebook.o.a()
            val packageName = context.packageName
            var versionName: String? = null
            try {
                val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                if (packageInfo != null) {
                    versionName = packageInfo.versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // the version stays unknown
            }
            parseRawLog.d = versionName
            parseRawLog.e = reportLog
            parseRawLog.f = stackTrace
            // The timestamp is in seconds, not milliseconds, and the same number goes into g and
            // the file name. For example, 1234 gives "anr_log_1234.json", which parseLogFile
            // classifies back as AnrReport.
            val timestamp = System.currentTimeMillis() / 1000
            parseRawLog.g = timestamp
            parseRawLog.a = StringBuffer("anr_log_")
                .append(timestamp.toString())
                .append(".json")
                .toString()
            return parseRawLog
        }

        @JvmStatic
        fun createReport(e: Throwable?, t: M5.b): M5.d_2 {
            val report = M5.d_2()
            report.b = t
            val context = com.facebook.o.a()
            val packageName = context.packageName
            val versionName: String? = try {
                context.packageManager.getPackageInfo(packageName, 0)?.versionName
            } catch (e1: PackageManager.NameNotFoundException) {
                null
            }
            report.d = versionName
            // The reason is the cause's toString when there is a cause, else the throwable's own:
            // a RuntimeException wrapping an IOException records the IOException. A null e leaves
            // both reason and callstack null.
            report.e = if (e == null) null else if (e.cause == null) e.toString() else e.cause.toString()
            var callstack: String? = null
            if (e != null) {
                val array = JSONArray()
                var current: Throwable? = e
                var previous: Throwable? = null
                // Walks the cause chain, stopping at a cause that refers to itself
                while (current != null && current !== previous) {
                    // The frames of e come first, then each cause's frames, all in one flat JSON
                    // array of strings with no separator between throwables.
                    for (element in current.stackTrace) {
                        array.put(element.toString())
                    }
                    previous = current
                    current = current.cause
                }
                callstack = array.toString()
            }
            report.f = callstack
            val timestamp = System.currentTimeMillis() / 1000
            report.g = timestamp
            // The prefix depends on t's ordinal, not its name. Ordinal 0 or any value above 5
            // gives "Unknown" with no underscore, such as "Unknown1234.json", which parseLogFile
            // maps to M5.b.Unknown.
            val prefix = when (t.ordinal) {
                1 -> "analysis_log_"
                2 -> "anr_log_"
                3 -> "crash_log_"
                4 -> "shield_log_"
                5 -> "thread_check_log_"
                else -> "Unknown"
            }
            report.a = StringBuffer().append(prefix).append(timestamp.toString()).append(".json").toString()
            return report
        }

        @JvmStatic
        fun collectWithLifecycle(
            stateFlow: StateFlow<Any?>,
            composer: Z.p_2
        ): Z.Z_2 {
            // keys holds the four inputs (stateFlow, lifecycle, STARTED, EmptyCoroutineContext),
            // and a copy of it is passed with the effect to Z.d_2.h.
            val keys = arrayOfNulls<Any>(4)
            keys[0] = stateFlow
            val lifecycleOwner = composer.k(i2.e_2.a) as androidx.lifecycle.F_2
            val minActiveState = androidx.lifecycle.x_2.STARTED
            val coroutineContext = EmptyCoroutineContext
            // Read on every call but used only when the state slot equals empty, so it seeds the
            // state once. Later calls reuse the state object that I() returns.
            val initialValue = stateFlow.value
            val lifecycle = lifecycleOwner.lifecycle
            keys[1] = lifecycle
            keys[2] = minActiveState
            keys[3] = coroutineContext
            // Kotlin's `or` on Booleans does not short-circuit, so all four checks run. Any true
            // result, or an empty slot, builds a new i2.c_2 from the current lifecycle, state,
            // context and flow.
            val invalid = composer.h(lifecycle) or composer.f(minActiveState) or
                    composer.h(coroutineContext) or composer.h(stateFlow)
            var collector = composer.I()
            val empty = Z.k_2.a
            if (invalid || collector === empty) {
                val newCollector = i2.c_2(lifecycle, minActiveState, coroutineContext, stateFlow, null)
                composer.d0(newCollector)
                collector = newCollector
            }
            val block = collector as Function2<Any?, Any?, Any?>
            var target = composer.I()
            if (target === empty) {
                target = Z.d_2.G(initialValue)
                composer.d0(target)
            }
            val state = target as Z.Z_2
            val keysCopy = keys.copyOf(4)
            // The effect is rebuilt only when the check on block returns true or its slot is
            // empty, so a reused collector keeps the same effect.
            val blockChanged = composer.h(block)
            var effect = composer.I()
            if (blockChanged || effect === empty) {
                effect = Z.R0_2(block, state, null)
                composer.d0(effect)
            }
            Z.d_2.h(keysCopy, effect as Function2<Any?, Any?, Any?>, composer)
            return state
        }

        @JvmStatic
        fun filterByTitle(
            query: String?,
            items: List<Any>
        ): List<Any> {
            // A null or blank query gives an empty list, not all items.
            return if (query.isNullOrBlank()) {
                emptyList<Any>()
            } else {
                // Matching ignores case and finds the query anywhere in the name, keeping the
                // input order. An ImageItem matches by its file name without extension (a null
                // path never matches), a MyDocument by doc_title and a FolderWithStats by
                // folder_name; other items are dropped. For example, "inv" keeps /a/Invoice.pdf,
                // but "pdf" does not.
                items.filter { item ->
                    when (item) {
                        is ImageItem -> item.path?.let {
                            (File(it).nameWithoutExtension).contains(query, true)
                        } ?: false
                        is MyDocument -> item.doc_title.contains(query, true)
                        is FolderWithStats -> item.folder.folder_name.contains(query, true)
                        else -> false
                    }
                }
            }
        }

        @JvmStatic
        fun getCachedInstance(
            current: S.b?,
            layoutDirection: h1.l_2,
            fontFamily: T0.J_2,
            density: h1.c_2,
            fontFamilyResolver: Y0.t_2
        ): S.b {
            // current is returned when layoutDirection and fontFamilyResolver are the very same
            // objects, fontFamily is equal and both densities' b() values match. Any difference
            // falls through.
            if (current != null && layoutDirection === current.a && fontFamily == current.b_4 &&
                density.b() == current.c.b() && fontFamilyResolver === current.d
            ) {
                return current
            }
            // S.b.h is one shared slot checked by the same rule. A miss builds a new S.b and
            // overwrites it, so alternating between two settings rebuilds every time.
            val cached = S.b.h
            if (cached != null && layoutDirection === cached.a && fontFamily == cached.b_4 &&
                density.b() == cached.c.b() && fontFamilyResolver === cached.d
            ) {
                return cached
            }
            return S.b(layoutDirection, f3.r_2.D(fontFamily, layoutDirection), density, fontFamilyResolver).also {
                S.b.h = it
            }
        }

        /**
         * Class.forName loads and initializes the class. An unknown name gives null without
         * reporting, while other failures, such as an error thrown during initialization, are
         * reported first.
         */
        @JvmStatic
        fun getClassSafe(className: String): Class<*>? {
            if (P5.a_2.b(AppUtils::class.java)) {
                return null
            }
            try {
                return Class.forName(className)
            } catch (e: ClassNotFoundException) {
                return null
            } catch (t: Throwable) {
                P5.a_2.a(AppUtils::class.java, t)
                return null
            }
        }
    }
}
