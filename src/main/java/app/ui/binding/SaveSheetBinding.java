/*
 * Binds a small LinearLayout form with one text input and cancel and confirm buttons. The fields
 * are typed so callers get CustomEditText and CustomPrimaryButton without casting.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;

public final class SaveSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

    @NonNull
    public final CustomEditText input;

    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final CustomPrimaryButton confirmButton;

    /**
     * Argument names differ from the fields: cancelView fills cancelButton and confirmView fills
     * confirmButton. rootView is stored twice, in rootView and root, so both always name one
     * object.
     */
    public SaveSheetBinding(@NonNull LinearLayout rootView, @NonNull CustomEditText input,
            @NonNull AppCompatButton cancelView, @NonNull CustomPrimaryButton confirmView) {
        this.rootView = rootView;
        this.root = rootView;
        this.input = input;
        this.cancelButton = cancelView;
        this.confirmButton = confirmView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
