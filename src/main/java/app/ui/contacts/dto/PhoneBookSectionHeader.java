/*
 * Phone book section header of kind 1 with no data.
 */
package app.ui.contacts.dto;

public class PhoneBookSectionHeader extends PhoneBookItem {

    @Override
    public int getKind() {
        return 1;
    }
}
