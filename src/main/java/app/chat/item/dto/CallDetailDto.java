/*
 * Holds a stored call message with its conversation, call detail and call history for a chat row
 * of type 11.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.Messages;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CallDetailDto extends MessageDto {
    public DetailCall detailCall;
    public HistoryCall historyCall;

    @Override
    public int getType() {
        // Reported through getContentType as the row type.
        return 11;
    }

    public CallDetailDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull DetailCall detailCall2, @NotNull HistoryCall historyCall2) {
        // Mask 12 sets bits 4 and 8, so the null reaction is replaced by the default one and the
        // flag is false.
        super(messages, conversation, null, false, 12);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(detailCall2, "detailCall");
        Intrinsics.checkNotNullParameter(historyCall2, "historyCall");
        this.detailCall = detailCall2;
        this.historyCall = historyCall2;
    }
}
