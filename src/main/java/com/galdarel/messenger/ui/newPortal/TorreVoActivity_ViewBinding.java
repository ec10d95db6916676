/*
 * Looks up the activity's list, header, avatar, spinner and back button, assigns them to its
 * fields and wires the back button; unbind nulls the fields and removes the click listener. The
 * back handler mirrors onBackPressed: after a returned detail it opens the main screen, and
 * otherwise it calls onBackPressed.
 */
package com.galdarel.messenger.ui.newPortal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TorreVoActivity_ViewBinding implements Unbinder {
  public TorreVoActivity target;

  /**
   * Held so that unbind can detach the click listener, which holds a reference to the activity.
   */
  public View backButton;

  @UiThread
  public TorreVoActivity_ViewBinding(final TorreVoActivity target, View source) {
    this.target = target;

    View view;
    target.rvNewsPortal = Utils.findRequiredViewAsType(source, R.id.rv_news_portal, "field 'rvNewsPortal'", RecyclerView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
    ImageView ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backButton = view;
    // The debouncing listener ignores a click that comes right after one it has just handled, so a
    // quick double tap does not navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.returnedFromDetail) {
          target.openMainScreen();
        } else {
          target.onBackPressed();
        }
      }
    });
    target.vaAvatar = Utils.findRequiredViewAsType(source, R.id.va_avatar, "field 'vaAvatar'", ViewAvatar.class);
    target.rlProgressLoading = Utils.findRequiredViewAsType(source, R.id.rl_progress_loading, "field 'rlProgressLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TorreVoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first so that a second unbind fails at the check above.
    this.target = null;

    target.rvNewsPortal = null;
    target.tvAuthor = null;
    target.vaAvatar = null;
    target.rlProgressLoading = null;

    // Removing the listener drops the activity reference held by the anonymous handler.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
