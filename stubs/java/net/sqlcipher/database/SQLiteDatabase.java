// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase (its native library
// does not load on a JVM). Like SQLCipher, it carries its own SQLite build: the calls are handed on
// to the SQLite bundled in org.xerial:sqlite-jdbc, which has FTS5 and window functions (the SQLite
// behind android.database.sqlite here has no FTS5). The data stays unencrypted: passwords and the
// "PRAGMA key"/"PRAGMA rekey" statements are accepted and ignored. SQL errors come back as
// net.sqlcipher.SQLException / net.sqlcipher.database.SQLiteException; the other members behave
// like android.database.sqlite.SQLiteDatabase (nested transactions, insert returning -1 on error).
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteQueryBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

public class SQLiteDatabase {

    final Connection connection;
    /** Held by the thread that runs a statement or owns the open transaction, as in Android. */
    final ReentrantLock lock = new ReentrantLock();
    private int transactionDepth;
    private boolean transactionFailed;
    private boolean innerSuccessful;

    SQLiteDatabase(String path) {
        try {
            connection = new org.sqlite.JDBC().connect("jdbc:sqlite:" + path, new Properties());
        } catch (java.sql.SQLException e) {
            throw translate(e);
        }
    }

    /** SQLCipher loads its native libraries here; the bundled SQLite loads on first use. */
    public static void loadLibs(Context context) {
    }

    static SQLiteException translate(java.sql.SQLException e) {
        return new SQLiteException(e.getMessage(), e);
    }

    /** "PRAGMA key" and "PRAGMA rekey" set SQLCipher's encryption key; the plain file has none. */
    static boolean isKeyPragma(String sql) {
        String s = sql.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
        return s.startsWith("pragma key") || s.startsWith("pragma rekey");
    }

    public void rawExecSQL(String sql) {
        execSQL(sql);
    }

