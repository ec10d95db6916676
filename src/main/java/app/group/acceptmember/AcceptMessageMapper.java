/*
 * Wraps AcceptMemberPresenter.acceptMessage as an RxJava Function, so the accept chain stores the
 * cmd 37 message and passes on the same participant. Its input must be a Participant.
 */
package app.group.acceptmember;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Participant;

import io.reactivex.functions.Function;

public final class AcceptMessageMapper implements Function<Object, Object> {

    private final Conversation conversation;

    public AcceptMessageMapper(final Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final Object apply(Object result) throws Exception {
        return AcceptMemberPresenter.acceptMessage( this.conversation, (Participant) result );
    }
}
