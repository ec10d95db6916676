/*
 * Connects LanguageAdapter.LanguageViewHolder to its row views. The constructor looks up the four
 * views by id in the inflated row and stores them in the holder's public fields, and unbind()
 * nulls them again. Only the first unbind() succeeds.
 */
package com.galdarel.messenger.ui.language;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CircleImageSmall;

public class LanguageAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
  public LanguageAdapter.LanguageViewHolder target;

  @UiThread
  public LanguageAdapter$LanguageViewHolder_ViewBinding(LanguageAdapter.LanguageViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that message.
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", CircleImageSmall.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvNameLanguage = Utils.findRequiredViewAsType(source, R.id.tv_name_language, "field 'tvNameLanguage'", TextView.class);
    target.lineBreak = Utils.findRequiredView(source, R.id.line_break, "field 'lineBreak'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageAdapter.LanguageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFlag = null;
    target.ivCheck = null;
    target.tvNameLanguage = null;
    target.lineBreak = null;
  }
}
