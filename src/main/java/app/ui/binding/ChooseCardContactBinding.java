/*
 * Binds the contact picker row. inflate creates item_contacts_layout, optionally attaches it to a
 * parent, then finds each required view and builds the binding from them. Lookups run in a fixed
 * order inside a labeled block, and the first one that returns null names the missing view in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ChooseCardContactBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final AppCompatImageView checkIcon;

  @NonNull
  public final CustomTextView aliasText;

  @NonNull
  public final CustomTextView phoneText;

  public ChooseCardContactBinding(@NonNull ConstraintLayout rootView, @NonNull ViewAvatar avatar,
      @NonNull AppCompatImageView checkIcon, @NonNull LinearLayout contactInfo,
      @NonNull CustomTextView aliasText, @NonNull CustomTextView phoneText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checkIcon = checkIcon;
    this.aliasText = aliasText;
    this.phoneText = phoneText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseCardContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the row gets layout params from the parent
    // without being attached yet. If attachToParent is true, parent must not be null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_contacts_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    String missingId;
    // Each break jumps out of this block straight to the throw after it, skipping the return, so
    // reaching the return means every lookup succeeded. For example, if iv_check_selected is
    // absent, the message becomes "Missing required view with ID: ivCheckSelected" and the later
    // lookups never run.
    missingId: {
      ViewAvatar avatar = root.findViewById(R.id.av_contact_picker);
      if (avatar == null) {
        missingId = "avContactPicker";
        break missingId;
      }

      AppCompatImageView checkIcon = root.findViewById(R.id.iv_check_selected);
      if (checkIcon == null) {
        missingId = "ivCheckSelected";
        break missingId;
      }

      LinearLayout contactInfo = root.findViewById(R.id.ll_contact_info);
      if (contactInfo == null) {
        missingId = "llContactInfo";
        break missingId;
      }

      CustomTextView aliasText = root.findViewById(R.id.tv_alias_name);
      if (aliasText == null) {
        missingId = "tvAliasName";
        break missingId;
      }

      CustomTextView phoneText = root.findViewById(R.id.tv_phone_number);
      if (phoneText == null) {
        missingId = "tvPhoneNumber";
        break missingId;
      }

      // This cast requires the layout's root element to be a ConstraintLayout.
      return new ChooseCardContactBinding((ConstraintLayout) root, avatar, checkIcon, contactInfo,
          aliasText, phoneText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
