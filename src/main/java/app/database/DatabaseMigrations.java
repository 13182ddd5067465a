/*
 * Holds the five migration steps as shared constants. In each one, the first two arguments match
 * the versions in its name, chaining 1 up to 6, and the third counts up from 0.
 */
package app.database;

public abstract class DatabaseMigrations {
    public static final DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, 0);
    public static final DatabaseMigration MIGRATION_2_3 = new DatabaseMigration(2, 3, 1);
    public static final DatabaseMigration MIGRATION_3_4 = new DatabaseMigration(3, 4, 2);
    public static final DatabaseMigration MIGRATION_4_5 = new DatabaseMigration(4, 5, 3);
    public static final DatabaseMigration MIGRATION_5_6 = new DatabaseMigration(5, 6, 4);
}
