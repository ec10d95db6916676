package app.chat.item;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.FileGroupDto;
import app.chat.item.reaction.ItemReactionNewDto;

/**
 * Jobs 25/26: a file row whose files arrive after the row was first shown (empty file list, then
 * one file) is reported changed, so the list rebinds it and shows the file.
 */
@RunWith(RobolectricTestRunner.class)
public class Job26FileRowRebindTest {

    @Test
    public void fileRowGettingItsFilesIsRebound() {
        Messages message = new Messages();
        message.messageId = 7;
        Conversation conversation = new Conversation();
        List<ChatContentBaseDto> before = Collections.singletonList(new FileGroupDto(message, conversation,
                Collections.emptyList(), Collections.emptyList(), new ItemReactionNewDto()));
        List<ChatContentBaseDto> after = Collections.singletonList(new FileGroupDto(message, conversation,
                Collections.singletonList(new ItemFileDto(new RecentFile(), message, 1)), Collections.emptyList(), new ItemReactionNewDto()));

        int[] changed = {0};
        DiffUtil.calculateDiff(new ChatDiffCallback(before, after)).dispatchUpdatesTo(new ListUpdateCallback() {
            @Override public void onInserted(int position, int count) { }
            @Override public void onRemoved(int position, int count) { }
            @Override public void onMoved(int fromPosition, int toPosition) { }
            @Override public void onChanged(int position, int count, Object payload) { changed[0] += count; }
        });
        assertEquals("the row whose files arrived is rebound", 1, changed[0]);
    }
}
