/*
 * A text view that runs EmojiCompat over its text and turns mention matches into coloured
 * clickable spans whose text is the value found for the name in a member map. setText runs the
 * pattern of each configured mode over the text, keeps only mention matches with a value, and
 * splices each value into a builder from left to right. Text size is the stored base size plus a
 * user font offset, and each event from AppState.eventSubject applies it again. The event
 * subscription is stored in eventDisposable, disposed on detach and renewed on attach.
 */
package com.galdarel.messenger.ui.customview.mentions.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.DynamicLayout;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import com.galdarel.messenger.R;

import app.util.AppState;
import app.ui.mention.span.ColorClickableSpan;
import app.ui.mention.span.EmojiReplacer;
import app.ui.mention.span.MentionClickSpan;
import app.ui.mention.span.MentionInfo;
import app.ui.mention.span.MentionMode;
import app.ui.mention.span.MentionStartExtractor;
import app.ui.util.SettingsStore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionTextView extends AppCompatTextView {
    public static final String TAG = MentionTextView.class.getSimpleName();

    public Context context;

    /**
     * Base size in pixels, read right after the superclass constructor; resetTextSize applies it
     * again with the font offset added.
     */
    public float originalTextSize = 0;

    @Nullable
    public EmojiTextViewHelper emojiTextViewHelper;

    @Nullable
    public MentionCallBack mentionCallBack;

    /**
     * Read only when setText builds spans, so setMentionStyle changes text set after it and leaves
     * spans already shown alone.
     */
    public int mentionColor;
    /**
     * Must be set before any non-empty text goes through setText, or setText throws.
     */
    public MentionMode[] modes;

    /**
     * Becomes true on the first setMapListMember call and is handed to each mention span.
     */
    public boolean mapLoaded = false;
    /**
     * Keys are names with the leading @ removed; values replace the matched text and are the ids
     * given to the spans.
     */
    public final Map<String, String> memberMap = new HashMap<>();

    public String currentPattern = "";
    public boolean highlightEnabled = true;
    /**
     * When true, setText does only the emoji step.
     */
    public boolean bypassProcessing = false;

    /**
     * Set in onSubscribe; null means no live subscription.
     */
    @Nullable
    private Disposable eventDisposable;

    public MentionTextView(Context context) {
        super(context);

        this.context = context;
        getEmojiTextViewHelper().updateTransformationMethod();
        this.originalTextSize = this.getTextSize();

        // RxJava calls onSubscribe during subscribe, so eventDisposable is already set when
        // onAttachedToWindow checks it.
        AppState.eventSubject.subscribe(getObserver());

        mentionColor = context.getColor(R.color.setting_text_green);

        // Goes through the overridden setTextSize, so the font offset is added from the start.
        resetTextSize();
    }

    /**
     * Replaces the whole map, but text already shown keeps its old spans until setText runs again.
     */
    public void setMapListMember(Map<String, String> memberMap) {
        this.memberMap.clear();
        this.memberMap.putAll(memberMap);
        mapLoaded = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty text or bypassProcessing get emoji handling only, with no pattern search.
        if (TextUtils.isEmpty(text) || bypassProcessing) {
            super.setText(EmojiCompat.get().process(text), type);
            return;
        }

        text = EmojiCompat.get().process(text);

        List<MentionInfo> matches = new LinkedList<>();
        if (modes == null) throw new NullPointerException("Please add at least one mode");
        for (MentionMode mode: modes) {
            String tmpPattern = currentPattern;
            // Patterns are picked by ordinal: 0 hashtags, 1 mentions, 3 phone, 4 email, 5 the
            // custom pattern; ordinal 2 and any other fall to the link pattern.
            switch (mode.ordinal()) {
                case 0:
                    tmpPattern = "(?:^|\\s|$)#[\\p{L}0-9_]*";
                    break;
                case 1:
                    tmpPattern = "(?<=^|\\s)@([A-Za-z0-9_.]+)";
                    break;
                case 3:
                    tmpPattern = EmojiReplacer.PHONE_PATTERN;
                    break;
                case 4:
                    tmpPattern = EmojiReplacer.EMAIL_PATTERN;
                    break;
                case 5:
                    // a usable custom pattern is kept, otherwise the link pattern applies
                    if (tmpPattern != null && !tmpPattern.isEmpty() && tmpPattern.length() > 2)
                        break;
                // Mode 5 lands here when currentPattern has two characters or fewer.
                default:
                    tmpPattern = "(^|[\\s.:;?\\-\\]<\\(])((https?://|www\\.|pic\\.)[-\\w;/?:@&=+$\\|\\_.!~*\\|'()\\[\\]%#,\u263a]+[\\w/#](\\(\\))?)(?=$|[\\s',\\|\\(\\).:;?\\-\\[\\]>\\)])";
                    break;
            }

            Pattern p = Pattern.compile(tmpPattern);
            Matcher m = p.matcher(text);
            while (m.find()) {
                int startIndex = m.start();
                String key = m.group();
                // The hashtag pattern can take the space in front of a match; only a plain space
                // is dropped, so a tab or newline stays in the key.
                if (key.startsWith(" ")) {
                    startIndex = startIndex + 1;
                    key = key.substring(1);
                }
                String name = key.replaceFirst("@", "");
                String id = "";
                // id stays empty outside mention mode, so every other mode's matches are skipped
                // below and only mentions become spans.
                if (mode == MentionMode.MODE_MENTION) {
                    // "all" and "All" get the id "all" with no map lookup; other spellings must be
                    // map keys.
                    if (name.equals("all") || name.equals("All"))
                        id = "all";
                    else
                        id = memberMap.get(name);
                }
                // Names missing from the map give null and are skipped, leaving the text as it is.
                if (id == null || id.isEmpty())
                    continue;
                MentionInfo info = new MentionInfo(startIndex, m.end(), key, id, mode);
                info.name = name;
                matches.add(info);
            }
        }

        SpannableString span;
        // An empty map gives plain text with no spans, even for an "all" match.
        if (memberMap.isEmpty())
            span = new SpannableString(text);
        else {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            // Matches are gathered mode by mode, and the running offset below needs them in text
            // order.
            matches.sort(Comparator.comparingInt(MentionStartExtractor.INSTANCE));

            // replace each match with its mapped value, shifting later starts by the length change so far
            int offset = 0;
            for (MentionInfo info: matches) {
                // For "@bob @al" with "@bob" giving "B1" and "@al" giving "X": the first start
                // stays 0, the text becomes "B1 @al", and the second start moves from 5 to 5 - 4 +
                // 2 = 3.
                int len = info.displayText.length() - info.id.length();
                offset += len;
                info.start = info.start - offset + len;
                SpannableString span2 = new SpannableString(info.id);
                ColorClickableSpan cs = new MentionClickSpan(this, mentionColor, mentionColor, mapLoaded, info);
                cs.bold = highlightEnabled;
                span2.setSpan(cs, 0, info.id.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int startIndex = info.start;
                // The replaced range is displayText's length, so displayText must match the length
                // the matcher found.
                builder.replace(startIndex,
                        startIndex + info.displayText.length(), span2);
            }

            span = SpannableString.valueOf(builder);
        }
        super.setText(span, type);
    }

    public MentionTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        getEmojiTextViewHelper().updateTransformationMethod();
        this.originalTextSize = this.getTextSize();

        AppState.eventSubject.subscribe(getObserver());

        mentionColor = context.getColor(R.color.setting_text_green);

        resetTextSize();
    }

    /**
     * defStyle is not passed on; the view is built just as by the two-argument constructor.
     */
    public MentionTextView(final Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
        this.context = context;
    }

    /**
     * Built on first use, so a call that arrives before the field is set still gets a helper.
     */
    @NonNull
    private EmojiTextViewHelper getEmojiTextViewHelper() {
        if (emojiTextViewHelper == null) {
            emojiTextViewHelper = new EmojiTextViewHelper(this);
        }
        return emojiTextViewHelper;
    }

    @NonNull
    private Observer<Integer> getObserver() {
        return new Observer<Integer>() {

            // The value is ignored; every event applies the base size again so a changed font
            // offset takes effect.
            @Override
            public void onNext(Integer value) {
                String message = "onNext value : " + value;
                resetTextSize();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                eventDisposable = disposable;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
    }

    /**
     * Pixel units make applyDimension return originalTextSize unchanged, so the result is the
     * offset plus the base size.
     */
    public void resetTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
    }

    // Temporarily caps the layout shared by DynamicLayout at maxLines while measuring
    @SuppressLint("DiscouragedPrivateApi")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        StaticLayout staticLayout = null;
        Field sStaticLayoutField;
        try {
            // A static field is read, so the object given to get is ignored.
            sStaticLayoutField = DynamicLayout.class.getDeclaredField("sStaticLayout");
            sStaticLayoutField.setAccessible(true);
            staticLayout = (StaticLayout) sStaticLayoutField.get(DynamicLayout.class);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        Field sMaximumVisibleLineCount = null;
        if (staticLayout != null) {
            try {
                sMaximumVisibleLineCount = StaticLayout.class.getDeclaredField("mMaximumVisibleLineCount");
                sMaximumVisibleLineCount.setAccessible(true);
                // When either lookup fails, the trace is printed and measuring goes on with no
                // cap.
                sMaximumVisibleLineCount.setInt(staticLayout, getMaxLines());
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The count is put back only when both lookups worked, and always to Integer.MAX_VALUE,
        // not to what it held before.
        if (staticLayout != null && sMaximumVisibleLineCount != null) {
            try {
                sMaximumVisibleLineCount.setInt(staticLayout, Integer.MAX_VALUE);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    /**
     * The helper returns the filters with its emoji filter added, so filters set here keep emoji
     * handling.
     */
    @Override
    public void setFilters(@NonNull InputFilter[] filters) {
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    public interface MentionCallBack {
        void onMention(String id);
    }

    public void setMentionCallBack(@Nullable MentionCallBack mentionCallBack) {
        this.mentionCallBack = mentionCallBack;
    }

    /**
     * The colour takes effect on the next setText call.
     */
    public void setMentionStyle(@ColorRes int colorId) {
        mentionColor = context.getColor(colorId);
    }

    @Override
    public void setTextSize(float size) {
        // The user font offset is added by the two-argument method this call forwards to.
        super.setTextSize(size);
    }

    /**
     * Every size given gets the offset added, so passing getTextSize() back in would add it twice;
     * for example, 14 sp at scale 2 with a 2 sp offset gives 28 + 4 = 32 px.
     */
    @Override
    public void setTextSize(int unit, float size) {
        // The user font offset is converted from sp to pixels and added to the requested size in pixels.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, SettingsStore.spToPx(getContext(), AppState.getFontSize())
                + TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes again only if detach has disposed the earlier subscription, so one view keeps
        // one subscription at a time.
        if (eventDisposable == null || eventDisposable.isDisposed()) {
            AppState.eventSubject.subscribe(getObserver());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops resizing while detached; clearing the field makes the next attach
        // subscribe again.
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        super.onDetachedFromWindow();
    }
}
