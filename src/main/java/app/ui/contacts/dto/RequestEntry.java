/*
 * Entry of kind 1 whose only state, hasNewRequest, starts false.
 */
package app.ui.contacts.dto;

public class RequestEntry extends ListEntry {

    public boolean hasNewRequest;

    {
        hasNewRequest = false;
    }

    @Override
    public int getKind() {
        return 1;
    }
}
