/*
 * Presenter contract for a conversation's members screen. It covers loading members from a start
 * index, changing a contact's role or membership in a conversation, refreshing, inviting by phone
 * number, and fetching a contact that is then handed to a java.util.function.Consumer.
 */
package app.conversation.members;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Participant;

import app.data.state.Presenter;

import java.util.function.Consumer;

public interface MembersPresenter<V extends MembersView> extends Presenter<V> {
    void loadMembers(Conversation conversation, int start);

    void onMemberClicked(Contacts contact);

    void kickMember(Contacts contact, Conversation conversation);

    void promoteMember(Contacts contact, Conversation conversation);

    void demoteMember(Contacts contact, Conversation conversation);

    void refresh();

    void updateRole(long convId, int convRole);

    void fetchContact(Contacts contact, Consumer<Contacts> action);

    void removeMember(Contacts contact, Conversation conversation);

    void sendInvite(String phoneNumber, int regId, Conversation conversation);

    void changeParticipant(Contacts contact, Participant participant, Conversation conversation);
}
