/*
 * Stores the paragraph row's single text view on the text holder when constructed, and nulls it on
 * unbind, which may run only once.
 */
package com.galdarel.messenger.ui.newPortal.torreVoDetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class NewsPortalDetailAdapter$PortalDetailContentTextViewHolder_ViewBinding implements Unbinder {
  public NewsPortalDetailAdapter.PortalDetailContentTextViewHolder target;

  @UiThread
  public NewsPortalDetailAdapter$PortalDetailContentTextViewHolder_ViewBinding(NewsPortalDetailAdapter.PortalDetailContentTextViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the row's layout has no view with this id or it is not a TextView, so a
    // layout mismatch shows up at creation.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPortalDetailAdapter.PortalDetailContentTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
