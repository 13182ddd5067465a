package app.export

import android.content.Context
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import java.io.File
import kotlin.jvm.internal.Ref

class RenderPageContinuation(
    val `this$0`: ImageExporter,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var `L$0`: Context? = null
    var `L$1`: CroppingModel? = null
    var `L$2`: CroppingModel? = null
    var `L$3`: String? = null
    var `L$4`: String? = null
    var `L$5`: String? = null
    var `L$6`: File? = null
    var `L$7`: Ref.ObjectRef<*>? = null
    var `L$8`: Ref.ObjectRef<*>? = null
    var `I$0`: Int = 0
    var `I$1`: Int = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(`$result`: Any?): Any? {
        this.result = `$result`
        // Setting only the sign bit leaves the stored resume point intact in the lower bits of
        // label.
        this.label = this.label or Int.MIN_VALUE
        return `this$0`.renderPage(
            null as Context?,
            null as String?,
            null as String?,
            null as CroppingModel?,
            null as List<CroppingModel?>?,
            null as List<ImageFilter?>?,
            0,
            null as File?,
            null as RenderPageParams?,
            this
        )
    }
}
