/*
 * Shows a phone-book friend found by search: the avatar, the contact name with the query
 * highlighted, a second line built from the friend's alias, and a trusted badge. The constructor
 * fixes the name font, shows the status line, hides the verified icon and attaches the highlighter
 * once, so bind only fills in the values for each friend. Taps go to the listener.
 */
package app.ui.chat.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.data.state.BindableViewHolder;
import app.ui.binding.SearchContactRowBinding;
import app.recent.SearchResultAdapter;
import chat.list.contact.PhoneBookFriendItem;
import app.ui.util.TextHighlighter;

public class PhoneBookHolder extends BindableViewHolder {
    public SearchContactRowBinding binding;
    public Context context;
    public TextHighlighter textProcessor;
    public PhoneBookFriendItem item;

    public PhoneBookHolder(SearchContactRowBinding b) {
        super(b.rootView);
        this.binding = b;
        this.context = b.rootView.getContext();

        // These are set once here because bind never changes the font, the status visibility or
        // the verified icon.
        Typeface font = this.context.getResources().getFont(R.font.app_font_semibold);
        this.binding.aliasName.setTypeface(font);
        this.binding.relationStatus.setVisibility(View.VISIBLE);

        textProcessor = new TextHighlighter();
        textProcessor.setHighlightColor(
                ContextCompat.getColor(this.context, R.color.bg_highlight_color)
        );
        textProcessor.addView(this.binding.aliasName);

        this.binding.verifiedIcon.setVisibility(View.GONE);
    }

    public void bind(PhoneBookFriendItem listItem) {
        PhoneBookFriends phoneBookFriend = listItem.phoneBookFriend;
        binding.trustIcon.setVisibility(phoneBookFriend.isTrusted ? View.VISIBLE : View.GONE);
        binding.avatar.setAvatarSingle(phoneBookFriend.contactName, phoneBookFriend.avatar);

        binding.aliasName.setText(phoneBookFriend.contactName);
        // The alias is passed as the argument of the txt_name_signet format string.
        binding.relationStatus.setText(context.getString(R.string.txt_name_signet, phoneBookFriend.alias));
        textProcessor.setQuery(listItem.text, TextHighlighter.wordBoundaryMatcher);
    }

    /**
     * This method is static, so the trust-mark tap needs only the listener and no holder state.
     */
    public static void dispatchTrustMarkClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (null != listener) {
            listener.onTrustMarkClick(view);
        }
    }

    public void dispatchClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (null != listener) {
            listener.onPhoneBookFriendClick(item);
        }
    }
}
