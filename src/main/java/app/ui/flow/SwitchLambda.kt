/*
 * Packs many unrelated zero-argument actions into one Function0: caseIndex picks a branch in
 * invoke, and receiver is cast to whatever type that branch needs. Branches read Koin-held
 * objects, pass activity view-model stores to R5.b.c0, flip or clear state holders, resume waiting
 * continuations, guard DataStore files, copy certificate lists, pack a version number and group
 * key entries. A receiver of the wrong type for its caseIndex fails with ClassCastException at the
 * cast. Nothing is cached, so every call runs its branch again.
 */
package app.ui.flow

import V.d1_2
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.data.AppDependency
import app.navigation.KoinHolder
import app.documents3.BrowseViewModel
import app.scanner.edit.ScanViewModel
import app.pdf4.PdfViewModel
import signature.usecase.SignatureUseCases
import com.google.firebase.analytics.FirebaseAnalytics
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPdfMainActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException

/**
 * receiver is held untyped and only cast inside invoke; caseIndex values 0 to 28 have their own
 * branches, and every other value, negatives included, runs the frame-clock branch at the end.
 */
class SwitchLambda(val receiver: Any?, val caseIndex: Int) : Function0<Any?> {
    // Wraps a certificate supplier that falls back to an empty list when the peer is unverified.
    constructor(block: Function0<*>) : this(block, 5)

