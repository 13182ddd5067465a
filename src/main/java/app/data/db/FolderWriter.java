package app.data.db;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder;

/**
 * Kind 0 updates the folder through updateAdapter and returns Unit. Any other kind inserts it and
 * returns the new row id from insertAdapter.insertAndReturnId.
 */
public final class FolderWriter implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final EntityAdapters daos;
    public final Folder folder;

    public FolderWriter(EntityAdapters daos, Folder folder, int kind) {
        this.kind = kind;
        this.daos = daos;
        this.folder = folder;
    }

    @Override
    public final Object invoke(Object arg) {
        return switch (this.kind) {
            case 0 -> {
                this.daos.updateAdapter.handle((SQLiteConnection) arg, this.folder);
                yield Unit.INSTANCE;
            }
            default -> this.daos.insertAdapter.insertAndReturnId((SQLiteConnection) arg, this.folder);
        };
    }
}