    /** Runs the first statement of sql, as Android and SQLCipher do. */
    public void execSQL(String sql) {
        if (isKeyPragma(sql)) {
            return;
        }
        lock.lock();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.execute();
        } catch (java.sql.SQLException e) {
            throw translate(e);
        } finally {
            lock.unlock();
        }
    }

    /** The rows are read at once into the returned cursor. */
    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        lock.lock();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            if (selectionArgs != null) {
                for (int i = 0; i < selectionArgs.length; i++) {
                    if (selectionArgs[i] == null) {
                        throw new IllegalArgumentException("the bind value at index " + (i + 1) + " is null");
                    }
                    statement.setString(i + 1, selectionArgs[i]);
                }
            }
            if (!statement.execute()) {
                return new RowCursor(new String[0]);
            }
            try (ResultSet rows = statement.getResultSet()) {
                ResultSetMetaData meta = rows.getMetaData();
                String[] names = new String[meta.getColumnCount()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = meta.getColumnLabel(i + 1);
                }
                RowCursor cursor = new RowCursor(names);
                while (rows.next()) {
                    Object[] row = new Object[names.length];
                    for (int i = 0; i < names.length; i++) {
                        row[i] = rows.getObject(i + 1);
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }
        } catch (java.sql.SQLException e) {
            throw translate(e);
        } finally {
            lock.unlock();
        }
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy, String limit) {
        return rawQuery(SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy, having,
                orderBy, limit), selectionArgs);
    }

    /** Like Android's and SQLCipher's, returns -1 when the row could not be inserted. */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" (");
        List<Object> args = new ArrayList<>();
        if (values == null || values.size() == 0) {
            sql.append(nullColumnHack).append(") VALUES (NULL)");
        } else {
            StringBuilder marks = new StringBuilder();
            for (String key : values.keySet()) {
                if (!args.isEmpty()) {
                    sql.append(',');
                    marks.append(',');
                }
                sql.append(key);
                marks.append('?');
                args.add(values.get(key));
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        lock.lock();
        try {
            try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
                bind(statement, args);
                statement.executeUpdate();
            }
            return lastInsertRowId();
        } catch (java.sql.SQLException e) {
            return -1;
        } finally {
            lock.unlock();
        }
    }

    /** Like SQLCipher's, throws instead of returning -1 when the row could not be inserted. */
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        long id = insert(table, nullColumnHack, values);
        if (id == -1) {
            throw new android.database.SQLException("could not insert into " + table);
        }
        return id;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            if (!args.isEmpty()) {
                sql.append(',');
            }
            sql.append(key).append("=?");
            args.add(values.get(key));
        }
        if (whereClause != null && !whereClause.isEmpty()) {
            sql.append(" WHERE ").append(whereClause);
        }
        if (whereArgs != null) {
            for (String arg : whereArgs) {
                args.add(arg);
            }
        }
        return executeUpdateDelete(sql.toString(), args);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(table);
        if (whereClause != null && !whereClause.isEmpty()) {
            sql.append(" WHERE ").append(whereClause);
        }
        List<Object> args = new ArrayList<>();
        if (whereArgs != null) {
            for (String arg : whereArgs) {
                args.add(arg);
            }
        }
        return executeUpdateDelete(sql.toString(), args);
    }

    private int executeUpdateDelete(String sql, List<Object> args) {
        lock.lock();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            bind(statement, args);
            return statement.executeUpdate();
        } catch (java.sql.SQLException e) {
            throw translate(e);
        } finally {
            lock.unlock();
        }
    }

    long lastInsertRowId() throws java.sql.SQLException {
        try (Statement statement = connection.createStatement();
             ResultSet rows = statement.executeQuery("SELECT last_insert_rowid()")) {
            return rows.next() ? rows.getLong(1) : -1;
        }
    }

    /** Binds as Android does: booleans as 1/0, whole numbers as integers. */
    static void bind(PreparedStatement statement, List<Object> args) throws java.sql.SQLException {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            int index = i + 1;
            if (value == null) {
                statement.setNull(index, java.sql.Types.NULL);
            } else if (value instanceof Boolean) {
                statement.setLong(index, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                statement.setDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.setLong(index, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                statement.setBytes(index, (byte[]) value);
            } else {
                statement.setString(index, value.toString());
            }
        }
    }

    /**
     * Transactions nest as in Android: the outermost end commits only when every level was marked
     * successful, and the owning thread keeps the database to itself until then.
     */
    public void beginTransaction() {
        lock.lock();
        if (transactionDepth == 0) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("BEGIN EXCLUSIVE");
            } catch (java.sql.SQLException e) {
                lock.unlock();
                throw translate(e);
            }
            transactionFailed = false;
        }
        transactionDepth++;
        innerSuccessful = false;
    }

    public void setTransactionSuccessful() {
        if (!lock.isHeldByCurrentThread() || transactionDepth == 0) {
            throw new IllegalStateException("no transaction pending");
        }
        innerSuccessful = true;
    }

    public void endTransaction() {
        if (!lock.isHeldByCurrentThread() || transactionDepth == 0) {
            throw new IllegalStateException("no transaction pending");
        }
        try {
            if (!innerSuccessful) {
                transactionFailed = true;
            }
            innerSuccessful = false;
            transactionDepth--;
            if (transactionDepth == 0) {
                try (Statement statement = connection.createStatement()) {
                    statement.execute(transactionFailed ? "ROLLBACK" : "COMMIT");
                } catch (java.sql.SQLException e) {
                    throw translate(e);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public SQLiteStatement compileStatement(String sql) {
        lock.lock();
        try {
            return new SQLiteStatement(this, connection.prepareStatement(sql));
        } catch (java.sql.SQLException e) {
            throw translate(e);
        } finally {
            lock.unlock();
        }
    }

    public boolean isOpen() {
        try {
            return !connection.isClosed();
        } catch (java.sql.SQLException e) {
            return false;
        }
    }

    public void close() {
        lock.lock();
        try {
            connection.close();
        } catch (java.sql.SQLException e) {
            throw translate(e);
        } finally {
            lock.unlock();
        }
    }

    /** The result rows of a query, held in memory. */
    static final class RowCursor extends MatrixCursor implements net.sqlcipher.Cursor {

        RowCursor(String[] columnNames) {
            super(columnNames);
        }
    }
}
