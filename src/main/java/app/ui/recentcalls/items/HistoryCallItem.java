/*
 * List item of type 3 that wraps one HistoryCall and a display name, plus either a Contacts entry
 * or a raw phone number.
 */
package app.ui.recentcalls.items;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.HistoryCall;

public class HistoryCallItem extends RecentCallItem {

    public HistoryCallItem(HistoryCall call, Contacts contact,String displayName){
        this.call = call;
        this.contact = contact;
        this.displayName = displayName;
        this.flagged = false;
    }

    /**
     * With this constructor, contact stays null and flagged keeps Java's default false; the other
     * constructor leaves phoneNumber null.
     */
    public HistoryCallItem(HistoryCall call, String phoneNumber,String displayName){
        this.call = call;
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
    }

    public String phoneNumber;
    public Contacts contact;
    public HistoryCall call;
    public boolean flagged;
    public String displayName;

    @Override
    public int getItemType() {
        return 3;
    }
}
