/*
 * View contract the members presenter drives. It renders MemberRow lists with admin and member
 * counts, shows single members, participants, contacts and conversations, reports loading and
 * errors, and looks up string resources through getString5.
 */
package app.conversation.members;

import androidx.annotation.StringRes;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Participant;

import app.conversation.members.row.MemberRow;
import app.data.state.BaseView;

import java.util.List;

public interface MembersView extends BaseView {
    String getString5(@StringRes int redId);

    void showRows(List<MemberRow> memberRows, boolean hide, int admin, int member);

    void showMember(int pos, int role, Contacts contact);

    void showCount(int adminCount, int memberCount);

    void showParticipant(Contacts contact, Participant participant);

    void setLoading(boolean loading);

    void showConversation(Conversation conversation);

    void showConversationError(Conversation conversation);

    void showContact(Contacts contact);

    void showBlocked(Contacts contact);
}
