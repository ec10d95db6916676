/*
 * Callable that adds a participant to a conversation through Preconditions.addParticipant when
 * run, then returns that same participant object to whoever runs it.
 */
package app.util;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Participant;

import java.util.concurrent.Callable;

public final class AddParticipantTask implements Callable {
    private final Conversation conversation;

    private final Participant participant;

    public AddParticipantTask(Conversation conversation, Participant participant) {
        this.conversation = conversation;
        this.participant = participant;
    }

    @Override
    public final Object call() throws Exception {
        Conversation conversation = this.conversation;
        Participant participant = this.participant;
        Preconditions.addParticipant(conversation, participant);
        return participant;
    }
}
