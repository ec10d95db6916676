/*
 * Binds a panel made of a LinearLayout root, a RecyclerView and text views for callers to fill.
 * getRoot returns the same view as rootView and root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ListPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public ListPanelBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull CustomTextView title, @NonNull TextView subtitle,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.root = rootView;
    this.list = list;
    // titleText and subtitleText come from the fifth and sixth arguments, not from title and
    // subtitle, so the text views callers write to must be passed in those positions.
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
