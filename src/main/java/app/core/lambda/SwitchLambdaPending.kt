/*
 * Runs one of many unrelated zero-argument actions, picked by caseIndex and applied to target,
 * which is cast to whatever type that case expects. Each case works only on its own target: it may
 * read a value from it, resolve a view model or dependency for an activity or fragment, reset
 * layout or focus state, or fire a stored callback. The object holds no state beyond these two
 * fields, so the same instance can be invoked repeatedly. The caller must pair each index with a
 * target of the matching type, or the cast in that case throws ClassCastException.
 */
package app.core.lambda

import B.A_2
import B.i0_2
import android.content.SharedPreferences
import app.di.PdfViewerBaseActivity
import app.documents.DocumentListViewModel
import app.documents5.HomeViewModel
import app.filter.EditorViewModel
import app.pdfconvert.PdfViewModel
import app.norralix.FileScanViewModel
import app.signature.SignatureDialogFragment
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.merge.activity.SearchForMergeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.activity.search.SearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KType
import signature.usecase.SignatureUseCases
import viewer.ViewerViewModel
import kotlinx.coroutines.cancel
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind

/** The cases of [SwitchLambda] whose classes are still out of the build; each moves back there when they come in. */
class SwitchLambdaPending(@JvmField val target: Any?, @JvmField val caseIndex: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Returns the case's value, or Unit for cases that only have side effects; target is never
     * stored or replaced here.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            1, 4, 9, 11 -> return Unit // in SwitchLambda
            // Hands the scope's coroutine context to i0_2.g and returns whatever that call yields.
            0 -> return i0_2.g((target as CoroutineScope).coroutineContext)
            2 -> {
                val t = target as C.j_2
                // The stored function runs first, and the case then reports true regardless of
                // what it returned.
                t.i.invoke()
                return true
            }

            // Walks from t.node along its own chain, then through its children, and stops at the
            // first q0.v_2 it meets; result stays false if none is found.
            3 -> {
                val t = target as C.T_2
                var node: l0.q_2? = t.node
                var stack: b0.d_2<l0.q_2?>? = null
                var result = false
                while (true) {
                    if (node == null) {
                        // Nothing matched in the node's own chain, so the children are searched.
                        if (!t.node.isAttached) {
                            throw IllegalStateException("visitChildren called on an unattached node")
                        }
                        // The child search begins with a vector of capacity 16, seeded with the
                        // direct child or, if there is none, through K0.n.a from t.node.
                        val branches = b0.d_2(arrayOfNulls<l0.q_2>(16))
                        val child = t.node.`getChild$ui_release`()
                        if (child == null) {
                            K0.n.a(branches, t.node)
                        } else {
                            branches.b(child)
                        }
                        search@ while (branches.l()) {
                            // Reads the entry at index d - 1 of branches, so the entries added
                            // most recently are handled first.
                            val next = branches.n(branches.d - 1) as l0.q_2
                            // If no node below `next` carries bit 0x400 in its aggregate set, the
                            // whole branch is skipped and only its children are queued.
                            if ((next.`getAggregateChildKindSet$ui_release`() and 0x400) == 0) {
                                K0.n.a(branches, next)
                                continue
                            }
                            var branch: l0.q_2? = next
                            while (branch != null) {
                                if ((branch.`getKindSet$ui_release`() and 0x400) != 0) {
                                    var delegates: b0.d_2<l0.q_2?>? = null
                                    var current: l0.q_2? = branch
                                    while (current != null) {
                                        // The first q0.v_2 reached ends the child search whether
                                        // or not its call gives a value.
                                        if (current is q0.v_2) {
                                            if (current.p0().a) {
                                                // When p0().a holds, a null from q0.d_2.u leaves
                                                // result unchanged, so it stays false; a non-null
                                                // value replaces it.
                                                val consumed = q0.d_2.u(current, 7)
                                                if (consumed != null) {
                                                    result = consumed
                                                }
                                                break@search
                                            }
                                            result = q0.y_2.e(current, 7, q0.i_2.l)
                                            break@search
                                        }
                                        if ((current.`getKindSet$ui_release`() and 0x400) != 0 && current is K0.o) {
                                            // Counts delegates in current.c's chain that have bit
                                            // 0x400; with delegates A (bit set), B (not set), C
                                            // (bit set), A becomes current at count 1, then at
                                            // count 2 A and C both go into delegates and current
                                            // is cleared.
                                            var delegate: l0.q_2? = current.c
                                            var count = 0
                                            while (delegate != null) {
                                                if ((delegate.`getKindSet$ui_release`() and 0x400) != 0) {
                                                    if (++count == 1) {
                                                        current = delegate
                                                    } else {
                                                        if (delegates == null) {
                                                            delegates = b0.d_2(arrayOfNulls<l0.q_2>(16))
                                                        }
                                                        if (current != null) {
                                                            delegates.b(current)
                                                            current = null
                                                        }
                                                        delegates.b(delegate)
                                                    }
                                                }
                                                delegate = delegate.`getChild$ui_release`()
                                            }
                                            // With exactly one matching delegate the walk moves
                                            // straight into it without using the delegates vector.
                                            if (count == 1) {
                                                continue
                                            }
                                        }
                                        // Zero or several matches fall through here, and the next
                                        // node comes from K0.n.b given the delegates vector, which
                                        // can still be null.
                                        current = K0.n.b(delegates)
                                    }
                                    break
                                }
                                branch = branch.`getChild$ui_release`()
                            }
                        }
                        break
                    }
                    val current = node
                    // Nodes that are not q0.v_2 are only passed through; ones without bit 0x400 or
                    // not K0.o go straight to K0.n.b(stack).
                    if (current !is q0.v_2) {
                        // Uses the same single-versus-many delegate counting as the child search,
                        // but with the stack vector for the node's own chain.
                        if ((current.`getKindSet$ui_release`() and 0x400) != 0 && current is K0.o) {
                            var delegate: l0.q_2? = current.c
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.`getKindSet$ui_release`() and 0x400) != 0) {
                                    if (++count == 1) {
                                        node = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = b0.d_2(arrayOfNulls<l0.q_2>(16))
                                        }
                                        if (node != null) {
                                            stack.b(node)
                                            node = null
                                        }
                                        stack.b(delegate)
                                    }
                                }
                                delegate = delegate.`getChild$ui_release`()
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        node = K0.n.b(stack)
                        continue
                    }
                    // Without p0().a the result comes from q0.y_2.e with the same 7 argument used
                    // in the other branch.
                    if (!current.p0().a) {
                        result = q0.y_2.e(current, 7, q0.i_2.l)
                        break
                    }
                    val consumed = q0.d_2.u(current, 7)
                    if (consumed != null) {
                        result = consumed
                    }
                    break
                }
                return result
            }

            // Resolves HomeViewModel for the activity from its view model store, its default
            // creation extras and the scope returned by h7.b.q.
            5 -> {
                val t = target as CreatedPdfsActivity
                val viewModelStore = t.viewModelStore
                val defaultViewModelCreationExtras = t.defaultViewModelCreationExtras
                val koinScope = h7.b.q(t)
                return R5.b.c0(HomeViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, koinScope, null)
            }

            6 -> return (target as D0.d_2).c
            7 -> return (target as D0.g_2).p0()
            8 -> {
                val key = L0.r0_2.f
                val t = target as E.x0_2
                // The looked-up value can be null; it passes through Qd.p_2 and A_2 unchanged in
                // that case and still replaces t.p.a.
                val localValue = x5.c_2.o(t, key) as h1.c_2?
                val holder = A_2(Qd.p_2(localValue))
                t.p.a = holder
                return Unit
            }

            10 -> {
                val kClass = (target as Class<*>).kotlin
                // Fails with IllegalStateException when vl.a_2.b is unset, before any lookup of
                // kClass is tried.
                val koinApplication = vl.a_2.b ?: throw IllegalStateException("KoinApplication has not been started")
                return koinApplication.a.b.a(null, null, kClass)
            }

            12 -> {
                val t = target as PdfViewerBaseActivity
                val viewModelStore = t.viewModelStore
                val defaultViewModelCreationExtras = t.defaultViewModelCreationExtras
                val koinScope = h7.b.q(t)
                return R5.b.c0(ViewerViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, koinScope, null)
            }

            13 -> {
                val kind = PolymorphicKind.OPEN
                val typeParameters = arrayOf<SerialDescriptor>()
                val t = target as PolymorphicSerializer<*>
                // Builds a descriptor named "kotlinx.serialization.Polymorphic" with no type
                // parameters. It takes its elements from A.w_2(t, 15) and is then combined with
                // t.baseClass.
                val descriptor = com.bumptech.glide.d_2.Q("kotlinx.serialization.Polymorphic", kind, typeParameters, A.w_2(t, 15))
                return Jh.b(descriptor, t.baseClass)
            }

            // Reads only the first element, so an empty list throws IndexOutOfBoundsException; the
            // classifier of a KType can itself be null.
            14 -> return ((target as ArrayList<*>)[0] as KType).classifier
            15 -> {
                val layoutState = (target as I0.f0_2).a()
                val layoutNode = layoutState.b
                val childCount = (layoutNode.p() as b0.a_2).b.d
                // Acts only when the stored count o differs from the node's current child count,
                // for example o = 3 with 5 children; then every entry in g gets d = true.
                if (layoutState.o != childCount) {
                    for (entry in layoutState.g.entries) {
                        (entry.value as I0.B_2).d = true
                    }
                    // K0.J_2.T is called only when layoutNode.y.d is false, so a node that already
                    // has it set is not hit a second time.
                    if (!layoutNode.y.d) {
                        K0.J_2.T(layoutNode, false, 7)
                    }
                }
                return Unit
            }

            16 -> {
                val t = target as J0.d_2
                // The flag f is cleared first, so it is false by the time the pending work below
                // runs.
                t.f = false
                val hashSet = HashSet<K0.d_2>()
                val mutableVectorWithMutationTracking = t.d
                val size = mutableVectorWithMutationTracking.d
                val list = t.e
                // Vectors d and e are walked together by index, so e must hold at least as many
                // entries as d; entries whose node is detached are dropped without a call.
                if (size > 0) {
                    val array = mutableVectorWithMutationTracking.b_4
                    var i = 0
                    do {
                        val layoutNode = array[i] as K0.J_2
                        val entry = list.b_4[i] as J0.h_2
                        if (layoutNode.x.e.isAttached) {
                            J0.d_2.b(layoutNode.x.e, entry, hashSet)
                        }
                    } while (++i < size)
                }
                // Both pairs are cleared only after their entries have been handed to J0.d_2.b, so
                // anything added during the walk is cleared as well.
                mutableVectorWithMutationTracking.g()
                list.g()
                val mutableVectorWithMutationTracking2 = t.b
                val size2 = mutableVectorWithMutationTracking2.d
                val list2 = t.c
                if (size2 > 0) {
                    val array = mutableVectorWithMutationTracking2.b_4
                    var i = 0
                    do {
                        val node = array[i] as K0.d_2
                        val entry = list2.b_4[i] as J0.h_2
                        if (node.isAttached) {
                            J0.d_2.b(node, entry, hashSet)
                        }
                    } while (++i < size2)
                }
                mutableVectorWithMutationTracking2.g()
                list2.g()
                // The set holds each node once, so r0 runs once per node even when several entries
                // added it.
                for (node in hashSet) {
                    node.r0()
                }
                return Unit
            }

            17 -> return h7.b.q(target as SignatureDialogFragment).a(null, null, SignatureUseCases::class)

            18 -> {
                val t = target as Jh.h_2
                return Lh.b0_2.g(t, t.k)
            }

            19 -> {
                emptyMap<Any?, Any?>()
                // The map passed to K.S_2 is a fresh empty one; no entries come from target.
                val value = emptyMap<Any?, Any?>()
                return K.S_2(target as i0.j_2, value)
            }

            20 -> {
                val layoutDelegate = (target as K0.J_2).y
                // Sets w on r unconditionally, but t on the lookahead part only when s exists.
                layoutDelegate.r.w = true
                val lookahead = layoutDelegate.s
                if (lookahead != null) {
                    lookahead.t = true
                }
                return Unit
            }

            21 -> {
                val t = target as K0.P_2
                val layoutDelegate = t.G
                // The first pass resets every child's place state: the old i moves into h, i
                // becomes Int.MAX_VALUE, t is cleared and an l of 2 becomes 3.
                layoutDelegate.k = 0
                val mutableVectorWithMutationTracking = layoutDelegate.a.v()
                val size = mutableVectorWithMutationTracking.d
                if (size > 0) {
                    val array = mutableVectorWithMutationTracking.b_4
                    var i = 0
                    do {
                        val place = (array[i] as K0.J_2).y.r
                        place.h = place.i
                        place.i = Int.MAX_VALUE
                        place.t = false
                        if (place.l == 2) {
                            place.l = 3
                        }
                    } while (++i < size)
                }
                // Steps run in this order: B with K0.f_2.m, then the y0().b() call, then the
                // comparison, then B with K0.f_2.n; the comparison needs the h values saved in the
                // first pass.
                t.B(K0.f_2.m)
                t.u().y0().b()
                val layoutNode = t.G.a
                val mutableVectorWithMutationTracking2 = layoutNode.v()
                val size2 = mutableVectorWithMutationTracking2.d
                if (size2 > 0) {
                    val array = mutableVectorWithMutationTracking2.b_4
                    var i = 0
                    do {
                        val child = array[i] as K0.J_2
                        // A child whose saved h differs from t(), for example 2 against 4, calls
                        // J() and y() on the parent, once per such child.
                        if (child.y.r.h != child.t()) {
                            layoutNode.J()
                            layoutNode.y()
                            // If a mismatching child reports Int.MAX_VALUE from t(), u0 is also
                            // called on its place state.
                            if (child.t() == Int.MAX_VALUE) {
                                child.y.r.u0()
                            }
                        }
                    } while (++i < size2)
                }
                t.B(K0.f_2.n)
                return Unit
            }

            22 -> {
                val t = target as K0.S_2
                t.a().Q(t.t)
                return Unit
            }

            23 -> {
                val t = target as K0.h0_2
                // V0 is called only when p is non-null; otherwise nothing happens.
                t.p?.V0()
                return Unit
            }

            24 -> {
                // Uses the single shared scope K0.h0_2.I, so each run overwrites fields that
                // earlier runs set.
                val scope = K0.h0_2.I
                @Suppress("UNCHECKED_CAST")
                (target as Function1<s0.Y_2, Any?>).invoke(scope)
                // The outline is built after the block has run, so it takes the r, t and s values
                // that the block just set.
                scope.v = scope.p.createOutline_Pq9zytI(scope.r, scope.t, scope.s)
                return Unit
            }

            25 -> {
                ((target as L0.Y_2).d).cancel(null)
                return Unit
            }

            26 -> {
                (target as L0.Z_2).b = null
                return Unit
            }

            // Resolves DocumentListViewModel for the search activity in the same way as case 5.
            27 -> {
                val t = target as SearchActivity
                val viewModelStore = t.viewModelStore
                val defaultViewModelCreationExtras = t.defaultViewModelCreationExtras
                val koinScope = h7.b.q(t)
                return R5.b.c0(DocumentListViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, koinScope, null)
            }

            28 -> {
                val t = target as N.c_2
                // Calls w with the opposite of v, so v = true leads to w(false); v itself is not
                // changed here.
                t.w.invoke(!t.v)
                return Unit
            }

            else -> return target as T0.f_2?
        }
    }
}
