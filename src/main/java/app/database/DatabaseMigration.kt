/*
 * Applies one Room schema step to a SQLite database, with the step chosen by the version field
 * rather than by the start and end versions passed to Migration. Each branch runs raw SQL through
 * execSQL: 0 creates PdfModel, 1 adds a favourite flag to MyDocument, 2 rebuilds MyDocument and
 * PdfModel with renamed and added columns, 3 adds a self-referencing Folder table and links
 * MyDocument to it, and any other value adds a colour column to Folder. Later branches assume the
 * tables and columns made by earlier ones, so the steps have to run in ascending order.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * startVersion and endVersion only tell Room which upgrade this object covers, and version alone
 * selects the SQL, so two instances with the same version value run identical statements.
 */
class DatabaseMigration(startVersion: Int, endVersion: Int, val version: Int) :
    Migration(startVersion, endVersion) {
    /**
     * Statements run one after another with no checks between them, and if one throws, the
     * exception leaves migrate and the rest of that branch does not run.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // Any value outside 0 to 3, including a negative one, falls through to the else branch.
        when (version) {
            // IF NOT EXISTS makes this a no-op when PdfModel already exists, so an existing table
            // keeps its old columns.
            0 -> {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `PdfModel` (" +
                            "`idd` INTEGER NOT NULL, " +
                            "`id` TEXT , " + // Nullable TEXT column
                            "`_data` TEXT, " + // Nullable TEXT column
                            "`_size` TEXT, " +
                            "`bucket_display_name` TEXT, " +
                            "`date` TEXT, " +
                            "`bucket_id` TEXT, " +
                            "`isSelected` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`idd`))"
                )
            }
            // Existing rows get 0 for isFav through the DEFAULT, which SQLite requires when a NOT
            // NULL column is added.
            1 -> {
                database.execSQL(
                    "ALTER TABLE `MyDocument` ADD COLUMN `isFav` INTEGER NOT NULL DEFAULT 0"
                )
            }
            // MyDocument is renamed first because the new table reuses its name, and the copy
            // reads the old isFav column into isFavDate, so this branch needs branch 1 to have run
            // on that table.
            2 -> {

                // Rename existing table to a temporary name
                database.execSQL("ALTER TABLE MyDocument RENAME TO MyDocument_old")
                database.execSQL(
                    "CREATE TABLE MyDocument (doc_id TEXT PRIMARY KEY NOT NULL, doc_title TEXT NOT NULL, date_created TEXT NOT NULL, date_modified TEXT NOT NULL, doc_type TEXT NOT NULL, no_files TEXT NOT NULL, thumb_path TEXT NOT NULL, selected INTEGER NOT NULL DEFAULT 0, isFavDate INTEGER NOT NULL DEFAULT 0)"
                )

                // Migrate existing data to the new table structure
                database.execSQL(
                    "INSERT INTO MyDocument (doc_id, doc_title, date_created, date_modified, doc_type, no_files, thumb_path, selected, isFavDate) SELECT doc_id, doc_title, date_created, date_modified, doc_type, no_files, thumb_path, selected, isFav FROM MyDocument_old"
                )

                // Drop the old table
                database.execSQL("DROP TABLE MyDocument_old")

                // Create a new table with the updated schema
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `PdfModel_new` (`idd` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`id` TEXT,`_data` TEXT,`fileName` TEXT,`_size` TEXT,`thumbPath` TEXT,`bucket_display_name` TEXT,`date` TEXT,`bucket_id` TEXT,`protectedFilePath` TEXT,`isSelected` INTEGER NOT NULL DEFAULT 0,`isPasswordProtected` INTEGER NOT NULL DEFAULT 0,`isFavDate` INTEGER NOT NULL DEFAULT 0)"
                )

                // Copy data from the old table to the new table
                database.execSQL(
                    "INSERT INTO `PdfModel_new` (`idd`, `id`, `_data`, `fileName`, `_size`, `thumbPath`, `bucket_display_name`, `date`, `bucket_id`, `protectedFilePath`, `isSelected`, `isPasswordProtected`, `isFavDate`) SELECT idd, `id`, `_data`, NULL, `_size`, NULL, `bucket_display_name`, `date`, `bucket_id`, NULL, 0, 0, 0 FROM `PdfModel`"
                )

                // Drop the old table
                database.execSQL("DROP TABLE IF EXISTS `PdfModel`")

                // Rename the new table to the original name
                database.execSQL("ALTER TABLE `PdfModel_new` RENAME TO `PdfModel`")

                // The copy above set fileName, thumbPath and protectedFilePath to NULL and
                // isSelected to 0 for every row, and kept the old idd values, so AUTOINCREMENT
                // continues after the largest copied idd. Creating this unique index fails if two
                // copied rows share a _data value.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PdfModel__data` ON `PdfModel` (`_data` ASC)")


            }


            // The foreign keys act only when SQLite foreign key enforcement is on. In that case,
            // deleting a Folder sets the parent_folder_id of its subfolders and the folder_id of
            // its documents to NULL.
            3 -> {
                // 1. Create the Folder table
                database.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS `Folder` (
                `folder_id` TEXT PRIMARY KEY NOT NULL,
                `folder_name` TEXT NOT NULL,
                `parent_folder_id` TEXT,
                `date_created` TEXT NOT NULL,
                `date_modified` TEXT NOT NULL,
                FOREIGN KEY(`parent_folder_id`) REFERENCES `Folder`(`folder_id`) ON DELETE SET NULL ON UPDATE NO ACTION
            )
            """.trimIndent()
                )

                // 2. Create index for parent_folder_id in Folder table
                database.execSQL(
                    """
            CREATE INDEX IF NOT EXISTS `index_Folder_parent_folder_id` 
            ON `Folder` (`parent_folder_id`)
            """.trimIndent()
                )

                // 3. Rename existing MyDocument table
                database.execSQL("ALTER TABLE `MyDocument` RENAME TO `MyDocument_old`")

                // 4. Create new MyDocument table with folder_id
                database.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS `MyDocument` (
                `doc_id` TEXT PRIMARY KEY NOT NULL,
                `doc_title` TEXT NOT NULL,
                `date_created` TEXT NOT NULL,
                `date_modified` TEXT NOT NULL,
                `doc_type` TEXT NOT NULL,
                `no_files` TEXT NOT NULL,
                `thumb_path` TEXT NOT NULL,
                `selected` INTEGER NOT NULL DEFAULT 0,
                `isFavDate` INTEGER NOT NULL DEFAULT 0,
                `folder_id` TEXT DEFAULT NULL,
                FOREIGN KEY(`folder_id`) REFERENCES `Folder`(`folder_id`) ON DELETE SET NULL ON UPDATE NO ACTION
            )
            """.trimIndent()
                )

                // 5. Copy data from old table to new table
                database.execSQL(
                    """
            INSERT INTO `MyDocument` (
                `doc_id`, `doc_title`, `date_created`, `date_modified`, 
                `doc_type`, `no_files`, `thumb_path`, `selected`, `isFavDate`, `folder_id`
            )
            SELECT 
                `doc_id`, `doc_title`, `date_created`, `date_modified`, 
                `doc_type`, `no_files`, `thumb_path`, `selected`, `isFavDate`, NULL
            FROM `MyDocument_old`
            """.trimIndent()
                )

                // 6. Drop old table
                database.execSQL("DROP TABLE `MyDocument_old`")

                // 7. Create index for folder_id in MyDocument
                database.execSQL(
                    """
            CREATE INDEX IF NOT EXISTS `index_MyDocument_folder_id` 
            ON `MyDocument` (`folder_id`)
            """.trimIndent()
                )
            }

            else -> {
                // This needs the Folder table from branch 3. Existing folders get the DEFAULT
                // value, which SQLite requires when a NOT NULL column is added.
                database.execSQL(
                    "ALTER TABLE `Folder` ADD COLUMN `folder_color` TEXT NOT NULL DEFAULT ''"
                )
            }

        }
    }
}
