/*
 * A BindableViewHolder whose protected constructor passes null as its item view.
 */
package com.galdarel.messenger.ui.conversation.search;

import app.data.state.BindableViewHolder;

public class SearchMessagesAdapter$SearchSectionHolder extends BindableViewHolder {
    protected SearchMessagesAdapter$SearchSectionHolder() {
        super(null);
    }
}
