/*
 * Alphabet header entry of kind 6; the diff compares its letter and its position, which starts at
 * 0.
 */
package app.ui.contacts.dto;

public class AlphaHeader extends ListEntry {

    public String letter;
    public int position;

    public AlphaHeader(String justLetter) {
        position = 0;
        letter = justLetter;
    }

    @Override
    public int getKind() {
        return 6;
    }
}
