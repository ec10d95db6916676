/*
 * Suggestion entry of kind 8 with three flags the diff reads; checked and emptyPhoneBook start
 * false, and suggestEmpty takes the constructor argument.
 */
package app.ui.contacts.dto;

public class SuggestionEntry extends ListEntry {

    public boolean checked, suggestEmpty, emptyPhoneBook;

    public SuggestionEntry(boolean suggEmpty) {
        checked = false;
        suggestEmpty = true;
        emptyPhoneBook = false;
        suggestEmpty = suggEmpty;
    }

    @Override
    public int getKind() {
        return 8;
    }
}
