/*
 * Binds a TagView's text view and makes its container forward debounced clicks to the TagView's
 * listener. unbind detaches that click handler.
 */
package com.galdarel.messenger.ui.customview.tagView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class TagView_ViewBinding implements Unbinder {
  public TagView target;

  public View rlTagView;

  @UiThread
  public TagView_ViewBinding(final TagView target, View source) {
    this.target = target;

    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    rlTagView = Utils.findRequiredView(source, R.id.rl_tag_view, "method 'onTagClicked'");
    rlTagView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clicked) {
        // The TagView's view tag must be an Integer and the listener must already be set. A null
        // tag fails when it is unboxed to int, and a tag of another type fails the cast. The text
        // argument is always null here.
        target.tagClickListener.onTagClick((Integer) target.getTag(), null);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The click handler keeps its own reference to the target, so removing the handler is what
    // stops clicks from reaching the target after unbind.
    rlTagView.setOnClickListener(null);
    rlTagView = null;
  }
}
