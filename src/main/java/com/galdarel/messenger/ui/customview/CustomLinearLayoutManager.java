package com.galdarel.messenger.ui.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical list layout manager the activity component hands to list screens.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * While false the list does not scroll vertically (screens turn it off while a skeleton or
     * an empty state is shown).
     */
    public boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
