/*
 * Fills the call-info holder's four widget fields (begin time, status text, duration and call
 * icon) from the inflated row when constructed, and sets them back to null on unbind so the holder
 * no longer refers to the views.
 */
package com.galdarel.messenger.ui.recallDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class DetailCallInfoAdapter$CallDetailInfoHolder_ViewBinding implements Unbinder {
  public DetailCallInfoAdapter.CallDetailInfoHolder target;

  @UiThread
  public DetailCallInfoAdapter$CallDetailInfoHolder_ViewBinding(
      DetailCallInfoAdapter.CallDetailInfoHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or names a view of another type, so all four fields
    // are non-null once the constructor returns.
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
    target.tvCallStatus = Utils.findRequiredViewAsType(source, R.id.tv_call_status, "field 'tvCallStatus'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.imgCall = Utils.findRequiredViewAsType(source, R.id.img_call, "field 'imgCall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailCallInfoAdapter.CallDetailInfoHolder target = this.target;
    // A repeated unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBeginTime = null;
    target.tvCallStatus = null;
    target.tvDuration = null;
    target.imgCall = null;
  }
}
