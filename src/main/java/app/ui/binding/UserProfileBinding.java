/*
 * Holds the views of one ConstraintLayout-rooted layout: frame and linear containers, an icon, a
 * rounded selectable image, a badge, a download progress button, many text views and two avatars.
 * The constructor stores arguments in final fields and then files several of them again under
 * other names. Pairs such as title and extensionText, or container and loadingView, are therefore
 * one view seen through two fields. getRoot returns the root passed first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class UserProfileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageViewRoundedSelectable roundedImage;

    @NonNull
    public final AppCompatImageView badge;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final LinearLayout actionContainer;

    @NonNull
    public final DownloadButtonProgress downloadButton;

    /**
     * Typed TextView rather than CustomTextView, matching its argument.
     */
    @NonNull
    public final TextView subtitle;

    @NonNull
    public final CustomTextView title;

    @NonNull
    public final CustomTextView description;

    @NonNull
    public final CustomTextView timestamp;

    @NonNull
    public final CustomTextView status;

    @NonNull
    public final CustomTextView count;

    @NonNull
    public final CustomTextView label;

    @NonNull
    public final CustomTextView hint;

    @NonNull
    public final CustomTextView name;

    @NonNull
    public final CustomTextView username;

    @NonNull
    public final CustomTextView phone;

    @NonNull
    public final CustomTextView email;

    @NonNull
    public final CustomTextView address;

    @NonNull
    public final CustomTextView website;

    @NonNull
    public final CustomTextView note;

    @NonNull
    public final CustomTextView tag;

    @NonNull
    public final CustomTextView footer;

    @NonNull
    public final ViewAvatar avatar;

    @NonNull
    public final ViewAvatar secondaryAvatar;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView extensionText, fileNameText, sizeText, nameView;
    @NonNull
    public final ImageViewRoundedSelectable imageView;
    /**
     * loadingView is container under another name, so hiding or showing one also hides or shows
     * the other.
     */
    @NonNull
    public final FrameLayout loadingView;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView errorView;

    public UserProfileBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout root1,
            @NonNull FrameLayout container,
            @NonNull ImageView icon,
            @NonNull ImageViewRoundedSelectable roundedImage,
            @NonNull AppCompatImageView badge,
            @NonNull LinearLayout infoContainer,
            @NonNull LinearLayout actionContainer,
            @NonNull DownloadButtonProgress downloadButton,
            @NonNull RelativeLayout subtitleLayout,
            @NonNull RelativeLayout titleLayout,
            @Nullable NestedScrollView scrollView,
            @NonNull TextView subtitle,
            @NonNull CustomTextView title,
            @NonNull CustomTextView description,
            @NonNull CustomTextView timestamp,
            @NonNull CustomTextView status,
            @NonNull CustomTextView count,
            @NonNull CustomTextView label,
            @NonNull CustomTextView hint,
            @NonNull CustomTextView extraLabel,
            @NonNull CustomTextView name,
            @NonNull CustomTextView username,
            @NonNull CustomTextView phone,
            @NonNull CustomTextView email,
            @NonNull CustomTextView address,
            @NonNull CustomTextView website,
            @NonNull CustomTextView note,
            @NonNull CustomTextView tag,
            @NonNull CustomTextView secondaryName,
            @NonNull TextView footnote,
            @NonNull CustomTextView footer,
            @NonNull ViewAvatar avatar,
            @NonNull ViewAvatar secondaryAvatar
    ) {
        this.rootView = rootView;
        // root is filled from rootView, not from root1, so both root fields name the first
        // argument even when root1 is a different object.
        this.root = rootView;
        this.container = container;
        this.icon = icon;
        this.roundedImage = roundedImage;
        this.badge = badge;
        this.infoContainer = infoContainer;
        this.actionContainer = actionContainer;
        this.downloadButton = downloadButton;
        this.subtitle = subtitle;
        this.title = title;
        this.description = description;
        this.timestamp = timestamp;
        this.status = status;
        this.count = count;
        this.label = label;
        this.hint = hint;
        this.name = name;
        this.username = username;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.website = website;
        this.note = note;
        this.tag = tag;
        this.footer = footer;
        this.avatar = avatar;
        this.secondaryAvatar = secondaryAvatar;
        // extensionText and errorView both take title, so three fields name one CustomTextView.
        // Setting text through any of them changes that same view.
        this.extensionText = title;
        // fileNameText and nameView both take description, giving that view three field names.
        // sizeText likewise names the status view.
        this.fileNameText = description;
        this.sizeText = status;
        // imageView and roundedImage share the ImageViewRoundedSelectable argument.
        this.imageView = roundedImage;
        this.loadingView = container;
        this.nameView = description;
        this.errorView = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
