package com.galdarel.messenger.ui.customview.mentions.edit;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.mention.range.MentionData;
import app.mention.range.MentionRange;
import app.mention.range.MentionRangeManager;
import app.mention.range.MentionTextWatcher;
import app.mention.range.RangeManager;

/**
 * Message input that can hold mentions: each mention is coloured text whose range is tracked, and
 * MentionTextWatcher keeps the ranges in line with later edits.
 */
public class MentionEditText extends AppCompatEditText {

    public final MentionRangeManager rangeManager = new MentionRangeManager();

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new MentionTextWatcher(this));
    }

    public RangeManager getRangeManager() {
        return rangeManager;
    }

    /**
     * Inserts the mention's text at the cursor, in the mention's colour, records its range and
     * puts the cursor after it.
     */
    public void addMention(MentionData data) {
        Editable editable = getText();
        if (editable == null) return;
        int start = Math.max(getSelectionStart(), 0);
        CharSequence text = data.getText();
        editable.insert(start, text);
        int end = start + text.length();
        editable.setSpan(new ForegroundColorSpan(data.getColor()), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        MentionRange range = new MentionRange(start, end);
        range.listener = data.getListener();
        rangeManager.ensureRanges();
        rangeManager.ranges.add(range);
        setSelection(end);
    }
}
