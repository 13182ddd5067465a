package app.data.db

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/**
 * Runs statement on one of database's connections, read-only or for writing, inside a
 * transaction or not, and returns its result.
 */
suspend fun execute(
    statement: (SQLiteConnection) -> Any?,
    database: RoomDatabase,
    isReadOnly: Boolean,
    inTransaction: Boolean
): Any? = performSuspending(database, isReadOnly, inTransaction, statement)

// Appends count comma-separated "?" placeholders to builder.
fun appendSqlPlaceholders(count: Int, builder: StringBuilder) = appendPlaceholders(builder, count)
