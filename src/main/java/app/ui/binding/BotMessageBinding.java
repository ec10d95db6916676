/*
 * Groups the views of a bot message row. The constructor is the only way to build it, so the
 * caller must locate each view first.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Binding for a bot message row: a ConstraintLayout root, the ItemBotMessage, the message
 * container, its CustomTextView and the bot's avatar.
 */
public final class BotMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ItemBotMessage botMessage;

  @NonNull
  public final LinearLayoutViewCustom messageLayout;

  @NonNull
  public final CustomTextView messageText;

  @NonNull
  public final ViewAvatar avatarView;

  public BotMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ItemBotMessage botMessage,
      @NonNull LinearLayoutViewCustom messageLayout, @NonNull CustomTextView messageText,
      @NonNull ViewAvatar avatar) {
    this.rootView = rootView;
    this.root = rootView;
    this.botMessage = botMessage;
    this.messageLayout = messageLayout;
    this.messageText = messageText;
    this.avatarView = avatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
