/*
 * Supplies Room with the sender database's open helper, schema check, table clearing, change
 * tracking and DAO for senderTable. createOpenHelper wraps a version-2 RoomOpenHelper delegate
 * that creates the table and its unique imagePath index, and forwards create, open and
 * destructive-migration events to the registered callbacks. On open the delegate also records the
 * live database and starts invalidation tracking. clearAllTables empties the table off the main
 * thread, and senderDao lazily builds a single SenderDao_Impl per database instance.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.roomDatabase;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SenderRoomDatabase_Impl extends SenderRoomDatabase {

    /**
     * Volatile so that the unsynchronized fast path in senderDao sees a fully published instance
     * once another thread has set it.
     */
    public volatile SenderDao senderDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 2 must match the target of migration1To2. The two hash strings
        // passed after the delegate are compared by RoomOpenHelper against what was stored in
        // room_master_table, to tell whether the file's schema is the expected one.
        RoomOpenHelper _openCallback =
                new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase _db) {
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `senderTable` (`senderId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageName` TEXT NOT NULL, `imagePath` TEXT NOT NULL, `fileType` TEXT NOT NULL, `fileReadSize` TEXT NOT NULL, `isImageSelected` INTEGER NOT NULL, `isOtherFile` INTEGER NOT NULL, `audioThumbUrl` TEXT NOT NULL, `isFileApp` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL)");
                        // Unique index on imagePath, so inserting a second row with the same path
                        // fails unless the DAO uses a conflict strategy.
                        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_senderTable_imagePath` ON `senderTable` (`imagePath`)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Stores the schema identity in the single row id 42, which later opens
                        // read back and compare.
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '35901288ceb6e241a1a1558b63e9f278')");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase _db) {
                        // Drops only senderTable, then notifies each registered callback that data
                        // was destroyed by a destructive migration.
                        _db.execSQL("DROP TABLE IF EXISTS `senderTable`");
                        if (SenderRoomDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = SenderRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                SenderRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                            }
                        }
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase _db) {
                        if (SenderRoomDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = SenderRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                SenderRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase _db) {
                        // The database must be recorded before invalidation tracking is
                        // initialised on it, and both happen before user onOpen callbacks run, so
                        // those callbacks can already query through Room.
                        SenderRoomDatabase_Impl.this.mDatabase = _db;
                        SenderRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                        if (SenderRoomDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = SenderRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                SenderRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase _db) {
                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase _db) {
                        // Removes FTS sync triggers before migrations run. senderTable has no FTS
                        // part, so this is a no-op here.
                        DBUtil.dropFtsSyncTriggers(_db);
                    }

                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                        // Expected columns, in the order name, type, notNull, primary-key
                        // position, default, origin. senderId is the only column with position 1,
                        // the single-column primary key; every other column is 0, meaning not part
                        // of the key.
                        final HashMap<String, TableInfo.Column> _columnsSenderTable = new HashMap<String, TableInfo.Column>(10);
                        _columnsSenderTable.put("senderId", new TableInfo.Column("senderId", "INTEGER", true, 1, null, 1));
                        _columnsSenderTable.put("imageName", new TableInfo.Column("imageName", "TEXT", true, 0, null, 1));
                        _columnsSenderTable.put("imagePath", new TableInfo.Column("imagePath", "TEXT", true, 0, null, 1));
                        _columnsSenderTable.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, 1));
                        _columnsSenderTable.put("fileReadSize", new TableInfo.Column("fileReadSize", "TEXT", true, 0, null, 1));
                        _columnsSenderTable.put("isImageSelected", new TableInfo.Column("isImageSelected", "INTEGER", true, 0, null, 1));
                        _columnsSenderTable.put("isOtherFile", new TableInfo.Column("isOtherFile", "INTEGER", true, 0, null, 1));
                        _columnsSenderTable.put("audioThumbUrl", new TableInfo.Column("audioThumbUrl", "TEXT", true, 0, null, 1));
                        _columnsSenderTable.put("isFileApp", new TableInfo.Column("isFileApp", "INTEGER", true, 0, null, 1));
                        _columnsSenderTable.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysSenderTable = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesSenderTable = new HashSet<TableInfo.Index>(1);
                        _indicesSenderTable.add(new TableInfo.Index("index_senderTable_imagePath", true, Arrays.asList("imagePath")));
                        final TableInfo _infoSenderTable = new TableInfo("senderTable", _columnsSenderTable, _foreignKeysSenderTable, _indicesSenderTable);
                        // Reads the table's actual columns, foreign keys and indices from the open
                        // file. Any difference, such as a version-1 table still lacking
                        // audioThumbUrl, returns an invalid result carrying both descriptions for
                        // the error message.
                        final TableInfo _existingSenderTable = TableInfo.read(_db, "senderTable");
                        if (!_infoSenderTable.equals(_existingSenderTable)) {
                            return new RoomOpenHelper.ValidationResult(false, "senderTable(com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.roomDatabase.SenderRoomModel).\n"
                                    + " Expected:\n" + _infoSenderTable + "\n"
                                    + " Found:\n" + _existingSenderTable);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "35901288ceb6e241a1a1558b63e9f278", "b26aeb6ef40e375359a53ad15445e8f6");
        final Context _context = configuration.context;
        // Room needs a context to locate the database file, so a missing one fails here rather
        // than inside the SQLite layer.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                new SupportSQLiteOpenHelper.Configuration(_context, configuration.name, _openCallback, false, false);
        // The two false flags tell the factory not to use a no-backup directory and not to allow
        // data-loss-on-migration fallback at this level.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete and VACUUM below block on disk
        // I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Runs the delete inside Room's transaction so invalidation observers are notified
            // once the transaction ends.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `senderTable`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs a full WAL checkpoint after the transaction ends, so the deleted pages are
            // written back before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. If the caller had its own outer
            // transaction open, endTransaction closed only the inner one, so VACUUM is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables and no views; only senderTable is watched, so observers of any other
        // table name would be rejected by the tracker.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "senderTable");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // SenderDao needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(SenderDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public SenderDao senderDao() {
        // Fast path without locking once the DAO exists. The check is repeated under the lock so
        // two first callers still end up sharing one SenderDao_Impl.
        if (senderDao != null) {
            return senderDao;
        } else {
            synchronized(this) {
                if(senderDao == null) {
                    senderDao = new SenderDao_Impl(this);
                }
                return senderDao;
            }
        }
    }
}
