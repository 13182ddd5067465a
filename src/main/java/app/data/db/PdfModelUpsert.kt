/*
 * Writes PdfModel rows through one prepared statement that is reused for every entity, with
 * binding done by adapters that the dao holds. Mode 0 updates existing rows matched by idd and
 * returns null. Any other mode inserts rows, replacing those that conflict, and returns one id per
 * input entity.
 */
package app.data.db

import androidx.room.util.getLastInsertedRowId
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

// Mode 0 updates the given PdfModel rows; any other mode inserts them and returns the new row ids.
class PdfModelUpsert(private val dao: PdfDao, private val entities: ArrayList<Any?>, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val connection = input as SQLiteConnection
        when (this.mode) {
            0 -> {
                val updateAdapter = this.dao.updateAdapter3
                connection.prepare("UPDATE OR REPLACE `PdfModel` SET `idd` = ?,`id` = ?,`_data` = ?,`fileName` = ?,`_size` = ?,`thumbPath` = ?,`bucket_display_name` = ?,`date` = ?,`bucket_id` = ?,`protectedFilePath` = ?,`isSelected` = ?,`isPasswordProtected` = ?,`isFavDate` = ? WHERE `idd` = ?").use { statement ->
                    entities.forEach { pdfModel ->
                        if (pdfModel != null) {
                            updateAdapter.bind(statement, pdfModel)
                            statement.step()
                            // reset clears the finished run so the same statement can be bound for
                            // the next entity; use closes the statement after the loop, even when
                            // an exception is thrown.
                            statement.reset()
                            // changed-row count is read but not used
                            getTotalChangedRows(connection)
                        }
                    }
                }
                return null
            }
            else -> {
                val insertAdapter = this.dao.insertAdapter1
                return buildList {
                    // nullif turns a bound 0 into NULL for idd, so an entity whose idd is 0 is
                    // inserted without a fixed key value.
                    connection.prepare("INSERT OR REPLACE INTO `PdfModel` (`idd`,`id`,`_data`,`fileName`,`_size`,`thumbPath`,`bucket_display_name`,`date`,`bucket_id`,`protectedFilePath`,`isSelected`,`isPasswordProtected`,`isFavDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)").use { statement ->
                        for (pdfModel in entities) {
                            if (pdfModel != null) {
                                insertAdapter.bind(statement, pdfModel)
                                statement.step()
                                statement.reset()
                                add(getLastInsertedRowId(connection))
                                continue
                            }
                            // A null entry adds -1, which keeps the result aligned with the input:
                            // [a, null, b] gives [idA, -1, idB].
                            add(-1L)
                        }
                    }
                }
            }
        }
    }
}
