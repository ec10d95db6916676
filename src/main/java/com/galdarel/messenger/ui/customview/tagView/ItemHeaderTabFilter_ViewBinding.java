/*
 * Looks up an ItemHeaderTabFilter's child views by id and stores them in its fields. If a view is
 * missing or has the wrong type, the lookup fails with a message naming the field. unbind clears
 * those fields.
 */
package com.galdarel.messenger.ui.customview.tagView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class ItemHeaderTabFilter_ViewBinding implements Unbinder {
  public ItemHeaderTabFilter target;

  @UiThread
  public ItemHeaderTabFilter_ViewBinding(ItemHeaderTabFilter target, View source) {
    this.target = target;

    target.imgContact = Utils.findRequiredViewAsType(source, R.id.img_contact, "field 'imgContact'", ImageView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    // This only checks that the view exists; no reference to it is kept.
    Utils.findRequiredView(source, R.id.line_highlight_contact, "field 'lineHighlightContact'");
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ln_filter_all_contact, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemHeaderTabFilter target = this.target;
    // unbind may run only once per binding, and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgContact = null;
    target.tvFilter = null;
    target.llItem = null;
  }
}
