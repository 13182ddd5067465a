/*
 * Groups a database handle with one insert adapter and one EntityUpdater, both built with kind 0;
 * for EntityUpdater, kind 0 is the Folder UPDATE OR ABORT keyed on folder_id.
 */
package app.data.db;

import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase_Impl;

public final class EntityAdapters {
    public final ScannerDatabase_Impl database;
    public final EntityInsertAdapter insertAdapter;
    public final EntityUpdater updateAdapter;

    public EntityAdapters(ScannerDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter(0);
        this.updateAdapter = new EntityUpdater(0);
    }
}
