// Stand-in for SQLCipher for Android's net.sqlcipher.SQLException: the stand-in SQLiteDatabase
// (net.sqlcipher.database) turns android.database.SQLException into this type, so the app's catch
// blocks for it still match.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
