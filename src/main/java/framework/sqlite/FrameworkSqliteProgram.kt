/*
 * Forwards statement binding and closing to an Android SQLiteProgram. Each bind method passes its
 * index and value straight through to the delegate.
 */
package framework.sqlite

import android.database.sqlite.SQLiteProgram
import app.ocrconfig.StatementVisitor

open class FrameworkSqliteProgram(
    val delegate: SQLiteProgram
) : StatementVisitor {

    final override fun bindNull(index: Int) = delegate.bindNull(index)

    final override fun bindLong(index: Int, value: Long) = delegate.bindLong(index, value)

    final override fun bindString(index: Int, value: String) = delegate.bindString(index, value)

    final override fun bindBlob(index: Int, value: ByteArray) = delegate.bindBlob(index, value)

    final override fun close() = delegate.close()

    /**
     * This interface method takes the value before the index, so the arguments are swapped to
     * match the delegate's order.
     */
    final override fun bindDouble(value: Double, index: Int) {
        delegate.bindDouble(index, value)
    }

}
