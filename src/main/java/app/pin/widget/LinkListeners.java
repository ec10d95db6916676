package app.pin.widget;

import android.widget.TextView;

import kotlin.jvm.functions.Function2;

/**
 * The listener kinds a {@link library.text.LinkHelper} calls with the TextView and the link's
 * url. Each is a Kotlin function too, so a lambda fits the same slot.
 */
public final class LinkListeners {

    private LinkListeners() {
    }

    /** A tap on a link; true when the app handled it (the link then does not open itself). */
    public interface LinkClickListener extends Function2<TextView, String, Boolean> {
        boolean onLinkClick(TextView textView, String url);

        @Override
        default Boolean invoke(TextView textView, String url) {
            return onLinkClick(textView, url);
        }
    }

    /** A long press on a link; true when the app handled it. */
    public interface LinkLongClickListener extends Function2<TextView, String, Boolean> {
        boolean onLinkLongClick(TextView textView, String url);

        @Override
        default Boolean invoke(TextView textView, String url) {
            return onLinkLongClick(textView, url);
        }
    }

    /** A link event the app always takes for itself (used for long presses). */
    public interface ConsumeLinkListener extends Function2<TextView, String, Boolean> {
        boolean onLinkConsume(TextView textView, String url);

        @Override
        default Boolean invoke(TextView textView, String url) {
            return onLinkConsume(textView, url);
        }
    }
}
