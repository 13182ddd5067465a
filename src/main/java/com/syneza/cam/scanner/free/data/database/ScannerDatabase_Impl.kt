/*
 * Room database implementation that opens the SQLite file through a RoomOpenHelper built with
 * SchemaCallback. It tracks changes to the MyDocument, MyPage and PdfModel tables and hands out
 * one lazily built MyDocumentDao through both accessors. It declares no type converters,
 * auto-migration specs or auto-migrations.
 */
package com.syneza.cam.scanner.free.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.MyDocumentDao
import schema.SchemaCallback

class ScannerDatabase_Impl : ScannerDatabase() {
    /**
     * The DAO is built on the first call to either accessor and then shared; Kotlin's default lazy
     * is synchronized, so concurrent first calls still get one instance.
     */
    private val _documentDao: Lazy<MyDocumentDao> = lazy {
        MyDocumentDao(this)
    }
    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Room compares the identity hash stored in the database with these strings on open to
        // detect a changed schema.
        val _openCallback: RoomOpenHelper = RoomOpenHelper(config, SchemaCallback(this),
            "f3ccdd4fe006ce4e5bacbbb0566e9277", "b3230b272083387d17a5e5d7aa41efbd")
        val _configuration: SupportSQLiteOpenHelper.Configuration =
            SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false)
        return config.sqliteOpenHelperFactory.create(_configuration)
    }

    /**
     * The empty maps mean no shadow tables and no views; observers of the three listed table names
     * receive invalidations.
     */
    public override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,
        mapOf<String, String>(), mapOf<String, Set<String>>(), "MyDocument", "MyPage", "PdfModel")

    public override fun clearAllTables() {
    }

    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(MyDocumentDao::class.java, emptyList())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
        return _autoMigrations
    }

    fun documentDao(): MyDocumentDao = _documentDao.value

    override fun myDocumentDao(): MyDocumentDao = _documentDao.value
}
