/*
 * Holds a RelativeLayout root and a single text view, each under two names. root and rootView are
 * always the same object, as are textView and tvText, because each final field is set once from
 * the same parameter. getRoot returns the root for ViewBinding users.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class TextOnlyBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

    @NonNull
    public final CustomTextView tvText;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView textView;

    public TextOnlyBinding(@NonNull RelativeLayout rootView,
                           @NonNull CustomTextView tvText) {
        this.rootView = rootView;
        this.root = rootView;
        this.tvText = tvText;
        // textView receives the same reference as tvText, so text set through either name appears
        // in one view.
        this.textView = tvText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