    override fun invoke(): Any? {
        when (this.caseIndex) {
            0 -> {
                (this.receiver as D.n).a.value = D.k_2.a
                return Unit
            }

            1 -> {
                return (this.receiver as RenameCancelClickListener).currentValue()
            }

            2 -> {
                return ScrollerPosition(this.receiver as E.c0_2, 0.0F)
            }

            3 -> {
                val size = this.receiver as h1.j_2
                return h1.i_2(app.utils.I_2.a(size.a, size.b))
            }

            4 -> {
                return h7.b.q(this.receiver as FeedbackActivity)
                    .a(null, null, FirebaseAnalytics::class)
            }

            5 -> {
                try {
                    // Only SSLPeerUnverifiedException becomes an empty list; any other exception
                    // from the supplier, or a result that is not a List, still propagates.
                    return (this.receiver as Function0<*>).invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    return emptyList<Any?>()
                }
            }

            6 -> {
                return ((this.receiver as G2.d_2).e as Uh.d_2).i()
            }

            7 -> {
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE, which is why the
                // result can be cast to InputMethodManager.
                return (((this.receiver as R.t_2).c as View).context.getSystemService("input_method") as InputMethodManager)
            }

            8 -> {
                // The false argument is BaseInputConnection's fullEditor flag.
                return BaseInputConnection((this.receiver as R.z_2).a, false)
            }

            9 -> {
                return h7.b.q(this.receiver as CreateSignatureActivity)
                    .a(null, null, SignatureUseCases::class)
            }

            10 -> {
                val activity: SignatureActivity = this.receiver as SignatureActivity
                return R5.b.c0(
                    ScanViewModel::class,
                    activity.viewModelStore,
                    activity.defaultViewModelCreationExtras,
                    null, h7.b.q(activity), null
                )
            }

            11 -> {
                val node = this.receiver as S.h_2
                // The field is cleared before p0 runs, so p0 sees the node with p already null;
                // the branch returns true whatever p0 does.
                node.p = null
                S.h_2.p0(node)
                return true
            }

            12 -> {
                val node = this.receiver as S.k_2
                // Same order as case 11: l is cleared first, then p0 runs, and true is returned.
                node.l = null
                S.k_2.p0(node)
                return true
            }

            13 -> {
                val key = T.G_2.a_5
                return r0.b(
                    ((this.receiver as Z.X0_2<*>).value as r0.b).a_5
                )
            }

            14 -> {
                val activity: MoveToFolderActivity = this.receiver as MoveToFolderActivity
                return R5.b.c0(
                    BrowseViewModel::class,
                    activity.viewModelStore,
                    activity.defaultViewModelCreationExtras,
                    null, h7.b.q(activity), null
                )
            }

            15 -> {
                val certificates: Iterable<*> = (this.receiver as Ph.t_2).a() as Iterable<*>
                // Capacity is the exact size when the source is a Collection and 10 for any other
                // Iterable; each element is cast, so a non-X509Certificate element throws partway
                // through.
                val result = ArrayList<X509Certificate>(if (certificates is Collection<*>) certificates.size else 10)
                val iterator: Iterator<*> = certificates.iterator()

                while (iterator.hasNext()) {
                    result.add(iterator.next() as X509Certificate)
                }

                return result
            }

            16 -> {
                val toggle = this.receiver as U.a_2
                // A value that is not a Boolean throws at this cast; otherwise true becomes false
                // and false becomes true.
                val flipped = !(toggle.k.value as Boolean)
                toggle.k.value = flipped
                return Unit
            }

            17 -> {
                C0.c_2.o(this.receiver as U.b)
                return Unit
            }

            18 -> {
                val continuation = ((this.receiver as V.M0_2) as V.R0_2).b
                // A continuation that is no longer active is left alone, and the branch returns
                // true whether or not it resumed one.
                if (continuation.isActive) {
                    continuation.resume(d1_2.Dismissed)
                }
                return true
            }

            19 -> {
                val file: File = (this.receiver as V1.G_2<*>).a.invoke() as File
                val absolutePath: String = file.getAbsolutePath()
                // Only one DataStore may be active for a given file at a time.
                synchronized(V1.G_2.k) {
                    val activeFiles = V1.G_2.j
                    if (activeFiles.contains(absolutePath)) {
                        throw IllegalStateException(("There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).").toString())
                    }
                    activeFiles.add(absolutePath)
                }
                return file
            }

            20 -> {
                return (this.receiver as KoinHolder).koin.a.b.a(
                    null, null,
                    AppDependency::class
                )
            }

            21 -> {
                val version = this.receiver as W2.h_2
                // Packs b, c and d as b shifted left 64 bits, c shifted left 32 and d in the low
                // bits; for b=1, c=2, d=3 that is 18446744073709551616 + 8589934592 + 3 =
                // 18446744082299486211, which matches a plain sum only while each part is
                // non-negative.
                return BigInteger.valueOf(version.b.toLong())
                    .shiftLeft(32).or(BigInteger.valueOf(version.c.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(version.d.toLong()))
            }

            22 -> {
                return N2.c_2(this.receiver as W5.a_2, 1)
            }

            23 -> {
                val connection = this.receiver as Wh.o
                try {
                    // An IOException from x.k goes to connection.b instead of propagating, and the
                    // branch returns Unit in both outcomes.
                    connection.x.k(2, 0, false)
                } catch (e: IOException) {
                    connection.b(e)
                }

                return Unit
            }

            24 -> {
                val activity: SplitPdfMainActivity = this.receiver as SplitPdfMainActivity
                return R5.b.c0(
                    PdfViewModel::class,
                    activity.viewModelStore,
                    activity.defaultViewModelCreationExtras,
                    null, h7.b.q(activity), null
                )
            }

            25 -> {
                val activity: SplitSearchActivity = this.receiver as SplitSearchActivity
                // Same as case 24 except for the activity type; both pass PdfViewModel::class.
                return R5.b.c0(
                    PdfViewModel::class,
                    activity.viewModelStore,
                    activity.defaultViewModelCreationExtras,
                    null, h7.b.q(activity), null
                )
            }

            26 -> {
                return (this.receiver as EventsTree).koin.a.b
                    .a(null, null, FirebaseAnalytics::class)
            }

            27 -> {
                val file: File = (this.receiver as Wh.h_2).invoke() as File
                // Any file whose File.extension value is not exactly "preferences_pb" is rejected before
                // it is returned.
                if (file.extension != "preferences_pb") {
                    throw IllegalStateException("File extension for file: $file does not match required extension for Preferences file: preferences_pb".toString())
                }
                return file
            }

            28 -> {
                val keyInfos = this.receiver as Z.j0_2
                val multiMap = y.E_2<Any, Any>(keyInfos.a.size)
                val infos = keyInfos.a
                val count: Int = infos.size
                var index = 0

                // Group the entries by key; entries sharing a key are collected into a list.
                while (index < count) {
                    val info = infos.get(index) as Z.O_2
                    var value: Any = info
                    val data = info.b
                    // An entry with non-null b is keyed by the pair Z.N_2(a, b), so entries with
                    // the same a but different b are grouped separately.
                    val key: Any = if (data != null) Z.N_2(info.a, info.b) else info.a

                    val slot: Int = multiMap.e(key)
                    val absent: Boolean
                    // A negative slot is read as a missing key, and its bitwise inverse is the
                    // index written below; slot -4 gives insertAt 3.
                    if (slot < 0) {
                        absent = true
                    } else {
                        absent = false
                    }

                    val existing: Any?
                    if (absent) {
                        existing = null
                    } else {
                        existing = multiMap.c[slot]
                    }

                    // The first entry for a key is stored as itself, the second is combined with
                    // it through X4.a_2.Q, and later ones are appended only when the stored value
                    // is a MutableList.
                    if (existing != null) {
                        if (existing is MutableList<*>) {
                            @Suppress("UNCHECKED_CAST")
                            val list = existing as MutableList<Any>
                            list.add(value)
                            value = list
                        } else {
                            value = X4.a_2.Q(existing, value)
                        }
                    }

                    if (absent) {
                        val insertAt: Int = slot.inv()
                        multiMap.b_4[insertAt] = key
                        multiMap.c[insertAt] = value
                    } else {
                        multiMap.c[slot] = value
                    }

                    ++index
                }

                return Z.Y_2(multiMap)
            }

            else -> {
                val recomposer = this.receiver as Z.y0_2
                // The awaiter is taken from t() and the state is checked under the same lock b_4;
                // a state at or below ShuttingDown throws CancellationException with recomposer.d
                // as its cause.
                val continuation = synchronized(recomposer.b_4) {
                    val awaiter = recomposer.t()
                    if ((recomposer.r.value as Z.r0_2) <= Z.r0_2.ShuttingDown) {
                        throw CancellationException("Recomposer shutdown; frame clock awaiter will never resume", recomposer.d)
                    }
                    awaiter
                }

                // The continuation is resumed only after the lock is released, and a null awaiter
                // means nothing was waiting.
                if (continuation != null) {
                    @Suppress("UNCHECKED_CAST")
                    (continuation as CancellableContinuation<Unit>).resume(Unit)
                }

                return Unit
            }
        }
    }
}
