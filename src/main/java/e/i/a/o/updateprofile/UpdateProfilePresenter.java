/*
 * Presenter contract for the profile edit screen: load the current account and save edits.
 */
package e.i.a.o.updateprofile;

import com.galdarel.messenger.data.db.table.Account;

import app.data.state.Presenter;

public interface UpdateProfilePresenter<V extends UpdateProfileView> extends Presenter<V> {
    void saveProfile(Account account);

    void loadProfile();
}
