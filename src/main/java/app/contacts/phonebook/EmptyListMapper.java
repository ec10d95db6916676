/*
 * Supplies one shared function that ignores its query string and always answers with an empty list
 * of phone book friends.
 */
package app.contacts.phonebook;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.galdarel.messenger.data.db.table.PhoneBookFriends;

/**
 * Maps any search query to an empty list.
 */
public final class EmptyListMapper implements Function<String, List<PhoneBookFriends>> {

    public static final EmptyListMapper INSTANCE = new EmptyListMapper();

    @Override
    public final List<PhoneBookFriends> apply(String s) {
        // A new ArrayList on every call, so callers never share or mutate one list.
        return new ArrayList<>();
    }

    private EmptyListMapper() {}
}
