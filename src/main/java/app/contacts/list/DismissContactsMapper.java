/*
 * RxJava mapping step for a dismiss request about one phone book friend. apply casts the untyped
 * input to DismissContactsResponse, so any other type throws ClassCastException. It hands the
 * response and the friend to ContactListPresenter.checkDismissResponse, then emits the same
 * response object downstream.
 */
package app.contacts.list;

import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.network.restful.model.response.contacts.DismissContactsResponse;

import io.reactivex.functions.Function;

public final class DismissContactsMapper implements Function {
    private final PhoneBookFriends phoneBookFriend;

    public DismissContactsMapper(PhoneBookFriends phoneBookFriend) {
        this.phoneBookFriend = phoneBookFriend;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        PhoneBookFriends phoneBookFriend = this.phoneBookFriend;
        DismissContactsResponse dismissContactsResponse = (DismissContactsResponse) obj;
        ContactListPresenter.checkDismissResponse(phoneBookFriend, dismissContactsResponse);
        return dismissContactsResponse;
    }
}
