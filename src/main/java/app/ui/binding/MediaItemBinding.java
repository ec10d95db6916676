/*
 * Binds one tile of a media gallery grid. inflate creates fragment_media_gellary_item, optionally
 * adds it to a parent, and looks up six child views in a fixed order. The first absent view ends
 * the lookups with a NullPointerException naming it. The layout's root must be a
 * RelativeLayoutCustom.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.RelativeLayoutCustom;
import com.galdarel.messenger.R;

public final class MediaItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayoutCustom rootView;

  @NonNull
  public final FrameLayout countFrame;

  @NonNull
  public final ImageViewRoundedSelectable photo;

  @NonNull
  public final AppCompatImageView emptySelect;

  @NonNull
  public final LinearLayout gifLayout;

  @NonNull
  public final RelativeLayoutCustom layout;

  @NonNull
  public final TextView countText;

  public MediaItemBinding(@NonNull RelativeLayoutCustom rootView, @NonNull FrameLayout countFrame,
      @NonNull ImageViewRoundedSelectable photo, @NonNull AppCompatImageView emptySelect,
      @NonNull LinearLayout gifLayout, @NonNull RelativeLayoutCustom layout,
      @NonNull TextView countText) {
    this.rootView = rootView;
    this.countFrame = countFrame;
    this.photo = photo;
    this.emptySelect = emptySelect;
    this.gifLayout = gifLayout;
    this.layout = layout;
    this.countText = countText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the tile takes layout params from parent and adding it is left to
    // the check below. If attachToParent is true and parent is null, the addView call throws.
    View root = inflater.inflate(R.layout.fragment_media_gellary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    String missingId;
    // Each lookup that returns null stores a camelCase name and breaks to the throw, so the return
    // inside is reached only when all six views are present. For example, with imv_photo absent,
    // fr_count_item is found first and the message then reads "Missing required view with ID:
    // imvPhoto".
    missingId: {
      FrameLayout countFrame = root.findViewById(R.id.fr_count_item);
      if (countFrame == null) {
        missingId = "frCountItem";
        break missingId;
      }

      ImageViewRoundedSelectable photo = root.findViewById(R.id.imv_photo);
      if (photo == null) {
        missingId = "imvPhoto";
        break missingId;
      }

      AppCompatImageView emptySelect = root.findViewById(R.id.iv_empty_select);
      if (emptySelect == null) {
        missingId = "ivEmptySelect";
        break missingId;
      }

      LinearLayout gifLayout = root.findViewById(R.id.ll_gif);
      if (gifLayout == null) {
        missingId = "llGif";
        break missingId;
      }

      RelativeLayoutCustom layout = root.findViewById(R.id.rlv_layout);
      if (layout == null) {
        missingId = "rlvLayout";
        break missingId;
      }

      TextView countText = root.findViewById(R.id.txt_count);
      if (countText == null) {
        missingId = "txtCount";
        break missingId;
      }

      // The field types and this cast require the layout to declare these exact classes under each
      // ID. findViewById infers its return type from the local's type, so a mismatch shows up as
      // ClassCastException at that assignment.
      return new MediaItemBinding((RelativeLayoutCustom) root, countFrame, photo, emptySelect,
          gifLayout, layout, countText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
