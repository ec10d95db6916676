/*
 * Binds a bot message list item: a ConstraintLayout root holding an ItemBotMessage view, which
 * callers reach through botMessage. The root is exposed as both rootLayout and root, one reference
 * stored twice, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;

public final class BotMessageItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

  /**
   * The same view as rootLayout.
   */
  @NonNull
  public final ConstraintLayout root;
    @NonNull
    public final ItemBotMessage botMessage;



    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    public BotMessageItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull FrameLayout frameLayout, @NonNull ItemBotMessage botMessage) {
        this.rootLayout = rootLayout;
        this.root = rootLayout;
        this.botMessage = botMessage;
    }
}
