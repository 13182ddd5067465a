/*
 * Serves as a two-argument function reference whose kind picks the target. Each branch casts both
 * arguments and the bound receiver to the types that target expects, then forwards the call. Most
 * kinds pass a MyDocument and a Continuation to a receiver's process method. Kind 7 fetches an
 * ImageItem instead, and kinds 9 and 10 run a block through runInTransaction on a Room database
 * receiver. Kind 2 renders through ComposeContainer. Kind 3 computes a required-nullable flag for
 * a serialization element.
 */
package app.merge.ui

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentFunctionRef(arity: Int, receiver: Any?, owner: Class<*>, name: String?, signature: String, flags: Int, val kind: Int) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    /**
     * The caller must pair kind with matching argument and receiver types, because a mismatch
     * makes a cast fail at runtime instead of falling through to another branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val myDocument = p1 as MyDocument
                // The continuation is forwarded unchanged, and whatever process returns is passed
                // straight back to the caller.
                val continuation = p2 as kotlin.coroutines.Continuation<Any?>
                return (receiver as app.norralix.FileScanViewModel).process(myDocument, continuation)
            }
            1 -> {
                val myDocument = p1 as MyDocument
                val continuation = p2 as kotlin.coroutines.Continuation<Any?>
                return (receiver as app.documents5.HomeViewModel).process(myDocument, continuation)
            }
            2 -> {
                val input = p1 as app.ui.renderinput.RenderInput
                val options = p2 as app.ui.renderoptions.RenderOptions
                return app.compose.platform.ComposeContainer.render(receiver as app.compose.platform.ComposeContainer, input, options)
            }
            3 -> {
                val descriptor = p1 as app.serialization.descriptors.ElementDescriptor
                val number = p2 as Number
                // Any Number is accepted as the element index; a non-integer value is truncated by
                // toInt, so 2.7 checks index 2.
                val index = number.toInt()
                val marker = receiver as app.serialization.json.ElementMarker

                // A required element whose descriptor accepts null
                val result = !descriptor.isOptionalAt(index) && descriptor.descriptorAt(index).isNullable()

                // The flag is written onto the marker as well as returned. For example, if index 1
                // is optional, the result is false even when its descriptor is nullable.
                marker.requiredNullable = result

                return result
            }
            4 -> {
                val myDocument = p1 as MyDocument
                val continuation = p2 as kotlin.coroutines.Continuation<Any?>
                return (receiver as ui.RenameCancelClickListener).process(myDocument, continuation)
            }
            5 -> {
                val myDocument = p1 as MyDocument
                val continuation = p2 as kotlin.coroutines.Continuation<Any?>
                return (receiver as app.norralix.FileScanViewModel).process(myDocument, continuation)
            }
            6 -> {
                val myDocument = p1 as MyDocument
                val continuation = p2 as kotlin.coroutines.Continuation<Any?>
                return (receiver as app.scanner.flow.ScannerViewModel).process(myDocument, continuation)
            }
            7 -> {
                val imageItem = p1 as app.model.ImageItem
                val continuation = p2 as kotlin.coroutines.Continuation<Any?>
                return (receiver as app.documents5.DocumentRepository).fetchItem(imageItem, continuation)
            }
            8 -> {
                val myDocument = p1 as MyDocument
                val continuation = p2 as kotlin.coroutines.Continuation<Any?>
                return (receiver as viewer.ViewerViewModel).process(myDocument, continuation)
            }
            9 -> {
                val f = p1 as kotlin.jvm.functions.Function1<Any?, Any?>
                val continuation = p2 as kotlin.coroutines.Continuation<Any?>
                // Kinds 9 and 10 run the same call: the block f runs through runInTransaction
                // against the receiver database.
                return app.util7.MiscUtils.runInTransaction(receiver as app.billing.room.RoomDatabaseBase, f, continuation)
            }
            10 -> {
                val f = p1 as kotlin.jvm.functions.Function1<Any?, Any?>
                val continuation = p2 as kotlin.coroutines.Continuation<Any?>
                return app.util7.MiscUtils.runInTransaction(receiver as app.billing.room.RoomDatabaseBase, f, continuation)
            }
            else -> {
                val myDocument = p1 as MyDocument
                val continuation = p2 as kotlin.coroutines.Continuation<Any?>
                return (receiver as app.scanner.flow.ScannerViewModel).process(myDocument, continuation)
            }
        }
    }
}
