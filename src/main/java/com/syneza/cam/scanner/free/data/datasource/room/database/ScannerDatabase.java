/*
 * Declares the Room database's three DAO accessors; ScannerDatabase_Impl builds and caches each
 * one.
 */
package com.syneza.cam.scanner.free.data.datasource.room.database;

import app.data.db.DatabaseHolder;
import app.data.db.EntityAdapters;
import app.data.db.PdfDao;

import androidx.room.RoomDatabase;

public abstract class ScannerDatabase extends RoomDatabase {
    public abstract PdfDao folderDao();

    public abstract DatabaseHolder documentDao();

    public abstract EntityAdapters pageDao();
}
