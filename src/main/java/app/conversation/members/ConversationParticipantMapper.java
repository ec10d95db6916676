/*
 * RxJava mapping step. For each participant it calls GroupMemberPresenter.insertPromoteMessage
 * with the conversation fixed at construction, then passes the same participant on unchanged, so
 * it acts as a side effect inside a stream.
 */
package app.conversation.members;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Participant;

import io.reactivex.functions.Function;

public final class ConversationParticipantMapper
 implements Function<Participant, Participant> {
    private final Conversation conversation;

    public ConversationParticipantMapper(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final Participant apply(Participant participant) throws Exception {
        Conversation conversation = this.conversation;
        // An exception thrown here ends the stream with an error instead of emitting the
        // participant.
        GroupMemberPresenter.insertPromoteMessage(conversation, participant);
        return participant;
    }
}
