package library.text;

import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import app.ui.mention.span.MentionClickSpan;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Makes the links of a TextView clickable and hands them to the app instead of opening them
 * directly. {@link #linkify(int, TextView)} adds the links (a {@link Linkify} mask, 1 = web urls)
 * and installs one movement method per TextView:
 * <ul>
 * <li>a tap on a link calls {@link #onLinkClickListener} with the view and the url; when it is
 * missing or returns false the link's own action runs (a URLSpan opens its url);</li>
 * <li>a long press on a link calls {@link #onLinkLongClickListener}; when it is missing or returns
 * false, {@link #onTextLongClickListener} gets the view, as for a long press on the text;</li>
 * <li>a tap on a mention hands the mentioned id to {@link #onLinkSelectedListener}; without that
 * listener the mention span handles the tap itself.</li>
 * </ul>
 * Other clickable spans run their own action.
 * The pressed link is highlighted until the finger leaves it.
 */
public class LinkHelper extends LinkMovementMethod {

    public Function2<? super TextView, ? super String, Boolean> onLinkClickListener;
    public Function2<? super TextView, ? super String, Boolean> onLinkLongClickListener;
    /** Hears a long press on a link that onLinkLongClickListener did not take. */
    public Function1<? super TextView, Boolean> onTextLongClickListener;
    /** Hears the id of a tapped mention. */
    public Function1<? super String, Unit> onLinkSelectedListener;

    /** Highlight of the pressed link; a translucent grey. */
    public int highlightColor = 0x33000000;

    private ClickableSpan pressedSpan;
    private BackgroundColorSpan highlightSpan;
    private boolean longPressed;
    private Runnable pendingLongPress;

    /** Adds the links of the given mask to the view and returns the helper now handling them. */
    public static LinkHelper linkify(int linkifyMask, TextView textView) {
        LinkHelper helper = new LinkHelper();
        if (textView == null) {
            return helper;
        }
        CharSequence text = textView.getText();
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text == null ? "" : text);
        if (Linkify.addLinks(spannable, linkifyMask) || !(text instanceof Spannable)) {
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
        textView.setMovementMethod(helper);
        // LinkMovementMethod makes the view focusable; a message bubble must stay tappable as a whole.
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        return helper;
    }

    /** Same as {@link #linkify(int, TextView)}. */
    public static LinkHelper attach(int linkifyMask, TextView textView) {
        return linkify(linkifyMask, textView);
    }

    /** Same as {@link #linkify(int, TextView)}. */
    public static LinkHelper create(int linkifyMask, TextView textView) {
        return linkify(linkifyMask, textView);
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ClickableSpan span = findSpan(widget, buffer, event);
            if (span == null) {
                return false;
            }
            press(widget, buffer, span);
            return true;
        }
        if (pressedSpan == null) {
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if (findSpan(widget, buffer, event) != pressedSpan) {
                release(widget, buffer);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan span = pressedSpan;
            boolean wasLong = longPressed;
            release(widget, buffer);
            if (!wasLong && findSpan(widget, buffer, event) == span) {
                click(widget, span);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            release(widget, buffer);
            return true;
        }
        return false;
    }

    private void press(final TextView widget, final Spannable buffer, final ClickableSpan span) {
        release(widget, buffer);
        pressedSpan = span;
        longPressed = false;
        int start = buffer.getSpanStart(span);
        int end = buffer.getSpanEnd(span);
        highlightSpan = new BackgroundColorSpan(highlightColor);
        buffer.setSpan(highlightSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        Selection.setSelection(buffer, start, end);
        pendingLongPress = () -> {
            if (pressedSpan != span) {
                return;
            }
            longPressed = true;
            widget.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            Boolean handled = onLinkLongClickListener != null && span instanceof URLSpan
                    ? onLinkLongClickListener.invoke(widget, urlOf(buffer, span)) : Boolean.FALSE;
            if ((handled == null || !handled) && onTextLongClickListener != null) {
                onTextLongClickListener.invoke(widget);
            }
            release(widget, buffer);
            longPressed = true;
        };
        widget.postDelayed(pendingLongPress, ViewConfiguration.getLongPressTimeout());
    }

    private void release(TextView widget, Spannable buffer) {
        if (pendingLongPress != null) {
            widget.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
        if (highlightSpan != null) {
            buffer.removeSpan(highlightSpan);
            highlightSpan = null;
        }
        Selection.removeSelection(buffer);
        pressedSpan = null;
    }

    private void click(TextView widget, ClickableSpan span) {
        if (span instanceof MentionClickSpan) {
            if (onLinkSelectedListener != null) {
                onLinkSelectedListener.invoke(((MentionClickSpan) span).mention.name);
            } else {
                span.onClick(widget);
            }
            return;
        }
        if (!(span instanceof URLSpan)) {
            span.onClick(widget);
            return;
        }
        Spannable buffer = widget.getText() instanceof Spannable ? (Spannable) widget.getText() : null;
        String url = buffer == null ? "" : urlOf(buffer, span);
        Boolean handled = onLinkClickListener == null ? Boolean.FALSE : onLinkClickListener.invoke(widget, url);
        if (handled == null || !handled) {
            span.onClick(widget);
        }
    }

    private static String urlOf(Spannable buffer, ClickableSpan span) {
        if (span instanceof URLSpan) {
            return ((URLSpan) span).getURL();
        }
        int start = buffer.getSpanStart(span);
        int end = buffer.getSpanEnd(span);
        return start < 0 || end < start ? "" : buffer.subSequence(start, end).toString();
    }

    private static ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        if (widget.getLayout() == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        android.text.Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length == 0 ? null : spans[0];
    }
}
