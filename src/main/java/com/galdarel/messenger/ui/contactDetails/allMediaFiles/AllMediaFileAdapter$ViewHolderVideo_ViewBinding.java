/*
 * Looks up the six child views of a video row by resource id and stores each in the matching
 * public field of an AllMediaFileAdapter.ViewHolderVideo, then nulls them all in unbind. The
 * constructor fills the fields, and unbind may run only once after it, because a second call finds
 * target null and throws IllegalStateException. Utils.findRequiredViewAsType fails when an id is
 * missing from the row or names a view of another class, so the layout and the field types must
 * agree.
 */
package com.galdarel.messenger.ui.contactDetails.allMediaFiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.RelativeLayoutCustom;
import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.R;

public class AllMediaFileAdapter$ViewHolderVideo_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null state is what marks the bindings
   * as cleared.
   */
  public AllMediaFileAdapter.ViewHolderVideo target;

  @UiThread
  public AllMediaFileAdapter$ViewHolderVideo_ViewBinding(AllMediaFileAdapter.ViewHolderVideo target,
      View source) {
    this.target = target;

    target.rlvLayout = Utils.findRequiredViewAsType(source, R.id.rlv_layout, "field 'rlvLayout'", RelativeLayoutCustom.class);
    target.imvPhoto = Utils.findRequiredViewAsType(source, R.id.imv_photo, "field 'imvPhoto'", ImageViewRoundedSelectable.class);
    target.lnTimeVideo = Utils.findRequiredViewAsType(source, R.id.ln_time_video, "field 'lnTimeVideo'", LinearLayout.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    // The progress button uses the id pg_circle, not a name that matches dbpCircle, so a layout
    // edit must keep that id.
    target.dbpCircle = Utils.findRequiredViewAsType(source, R.id.pg_circle, "field 'dbpCircle'", DownloadButtonProgress.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllMediaFileAdapter.ViewHolderVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind throws above instead of quietly nulling the
    // views again.
    this.target = null;

    target.rlvLayout = null;
    target.imvPhoto = null;
    target.lnTimeVideo = null;
    target.tvDuration = null;
    target.dbpCircle = null;
    target.ivError = null;
  }
}
