/*
 * Binds a screen rooted in a RelativeLayout. It holds an avatar, name, title, subtitle, status,
 * label and time texts, a ViewPager in a content area, a toolbar, a progress bar, and an input row
 * with an edit text, a send button and several icons. All the work happens in the constructor,
 * which copies chosen arguments into final fields. getRoot returns the same RelativeLayout that
 * the root field holds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class MediaPreviewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

    @NonNull
    public final AppCompatImageView attachIcon;

    @NonNull
    public final ViewAvatar avatar;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final CustomEditText messageInput;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatImageButton sendButton;

    @NonNull
    public final CustomTextView subtitleText;

    @NonNull
    public final LinearLayoutCompat toolbar;

    @NonNull
    public final CustomTextView statusText;

    @NonNull
    public final AppCompatImageView emojiIcon;

    @NonNull
    public final CustomTextView nameText;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final CustomTextView timeText;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final AppCompatImageView micIcon;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView cameraIcon;

    /**
     * Field names do not match argument names, so reading a field by its argument's name misleads.
     * emojiIcon holds statusIcon, micIcon holds moreIcon, cameraIcon holds callIcon, and container
     * holds spacer. subtitleText holds subtitle1View, statusText holds the argument named
     * subtitleText, and labelText holds the argument named statusText.
     */
    public MediaPreviewBinding(@NonNull RelativeLayout rootView, @NonNull ViewAvatar avatar,
            @NonNull CustomEditText messageInput, @NonNull AppCompatImageButton sendButton,
            @NonNull AppCompatImageView attachIcon, @NonNull FrameLayout frame,
            @NonNull AppCompatImageView statusIcon, @NonNull AppCompatImageView moreIcon,
            @NonNull AppCompatImageView callIcon, @NonNull LinearLayoutCompat actions,
            @NonNull LinearLayout spacer, @NonNull LinearLayout header,
            @NonNull ProgressBar progress, @NonNull LinearLayoutCompat toolbar,
            @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout pagerContainer,
            @NonNull CustomTextView labelText, @NonNull AppCompatTextView titleText,
            @NonNull CustomTextView nameText, @NonNull CustomTextView subtitle1View,
            @NonNull CustomTextView subtitleText, @NonNull CustomTextView timeText,
            @NonNull AppCompatTextView statusText, @NonNull ViewPager pager) {
        this.rootView = rootView;
        // The root argument fills both root fields, so they always name one object.
        this.root = rootView;
        this.avatar = avatar;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
        this.attachIcon = attachIcon;
        this.frame = frame;
        // The three icon fields are all AppCompatImageView, so a mix-up here compiles and only
        // shows at runtime as the wrong icon reacting.
        this.emojiIcon = statusIcon;
        this.micIcon = moreIcon;
        this.cameraIcon = callIcon;
        // container takes the spacer LinearLayout, not the one passed as header.
        this.container = spacer;
        this.progress = progress;
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.nameText = nameText;
        // subtitleText is filled from subtitle1View; the argument called subtitleText goes to
        // statusText on the next line.
        this.subtitleText = subtitle1View;
        this.statusText = subtitleText;
        this.timeText = timeText;
        // labelText is an AppCompatTextView field, so it takes the AppCompatTextView argument
        // statusText rather than the CustomTextView argument labelText.
        this.labelText = statusText;
        this.pager = pager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
