/*
 * Runs one body chosen by caseId, with receiver and argument fixed at construction and cast on
 * each call to the types that body expects, so a mismatch shows up as ClassCastException only when
 * invoke runs. The bodies fall into a few groups: view-model lookups for cropping, editor-tool and
 * home fragments, and serial descriptors and name maps for kotlinx.serialization. The rest are
 * layout, focus and text-handle work on receivers with short names, plus a plain channel send.
 * Cases share no state with each other. Case 15 keeps values between calls in fields of its
 * receiver, and case 22 stores its result on its receiver.
 */
package app.core.lambda

import L0.W0_2
import L0.Y0_2
import P.O0_2
import V.M0_2
import V.N0_2
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import kotlinx.serialization.json.internal.JsonException
import app.lottie.ui.ActionDispatcher
import app.filter.FragmentDependencyProvider
import app.filter.CroppingFragment
import app.filter.EditorProvider
import app.filter.EditorToolFragment
import app.filter.ToolOwnerProvider
import app.editor2.EditorViewModel2
import app.editor2.EditorViewModel3
import app.editor2.EditorViewModel
import app.documents3.DocumentBrowserViewModel
import app.home2.HomeFragment
import app.home.ViewModelOwnerProducer
import app.pdf5.HomeViewModel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.descriptors.SerialDescriptor

/*
 * Merged lambda; [caseId] selects the body that [invoke] runs.
 */
