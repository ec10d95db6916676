/*
 * Looks up a TypeImagesAdapter.MediaHolder's image and title views by id in its row view, stores
 * them in the holder's fields, and nulls them again on unbind.
 */
package com.galdarel.messenger.ui.media.gallery.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class TypeImagesAdapter$MediaHolder_ViewBinding implements Unbinder {
    public TypeImagesAdapter.MediaHolder target;

    @UiThread
    public TypeImagesAdapter$MediaHolder_ViewBinding(TypeImagesAdapter.MediaHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes this lookup throw, with the quoted field
        // name in the message.
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TypeImagesAdapter.MediaHolder target = this.target;
        // Clearing target first makes unbind one-shot: a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivType = null;
        target.tvTitle = null;
    }
}
