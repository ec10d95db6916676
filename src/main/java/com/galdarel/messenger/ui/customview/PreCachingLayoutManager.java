/*
 * A LinearLayoutManager that lays out extra space beyond the visible area, so items just off
 * screen are prepared before scrolling reaches them.
 */
package com.galdarel.messenger.ui.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PreCachingLayoutManager extends LinearLayoutManager {

    public final int defaultExtraLayoutSpace = 600;
    public int extraLayoutSpace = -1;

    public PreCachingLayoutManager(Context context) {
        super(context);
    }

    @Override public int getExtraLayoutSpace(RecyclerView.State state){
        // Only positive values override; the initial -1 and zero both fall back to 600 pixels.
        if (extraLayoutSpace > 0){
            return extraLayoutSpace;
        }

        return defaultExtraLayoutSpace;
    }
}
