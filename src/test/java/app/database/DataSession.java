package app.database;

import app.util.AppState;

/** Opens the per-user database the way login does: session id, SQL password, database name. */
final class DataSession {

    private DataSession() {
    }

    static DatabaseManager open(String sipId) throws Exception {
        AppState.sessionId = sipId;
        AppState.dbPassword = "sql-" + sipId;
        AppState.setDatabaseName(sipId);
        return AppHelper.getDatabase();
    }
}
