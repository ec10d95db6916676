/*
 * Tells single taps on the scroll-to-bottom button from quick double taps. The first tap posts a
 * message that ScrollHandler handles 500 ms later. A second tap before then makes that message do
 * nothing, and instead marks scrollButtonClicked and starts the spinner; taps within 500 ms after
 * it are ignored.
 */
package com.galdarel.messenger.ui.chatbot;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime;
    public final ChatBotFragment chatFragment;
    public boolean clickPending;
    @SuppressLint("HandlerLeak")
    public final Handler delayHandler;

    public DebouncedClickListener(ChatBotFragment chatBotFragment) {
        this.chatFragment = chatBotFragment;
        this.clickPending = true;
        this.delayHandler = new ScrollHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onClick(View v) {

        long currentTimeslong = System.currentTimeMillis();
        long elapsed = currentTimeslong - lastClickTime;
        if(elapsed <= 500) {
            lastClickTime = currentTimeslong;
            return;
        }

        // clickPending true means no tap is waiting. The first tap leaves lastClickTime unchanged,
        // so the check above never filters the second tap.
        if (clickPending) {
            clickPending = false;

            Message delayedMessage = new Message();
            delayHandler.sendMessageDelayed(delayedMessage, 500);
        } else {
            clickPending = true;
            lastClickTime = currentTimeslong;

            chatFragment.scrollButtonClicked = true;
            chatFragment.showScrollLoading();
        }
    }
}