/** The cases of [SwitchLambda2] whose classes are still out of the build; each moves back there when they come in. */
class SwitchLambda2Pending(
    @JvmField val caseId: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Most casts to generic types here are unchecked, so a wrong element type fails later, where
     * the value is used, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {

        // Case 4 yields Unit, and any caseId not listed, including negatives, falls to the else
        // branch.
        return when (caseId) {
            4 -> Unit // in SwitchLambda2
            0 -> {
                (receiver as SendChannel<Any?>).trySend(argument)
                Unit
            }

            1 -> {
                (receiver as Dl.b).d.addFirst(argument as Al.a_2)
                Unit
            }

            2 -> {
                // The store comes from the provider's owner, not from this fragment, so fragments
                // given the same owner pass the same store. The fragment supplies only the
                // creation extras and, through h7.b.q, the scope.
                val viewModelStore = (argument as FragmentDependencyProvider).owner.viewModelStore
                val fragment = receiver as CroppingFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = h7.b.q(fragment)
                R5.b.c0(
                    EditorViewModel2::class, viewModelStore,
                    defaultViewModelCreationExtras, null, scope, null
                )
            }

            // Same lookup as case 2, with ActionDispatcher as the requested class.
            3 -> {
                val viewModelStore = (argument as FragmentDependencyProvider).owner.viewModelStore
                val fragment = receiver as CroppingFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = h7.b.q(fragment)
                R5.b.c0(
                    ActionDispatcher::class, viewModelStore,
                    defaultViewModelCreationExtras, null, scope, null
                )
            }

            // Cases 5 to 7 repeat cases 2 and 3 for an EditorToolFragment whose store comes from a
            // ToolOwnerProvider. Cases 5 and 2 both request EditorViewModel2.
            5 -> {
                val viewModelStore = (argument as ToolOwnerProvider).owner.viewModelStore
                val fragment = receiver as EditorToolFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = h7.b.q(fragment)
                R5.b.c0(
                    EditorViewModel2::class, viewModelStore,
                    defaultViewModelCreationExtras, null, scope, null
                )
            }

            6 -> {
                val viewModelStore = (argument as ToolOwnerProvider).owner.viewModelStore
                val fragment = receiver as EditorToolFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = h7.b.q(fragment)
                R5.b.c0(
                    EditorViewModel::class, viewModelStore,
                    defaultViewModelCreationExtras, null, scope, null
                )
            }

            7 -> {
                val viewModelStore = (argument as ToolOwnerProvider).owner.viewModelStore
                val fragment = receiver as EditorToolFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = h7.b.q(fragment)
                R5.b.c0(
                    ActionDispatcher::class, viewModelStore,
                    defaultViewModelCreationExtras, null, scope, null
                )
            }

            8 -> {
                // The receiver is the serial name and must be a String. The kind is fixed to
                // SEALED with no type parameters, and the result of the call is what invoke
                // returns.
                val kind = PolymorphicKind.SEALED
                val typeParameters = emptyArray<SerialDescriptor>()
                val serializer = argument as SealedClassSerializer<*>
                val builder = Hh.e_2(serializer, 1)
                com.bumptech.glide.d_2.Q(receiver as String, kind, typeParameters, builder)
            }

            9 -> {
                val value = (receiver as Z.E_2<*>).value as J.h_2
                val delegate = argument as J.D_2
                // Only the raw range type is checked by this cast; its Float bounds are not
                // checked until E0.A_2 or J.j_2 uses them.
                val range = delegate.b.f.value as ClosedFloatingPointRange<Float>
                val pair = E0.A_2(range, value)
                J.j_2(delegate, value, pair)
            }

            10 -> {
                val node = receiver as K0.S_2
                // The placement scope reached through the node's a().p is used when present. Only
                // when that chain gives null is the scope looked up from node.a through K0.M_2.
                val placementScope = node.a().p?.j
                    ?: (K0.M_2.a(node.a) as L0.w_2).placementScope
                val place = argument as K0.P_2
                val layer = place.B_3
                // Both branches place the node the same way except for the last argument, which is
                // the stored layer, or null when the place has none.
                if (layer == null) {
                    val placeable = node.a()
                    val nodeCoordinate = place.C
                    val position = place.D
                    I0.V_2.a(placementScope, placeable)
                    placeable.p0(h1.i_2.c(nodeCoordinate, placeable.f), position, null)
                } else {
                    val placeable = node.a()
                    val nodeCoordinate = place.C
                    val position = place.D
                    I0.V_2.a(placementScope, placeable)
                    placeable.p0(h1.i_2.c(nodeCoordinate, placeable.f), position, layer)
                }
                Unit
            }

            11 -> {
                val callback = (receiver as K0.s0_2).b.c()
                // The callback is read once and invoked only if present; otherwise nothing
                // happens.
                if (callback != null) {
                    val coordinator = argument as K0.V_2
                    callback.invoke(K0.U_2(coordinator))
                }
                Unit
            }

            12 -> {
                val value = (receiver as Z.E_2<*>).value as L.v_2
                val delegate = argument as L.d_2
                // Same shape as case 9, except that the range sits in a holder that is cast to
                // K.D_2 first.
                val range = (delegate.c.g as K.D_2<*>).value as ClosedFloatingPointRange<Float>
                val pair = E0.A_2(range, value)
                L.w_2(delegate, value, pair)
            }

            // The result is whatever L0.w_2.c returns for the key event.
            13 -> L0.w_2.c(receiver as L0.w_2, argument as KeyEvent)

            14 -> {
                val wrapper = receiver as L0.w_2
                val handler = wrapper.`getAndroidViewsHandler$ui_release`()
                val view: View = argument as k1.n
                // removeViewInLayout drops the child without asking for a new layout pass.
                handler.removeViewInLayout(view)
                val layoutNodeToHolder = wrapper.`getAndroidViewsHandler$ui_release`().layoutNodeToHolder
                // The layout node is known only from removing the view's entry here, so this
                // removal must come before the one in the reverse map. A view with no entry gives
                // null, and the reverse map is then asked to remove null.
                val layoutNode = wrapper.`getAndroidViewsHandler$ui_release`().holderToLayoutNode.remove(view)
                layoutNodeToHolder.remove(layoutNode)
                // Resets accessibility importance to AUTO, so the detached view no longer carries
                // the setting it had while hosted.
                view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                Unit
            }

            15 -> {
                val activity = receiver as W0_2
                val horizontal = activity.f
                val vertical = activity.g
                // d and e hold the values read at the end of the previous run. On the first run
                // they are null, so both offsets are 0 and no update happens.
                val oldX = activity.d
                val oldY = activity.e

                // Check if offset has changed from previous run
                val xOffset = if (horizontal != null && oldX != null) {
                    ((horizontal.a as () -> Any?).invoke() as Number).toFloat() - oldX
                } else {
                    // Example: with d at 10 and the horizontal source now giving 25, xOffset is 15
                    // and the update below runs. With no source or no stored value, that axis
                    // counts as unchanged.
                    0.0f
                }

                val yOffset = if (vertical != null && oldY != null) {
                    ((vertical.a as () -> Any?).invoke() as Number).toFloat() - oldY
                } else {
                    0.0f
                }

                // If yes, actually update
                if (xOffset != 0.0f || yOffset != 0.0f) {
                    // Bounds and invalidation are handled only when either axis moved; a run with
                    // no movement just records the current values below.
                    val node = activity.b

                    val layer = argument as L0.K_2
                    val root = layer.u(node)
                    val rootNode = layer.k()
                        .b(layer.k) as Y0_2?
                    if (rootNode != null) {
                        // An IllegalStateException while reading or setting the screen bounds is
                        // swallowed, so invalidation and the subtree update still run.
                        try {
                            val viewNode = layer.l
                            if (viewNode != null) {
                                val rect = layer.b(rootNode)
                                viewNode.a.setBoundsInScreen(rect)
                            }
                        } catch (_: IllegalStateException) {
                            // Fail silently instead of crashing.
                        }
                    }

                    // Invalidation follows the bounds step whether or not that step set anything.
                    layer.a_5.invalidate()

                    val rootChanged = layer.k()
                        .b(root) as Y0_2?
                    if (rootChanged != null) {
                        val rootChangedData = rootChanged.a
                        if (rootChangedData != null) {
                            val subTree = rootChangedData.c
                            // The new offsets are passed on only when the root's data and its
                            // subtree both exist, and the subtree then goes to layer.q after them.
                            if (subTree != null) {
                                if (horizontal != null) {
                                    layer.n_2.h(root, horizontal)
                                }
                                if (vertical != null) {
                                    layer.o_2.h(root, vertical)
                                }
                                layer.q(subTree)
                            }
                        }
                    }
                }
                // Stores the current values for the next run's comparison.
                if (horizontal != null) {
                    activity.d = (horizontal.a as () -> Any?).invoke() as Float
                }
                if (vertical != null) {
                    activity.e = (vertical.a as () -> Any?).invoke() as Float
                }
                Unit
            }

            16 -> {
                // c is called with the KClass argument, and the serializer it returns is made
                // nullable before invoke returns it.
                val compute = (receiver as Qd.B_2).c as (KClass<*>) -> Any?
                val serializer = compute.invoke(argument as KClass<*>) as KSerializer<*>
                (serializer as KSerializer<Any>).nullable
            }

            17 -> {
                val plugin = receiver as Hh.a_2<*>
                // When c already holds a value it is returned as is. Otherwise a new one is built
                // from the argument name and the number of enum constants, and each constant's
                // name is added with false, in declaration order.
                val cached = plugin.c as Lh.y_2?
                if (cached == null) {
                    val enums = plugin.b_4 as Array<Enum<*>>
                    val length = enums.size
                    val result = Lh.y_2(argument as String, length)
                    for (enum in enums) {
                        result.k(enum.name, false)
                    }
                    result
                } else {
                    cached
                }
            }

            18 -> {
                // Same as case 8, but the kind comes from Jh.n.f and the builder from Lh.Y_2.
                val kind = Jh.n.f
                val typeParameters = emptyArray<SerialDescriptor>()
                val serializer = argument as Hh.a_2<*>
                val builder = Lh.Y_2(serializer, 0)
                com.bumptech.glide.d_2.Q(receiver as String, kind, typeParameters, builder)
            }

            // A non-null receiver is always returned. Only when it is null is the argument
            // checked, and if its i() is false the result is null.
            19 -> (receiver as r0.c_2?) ?: (argument as K0.h0_2)
                .takeIf { it.i() }
                ?.let { al.b.e(0L, h7.b.G(it.d)) }

            20 -> {
                // Maps each alternative JSON name to the index of the element that declares it, so
                // a lookup by alias finds its property.
                val result: MutableMap<String, Int> = LinkedHashMap()
                val descriptor = receiver as SerialDescriptor
                Nh.r_2.p(descriptor, argument as Json)
                val elementCount = descriptor.e()
                for (i in 0 until elementCount) {
                    // singleOrNull gives null both when an element has no JsonNames annotation and
                    // when it has more than one, so such elements add no names.
                    val aliases = (descriptor.g(i) as Iterable<*>)
                        .filterIsInstance<JsonNames>()
                        .singleOrNull()
                    aliases?.names?.forEach { name ->
                        if (name in result) {
                            throw JsonException(
                                "The suggested name '$name' for property ${descriptor.f(i)} is already one of the names for property ${descriptor.f(
                                    result.getValue(name)
                                )} in $descriptor"
                            )
                        }
                        result[name] = i
                    }
                }
                // An empty result is swapped for the shared empty map, so no unused LinkedHashMap
                // is kept.
                if (result.isEmpty()) emptyMap<String, Int>() else result
            }

            21 -> (receiver as a1.y_2).let { working ->
                val composePlayground = argument as Z.Z_2<Any?>
                val selection = (composePlayground.value as a1.y_2).b
                // The state is written only when the selection or c differs, so an equal value
                // causes no write.
                if (!T0.I_2.a(working.b, selection)
                    || working.c != (composePlayground.value as a1.y_2).c
                ) {
                    composePlayground.value = working
                }
                Unit
            }

            // With a null receiver, the argument is returned unchanged.
            22 -> (receiver as O0_2?)?.let { state ->
                val transforms = state.d
                // With no transforms, the stored state.c is returned. Otherwise the builder starts
                // from state.a_5, the transforms run in list order on one shared scope, and the
                // built value replaces state.c.
                val result = if (transforms.isEmpty()) {
                    state.c
                } else {
                    val builder = T0.c_2()
                    builder.b(state.a_5)
                    val scope = P.o0_2(builder)
                    for (i in 0 until transforms.size) {
                        (transforms[i] as (P.o0_2) -> Any?).invoke(scope)
                    }
                    builder.f()
                }
                state.c = result
                result
            } ?: (argument as T0.f_2)

            23 -> {
                val windowInfo = receiver as P.f0_2
                val focusDirection = (argument as a1.m_2).e
                val focusStateFocusDirection = a1.l_2(focusDirection)
                windowInfo.u.invoke(focusStateFocusDirection)
                // Always yields true after the callback, whatever the callback did.
                true
            }

            24 -> (receiver as P.f0_2).let {
                // When b() is false, the argument's a is called with q0.i_2.k. Otherwise the
                // controller's b() runs if there is a controller. True is returned either way.
                if (!it.b()) {
                    val requester = q0.i_2.k
                    (argument as q0.p_2).a(requester)
                } else {
                    val controller = it.c
                    if (controller != null) {
                        (controller as L0.s0_2).b()
                    }
                }
                true
            }

            25 -> {
                val cursorSize = ((argument as Z.Z_2<*>).value as h1.k_2).a
                val self = receiver as T.O_2
                val handlePosition = self.g()
                // This starting value is kept unless every lookup below succeeds and the text is
                // non-empty.
                var offset = 9205357640488583168L
                if (handlePosition != null) {
                    val state = self.d
                    val text = if (state != null) state.a.a else null
                    if (text != null && text.b.length != 0) {
                        val handle = self.o_2.value as P.S_2?
                        val mapped = if (handle == null) -1 else T.S_2.`$SwitchMap$P$S_2`[handle.ordinal]
                        if (mapped != -1) {
                            // Mappings 1 and 2 take the upper 32 bits of j().b and mapping 3 takes
                            // the lower 32 bits; any other mapping throws
                            // NoWhenBranchMatchedException.
                            val packed = when (mapped) {
                                1, 2 -> self.j().b shr 32
                                3 -> self.j().b and 0xffffffffL
                                else -> throw NoWhenBranchMatchedException()
                            }
                            val column = packed.toInt()
                            val layoutState = self.d
                            if (layoutState != null) {
                                val layoutResult = layoutState.d()
                                if (layoutResult != null) {
                                    val currentState = self.d
                                    if (currentState != null) {
                                        val currentText = currentState.a.a
                                        if (currentText != null) {
                                            // Clamped to the range 0 to the text length, so a
                                            // column past the end maps to the last position.
                                            val lineIndex = self.b_4.b(column).coerceIn(0, currentText.b.length)
                                            val left = r0.b.d(layoutResult.d(handlePosition.a_5))
                                            val layout = layoutResult.a_5
                                            val line = layout.e(lineIndex)
                                            val lineStart = layout.f(line)
                                            val lineEnd = layout.g(line)
                                            // The left position is clamped into the line's span,
                                            // and min and max allow lineStart to be above lineEnd.
                                            val x = left.coerceIn(Math.min(lineStart, lineEnd), Math.max(lineStart, lineEnd))
                                            // The offset is set when cursorSize is 0, or when the
                                            // clamp moved left by at most half the upper 32 bits
                                            // of cursorSize. Example: with that half at 10, left
                                            // 105 on a line spanning 0 to 100 clamps to 100, a
                                            // shift of 5, so the offset is set. Left 120 shifts by
                                            // 20, so the start value stays.
                                            if (h1.k_2.a(cursorSize, 0L) || !(Math.abs(left - x) > (cursorSize shr 32).toInt() / 2)) {
                                                val paragraph = layout.b_4
                                                val top = paragraph.d(line)
                                                // The vertical value is midway between
                                                // paragraph.d(line) and paragraph.b(line): with 40
                                                // and 60 it is 50.
                                                offset = a.a_2.d(x, (paragraph.b(line) - top) / 2 + top)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                r0.b(offset)
            }

            26 -> {
                val t = argument as V.a0_2
                val finalState = t.a
                val self = receiver as M0_2
                // Nothing happens when the receiver is the final state itself.
                if (self != finalState) {
                    // Removes from t.b every entry that N0_2 matches for this receiver. The owner
                    // is then called with null, but only when both the holder and its owner exist.
                    t.b.removeAll(N0_2(self, 1))
                    val scopeHolder = t.c
                    if (scopeHolder != null) {
                        val owner = scopeHolder.b
                        if (owner != null) {
                            owner.b(scopeHolder, null)
                        }
                    }
                }
                Unit
            }

            27 -> {
                // Cases 27 and 28 invoke the producer on each call to get the owner whose store is
                // used, and request DocumentBrowserViewModel and HomeViewModel for a HomeFragment.
                val viewModelStore = ((argument as ViewModelOwnerProducer).invoke() as ViewModelStoreOwner)
                    .viewModelStore
                val fragment = receiver as HomeFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = h7.b.q(fragment)
                R5.b.c0(
                    DocumentBrowserViewModel::class, viewModelStore,
                    defaultViewModelCreationExtras, null, scope, null
                )
            }

            28 -> {
                val viewModelStore = ((argument as ViewModelOwnerProducer).invoke() as ViewModelStoreOwner)
                    .viewModelStore
                val fragment = receiver as HomeFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = h7.b.q(fragment)
                R5.b.c0(
                    HomeViewModel::class, viewModelStore,
                    defaultViewModelCreationExtras, null, scope, null
                )
            }

            else -> {
                // Every caseId not listed above, including negatives, lands here. The Ref's
                // element is read at call time, so whatever value it holds when invoke runs is
                // used.
                val target = receiver as Wh.o
                target.b.d(target, (argument as Ref.ObjectRef<*>).element as Wh.B_2)
                Unit
            }
        }
    }

}
