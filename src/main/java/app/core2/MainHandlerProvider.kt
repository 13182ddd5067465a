/*
 * A function object that builds a Handler on the main looper, used as a lazy initializer.
 */
package app.core2

import android.os.Handler
import android.os.Looper

internal class MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())

    companion object {
        val instance = MainHandlerProvider()
    }
}
