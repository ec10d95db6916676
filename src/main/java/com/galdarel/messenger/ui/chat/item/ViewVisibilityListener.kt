/*
 * Both animation-end callbacks hide the view, but only once network time has reached the
 * conversation's timeOffNotification; before that, visibility stays unchanged.
 */
package com.galdarel.messenger.ui.chat.item

import android.view.View
import app.util.AppState
import app.pin.widget.timer.AnimationCallbacks
import com.galdarel.messenger.data.db.table.Conversation

class ViewVisibilityListener(private val conversation: Conversation) : AnimationCallbacks.Listener {

    @Override
    override fun onAnimationEnd(view: View) {
        if (AppState.getNetworkTime() < conversation.timeOffNotification) return
        view.visibility = View.GONE
    }

    @Override
    override fun onAnimationEnd(view: View, value: Long) {
        if (AppState.getNetworkTime() < conversation.timeOffNotification) return
        view.visibility = View.GONE
    }
}
