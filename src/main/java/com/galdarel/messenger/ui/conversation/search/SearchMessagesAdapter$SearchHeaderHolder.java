/*
 * A BindableViewHolder whose protected constructor passes null as its item view.
 */
package com.galdarel.messenger.ui.conversation.search;

import app.data.state.BindableViewHolder;

public class SearchMessagesAdapter$SearchHeaderHolder extends BindableViewHolder {
    protected SearchMessagesAdapter$SearchHeaderHolder() {
        super(null);
    }
}
