/*
 * Room database implementation that tracks the tables MyDocument, MyPage, PdfModel and Folder. It
 * opens through DatabaseOpenDelegate and declares no auto-migrations and no required type
 * converters. Each DAO is created on first request and cached in a volatile field with
 * double-checked locking, so every caller gets the same instance. The open delegate calls back
 * into onOpenInternal, which sets up invalidation tracking on each new connection.
 */
package com.syneza.cam.scanner.free.data.datasource.room.database;

import app.data.db.DatabaseHolder;
import app.data.db.EntityAdapters;
import app.data.db.PdfDao;

import app.database.DatabaseOpenDelegate;

import androidx.room.RoomOpenDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.sqlite.SQLiteConnection;

public final class ScannerDatabase_Impl extends ScannerDatabase {
    /**
     * volatile lets the unlocked first check in each accessor see a DAO that another thread has
     * fully published.
     */
    public volatile PdfDao folderDaoInstance;

    public volatile DatabaseHolder documentDaoInstance;
    public volatile EntityAdapters pageDaoInstance;

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so there are no shadow tables or views, and the tracker watches
        // only the four named tables.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "MyDocument", "MyPage", "PdfModel", "Folder");
    }

    @Override // androidx.room.RoomDatabase
    public final RoomOpenDelegate createOpenDelegate() {
        return new DatabaseOpenDelegate(this);
    }

    @Override // androidx.room.RoomDatabase
    public final List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Each DAO class maps to an empty list, meaning none of them needs a type converter
        // supplied at build time.
        hashMap.put(PdfDao.class, Collections.emptyList());
        hashMap.put(EntityAdapters.class, Collections.emptyList());
        hashMap.put(DatabaseHolder.class, Collections.emptyList());
        return hashMap;
    }

    // Called by DatabaseOpenDelegate.onOpen on every open.
    public final void onOpenInternal(SQLiteConnection connection) {
        // Lets the invalidation tracker set itself up on the newly opened connection so that later
        // table changes are reported.
        internalInitInvalidationTracker(connection);
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Clears the same four tables that the invalidation tracker watches.
        performClear(true, "MyDocument", "MyPage", "PdfModel", "Folder");
    }

    @Override // com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
    public final DatabaseHolder documentDao() {
        DatabaseHolder documentDao;
        // Fast path: once the DAO exists, later calls return it without taking the lock.
        if (this.documentDaoInstance != null) {
            return this.documentDaoInstance;
        }
        synchronized (this) {
            // Checked again under the lock. Two threads can both pass the first check, and without
            // this second check each would create its own DAO.
            if (this.documentDaoInstance == null) {
                this.documentDaoInstance = new DatabaseHolder(this);
            }
            documentDao = this.documentDaoInstance;
        }
        return documentDao;
    }

    @Override // com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
    public final EntityAdapters pageDao() {
        EntityAdapters pageDao;
        if (this.pageDaoInstance != null) {
            return this.pageDaoInstance;
        }
        synchronized (this) {
            if (this.pageDaoInstance == null) {
                this.pageDaoInstance = new EntityAdapters(this);
            }
            pageDao = this.pageDaoInstance;
        }
        return pageDao;
    }

    @Override // com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
    public final PdfDao folderDao() {
        PdfDao folderDao;
        if (this.folderDaoInstance != null) {
            return this.folderDaoInstance;
        }
        synchronized (this) {
            if (this.folderDaoInstance == null) {
                this.folderDaoInstance = new PdfDao(this);
            }
            folderDao = this.folderDaoInstance;
        }
        return folderDao;
    }
}
