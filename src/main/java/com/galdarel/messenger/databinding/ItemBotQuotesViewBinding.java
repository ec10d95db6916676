package com.galdarel.messenger.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;

/**
 * Views of item_bot_quotes_view, merged into an ItemBotQuotesView: the quote bar (divider) and the
 * column the quoted rows go into (llView).
 */
public final class ItemBotQuotesViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout llView;

    public ItemBotQuotesViewBinding(@NonNull View rootView, @NonNull View divider, @NonNull LinearLayout llView) {
        this.rootView = rootView;
        this.divider = divider;
        this.llView = llView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBotQuotesViewBinding bind(@NonNull View rootView) {
        View divider = rootView.findViewById(R.id.divider);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: divider");
        }
        LinearLayout llView = rootView.findViewById(R.id.ll_view);
        if (llView == null) {
            throw new NullPointerException("Missing required view with ID: llView");
        }
        return new ItemBotQuotesViewBinding(rootView, divider, llView);
    }
}
