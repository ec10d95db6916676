/*
 * Looks up the recent file thumbnail, an ImageViewRoundedSelectable, in the inflated layout for a
 * RecentFileMenuDialog and keeps the dialog as its target.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.galdarel.messenger.R;

public class RecentFileMenuDialog_ViewBinding implements Unbinder {
  public RecentFileMenuDialog target;

  @UiThread
  public RecentFileMenuDialog_ViewBinding(RecentFileMenuDialog target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout has no view with this id or the view is not an
    // ImageViewRoundedSelectable.
    ImageViewRoundedSelectable thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_recent_file_thumbnail, "field 'ivThumbnail'",
        ImageViewRoundedSelectable.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
