package app.messenger.client.base.mvp;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;

import app.database.AppHelper;

/**
 * Common part of the media layer's fragment presenters: it keeps the attached fragment and reads
 * the signed-in account and contacts from the database.
 */
public abstract class BaseFragmentView<V extends FragmentContract> {

    public V view;

    @SuppressWarnings("unchecked")
    public void attachView(FragmentContract view) {
        this.view = (V) view;
    }

    public V getView() {
        return view;
    }

    public void onDestroy() {
        view = null;
    }

    /**
     * The signed-in account, or null when the database cannot be read.
     */
    public Account getAccount() {
        try {
            return AppHelper.getAccountDao().getAccount();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The contact with this SIP id, or null when there is none or the database cannot be read.
     */
    public Contacts getContact(String sipId) {
        try {
            return AppHelper.getContactsDao().getContactBySipId(sipId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
