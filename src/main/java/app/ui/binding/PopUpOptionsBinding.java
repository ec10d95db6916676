/*
 * Binds the document options popup. bind takes a root that must itself be a PopUpWindowView, then
 * looks up an image, a password icon, five LinearLayouts and four text views in a fixed order. The
 * first absent view stops the lookups with a NullPointerException naming it in camelCase. The
 * binding is built only when all eleven views are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.documentPopUpWindow.PopUpWindowView;

public final class PopUpOptionsBinding implements ViewBinding {
  @NonNull
  public final PopUpWindowView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatImageView passwordIcon;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final LinearLayout renameLayout;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final LinearLayout trashLayout;

  @NonNull
  public final TextView passwordText;

  /**
   * Arguments are positional, and the four TextView parameters sit side by side. deleteText,
   * passwordText, renameText and shareText must be passed in that order for passwordText to
   * receive tv_password.
   */
  public PopUpOptionsBinding(@NonNull PopUpWindowView rootView, @NonNull ImageView image,
      @NonNull AppCompatImageView passwordIcon, @NonNull LinearLayout optionsLayout,
      @NonNull LinearLayout passwordLayout, @NonNull LinearLayout renameLayout,
      @NonNull LinearLayout shareLayout, @NonNull LinearLayout trashLayout,
      @NonNull TextView deleteText, @NonNull TextView passwordText, @NonNull TextView renameText,
      @NonNull TextView shareText) {
    this.rootView = rootView;
    this.image = image;
    this.passwordIcon = passwordIcon;
    this.optionsLayout = optionsLayout;
    this.passwordLayout = passwordLayout;
    this.renameLayout = renameLayout;
    this.shareLayout = shareLayout;
    this.trashLayout = trashLayout;
    this.passwordText = passwordText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpOptionsBinding bind(@NonNull View rootView) {
    String missingId;
    // Each null lookup records the name and breaks out to the throw after the block. The order
    // decides the message: a root with neither ll_share nor tv_delete reports "Missing required
    // view with ID: llShare", because ll_share is checked first.
    missingId: {
      ImageView image = rootView.findViewById(R.id.img);
      if (image == null) {
        missingId = "img";
        break missingId;
      }

      AppCompatImageView passwordIcon = rootView.findViewById(R.id.iv_password);
      if (passwordIcon == null) {
        missingId = "ivPassword";
        break missingId;
      }

      LinearLayout optionsLayout = rootView.findViewById(R.id.ll_options);
      if (optionsLayout == null) {
        missingId = "llOptions";
        break missingId;
      }

      LinearLayout passwordLayout = rootView.findViewById(R.id.ll_password);
      if (passwordLayout == null) {
        missingId = "llPassword";
        break missingId;
      }

      LinearLayout renameLayout = rootView.findViewById(R.id.ll_rename);
      if (renameLayout == null) {
        missingId = "llRename";
        break missingId;
      }

      LinearLayout shareLayout = rootView.findViewById(R.id.ll_share);
      if (shareLayout == null) {
        missingId = "llShare";
        break missingId;
      }

      LinearLayout trashLayout = rootView.findViewById(R.id.ll_trash);
      if (trashLayout == null) {
        missingId = "llTrash";
        break missingId;
      }

      // tv_delete, tv_rename and tv_share must be present as well. Removing any of them from the
      // layout makes bind throw.
      TextView deleteText = rootView.findViewById(R.id.tv_delete);
      if (deleteText == null) {
        missingId = "tvDelete";
        break missingId;
      }

      TextView passwordText = rootView.findViewById(R.id.tv_password);
      if (passwordText == null) {
        missingId = "tvPassword";
        break missingId;
      }

      TextView renameText = rootView.findViewById(R.id.tv_rename);
      if (renameText == null) {
        missingId = "tvRename";
        break missingId;
      }

      TextView shareText = rootView.findViewById(R.id.tv_share);
      if (shareText == null) {
        missingId = "tvShare";
        break missingId;
      }

      // This cast requires the popup layout's root to be a PopUpWindowView. A different root
      // throws ClassCastException here, after all the lookups have passed.
      return new PopUpOptionsBinding((PopUpWindowView) rootView, image, passwordIcon, optionsLayout,
          passwordLayout, renameLayout, shareLayout, trashLayout, deleteText, passwordText,
          renameText, shareText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
