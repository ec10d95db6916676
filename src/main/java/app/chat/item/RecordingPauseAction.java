/*
 * Decides how a file action on a chat item is handled while voice recording may be in progress.
 * Items that are not messages are ignored, and messages whose type is not 11 go straight to
 * handleFileSelection. For type 11, isHostReady blocks the action with a message. A missing
 * recorder or one with active set lets the action proceed; otherwise recording is toggled and a
 * confirm dialog is shown.
 */
package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.base.ConfirmDialog;
import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// invoke(ChatContentBaseDto, RecentFile, Boolean) - Handle file selection with recording pause prompt
public final class RecordingPauseAction extends Lambda implements Function3 {

    public final ItemChatFragment this$0;

    public RecordingPauseAction(ItemChatFragment itemChatFragment) {
        super(3);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Object invoke(Object dtoArg, Object fileArg, Object flagArg) {
        ChatContentBaseDto chatDto = (ChatContentBaseDto) dtoArg;
        RecentFile file = (RecentFile) fileArg;
        // The flag is unboxed before the dto and file checks, so a null flag throws
        // NullPointerException first.
        boolean flag = ((Boolean) flagArg).booleanValue();
        Intrinsics.checkNotNullParameter(chatDto, "dto");
        Intrinsics.checkNotNullParameter(file, "file");

        if (chatDto instanceof MessageDto) {
            Messages message = ((MessageDto) chatDto).message;
            if (message.type != 11) {
                this$0.handleFileSelection(chatDto, file, flag);
            } else if (this$0.isHostReady()) {
                this$0.showMessageRes(R.string.can_not_action_becase_in_other_call);
            } else if (this$0.voiceRecorder == null || this$0.voiceRecorder.active) {
                this$0.handleFileSelection(chatDto, file, flag);
            } else {
                // Prompt user to pause recording
                this$0.toggleVoiceRecording();

                // getContext returns null when the fragment is detached, while the string lookups
                // below use requireContext, which throws in that case.
                Context context = this$0.getContext();
                // The dialog subclass receives the fragment, dto, file, message and context; its
                // own code decides what each button does.
                ConfirmDialog dialog = new MessageItemRefreshTask(
                        this$0,
                        chatDto,
                        file,
                        message,
                        context
                );

                String pauseTitle = this$0.requireContext().getString(R.string.title_pause_recording);
                dialog.titleView.setText(pauseTitle);

                String pauseContent = this$0.requireContext().getString(R.string.desc_pause_recording_listen);
                dialog.setContent(pauseContent);

                String continueText = this$0.requireContext().getString(R.string.action_continue_recording);
                String pauseText = this$0.requireContext().getString(R.string.action_pause);
                // The continue text is passed first and the pause text second.
                dialog.setButtonTexts(continueText, pauseText);

                dialog.hideCantUndone();
                dialog.show();
            }
        }
        return Unit.INSTANCE;
    }
}
