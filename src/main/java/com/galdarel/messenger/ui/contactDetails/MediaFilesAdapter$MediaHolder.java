/*
 * Row holder for a media file; ivMedia is set by MediaFilesAdapter$MediaHolder_ViewBinding.
 */
package com.galdarel.messenger.ui.contactDetails;

import android.widget.ImageView;

import app.data.state.BindableViewHolder;

public class MediaFilesAdapter$MediaHolder extends BindableViewHolder {
    public ImageView ivMedia;

    protected MediaFilesAdapter$MediaHolder() {
        super(null);
    }
}
