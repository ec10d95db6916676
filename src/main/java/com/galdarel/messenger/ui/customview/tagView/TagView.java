/*
 * A tag view that holds a text view and a listener, and reports clicks as an integer tag plus
 * text.
 */
package com.galdarel.messenger.ui.customview.tagView;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galdarel.messenger.R;

public class TagView extends RelativeLayout {

    public OnTagClickListener tagClickListener;

    @BindView(R.id.tv_tag)
    public TextView tvTag;

    protected TagView() {
        super(null);
    }

    public String getText() {
        return null;
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    /**
     * Receives the clicked view's integer tag and the tag text.
     */
    public interface OnTagClickListener {
        void onTagClick(int tag, String textTag);
    }
}
