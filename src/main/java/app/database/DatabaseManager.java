package app.database;

import android.content.Context;

/**
 * The messenger's data-access object under the name AppHelper's store getters and part of the
 * callers use. Every member lives in MessageDao; the single shared instance is built as a
 * DatabaseManager, so casts to either name work.
 */
public class DatabaseManager extends MessageDao {

    public DatabaseManager(Context context, String databaseName, String pDatabaseKey, int pDatabaseVersion) throws Exception {
        super(context, databaseName, pDatabaseKey, pDatabaseVersion);
    }

    public static DatabaseManager getInstance(Context context, String password, String dbName, int version) throws Exception {
        return (DatabaseManager) MessageDao.getInstance(context, password, dbName, version);
    }
}
