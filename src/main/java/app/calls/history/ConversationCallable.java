/*
 * Hands back the Conversation captured at construction on each call(), as a raw Callable whose
 * Object result callers cast back.
 */
package app.calls.history;

import com.galdarel.messenger.data.db.table.Conversation;

import java.util.concurrent.Callable;

public final class ConversationCallable implements Callable {
        @Override
        public final Object call() {
            return this.conversation;
        }

        public ConversationCallable(Conversation conversation) {
            super();
            this.conversation = conversation;
        }

        private final Conversation conversation;
    }
