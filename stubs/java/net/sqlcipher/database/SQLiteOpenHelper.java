// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteOpenHelper (its native library
// does not load on a JVM). It opens the file under the context's database directory through the
// stand-in SQLiteDatabase (see there) and keeps the schema version in PRAGMA user_version, calling
// onCreate or onUpgrade inside a transaction as Android's helper does. The password is accepted and
// not used: the file stays plain SQLite.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import java.io.File;

public abstract class SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase opened;

    public SQLiteOpenHelper(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory,
                            int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return getWritableDatabase(password);
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (opened != null && opened.isOpen()) {
            return opened;
        }
        File file = context.getDatabasePath(name);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        SQLiteDatabase db = new SQLiteDatabase(file.getPath());
        try {
            int current;
            Cursor cursor = db.rawQuery("PRAGMA user_version", null);
            try {
                current = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
            if (current != version) {
                if (current > version) {
                    throw new SQLiteException("Can't downgrade database from version " + current + " to " + version, null);
                }
                db.beginTransaction();
                try {
                    if (current == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, current, version);
                    }
                    db.execSQL("PRAGMA user_version = " + version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (RuntimeException e) {
            db.close();
            throw e;
        }
        opened = db;
        return db;
    }

    public synchronized void close() {
        if (opened != null && opened.isOpen()) {
            opened.close();
        }
        opened = null;
    }
}
