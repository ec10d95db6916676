package app.ui.contacts.dto;

public class ZeroEntry extends ListEntry {

    public int to, from;
    public boolean flag;

    {
        to = 0;
        from = 0;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public ZeroEntry clone() {
        // The cast assumes super.clone returns a ZeroEntry.
        return (ZeroEntry) super.clone();
    }

    /** The name the contacts adapter asks for the copy by. */
    public ZeroEntry copy() {
        return clone();
    }
}
