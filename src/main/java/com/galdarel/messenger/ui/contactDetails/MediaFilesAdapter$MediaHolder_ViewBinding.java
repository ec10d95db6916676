package com.galdarel.messenger.ui.contactDetails;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

/**
 * Looks up iv_media in the item view for a MediaFilesAdapter$MediaHolder. The lookup result is
 * stored on target.
 */
public class MediaFilesAdapter$MediaHolder_ViewBinding implements Unbinder {
   public MediaFilesAdapter$MediaHolder target;

   @UiThread
   public MediaFilesAdapter$MediaHolder_ViewBinding(MediaFilesAdapter$MediaHolder target, View view) {
      this.target = target;
      target.ivMedia = Utils.findRequiredViewAsType(view, R.id.iv_media, "field 'ivMedia'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      throw new IllegalStateException("Bindings already cleared.");
   }
}
