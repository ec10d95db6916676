/*
 * Groups the views of a bot chat message layout behind the ViewBinding interface: an avatar, an
 * icon, a message item, and a scroll view carrying title, body and time texts. Construction only
 * records references to views inflated elsewhere. getRoot returns the generic View root, which is
 * kept apart from the inner ConstraintLayout container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Every field is final and set once in the constructor, so a binding always points at the same
 * view objects for its whole life.
 */
public final class BotChatBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ViewAvatar avatar;

    /**
     * Inner ConstraintLayout, held separately from rootView, which is typed only as View.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final ItemBotMessage messageItem;

    @NonNull
    public final CustomTextView bodyText;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final CustomTextView timeText;

    @NonNull
    public final CustomTextView titleText;

    /**
     * Arguments are positional, and several share a type such as CustomTextView or
     * AppCompatImageView. A caller that swaps two of them still compiles but binds the wrong view.
     * The two Guideline arguments are the only ones allowed to be null.
     */
    public BotChatBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
            @Nullable Guideline firstGuideline, @Nullable Guideline secondGuideline,
            @NonNull ViewAvatar avatar, @NonNull ItemBotMessage messageItem,
            @NonNull AppCompatImageView icon, @NonNull AppCompatImageView scrollIconView,
            @NonNull LinearLayout indicatorContainer, @NonNull NestedScrollView scrollView,
            @NonNull CustomTextView titleText, @NonNull CustomTextView bodyText,
            @NonNull CustomTextView timeText, @NonNull View scrollStateView) {
        // The root is stored as given and is what getRoot returns.
        this.rootView = rootView;
        this.container = container;
        this.avatar = avatar;
        this.messageItem = messageItem;
        this.icon = icon;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
