/*
 * Keeps the statement typed as SQLiteStatement so that executeUpdateDelete can be called on it.
 */
package framework.sqlite

import android.database.sqlite.SQLiteStatement

class PreparedSqlStatement(delegate: SQLiteStatement,

): FrameworkSqliteProgram(delegate) {
    val statement = delegate
    fun executeUpdateDelete() = statement.executeUpdateDelete()

}
