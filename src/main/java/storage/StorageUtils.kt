package storage

import android.content.Context
import android.os.StatFs

object StorageUtils {
    /** Free bytes on the storage that holds the app's files. */
    @JvmStatic
    fun getAvailableInternalStorageSize(context: Context): Long = StatFs(context.filesDir.path).availableBytes
}
