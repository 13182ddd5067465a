/*
 * Wraps a lazily built helper that opens the database, optionally placing the file in the
 * no-backup directory. The write-ahead-logging flag can be set before the helper exists; it is
 * stored and applied when the helper is created.
 */
package framework.sqlite

import android.content.Context
import android.os.Build
import java.io.File
import app.ocrconfig.Callback
import app.ocrconfig.SupportSQLiteDatabase
import app.ocrconfig.SupportSQLiteOpenHelper

class FrameworkSqliteOpenHelper(
    val context: Context,
    override val databaseName: String?,
    val callback: Callback,
    val useNoBackupDirectory: Boolean,
    val debugLogging: Boolean
) : SupportSQLiteOpenHelper {

    // The underlying helper is only created on first use.
    val lazyDelegate = lazy {
        // The no-backup path is used only on API 23 and above, when a name is given and the flag
        // is set. Otherwise the given name, including null, passes through unchanged.
        val name = if (Build.VERSION.SDK_INT >= 23 && databaseName != null && useNoBackupDirectory) {
            File(context.noBackupFilesDir, databaseName).absolutePath
        } else {
            databaseName
        }
        val openHelper = OpenHelper(context, name, callback, Build.VERSION.SDK_INT < 23, debugLogging)
        // Applies any flag value stored before this first use.
        openHelper.setWriteAheadLoggingEnabled(writeAheadLoggingEnabled)
        openHelper
    }

    @JvmField
    var writeAheadLoggingEnabled = false

    override fun close() {
        val value = lazyDelegate
        // Checking isInitialized avoids building a helper only to close it.
        if (value.isInitialized()) {
            value.value.close()
        }
    }

    override val writableDatabase: SupportSQLiteDatabase
        get() = lazyDelegate.value.getDatabase(true)

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        val value = lazyDelegate
        // Before creation, only the field is updated, and the lazy block applies it later.
        if (value.isInitialized()) {
            value.value.setWriteAheadLoggingEnabled(enabled)
        }
        writeAheadLoggingEnabled = enabled
    }
}
