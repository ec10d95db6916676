package com.galdarel.messenger.ui.contactDetails;

import app.data.state.BindableViewHolder;

public class MediaFilesAdapter$MediaHolder extends BindableViewHolder {
    /**
     * Hands the superclass a null view. No layout is attached here.
     */
    protected MediaFilesAdapter$MediaHolder() {
        super(null);
    }
}
