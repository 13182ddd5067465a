package permissions

import android.content.Context

object PermissionUtils {
    /** The application context, kept from the app start. */
    var appContext: Context? = null
        private set

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }
}
