/*
 * A BindableViewHolder whose protected constructor passes null as its item view.
 */
package com.galdarel.messenger.ui.conversation.search;

import app.data.state.BindableViewHolder;

public class SearchMessagesAdapter$EmptyViewHolder extends BindableViewHolder {
    protected SearchMessagesAdapter$EmptyViewHolder() {
        super(null);
    }
}
