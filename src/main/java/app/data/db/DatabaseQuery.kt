/*
 * Runs one of thirteen fixed SQL statements, chosen by the integer id, on a connection passed as
 * the untyped invoke argument, and binds the single string argument as parameter 1. Reads map rows
 * to ImageItem, MyPage or MyDocument objects, or return a title, an int id or a list. Writes run
 * once and return null or Unit. Every branch prepares its statement and closes it in a finally
 * block, so the statement is released whether the step succeeds or throws. The caller must pass a
 * SQLiteConnection for ids 0 through 12 and a Context for any other id, since each branch casts
 * without checking.
 */
package app.data.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.room.util.getColumnIndexOrThrow

import app.model.ImageItem
import app.model.MyPage
import app.ui.AppUtils
import android.content.Context
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.util.ArrayList

/**
 * Runs the database statement picked by [queryId] with [argument] bound to its parameter.
 * Any id above 12 shows a toast with [argument] on the given context instead.
 */
class DatabaseQuery(val argument: String?, val queryId: Int) : (Any?) -> Any? {

    /**
     * The parameter is cast inside each branch, so a wrong type fails with ClassCastException
     * before any statement is prepared. The return type is Any?, and the caller must cast the
     * result to whatever the chosen branch yields: String?, Int, a list, a model object, Unit or
     * null.
     */
    override fun invoke(con: Any?): Any? {
        when (this.queryId) {
            0 -> {
                val con2: SQLiteConnection = con as SQLiteConnection
                val prep1 = con2.prepare("SELECT doc_title FROM MyDocument WHERE doc_id IN (?)")
                try {
                    // A null argument is bound as SQL NULL, and IN (NULL) matches no row, so the
                    // branch then returns null.
                    if (argument == null) {
                        prep1.bindNull(1)
                    } else {
                        prep1.bindText(1, argument)
                    }
                    // Only the first row is read, and either a missing row or a NULL title gives
                    // null.
                    return if (prep1.step() && !prep1.isNull(0)) prep1.getText(0) else null
                } finally {
                    prep1.close()
                }
            }

            1 -> {
                val con3: SQLiteConnection = con as SQLiteConnection
                val prep2 = con3.prepare("SELECT idd FROM PdfModel WHERE _data = ?")
                try {
                    // Unlike most branches, null is not bound here: argument!! throws
                    // NullPointerException before the step, and the finally block still closes the
                    // statement.
                    prep2.bindText(1, argument!!)
                    // A path with no matching row gives 0. The 64-bit idd is narrowed to Int, so
                    // values beyond the Int range wrap.
                    return if (prep2.step()) prep2.getLong(0).toInt() else 0
                } finally {
                    prep2.close()
                }
            }

            2 -> {
                val con4: SQLiteConnection = con as SQLiteConnection
                val prep3 = con4.prepare("DELETE FROM MyPage WHERE document_id = ?")
                try {
                    if (argument == null) {
                        prep3.bindNull(1)
                    } else {
                        prep3.bindText(1, argument)
                    }
                    // The delete runs with a single step; the number of removed rows is not
                    // reported.
                    prep3.step()
                    return null
                } finally {
                    prep3.close()
                }
            }

            3 -> {
                val con5: SQLiteConnection = con as SQLiteConnection
                val prep4: SQLiteStatement = con5.prepare("SELECT * FROM PdfModel WHERE idd in (?)")
                try {
                    if (argument == null) {
                        prep4.bindNull(1)
                    } else {
                        prep4.bindText(1, argument)
                    }
                    // Column positions are looked up by name in the result of SELECT *, so the
                    // mapping does not depend on the table's column order. A renamed or dropped
                    // column makes getColumnIndexOrThrow throw before any row is read.
                    val x1: Int = getColumnIndexOrThrow(
                        prep4,
                        "idd"
                    )
                    val x2: Int = getColumnIndexOrThrow(
                        prep4,
                        "id"
                    )
                    val x3: Int = getColumnIndexOrThrow(
                        prep4,
                        "_data"
                    )
                    val x4: Int = getColumnIndexOrThrow(
                        prep4,
                        "fileName"
                    )
                    val x5: Int = getColumnIndexOrThrow(
                        prep4,
                        "_size"
                    )
                    val x6: Int = getColumnIndexOrThrow(
                        prep4,
                        "thumbPath"
                    )
                    val x7: Int = getColumnIndexOrThrow(
                        prep4,
                        "bucket_display_name"
                    )
                    val x8: Int = getColumnIndexOrThrow(
                        prep4,
                        "date"
                    )
                    val x9: Int = getColumnIndexOrThrow(
                        prep4,
                        "bucket_id"
                    )
                    val x10: Int = getColumnIndexOrThrow(
                        prep4,
                        "protectedFilePath"
                    )
                    val x11: Int = getColumnIndexOrThrow(
                        prep4,
                        "isSelected"
                    )
                    val x12: Int = getColumnIndexOrThrow(
                        prep4,
                        "isPasswordProtected"
                    )
                    val x13: Int = getColumnIndexOrThrow(
                        prep4,
                        "isFavDate"
                    )
                    // Only the first matching row becomes an ImageItem, and no match gives null.
                    return if (prep4.step()) {
                        // Nullable text columns are read through isNull checks. idd, isSelected
                        // and isPasswordProtected are narrowed from Long to Int, while isFavDate
                        // stays a Long.
                        ImageItem(
                            prep4.getLong(x1).toInt(),
                            if (prep4.isNull(x2)) null else prep4.getText(x2),
                            if (prep4.isNull(x3)) null else prep4.getText(x3),
                            if (prep4.isNull(x4)) null else prep4.getText(x4),
                            if (prep4.isNull(x5)) null else prep4.getText(x5),
                            if (prep4.isNull(x6)) null else prep4.getText(x6),
                            if (prep4.isNull(x7)) null else prep4.getText(x7),
                            if (prep4.isNull(x8)) null else prep4.getText(x8),
                            if (prep4.isNull(x9)) null else prep4.getText(x9),
                            if (prep4.isNull(x10)) null else prep4.getText(x10),
                            prep4.getLong(x11).toInt(),
                            prep4.getLong(x12).toInt(),
                            prep4.getLong(x13)
                        )
                    } else {
                        null
                    }
                } finally {
                    prep4.close()
                }
            }

            4 -> {
                val con6: SQLiteConnection = con as SQLiteConnection
                // Sets the selection flag for one idd, and branch 8 clears it again. Both return
                // Unit rather than null.
                val prep5 = con6.prepare("UPDATE PdfModel SET isSelected = 1 WHERE idd = ?")
                try {
                    if (argument == null) {
                        prep5.bindNull(1)
                    } else {
                        prep5.bindText(1, argument)
                    }
                    prep5.step()
                    return Unit
                } finally {
                    prep5.close()
                }
            }

            5 -> {
                val con7: SQLiteConnection = con as SQLiteConnection
                // The EXISTS subquery does not refer to the outer row. The result is therefore the
                // title of every MyDocument row when any row's title equals argument, and no rows
                // otherwise: with titles A and B and argument A, the list is [A, B].
                val prep6: SQLiteStatement =
                    con7.prepare("SELECT doc_title FROM MyDocument WHERE EXISTS (SELECT doc_title FROM MyDocument WHERE doc_title IN (?))")
                try {
                    val destination1: MutableList<String?> = ArrayList<String?>()
                    if (argument == null) {
                        prep6.bindNull(1)
                    } else {
                        prep6.bindText(1, argument)
                    }

                    while (prep6.step()) {
                        // NULL titles are kept as null entries, so the list size equals the number
                        // of rows returned.
                        destination1.add(if (prep6.isNull(0)) null else prep6.getText(0))
                    }
                    return destination1
                } finally {
                    prep6.close()
                }
            }

            6 -> {
                val con8: SQLiteConnection = con as SQLiteConnection
                val prep7: SQLiteStatement =
                    con8.prepare("SELECT * FROM MyPage WHERE document_id IN (?)")
                try {
                    // When no page matches, an empty list is returned, not null.
                    val destination2: MutableList<MyPage> = ArrayList<MyPage>()
                    if (argument == null) {
                        prep7.bindNull(1)
                    } else {
                        prep7.bindText(1, argument)
                    }

                    val x14: Int = getColumnIndexOrThrow(
                        prep7,
                        "page_id"
                    )
                    val x15: Int = getColumnIndexOrThrow(
                        prep7,
                        "document_id"
                    )
                    val x16: Int = getColumnIndexOrThrow(
                        prep7,
                        "storage_path"
                    )
                    val x17: Int = getColumnIndexOrThrow(
                        prep7,
                        "thumb_path"
                    )
                    val x18: Int = getColumnIndexOrThrow(
                        prep7,
                        "page_type"
                    )
                    val x19: Int = getColumnIndexOrThrow(
                        prep7,
                        "selected"
                    )
                    val x20: Int = getColumnIndexOrThrow(
                        prep7,
                        "index"
                    )

                    // Each matching row becomes one MyPage. The query has no ORDER BY, so pages
                    // come back in whatever order SQLite returns them.
                    while (prep7.step()) {
                        // The text columns are read with getText and no isNull checks, unlike
                        // branch 3.
                        val s: String = prep7.getText(x14)
                        val s21: String =
                            prep7.getText(x15)
                        val s23: String =
                            prep7.getText(x16)
                        val s24: String =
                            prep7.getText(x17)

                        val x: String = prep7.getText(x18)
                        // selected and index are stored as integers and narrowed to Int before
                        // they are passed to MyPage.
                        val i = prep7.getLong(x19).toInt()
                        destination2.add(
                            MyPage(
                                s,
                                s21,
                                s23,
                                s24,
                                x,
                                i,
                                prep7.getLong(x20).toInt()
                            )
                        )
                    }
                    return destination2
                } finally {
                    prep7.close()
                }
            }

            7 -> {
                val con9: SQLiteConnection = con as SQLiteConnection
                // Same column mapping as branch 6, but only for pages whose selected value is 1.
                val prep8: SQLiteStatement =
                    con9.prepare("SELECT * FROM MyPage WHERE document_id IN (?) AND selected IN (1)")
                try {
                    val destination3: MutableList<MyPage> = ArrayList<MyPage>()
                    if (argument == null) {
                        prep8.bindNull(1)
                    } else {
                        prep8.bindText(1, argument)
                    }

                    val x21: Int = getColumnIndexOrThrow(
                        prep8,
                        "page_id"
                    )
                    val x22: Int = getColumnIndexOrThrow(
                        prep8,
                        "document_id"
                    )
                    val x23: Int = getColumnIndexOrThrow(
                        prep8,
                        "storage_path"
                    )
                    val x24: Int = getColumnIndexOrThrow(
                        prep8,
                        "thumb_path"
                    )
                    val x25: Int = getColumnIndexOrThrow(
                        prep8,
                        "page_type"
                    )
                    val x26: Int = getColumnIndexOrThrow(
                        prep8,
                        "selected"
                    )
                    val x27: Int = getColumnIndexOrThrow(
                        prep8,
                        "index"
                    )

                    while (prep8.step()) {
                        val s28: String =
                            prep8.getText(x21)
                        val s32: String =
                            prep8.getText(x22)
                        val s30: String =
                            prep8.getText(x23)
                        val s31: String =
                            prep8.getText(x24)

                        val x2: String = prep8.getText(x25)
                        val x1: Int = prep8.getLong(x26).toInt()
                        destination3.add(
                            MyPage(
                                s28,
                                s32,
                                s30,
                                s31,
                                x2,
                                x1,
                                prep8.getLong(x27).toInt()
                            )
                        )
                    }
                    return destination3
                } finally {
                    prep8.close()
                }
            }

            8 -> {
                val con10: SQLiteConnection = con as SQLiteConnection
                // Clears the flag that branch 4 sets, for the single idd given.
                val prep9: SQLiteStatement =
                    con10.prepare("UPDATE PdfModel SET isSelected = 0 WHERE idd = ?")
                try {
                    if (argument == null) {
                        prep9.bindNull(1)
                    } else {
                        prep9.bindText(1, argument)
                    }
                    prep9.step()
                    return Unit
                } finally {
                    prep9.close()
                }
            }

            9 -> {
                val con11: SQLiteConnection = con as SQLiteConnection
                val prep10: SQLiteStatement =
                    con11.prepare("DELETE FROM MyPage WHERE document_id IN (?)")
                try {
                    // Same delete as branch 2 apart from IN (?) in place of =, but here a null
                    // argument throws instead of being bound as NULL.
                    prep10.bindText(1, argument!!)
                    prep10.step()
                    return null
                } finally {
                    prep10.close()
                }
            }

            10 -> {
                val con12: SQLiteConnection = con as SQLiteConnection
                val prep11: SQLiteStatement =
                    con12.prepare("DELETE FROM MyPage WHERE document_id IN (?) AND selected IN (1)")
                try {
                    prep11.bindText(1, argument!!)
                    prep11.step()
                    return null
                } finally {
                    prep11.close()
                }
            }

            11 -> {
                val con13: SQLiteConnection = con as SQLiteConnection
                val prep12: SQLiteStatement =
                    con13.prepare("SELECT * FROM MyDocument WHERE doc_id = ? LIMIT 1")
                try {
                    if (argument == null) {
                        prep12.bindNull(1)
                    } else {
                        prep12.bindText(1, argument)
                    }
                    val x28: Int = getColumnIndexOrThrow(
                        prep12,
                        "doc_id"
                    )
                    val x29: Int = getColumnIndexOrThrow(
                        prep12,
                        "doc_title"
                    )
                    val x30: Int = getColumnIndexOrThrow(
                        prep12,
                        "date_created"
                    )
                    val x31: Int = getColumnIndexOrThrow(
                        prep12,
                        "date_modified"
                    )
                    val x32: Int =
                        getColumnIndexOrThrow(prep12, "doc_type")
                    val x33: Int =
                        getColumnIndexOrThrow(prep12, "no_files")
                    val x34: Int = getColumnIndexOrThrow(
                        prep12,
                        "thumb_path"
                    )
                    val x35: Int = getColumnIndexOrThrow(
                        prep12,
                        "selected"
                    )
                    val x36: Int = getColumnIndexOrThrow(
                        prep12,
                        "isFavDate"
                    )
                    val x37: Int = getColumnIndexOrThrow(
                        prep12,
                        "folder_id"
                    )

                    return if (prep12.step()) {
                        // Every text column except folder_id is read without an isNull check.
                        // selected is narrowed to Int and isFavDate stays a Long.
                        MyDocument(
                            prep12.getText(x28),
                            prep12.getText(x29),
                            prep12.getText(x30),
                            prep12.getText(x31),
                            prep12.getText(x32),
                            prep12.getText(x33),
                            prep12.getText(x34),
                            prep12.getLong(x35).toInt(),
                            prep12.getLong(x36),
                            if (prep12.isNull(x37)) null else prep12.getText(x37)
                        )
                    } else {
                        null
                    }
                } finally {
                    prep12.close()
                }
            }

            12 -> {
                val con14: SQLiteConnection = con as SQLiteConnection
                val prep13: SQLiteStatement =
                    con14.prepare("DELETE FROM MyDocument WHERE doc_id = ?")
                try {
                    if (argument == null) {
                        prep13.bindNull(1)
                    } else {
                        prep13.bindText(1, argument)
                    }
                    prep13.step()
                    return null
                } finally {
                    prep13.close()
                }
            }

            else -> {
                // Every id outside 0..12, negative ones included, reaches this branch, and it
                // needs a Context rather than a connection.
                val context: Context = con as Context
                // A null argument is passed through orEmpty, so the toast never receives null
                // text.
                AppUtils.showCustomToast(context, this.argument.orEmpty(), true)
                return Unit
            }
        }
    }
}
