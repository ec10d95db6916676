package com.android.library.fastScroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with an alphabet index bar along its right edge. The sections come from the
 * adapter when it implements {@link SectionIndexer}; touching or dragging over a letter scrolls
 * the list to that section and (when enabled) shows the letter large in a preview box in the
 * middle of the list. Sizes: text in sp, bar width in dp, margin and paddings in pixels.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    private float indexTextSizeSp = 12f;
    private float indexbarWidthDp = 20f;
    private float indexbarMarginPx;
    private float barCornerRadiusPx;
    private float barTransparency = 0.6f;
    private int barColor = Color.BLACK;
    private int textColor = Color.WHITE;
    private int highlightTextColor = Color.BLACK;
    private boolean highlightVisible;
    private boolean barVisible = true;
    private boolean strokeVisible = true;
    private boolean previewVisible = true;
    private int previewPadding = 5;

    /** The index bar; refresh() re-reads the sections after the list changed. */
    public final IndexBar indexBar = new IndexBar();

    /** Mark shown at the top of the bar while the suggestion row heads the list. */
    private static final String SUGGEST_MARK = "\u2605";
    private boolean itemSuggestVisible;

    private String[] sections = new String[0];
    private Adapter<?> observedAdapter;
    private AdapterDataObserver sectionObserver;
    private int currentSection = -1;
    private boolean touching;

    public IndexFastScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
        previewTextPaint.setTextAlign(Paint.Align.CENTER);
        previewTextPaint.setColor(Color.WHITE);
        previewPaint.setColor(Color.BLACK);
        previewPaint.setAlpha(96);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(dp(1));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public void setIndexTextSize(int sizeSp) {
        indexTextSizeSp = sizeSp;
        invalidate();
    }

    public void setIndexbarWidth(float widthDp) {
        indexbarWidthDp = widthDp;
        invalidate();
    }

    public void setIndexbarMargin(float marginPx) {
        indexbarMarginPx = marginPx;
        invalidate();
    }

    public void setIndexBarCornerRadius(int radiusDp) {
        barCornerRadiusPx = dp(radiusDp);
        invalidate();
    }

    /** 0 draws no bar background, 1 an opaque one. */
    public void setIndexBarTransparentValue(float value) {
        barTransparency = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    public void setIndexBarColor(String color) {
        barColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarColor(int colorRes) {
        barColor = color(colorRes);
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarTextColor(int colorRes) {
        textColor = color(colorRes);
        invalidate();
    }

    public void setIndexbarHighLightTextColor(String color) {
        highlightTextColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexbarHighLightTextColor(int colorRes) {
        highlightTextColor = color(colorRes);
        invalidate();
    }

    public void setIndexBarHighLightTextVisibility(boolean visible) {
        highlightVisible = visible;
        invalidate();
    }

    public void setIndexBarVisibility(boolean visible) {
        barVisible = visible;
        invalidate();
    }

    public void setIndexBarStrokeVisibility(boolean visible) {
        strokeVisible = visible;
        invalidate();
    }

    public void setPreviewVisibility(boolean visible) {
        previewVisible = visible;
    }

    public void setPreviewPadding(int paddingPx) {
        previewPadding = paddingPx;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        previewTextPaint.setTypeface(typeface);
        invalidate();
    }

    /** Shows a mark at the top of the bar that scrolls back to the suggestion row (position 0). */
    public void setItemSuggestVisible(boolean visible) {
        if (itemSuggestVisible != visible) {
            itemSuggestVisible = visible;
            readSections();
        }
    }

    public final class IndexBar {
        public void refresh() {
            readSections();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(sectionObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            sectionObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    readSections();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    readSections();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    readSections();
                }
            };
            adapter.registerAdapterDataObserver(sectionObserver);
            observedAdapter = adapter;
        }
        readSections();
    }

    private void readSections() {
        Adapter<?> adapter = getAdapter();
        String[] result = new String[0];
        if (adapter instanceof SectionIndexer) {
            Object[] raw = ((SectionIndexer) adapter).getSections();
            if (raw != null) {
                result = new String[raw.length];
                for (int i = 0; i < raw.length; i++) {
                    result[i] = String.valueOf(raw[i]);
                }
            }
        }
        if (itemSuggestVisible) {
            String[] withMark = new String[result.length + 1];
            withMark[0] = SUGGEST_MARK;
            System.arraycopy(result, 0, withMark, 1, result.length);
            result = withMark;
        }
        sections = result;
        invalidate();
    }

    private void computeBar() {
        float width = dp(indexbarWidthDp);
        barRect.set(getWidth() - indexbarMarginPx - width, indexbarMarginPx,
                getWidth() - indexbarMarginPx, getHeight() - indexbarMarginPx);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!barVisible || sections.length == 0) {
            return;
        }
        computeBar();
        if (barTransparency > 0f) {
            barPaint.setColor(barColor);
            barPaint.setAlpha((int) (255 * barTransparency));
            canvas.drawRoundRect(barRect, barCornerRadiusPx, barCornerRadiusPx, barPaint);
        }
        if (strokeVisible) {
            canvas.drawRoundRect(barRect, barCornerRadiusPx, barCornerRadiusPx, strokePaint);
        }
        textPaint.setTextSize(sp(indexTextSizeSp));
        float sectionHeight = barRect.height() / sections.length;
        float offset = (sectionHeight - (textPaint.descent() + textPaint.ascent())) / 2f;
        for (int i = 0; i < sections.length; i++) {
            boolean highlighted = highlightVisible && touching && i == currentSection;
            textPaint.setColor(highlighted ? highlightTextColor : textColor);
            textPaint.setFakeBoldText(highlighted);
            canvas.drawText(sections[i], barRect.centerX(), barRect.top + sectionHeight * i + offset, textPaint);
        }
        if (previewVisible && touching && currentSection >= 0 && currentSection < sections.length) {
            previewTextPaint.setTextSize(sp(40));
            String letter = sections[currentSection];
            float textWidth = previewTextPaint.measureText(letter);
            float size = Math.max(textWidth, previewTextPaint.descent() - previewTextPaint.ascent()) + 2 * (previewPadding + dp(8));
            float left = (getWidth() - size) / 2f;
            float top = (getHeight() - size) / 2f;
            RectF box = new RectF(left, top, left + size, top + size);
            canvas.drawRoundRect(box, dp(5), dp(5), previewPaint);
            canvas.drawText(letter, box.centerX(), box.centerY() - (previewTextPaint.descent() + previewTextPaint.ascent()) / 2f, previewTextPaint);
        }
    }

    private boolean inBar(float x, float y) {
        return x >= barRect.left && y >= barRect.top && y <= barRect.bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (barVisible && sections.length > 0 && e.getAction() == MotionEvent.ACTION_DOWN) {
            computeBar();
            if (inBar(e.getX(), e.getY())) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (barVisible && sections.length > 0) {
            computeBar();
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (inBar(e.getX(), e.getY())) {
                        touching = true;
                        scrollToSection(e.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touching) {
                        scrollToSection(e.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touching) {
                        touching = false;
                        currentSection = -1;
                        invalidate();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    private void scrollToSection(float y) {
        float sectionHeight = barRect.height() / sections.length;
        int section = (int) ((y - barRect.top) / sectionHeight);
        section = Math.max(0, Math.min(sections.length - 1, section));
        currentSection = section;
        Adapter<?> adapter = getAdapter();
        int adapterSection = itemSuggestVisible ? section - 1 : section;
        if (adapterSection < 0) {
            LayoutManager top = getLayoutManager();
            if (top != null) {
                top.scrollToPosition(0);
            }
        } else if (adapter instanceof SectionIndexer) {
            int position = ((SectionIndexer) adapter).getPositionForSection(adapterSection);
            LayoutManager manager = getLayoutManager();
            if (position >= 0) {
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
                } else if (manager != null) {
                    manager.scrollToPosition(position);
                }
            }
        }
        invalidate();
    }
}
