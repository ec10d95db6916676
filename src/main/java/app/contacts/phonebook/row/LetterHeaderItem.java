/*
 * Section header row of type 3, carrying the key that buildSections grouped friends under.
 */
package app.contacts.phonebook.row;

public class LetterHeaderItem extends PhoneBookItem {
    public String letter;

    public LetterHeaderItem(String letter) {
        this.letter = letter;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
