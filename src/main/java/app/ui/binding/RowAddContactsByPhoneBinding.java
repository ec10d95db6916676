/*
 * Holds a row's two LinearLayout containers under a ConstraintLayout root and can also build
 * itself. inflate loads the layout resource, finds six children by id in a fixed order and hands
 * all of them to the constructor. If any child is absent, inflate throws a NullPointerException
 * that names the first missing field instead of returning a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RowAddContactsByPhoneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llVerifyByEmail;

  @NonNull
  public final LinearLayout llVerifyByPhone;

  /** Other names callers use for the views above. */
  @NonNull
  public final LinearLayout containerOne, containerTwo;
  @NonNull
  public final ConstraintLayout rootLayout;

  public RowAddContactsByPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChevronRight, @NonNull ImageView ivSymbol,
      @NonNull LinearLayout llVerifyByEmail, @NonNull LinearLayout llVerifyByPhone,
      @NonNull CustomTextView tvDesc, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.llVerifyByEmail = llVerifyByEmail;
    this.llVerifyByPhone = llVerifyByPhone;
    this.containerOne = llVerifyByEmail;
    this.containerTwo = llVerifyByPhone;
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAddContactsByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; when attachToParent is true the root is then added by
    // hand, so passing a null parent with true fails in addView. The add happens before the
    // lookups, so a missing child still leaves the root attached to the parent.
    View root = inflater.inflate(R.layout.row_add_contacts_by_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each lookup that fails records the name of the missing view before leaving the block.
    String missingId;
    // Lookups run in field order and the first null ends the block; for example, with both
    // iv_symbol and tv_title absent, the message ends in ivSymbol.
    missing: {
      ImageView ivChevronRight = root.findViewById(R.id.iv_chevron_right);
      if (ivChevronRight == null) {
        missingId = "ivChevronRight";
        break missing;
      }

      ImageView ivSymbol = root.findViewById(R.id.iv_symbol);
      if (ivSymbol == null) {
        missingId = "ivSymbol";
        break missing;
      }

      LinearLayout llVerifyByEmail = root.findViewById(R.id.ll_verify_by_email);
      if (llVerifyByEmail == null) {
        missingId = "llVerifyByEmail";
        break missing;
      }

      LinearLayout llVerifyByPhone = root.findViewById(R.id.ll_verify_by_phone);
      if (llVerifyByPhone == null) {
        missingId = "llVerifyByPhone";
        break missing;
      }

      CustomTextView tvDesc = root.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        missingId = "tvDesc";
        break missing;
      }

      CustomTextView tvTitle = root.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missing;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new RowAddContactsByPhoneBinding((ConstraintLayout) root, ivChevronRight, ivSymbol,
          llVerifyByEmail, llVerifyByPhone, tvDesc, tvTitle);
    }
    // This line is reached only through a break, so missingId is always set; with llVerifyByPhone
    // absent the message reads Missing required view with ID: llVerifyByPhone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
