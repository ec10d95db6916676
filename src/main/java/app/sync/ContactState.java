/*
 * Plain mutable holder whose defaults are an empty label, index -1, timestamp 0 and both flags
 * false.
 */
package app.sync;

public class ContactState {
    public String label = "";
    public int index = -1;
    public long timestamp = 0L;
    public boolean enabled = false;
    public boolean pending = false;
}
