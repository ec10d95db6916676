// Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (the native library does not load on a
// JVM). The cursors handed out by the stand-in SQLiteDatabase are plain android.database cursors
// seen through this interface.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
