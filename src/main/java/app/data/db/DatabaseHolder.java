package app.data.db;

import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase_Impl;

/**
 * Holds one database instance that is fixed at construction.
 */
public final class DatabaseHolder {

    public final ScannerDatabase_Impl database;

    public DatabaseHolder(ScannerDatabase_Impl database) {
        this.database = database;
    }
}
