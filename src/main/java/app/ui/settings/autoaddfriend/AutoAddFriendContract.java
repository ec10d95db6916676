/*
 * Presenter operations for changing search verification and auto add friend, and for loading the
 * current account.
 */
package app.ui.settings.autoaddfriend;

import app.data.state.Presenter;

public interface AutoAddFriendContract<V extends AutoAddFriendView> extends Presenter<V> {

    void setSearchVerify(boolean enabled);

    void setAutoAddFriend(boolean autoAddFriend);

    void loadAccount();
}
