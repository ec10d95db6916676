// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteStatement: a compiled statement
// of the stand-in SQLiteDatabase (see there), reusable with new bindings.
package net.sqlcipher.database;

import java.sql.PreparedStatement;

public class SQLiteStatement {

    private final SQLiteDatabase database;
    private final PreparedStatement statement;

    SQLiteStatement(SQLiteDatabase database, PreparedStatement statement) {
        this.database = database;
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        try {
            statement.setLong(index, value);
        } catch (java.sql.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public void bindString(int index, String value) {
        if (value == null) {
            throw new IllegalArgumentException("the bind value at index " + index + " is null");
        }
        try {
            statement.setString(index, value);
        } catch (java.sql.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public void clearBindings() {
        try {
            statement.clearParameters();
        } catch (java.sql.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    /** The id of the inserted row, or -1 when nothing was inserted. */
    public long executeInsert() {
        database.lock.lock();
        try {
            return statement.executeUpdate() > 0 ? database.lastInsertRowId() : -1;
        } catch (java.sql.SQLException e) {
            throw SQLiteDatabase.translate(e);
        } finally {
            database.lock.unlock();
        }
    }

    public int executeUpdateDelete() {
        database.lock.lock();
        try {
            return statement.executeUpdate();
        } catch (java.sql.SQLException e) {
            throw SQLiteDatabase.translate(e);
        } finally {
            database.lock.unlock();
        }
    }

    public void close() {
        try {
            statement.close();
        } catch (java.sql.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }
}
