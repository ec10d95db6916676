package app.chat.item;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.log.Logger;
import ui.chat.presenter.audio.AudioRecorder;
import app.ui.util.NetworkUtils;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

public final class HistoryCallHandler extends k_2 implements l_2<HistoryCall, q> {
    public final ItemChatFragment fragment;

    public HistoryCallHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    /**
     * Checks run in a fixed order: already in another call, then no network, then the voice
     * recorder. Only the first check that matches acts.
     */
    @Override
    public q invoke(HistoryCall historyCall) {
        HistoryCall historyCall2 = historyCall;
        j_2.d(historyCall2, "historyCall");
        if (this.fragment.isHostReady()) {
            this.fragment.showMessageRes(R.string.can_not_call_becase_in_other_call);
        } else if (!NetworkUtils.isNetworkAvailable(this.fragment.requireContext())) {
            this.fragment.showMessageRes(R.string.can_not_call_because_network_error);
            // Only the no-network branch logs. Example: kind 1 gives logType 0, and any other kind
            // gives 1.
            int logType = 0;
            boolean isFirstKind = historyCall2.kind == 1;
            if (!isFirstKind) {
                logType = 1;
            }
            Logger.logMakeCall("ItemChatFragment", 0, logType, historyCall2.kind);
        } else {
            // With no recorder, the call goes straight to handleHistoryCall. With a recorder, its
            // active flag decides whether the pause dialog is shown instead.
            AudioRecorder audioRecorder = this.fragment.voiceRecorder;
            if (audioRecorder != null) {
                j_2.a(audioRecorder);
                if (!audioRecorder.active) {
                    this.fragment.showPauseRecordingDialog(historyCall2);
                } else {
                    ItemChatFragment.handleHistoryCall(this.fragment, historyCall2);
                }
            } else {
                ItemChatFragment.handleHistoryCall(this.fragment, historyCall2);
            }
        }
        return q.a;
    }
}
