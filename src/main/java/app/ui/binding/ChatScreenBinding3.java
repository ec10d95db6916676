package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ViewExtra;
import com.galdarel.messenger.ui.customview.ImageCheckable;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.edit.MentionEditText;

/**
 * Binds the chat screen: the message and media lists, the input field with its icons, and the
 * reply, typing, pinned and quote layouts. All fields are final, so build a new binding rather
 * than reassign views.
 */
public final class ChatScreenBinding3 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout leftLayout;
    @NonNull
    public final ConstraintLayout centerLayout;
    @NonNull
    public final ConstraintLayout rightLayout;
    @NonNull
    public final MentionEditText inputField;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final FrameLayout inputFrame;
    @NonNull
    public final ImageCheckable emojiToggle;
    @NonNull
    public final AppCompatImageButton sendButton;
    @NonNull
    public final ImageButton attachButton;
    @NonNull
    public final AppCompatImageView micIcon;
    @NonNull
    public final AppCompatImageView cameraIcon;
    @NonNull
    public final AppCompatImageView galleryIcon;
    @NonNull
    public final AppCompatImageView stickerIcon;
    @NonNull
    public final AppCompatImageView fileIcon;
    @NonNull
    public final AppCompatImageView locationIcon;
    @NonNull
    public final AppCompatImageView pollIcon;
    @NonNull
    public final LinearLayout replyLayout;
    @NonNull
    public final LinearLayout mediaLayout;
    @NonNull
    public final LinearLayout typingLayout;
    @NonNull
    public final LinearLayout pinnedLayout;
    @NonNull
    public final RelativeLayout quoteLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final RelativeLayout overlayLayout;
    @NonNull
    public final RecyclerView messageList;
    @NonNull
    public final RecyclerView mediaList;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final CustomTextView statusText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final CustomTextView replyText;
    @NonNull
    public final CustomTextView countText;
    @NonNull
    public final CustomTextView hintText;
    @NonNull
    public final ViewExtra extraView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final View shadowView;

    /**
     * Returns the outer ConstraintLayout. leftLayout, centerLayout and rightLayout are also
     * ConstraintLayouts but are not the root.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * This long positional list has runs of one type: seven AppCompatImageViews from micIcon to
     * pollIcon, four LinearLayouts from replyLayout to pinnedLayout, two RecyclerViews, and two
     * runs of three CustomTextViews. Java checks only types, so a swapped pair such as messageList
     * and mediaList compiles. The mistake shows up only at runtime, when an adapter or text lands
     * in the wrong view. Keep the call site's order matching this signature.
     */
    public ChatScreenBinding3(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout leftLayout, @NonNull ConstraintLayout centerLayout, @NonNull ConstraintLayout rightLayout, @NonNull MentionEditText inputField, @NonNull LinearLayout inputContainer, @NonNull FrameLayout inputFrame, @NonNull ImageCheckable emojiToggle, @NonNull AppCompatImageButton sendButton, @NonNull ImageButton attachButton, @NonNull AppCompatImageView micIcon, @NonNull AppCompatImageView cameraIcon, @NonNull AppCompatImageView galleryIcon, @NonNull AppCompatImageView stickerIcon, @NonNull AppCompatImageView fileIcon, @NonNull AppCompatImageView locationIcon, @NonNull AppCompatImageView pollIcon, @NonNull LinearLayout replyLayout, @NonNull LinearLayout mediaLayout, @NonNull LinearLayout typingLayout, @NonNull LinearLayout pinnedLayout, @NonNull RelativeLayout quoteLayout, @NonNull ProgressBar progressBar, @NonNull LinearLayout footerLayout, @NonNull RelativeLayout overlayLayout, @NonNull RelativeLayout tabLayout, @NonNull RecyclerView messageList, @NonNull RecyclerView mediaList, @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText, @NonNull CustomTextView statusText, @NonNull AppCompatTextView emptyText, @NonNull TextView timeText, @NonNull AppCompatTextView nameText, @NonNull CustomTextView replyText, @NonNull CustomTextView countText, @NonNull CustomTextView hintText, @NonNull ViewExtra extraView, @NonNull View dividerView, @NonNull View spacerView, @NonNull View shadowView) {
        this.rootLayout = rootLayout;
        this.leftLayout = leftLayout;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;
        this.inputField = inputField;
        this.inputContainer = inputContainer;
        this.inputFrame = inputFrame;
        this.emojiToggle = emojiToggle;
        this.sendButton = sendButton;
        this.attachButton = attachButton;
        this.micIcon = micIcon;
        this.cameraIcon = cameraIcon;
        this.galleryIcon = galleryIcon;
        this.stickerIcon = stickerIcon;
        this.fileIcon = fileIcon;
        this.locationIcon = locationIcon;
        this.pollIcon = pollIcon;
        this.replyLayout = replyLayout;
        this.mediaLayout = mediaLayout;
        this.typingLayout = typingLayout;
        this.pinnedLayout = pinnedLayout;
        this.quoteLayout = quoteLayout;
        this.footerLayout = footerLayout;
        this.overlayLayout = overlayLayout;
        this.messageList = messageList;
        this.mediaList = mediaList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.timeText = timeText;
        this.nameText = nameText;
        this.replyText = replyText;
        this.countText = countText;
        this.hintText = hintText;
        this.extraView = extraView;
        this.dividerView = dividerView;
        this.shadowView = shadowView;
    }
}
