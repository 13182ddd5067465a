/*
 * Runs SQL on a raw SQLiteConnection, or in one mode updates signature panel state, with the mode
 * fixed when the object is built. Modes 0 and 2 prepare [query], bind [args] and step once,
 * discarding any result. Mode 1 does the same but reads every row into a MyDocument list. Each
 * statement is closed in a finally block, so it is released even when binding, a column lookup or
 * a step throws. Mode 3, and any mode above 2, instead treats [query] as a signature path and
 * [args] as the new signature list.
 */
package app.data.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.editor2.SignaturePanelState
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

// Modes 0-2 run [query] on a connection with [args] bound in order; mode 3 updates a SignaturePanelState.
class DocumentStatement2(
    private val query: String,
    private val args: List<String?>,
    private val mode: Int
) : (Any?) -> Any {
    override fun invoke(input: Any?): Any {
        return when (this.mode) {
            0 -> {
                val statement = (input as SQLiteConnection).prepare(this.query)
                try {
                    // SQLite parameters are 1-based, so args ["a", null] bind ?1 to "a" and ?2 to
                    // NULL.
                    args.forEachIndexed { index, value ->
                        if (value == null) {
                            statement.bindNull(index + 1)
                        } else {
                            statement.bindText(index + 1, value)
                        }
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            1 -> {
                val statement = (input as SQLiteConnection).prepare(this.query)
                try {
                    args.forEachIndexed { index, value ->
                        if (value == null) {
                            statement.bindNull(index + 1)
                        } else {
                            statement.bindText(index + 1, value)
                        }
                    }
                    // Each lookup throws if the result has no column of that name, before any row
                    // is read.
                    val docIdIndex = getColumnIndexOrThrow(statement, "doc_id")
                    val titleIndex = getColumnIndexOrThrow(statement, "doc_title")
                    val createdIndex = getColumnIndexOrThrow(statement, "date_created")
                    val modifiedIndex = getColumnIndexOrThrow(statement, "date_modified")
                    val typeIndex = getColumnIndexOrThrow(statement, "doc_type")
                    val filesIndex = getColumnIndexOrThrow(statement, "no_files")
                    val thumbIndex = getColumnIndexOrThrow(statement, "thumb_path")
                    val selectedIndex = getColumnIndexOrThrow(statement, "selected")
                    val favDateIndex = getColumnIndexOrThrow(statement, "isFavDate")
                    val folderIndex = getColumnIndexOrThrow(statement, "folder_id")
                    val list = mutableListOf<MyDocument>()
                    // step returns false once the rows run out, so an empty result gives an empty
                    // list.
                    while (statement.step()) {
                        // selected is read as a long and narrowed to Int; folder_id alone is
                        // checked for NULL, while the other text columns are read directly.
                        list.add(
                            MyDocument(
                                statement.getText(docIdIndex),
                                statement.getText(titleIndex),
                                statement.getText(createdIndex),
                                statement.getText(modifiedIndex),
                                statement.getText(typeIndex),
                                statement.getText(filesIndex),
                                statement.getText(thumbIndex),
                                statement.getLong(selectedIndex).toInt(),
                                statement.getLong(favDateIndex),
                                if (statement.isNull(folderIndex)) null else statement.getText(folderIndex)
                            )
                        )
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val statement = (input as SQLiteConnection).prepare(this.query)
                try {
                    args.forEachIndexed { index, value ->
                        if (value == null) {
                            statement.bindNull(index + 1)
                        } else {
                            statement.bindText(index + 1, value)
                        }
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            else -> {
                val state = input as SignaturePanelState
                // The selection is cleared when it matches [query]: with "/a.png" selected, query
                // "/a.png" gives null, while query "/b.png" keeps "/a.png".
                val selected = if (state.selectedSignaturePath == this.query) null else state.selectedSignaturePath
                @Suppress("UNCHECKED_CAST")
                state.copy(savedSignatures = this.args as List<Any>, selectedSignaturePath = selected)
            }
        }
    }

    /**
     * The list becomes [args], the string becomes [query], and the mode is fixed at 3, the
     * signature-state branch.
     */
    constructor(list: List<String?>, str: String) : this(str, list, 3)
}
