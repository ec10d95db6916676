/*
 * Callback run when a call entry in the chat is chosen. It refuses the call with a message when
 * the fragment reports isHostReady or when no network is available. Otherwise it hands the
 * HistoryCall to ItemChatFragment.handleHistoryCall, or shows showPauseRecordingDialog instead
 * when a voice recorder exists whose active flag is false.
 */
package app.chat.item;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.log.Logger;
import ui.chat.presenter.recorder.AudioRecorder;
import app.ui.util.NetworkUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HistoryCallHandler extends Lambda<Unit> implements Function1<HistoryCall, Unit> {
    public final ItemChatFragment fragment;

    public HistoryCallHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(HistoryCall historyCall) {
        HistoryCall historyCall2 = historyCall;
        Intrinsics.checkNotNullParameter(historyCall2, "historyCall");
        if (this.fragment.isHostReady()) {
            this.fragment.showMessageRes(R.string.can_not_call_becase_in_other_call);
        } else if (!NetworkUtils.isNetworkAvailable(this.fragment.requireContext())) {
            this.fragment.showMessageRes(R.string.can_not_call_because_network_error);
            // logType is 0 when the call kind is 1 and 1 for any other kind; for example, kind 2
            // logs type 1. The refused attempt is logged with 0 and the raw kind.
            int logType = 0;
            boolean isFirstKind = historyCall2.kind == 1;
            if (!isFirstKind) {
                logType = 1;
            }
            Logger.logMakeCall("ItemChatFragment", 0, logType, historyCall2.kind);
        } else {
            // With no recorder, or one whose active flag is true, the call goes straight to
            // handleHistoryCall. Only an existing recorder with active false routes to the pause
            // dialog.
            AudioRecorder audioRecorder = this.fragment.voiceRecorder;
            if (audioRecorder != null) {
                Intrinsics.checkNotNull(audioRecorder);
                if (!audioRecorder.active) {
                    this.fragment.showPauseRecordingDialog(historyCall2);
                } else {
                    ItemChatFragment.handleHistoryCall(this.fragment, historyCall2);
                }
            } else {
                ItemChatFragment.handleHistoryCall(this.fragment, historyCall2);
            }
        }
        return Unit.INSTANCE;
    }
}
