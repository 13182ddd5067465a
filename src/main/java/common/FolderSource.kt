package common

import android.content.Context
import java.util.concurrent.TimeUnit

/** Install facts the notification workers read. */
object FolderSource {

    /** Whole days since the app was first installed. */
    fun daysSinceInstall(context: Context): Long {
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - installed)
    }
}
