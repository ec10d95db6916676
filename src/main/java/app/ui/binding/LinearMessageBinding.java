/*
 * Holds a LinearLayout root and one TextView, and stores each of them under two field names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTextMessage;

  /** Other names callers use for the views above. */
  @NonNull
  public final TextView messageText;
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * messageText is the same TextView as tvTextMessage, and rootLayout is the same LinearLayout as
   * rootView. Neither is copied, so a change made through one name shows through the other.
   */
  public LinearMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTextMessage) {
    this.rootView = rootView;
    this.tvTextMessage = tvTextMessage;
    this.messageText = tvTextMessage;
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
