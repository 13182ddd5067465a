/*
 * Gathers many unrelated interface implementations in one class, and the constructor's kind picks
 * the branch zza takes. zza hands recognised text input to Y7.a_2, initialize registers a listener
 * in a shared map under a lock, and m writes one step of a digit-packing character encoder into a
 * t8.c_2 context and advances its position d. Most other overrides ignore their arguments and
 * return a fixed value or do nothing. The companion builds an auth log bundle, a size-clamped
 * buffer, a lottie binder and a start-screen choice. Apart from kind, no state is kept between
 * calls.
 */
package Jc

import A7.e_2
import Mb.ActionDispatcher
import Mb.LottieViewsBinder
import N4.c_2
import iap.overall.PaywallSource

import android.content.Context
import android.graphics.Rect
import android.os.Bundle

import kotlin.coroutines.CoroutineContext

import com.airbnb.lottie.LottieAnimationView
import com.facebook.d_2
import com.facebook.login.w_2

import com.google.android.gms.internal.mlkit_vision_text_common.zzbk
import com.google.android.gms.internal.mlkit_vision_text_common.zzr
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzv
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb
import com.google.android.gms.internal.mlkit_vision_text_common.zzy

import j2.b

import java.io.File
import java.security.Provider
import java.util.concurrent.ScheduledExecutorService

import javax.crypto.Mac

import app.util7.j_2

import q.k_2
import q.v_2

