/*
 * Wraps a callback of one of thirteen function types as a LiveData Observer. Each constructor
 * records a kind number for the type it was given. onChanged uses that number to cast the stored
 * function back to that type and pass it each new value. Equality and hash code go by the wrapped
 * function, so two wrappers built around the same function are equal and hash alike.
 */
package app.merge.ui

/** The kinds of [FunctionObserver] whose callbacks are still out of the build; each moves back there when its screen comes in. */
class FunctionObserverPending : androidx.lifecycle.Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    /**
     * Set once by the constructor, from 0 to 12, with no two constructors sharing a number; it is
     * the only record of which type function really has.
     */
    val kind: Int
    /**
     * Held under the general Function1 type, so onChanged has to cast it back before calling it.
     */
    val function: kotlin.jvm.functions.Function1<*, *>

    /**
     * Kind 10 belongs to DispatchingLambda even though this constructor comes first; the number,
     * not the order of constructors, selects the branch in onChanged.
     */
    constructor(function: app.core.DispatchingLambda) {
        this.kind = 10
        this.function = function
    }

    constructor(function: app.merge.ui.LiveDataHolder) {
        this.kind = 0
        this.function = function
    }

    constructor(function: app.merge.ui.RenameConfirmClickListener) {
        this.kind = 1
        this.function = function
    }

    constructor(function: app.merge.callbacks.PdfListCallback) {
        this.kind = 2
        this.function = function
    }

    constructor(function: app.filter.EditorActionHandler) {
        this.kind = 3
        this.function = function
    }

    constructor(function: app.print.PrintSearchResultCallback) {
        this.kind = 4
        this.function = function
    }

    constructor(function: app.translation.language.TranslationUiCallback) {
        this.kind = 5
        this.function = function
    }

    constructor(function: app.split.SplitResultCallback2) {
        this.kind = 6
        this.function = function
    }

    constructor(function: app.pdf.unlockresult.UnlockListCallback) {
        this.kind = 7
        this.function = function
    }

    constructor(function: app.pdf.unlockresult.SearchStateObserver) {
        this.kind = 8
        this.function = function
    }

    constructor(function: com.hm.admanagerx.CallbackDispatcher) {
        this.kind = 9
        this.function = function
    }

    constructor(function: app.imagetopdf.PdfResultObserver) {
        this.kind = 11
        this.function = function
    }

    constructor(function: app.sytafen.result.PdfLockSearchHandler) {
        this.kind = 12
        this.function = function
    }

    /**
     * The value goes to the wrapped function unchanged, null included. Each cast matches the type
     * its constructor stored for that kind, so it cannot fail for an object built here.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                function as app.merge.ui.LiveDataHolder
                function.invoke(value)
            }
            1 -> {
                function as app.merge.ui.RenameConfirmClickListener
                function.invoke(value)
            }
            2 -> {
                function as app.merge.callbacks.PdfListCallback
                function.invoke(value)
            }
            3 -> {
                function as app.filter.EditorActionHandler
                function.invoke(value)
            }
            4 -> {
                function as app.print.PrintSearchResultCallback
                function.invoke(value)
            }
            5 -> {
                function as app.translation.language.TranslationUiCallback
                function.invoke(value)
            }
            6 -> {
                function as app.split.SplitResultCallback2
                function.invoke(value)
            }
            7 -> {
                function as app.pdf.unlockresult.UnlockListCallback
                function.invoke(value)
            }
            8 -> {
                function as app.pdf.unlockresult.SearchStateObserver
                function.invoke(value)
            }
            9 -> {
                function as com.hm.admanagerx.CallbackDispatcher
                function.invoke(value)
            }
            10 -> {
                function as app.core.DispatchingLambda
                function.invoke(value)
            }
            11 -> {
                function as app.imagetopdf.PdfResultObserver
                function.invoke(value)
            }
            else -> {
                function as app.sytafen.result.PdfLockSearchHandler
                function.invoke(value)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // The other object must be both an Observer and a FunctionAdapter. If it is, the wrapped
        // functions are compared, whatever class the other wrapper has.
        if (other !is androidx.lifecycle.Observer<*> || other !is kotlin.jvm.internal.FunctionAdapter) return false
        return this.function == (other as kotlin.jvm.internal.FunctionAdapter).`functionDelegate`
    }

    override val `functionDelegate`: kotlin.Function<*> get() = function

    /**
     * Hashes the wrapped function, so wrappers that equals treats as equal also share a hash code.
     */
    override fun hashCode(): Int = function.hashCode()
}
