/*
 * Returns the same captured Conversation on every call(). Because the Callable is raw, the result
 * arrives as Object and must be cast.
 */
package app.calls.history;

import com.galdarel.messenger.data.db.table.Conversation;

import java.util.concurrent.Callable;

public final class ConversationResultCallable implements Callable {
        @Override
        public final Object call() {
            return this.conversation;
        }

        public ConversationResultCallable(Conversation conversation) {
            super();
            this.conversation = conversation;
        }

        private final Conversation conversation;
    }
