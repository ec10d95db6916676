/*
 * A BindableViewHolder that also implements ListMessagesAdapter.OnMessageClickListener, so it can
 * serve as that adapter's clickListener; its onMessageClick has an empty body.
 */
package com.galdarel.messenger.ui.conversation.search;

import app.data.state.BindableViewHolder;
import app.chat.adapter.rows.MessageRow;

public class SearchMessagesAdapter$SearchMessagesHolder extends BindableViewHolder implements ListMessagesAdapter.OnMessageClickListener {

    protected SearchMessagesAdapter$SearchMessagesHolder() {
        super(null);
    }

    @Override
    public void onMessageClick(MessageRow row) {
    }
}
