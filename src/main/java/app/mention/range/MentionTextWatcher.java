package app.mention.range;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.galdarel.messenger.ui.customview.mentions.edit.MentionEditText;

import java.util.Iterator;

/**
 * Keeps the mention ranges in line with edits. All work runs before the change, so every position
 * used is an old one.
 */
public class MentionTextWatcher implements TextWatcher {
    public final MentionEditText editText;
    public final RangeManager rangeManager;

    public MentionTextWatcher(MentionEditText editText) {
        this.editText = editText;
        this.rangeManager = editText.getRangeManager();
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        Editable editable = editText.getText();
        if (editable != null) {
            if (start >= editable.length()) {
                // Kí tự nhập thêm ở cuối không ảnh hưởng đến dải nào
            } else {  // Xóa nhãn & kí tự cục bộ
                // start, end, delta của những kí tự bị thay đổi
                final int end = start + before;
                // Example: replacing 2 chars with 5 at start 4 gives end 6 and delta 3, so a range
                // at 8–12 moves to 11–15.
                final int delta = count - before;
                // Xóa nhãn
                rangeManager.ensureRanges();
                boolean hasRanges = !rangeManager.ranges.isEmpty();
                if (hasRanges) {
                    // getSpans returns every span that touches [start, end], so spans that only
                    // partly overlap the edit lose their colour too.
                    ForegroundColorSpan[] spans = editable.getSpans(start, end, ForegroundColorSpan.class);
                    for (ForegroundColorSpan span : spans) {
                        editable.removeSpan(span);
                    }
                }

                // Xóa dải văn bản lỗi
                rangeManager.ensureRanges();
                Iterator<TextRange> iterator = rangeManager.ranges.iterator();
                while (iterator.hasNext()) {
                    TextRange range = iterator.next();
                    // A range that only partly overlaps the edit is neither removed nor shifted,
                    // so it keeps its old offsets.
                    if (range.start >= start && range.end <= end) {  // Xóa dải cục bộ
                        iterator.remove();
                    } else if (range.start >= end) {  // Cập nhật lại vị trí dải văn bản nếu có thay đổi
                        range.start += delta;
                        range.end += delta;
                    }
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
