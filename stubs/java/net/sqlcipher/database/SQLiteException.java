// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteException: the stand-in
// SQLiteDatabase turns android.database.sqlite.SQLiteException into this type.
package net.sqlcipher.database;

public class SQLiteException extends net.sqlcipher.SQLException {

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