class ConverterBridge(val kind: Int) : CoroutineContext.Key<CoroutineContext.Element>, e_2, B3.e_2, c_2, U1.c_2, zzu, b, d_2, k4.a_2, m.c_2, v_2, pg.d_2, t8.b
    {

    // Kind 10 wraps the block directly; any other kind rebuilds the text block from its parts.
    override fun zza(obj: Any?): Any? {
        // Only kind 10 expects a zzvb; any other kind casts obj to zzr, and an obj of the wrong
        // type throws ClassCastException.
        when (kind) {
            10 -> {
                val block = obj as zzvb
                return Y7.a_2(block)
            }
            else -> {
                val blocks = obj as zzr
                val point: zzv = b8.d_2.a
                // The sequence built from zzb feeds both the bounding Rect and the result.
                val sequence = C0.c_2.x(blocks.zzb)
                // When zzy.zzb flags the text field, empty text is used instead.
                val text = if (zzy.zzb(blocks.zzd)) "" else blocks.zzd
                val rect: Rect = C0.c_2.w(sequence)
                // A flagged language field falls back to "und", the tag for an undetermined
                // language.
                val language = if (zzy.zzb(blocks.zzf)) "und" else blocks.zzf
                val point2 = blocks.zzb.zze
                val v = zzbk.zzh()
                return Y7.a_2(text, rect, sequence, language, v)
            }
        }
    }

    // Attaches the listener to the shared entry kept for this request, creating the entry when missing.
    fun initialize(app: Context?, request: com.bykv.vk.openvk.qam.qam.qam.lej.a_2?, appBindings: N4.b?) {
        // Locking on the J4.a_2 class makes the lookup and insert into the shared map atomic, so
        // two callers with the same xp() key share one entry.
        synchronized(J4.a_2::class.java) {
            if (request != null) {
                val entries = J4.a_2.a
                var entry = entries[request.xp()] as J4.c_2?
                if (entry == null) {
                    entry = J4.c_2(request)
                    entries[request.xp()] = entry
                    request.wc()
                    request.xp()
                }
                // The listener is attached whether the entry was found or just created, and a null
                // request skips the whole block.
                entry.d(appBindings)
                request.wc()
                request.xp()
            }
        }
        // This runs outside the lock, even when request is null.
        val e = C0.c_2.e
        if (e != null) {
            (e as Ed.f_2).G()
        }
    }

    // Encodes the next input in ASCII mode; two digits are packed into one codeword.
    override fun m(encoderContext: t8.c_2) {
        var position = encoderContext.d
        val message = encoderContext.a
        val length = message.length
        var digitCount: Int
        // Counts the run of characters from d that al.b.I accepts; below, it only matters whether
        // the run reaches two.
        if (position < length) {
            var ch = message[position]
            digitCount = 0
            while (al.b.I(ch) && position < length) {
                digitCount++
                if (++position < length) {
                    ch = message[position]
                }
            }
        } else {
            digitCount = 0
        }
        // Two digits become one codeword: '4','7' gives 4*10+7+130 = 177, and d moves past both.
        if (digitCount >= 2) {
            var first = message[encoderContext.d].code
            var second = message[encoderContext.d + 1].code
            if (!al.b.I(first.toChar()) || !al.b.I(second.toChar())) {
                throw IllegalArgumentException("not digits: " + first.toChar() + second.toChar())
            }
            first -= 48
            second -= 48
            encoderContext.d((second + first * 10 + 130).toChar())
            encoderContext.d += 2
            return
        }
        var current = encoderContext.a()
        // A nonzero mode writes a latch character, stores the mode in e and returns without moving
        // d, so the same input is encoded again under that mode.
        val mode = al.b.Q(message, encoderContext.d, 0)
        if (mode != 0) {
            when (mode) {
                1 -> {
                    encoderContext.d('\u00e6')
                    encoderContext.e = 1
                }
                2 -> {
                    encoderContext.d('\u00ef')
                    encoderContext.e = 2
                }
                3 -> {
                    encoderContext.d('\u00ee')
                    encoderContext.e = 3
                }
                4 -> {
                    encoderContext.d('\u00f0')
                    encoderContext.e = 4
                }
                5 -> {
                    encoderContext.d('\u00e7')
                    encoderContext.e = 5
                }
                else -> throw IllegalStateException("Illegal mode: $mode")
            }
            return
        }
        // Characters that al.b.K accepts take two codewords, 235 and then the code minus 127, so
        // 200 becomes 235, 73.
        if (al.b.K(current.toChar())) {
            encoderContext.d('\u00eb')
            current -= 127
            encoderContext.d(current.toChar())
            encoderContext.d++
            return
        }
        // Any other character is stored as its code plus one, so 'A' (65) becomes 66.
        encoderContext.d((current + 1).toChar())
        encoderContext.d++
    }

    override fun a(menu: k_2?, closeAll: Boolean) {}

    override fun b(key: g4.e_2?): File? {
        return null
    }

    override fun d(key: g4.e_2?, writer: i4.f_2?) {}

    override fun h(): Boolean {
        return true
    }

    override fun i(menu: k_2?): Boolean {
        return false
    }

    // A null provider lets JCA pick the first installed provider that supports HmacSHA512;
    // otherwise only that provider is asked.
    override fun n(sProvider: Provider?): Any {
        if (sProvider == null) {
            return Mac.getInstance("HmacSHA512")
        } else {
            return Mac.getInstance("HmacSHA512", sProvider)
        }
    }

    override fun p(): String {
        return "refresh_access_token"
    }

    override fun c(): String {
        return "ig_refresh_token"
    }

    override fun shutdown() {}

    override fun test(obj: Any?): Boolean {
        return true
    }

    companion object {

        /**
         * Only the logger id and the wall-clock timestamp carry data; the method, result, error
         * and extras keys start as empty strings.
         */
        fun createAuthLogBundle(authLoggerID: String?): Bundle {
            val scheduledExecutorService: ScheduledExecutorService = w_2.c
            val bundle = Bundle()
            bundle.putLong("1_timestamp_ms", System.currentTimeMillis())
            bundle.putString("0_auth_logger_id", authLoggerID)
            bundle.putString("3_method", "")
            bundle.putString("2_result", "")
            bundle.putString("5_error_message", "")
            bundle.putString("4_error_code", "")
            bundle.putString("6_extras", "")
            return bundle
        }

        fun createBuffer(size: Int): cg.t_2 {
            // Capacity is clamped to the range 4096..1048576.
            val capacity: Int = Math.min(1048576, Math.max(4096, size))
            // A size of 100 gives 4096, 5000 stays 5000, and 2000000 gives 1048576.
            return cg.t_2(ei.i_2(), capacity)
        }

        /**
         * The j_2 receiver is not used, and the binder gets null as its fourth argument.
         */
        fun j_2.bindViewModel(
            homeViewModel: ActionDispatcher,
            lottieViewSigned: LottieAnimationView?,
            lottieViewToolbar: LottieAnimationView?
        ): LottieViewsBinder {
            return LottieViewsBinder(
                homeViewModel,
                lottieViewSigned,
                lottieViewToolbar,
                null
            )
        }

        /**
         * find takes the first entry whose route equals screenName; with no match, the choice
         * falls back on hasLaunchedBefore.
         */
        fun findStartScreen(screenName: String?, hasLaunchedBefore: Boolean): PaywallSource =
            PaywallSource.entries.find { it.route == screenName }
                ?: if (hasLaunchedBefore) PaywallSource.SPLASH_RETURNING else PaywallSource.HOME
    }

}
