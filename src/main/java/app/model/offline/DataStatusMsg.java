/*
 * Pairs a sender URI with an integer status; fromUri starts empty rather than null.
 */
package app.model.offline;

/**
 * Status Message Model
 */
public final class DataStatusMsg {
    public String fromUri = "";
    public int status;
    
    @Override
    public String toString() {
        return "DataStatusMsg{fromUri='" + this.fromUri + "', status=" + this.status + '}';
    }
}
