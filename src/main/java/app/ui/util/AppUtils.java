/*
 * Static helpers for the messenger's Android screens. They turn times, durations and settings
 * values into localized labels, style TextViews from chatbot Data items and from annotation spans
 * in string resources, convert dp and sp to pixels and measure the window, and map keys to
 * drawable, sound and color resources. They also cover a few system tasks: applying the stored
 * night mode, restarting the app, sending a JSON log over TLS and reading server feature switches.
 * The methods do not depend on each other's call order, and many later ones are one-line forwards
 * to helpers earlier in the class or to Preconditions, DeviceUtils and AppHelper.
 */
package app.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chatbot.model.ComponentAttribute;
import com.galdarel.messenger.ui.chatbot.model.Data;

import app.network.api.RetrofitProvider;
import app.chat.base.NewVersionDialog;
import kit.android.base.util.display.DensityUtils;
import app.database.AppHelper;
import app.util.AppState;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.CustomTypefaceSpan;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pjsip.pjsua2.SWIGTYPE_p_pj_str_t;
import org.pjsip.pjsua2.pjsua2;

/**
 * All members are static and the class keeps no mutable fields; state comes only from
 * MainApplication.instance, AppHelper settings and AppState network time.
 */
public class AppUtils {

    public enum ContactType {PHONE, EMAIL}
    public enum InputStep {INPUT_ALIAS, INPUT_ACCOUNT_INFO, INPUT_VERIFICATION_TYPE, INPUT_VERIFICATION_CODE}

    static {
        Canvas canvas = new Canvas();
    }

    /**
     * Treats loginTime as elapsed milliseconds: ts ends up within a few milliseconds of it.
     * Negative input, values up to two minutes and values over one hour all return an empty
     * string.
     */
    public static String formatLastSeen(long loginTime) {
        long localTime = System.currentTimeMillis();
        String lastOnlineStr = "";
        if (loginTime < 0 || localTime <= 0) {
            return lastOnlineStr;
        }
        long ts = localTime - System.currentTimeMillis() + loginTime;

        // Worked example: ts = 300000 is above 120000 and at most 3600000, so an English locale
        // gives "Online 5 minutes ago" and any other language gives the Vietnamese phrase with 5.
        if (ts < 0 || ts <= 1000 * 60 * 2) return lastOnlineStr;
        if (ts <= 1000 * 60 * 60) {
            if("en".equals(Locale.getDefault().getLanguage())) {
                int ts_total = (int) ((float) ts / (1000 * 60));
                if (ts_total < 2) {
                    return "Online a minute ago";
                } else {
                    return "Online" + " " + (int) ((float) ts / (1000 * 60)) + " minutes ago";
                }
            } else {
                // Casting truncates, so 179999 ms counts as 2 minutes, not 3.
                int offlineMinutes = (int) ((float) ts / (1000 * 60));
                return "Truy cập" + " " + offlineMinutes + " phút trước";
            }
        }
        return lastOnlineStr;
    }

    /**
     * item.time and the network time are both milliseconds. An item counts as expired once the
     * difference passes 20 days.
     */
    public static boolean isExpired(RecentFile item) {
        long now = AppState.getNetworkTime();
        return now - item.time > TimeUnit.DAYS.toMillis(20);
    }

    /**
     * MessageFormat fills {0} with networkId and {1} with id; a single quote in the resource
     * pattern quotes text instead of printing, so apostrophes there must be doubled.
     */
    public static String formatAvatarId(String networkId, String id) {
        return MessageFormat.format(MainApplication.instance.getString(R.string.avatar_id), networkId, id);
    }

    /**
     * The resource pattern gets arg as {0}, with the same quote rule as MessageFormat patterns.
     */
    public static String formatString(int resId, String arg) {
        String format = MainApplication.instance.getString(resId);
        return MessageFormat.format(format, arg);
    }

    /**
     * Styles the view in three passes: reset, color by style, then font and size by type. The
     * "attr" and "markdown" types return early. Markdown is rendered 30 ms later on the main
     * thread, so until then the view shows the trimmed plain text set below.
     */
    public static void applyDataStyle(TextView tv, Data d, @Nullable Markwon glideMarkwon) {
        Context context = tv.getContext();
        int color = R.color.setting_item_text_color;
        // Cleared before the null check, so a strike-through left on this view by an earlier
        // "attr" item is removed even when d is null.
        tv.setPaintFlags(tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        tv.setIncludeFontPadding(false);
        if (d == null) {
            return;
        }
        // The text can be selected only when the item has no action.
        tv.setTextIsSelectable(d.getAction() == null);
        if (d.getText() != null) tv.setText(d.getText().trim());
        // A null style leaves the view's current color. A style other than "normal" or "primary"
        // uses the attribute's color string through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot read.
        if (d.getStyle() != null) {
            switch (d.getStyle()) {
                case "normal":
                    tv.setTextColor(ContextCompat.getColor(context, color));
                    break;
                case "primary":
                    tv.setTextColor(ContextCompat.getColor(context, R.color.setting_text_green));
                    break;
                default:
                    // Other styles take the attribute's own color if one is given
                    ComponentAttribute styleAttr = d.getAttribute();
                    if (styleAttr != null && !TextUtils.isEmpty(styleAttr.getColor())) {
                        tv.setTextColor(Color.parseColor(styleAttr.getColor()));
                    } else {
                        tv.setTextColor(ContextCompat.getColor(context, color));
                    }
                    break;
            }
        }

        // A null type leaves the font and size as they were.
        if (d.getType() != null) {
            switch (d.getType()) {
                case "title":
                    tv.setTypeface(context.getResources().getFont(R.font.app_font_semibold));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case "desc":
                    tv.setTypeface(context.getResources().getFont(R.font.app_font_regular));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    break;
                case "attr":
                    tv.setTypeface(context.getResources().getFont(R.font.sf_pro));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    if (d.getAttribute() != null) {
                        ComponentAttribute attr = d.getAttribute();
                        // The given size is bumped by one, so a size of 14 shows at 15 sp; a size
                        // of zero or less keeps the 17 sp set above.
                        if (attr.getSize() > 0) {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, attr.getSize() + 1);
                        }
                        // Style flags are applied over the current typeface, which here is the
                        // sf_pro font set just above.
                        if (attr.isBold() == true && attr.isItalic() == true) {
                            tv.setTypeface(tv.getTypeface(), Typeface.BOLD_ITALIC);
                        } else if (attr.isBold() == true && attr.isItalic() == false) {
                            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                        } else  if (attr.isBold() == false && attr.isItalic() == true) {
                            tv.setTypeface(tv.getTypeface(), Typeface.ITALIC);
                        } else {
                            tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
                        }
                        // A single UnderlineSpan covers the whole text and replaces what the view
                        // showed before.
                        if (attr.isUnderline() == true) {
                            SpannableString content = new SpannableString(d.getText());
                            content.setSpan(new UnderlineSpan(), 0, d.getText().length(), 0);
                            tv.setText(content);
                        }
                        if (attr.isStrikeThrough() == true) {
                            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        // Named tokens map to attr_* colors. A value containing '#' sets the
                        // sentinel -1, and the hex string itself is parsed below. Any other name,
                        // including "default", falls back to attr_default. Example: "sred" gives
                        // attr_red, "#00AA00" is parsed directly, and "teal" gives attr_default.
                        if (attr.getColor() != null && !attr.getColor().isEmpty()) {
                            switch (attr.getColor()) {
                                case "sorange":
                                    color = R.color.attr_orange;
                                    break;
                                case "syellow":
                                    color = R.color.attr_yellow;
                                    break;
                                case "sprimary":
                                    color = R.color.attr_primary;
                                    break;
                                case "shighlight":
                                    color = R.color.attr_highlight;
                                    break;
                                case "sgray":
                                    color = R.color.attr_gray;
                                    break;
                                case "sblue":
                                    color = R.color.attr_blue;
                                    break;
                                case "sgreen":
                                    color = R.color.attr_green;
                                    break;
                                case "sred":
                                    color = R.color.attr_red;
                                    break;
                                case "spurple":
                                    color = R.color.attr_purple;
                                    break;
                                case "saccent":
                                    color = R.color.attr_accent;
                                    break;
                                case "scyan":
                                    color = R.color.attr_cyan;
                                    break;
                                case "spink":
                                    color = R.color.attr_pink;
                                    break;
                                case "sbrown":
                                    color = R.color.attr_brown;
                                    break;
                                case "smint":
                                    color = R.color.attr_mint;
                                    break;
                                case "default":
                                default:
                                    if (attr.getColor().contains("#")) {
                                        color = -1;
                                    } else {
                                        color = R.color.attr_default;
                                    }
                                    break;
                            }
                            tv.setTextColor(color == -1 ? Color.parseColor(attr.getColor())
                                    : ContextCompat.getColor(context, color));
                        }
                    }

                    // Returning here skips the regular font fallback in the last case.
                    return;
                case "markdown":
                    tv.setTypeface(MainApplication.instance.getResources().getFont(R.font.app_font_regular));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    // The lambda captures tv, d and context. When no renderer is passed in, each
                    // call builds a new Markwon renderer.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        Markwon renderer = glideMarkwon;
                        if (renderer == null) {
                            Markwon.Builder builder = Markwon.builder(MainApplication.instance);
                            builder.usePlugin(LinkifyPlugin.create(7));
                            builder.usePlugin(new SoftBreakAddsNewLinePlugin());
                            builder.usePlugin(new AbstractMarkwonPlugin() {
                                @Override
                                public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
                                    builder.linkColor(ContextCompat.getColor(MainApplication.instance, R.color.text_btn_view_user_vote));
                                    // A zero height and a transparent color hide the rule Markwon
                                    // draws under headings.
                                    builder.headingBreakHeight(0);
                                    builder.headingBreakColor(ContextCompat.getColor(context, R.color.transparent));
                                }
                            });
                            builder.usePlugin(StrikethroughPlugin.create());
                            builder.usePlugin(TablePlugin.create(context));
                            renderer = builder.build();
                        }

                        renderer.setMarkdown(tv, d.getText());

                    }, 30);

                    return;
                default:
                    tv.setTypeface(MainApplication.instance.getResources().getFont(R.font.app_font_regular));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
            }
        }
    }
    
    /**
     * Reads android.text.Annotation spans from src and returns a styled copy. The keys "font",
     * "typeface" and "underline" add spans, and "params" replaces the annotated text with an entry
     * of values. Any other key is ignored.
     */
    public static SpannableString applyAnnotationSpans(Context context, SpannableStringBuilder src, String[] values) {
        Annotation[] spans = src.getSpans(0, src.length(), Annotation.class);
        // Kept across annotations: a "font" annotation with an unknown value reuses the last color
        int colorResId = -1;
        CharacterStyle charStype;
        SpannableStringBuilder dest = new SpannableStringBuilder(src);
        // Offsets are always read from src, which never changes, and moved into dest by diff. diff
        // is the total length change from "params" replacements made so far.
        int diff = 0;

        for (Annotation span : spans) {
            charStype = null;
            if (span.getKey().equals("font")) {
                switch (span.getValue()) {
                    case "count_member":
                        colorResId = R.color.setting_item_text_color;
                        break;
                    case "show_key":
                        colorResId = R.color.text_btn_view_user_vote;
                        break;
                    case "top_file":
                        colorResId = R.color.top_file_desc_color;
                        break;
                    case "msg_notify_item":
                    case "key_word":
                        colorResId = R.color.msg_noti_alias_action_color;
                        break;
                    case "search_title":
                        colorResId = R.color.search_title_color;
                        break;
                }

                if (colorResId == -1) {
                    continue;
                }

                charStype = new ForegroundColorSpan(ContextCompat.getColor(context, colorResId));
            } else if (span.getKey().equals("params")) {
                // The annotation value is an index into values. A non-numeric value throws
                // NumberFormatException, and an index past the array end throws
                // ArrayIndexOutOfBoundsException.
                int position = Integer.parseInt(span.getValue());
                dest.replace(src.getSpanStart(span) + diff, src.getSpanEnd(span) + diff, values[position]);
                // Example: a 2-char placeholder replaced by "Alice" adds 3 to diff, so a span that
                // starts at src offset 10 after it lands at dest offset 13.
                diff += values[position].length() - (src.getSpanEnd(span) - src.getSpanStart(span));
                continue;
            } else if (span.getKey().equals("typeface")) {
                Typeface typeface = null;

                // Only "semi_bold" resolves a font; any other value adds no span.
                if ("semi_bold".equals(span.getValue())) {
                    typeface = ResourcesCompat.getFont(context, R.font.app_font_semibold);
                }

                if (typeface == null) {
                    continue;
                }

                charStype = CustomTypefaceSpan.create(typeface, false);
            } else if (span.getKey().equals("underline")) {
                // This also overwrites colorResId, so a later "font" annotation with an unknown
                // value reuses this color.
                colorResId = R.color.msg_noti_alias_action_color;
                dest.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorResId)), src.getSpanStart(span) + diff, src.getSpanEnd(span) + diff, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dest.setSpan(new UnderlineSpan(), src.getSpanStart(span) + diff, src.getSpanEnd(span) + diff, 0);
                continue;
            } else {
                continue;
            }

            dest.setSpan(charStype, src.getSpanStart(span) + diff, src.getSpanEnd(span) + diff, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The builder is copied into an immutable SpannableString together with its spans.
        return SpannableString.valueOf(dest);
    }

    /**
     * Adds 0.5 so that a caller casting to int rounds to nearest. Example: 10 dp at density 2.75
     * is 27.5 + 0.5 = 28.0.
     */
    public static float dpToPx(Context context, float dpi) {
        return (dpi * context.getResources().getDisplayMetrics().density) + 0.5f;
    }

    /**
     * Uses the system display metrics rather than a context's, and the cast truncates: 3 dp at
     * density 2.75 gives 8.25, so 8.
     */
    public static int dpToPxSystem(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPxByYdpi(int dp, Context context) {
        // Uses the physical vertical dpi over 160. Example: ydpi 320 and 10 dp give 20.
        return Math.round(context.getResources().getDisplayMetrics().ydpi / DisplayMetrics.DENSITY_DEFAULT * dp);
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight(@NonNull Activity activity) {

        // On API 30+ the system-bar insets are subtracted whether the bars are shown or not, so
        // the result does not change when they hide. Example: bounds 2400, top 100, bottom 48
        // gives 2252.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            // Gets all excluding insets
            WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            int insetsHeight = insets.top + insets.bottom;

            // Legacy size that Display#getSize reports
            final Rect bounds = metrics.getBounds();
            return bounds.height() - insetsHeight;

        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            return displaymetrics.heightPixels;
        }
    }

    public static float spToPx(Context context, float sp) {
        // scaledDensity includes the user's font scale: 16 sp at density 3 with scale 1.15 gives
        // 55.2 px.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int indexOfInt(int[] arr, int target) {
        // Returns the first matching index or -1. The whole array is boxed into a list on each
        // call.
        return Arrays.stream(arr).boxed().collect(Collectors.toList()).indexOf(target);
    }

    /**
     * Every "params" annotation, whatever its value, is replaced by the same ref, and ref's spans
     * go into the result; context is not read.
     */
    public static SpannableString replaceParamSpans(Context context, SpannableStringBuilder src, SpannableString ref) {
        Annotation[] spans = src.getSpans(0, src.length(), Annotation.class);
        SpannableStringBuilder dest = new SpannableStringBuilder(src);
        int diff = 0;
        for (Annotation span : spans) {
            switch (span.getKey()) {
                case "params":
                    dest.replace(src.getSpanStart(span) + diff, src.getSpanEnd(span) + diff, ref);
                    diff += ref.length() - (src.getSpanEnd(span) - src.getSpanStart(span));
                    break;
            }
        }

        return SpannableString.valueOf(dest);
    }

    public static SpannableString replaceOwnerAliasSpans(Context context, SpannableStringBuilder src, String ref) {
        Annotation[] spans = src.getSpans(0, src.length(), Annotation.class);
        SpannableStringBuilder dest = new SpannableStringBuilder(src);
        int diff = 0;
        for (Annotation span : spans) {
            // Matches on the annotation's value, not its key, so any key whose value is
            // "owner_alias" is replaced by ref as plain text.
            switch (span.getValue()) {
                case "owner_alias":
                    SpannableString refSpan = new SpannableString(ref);
                    dest.replace(src.getSpanStart(span) + diff, src.getSpanEnd(span) + diff, refSpan);
                    diff += ref.length() - (src.getSpanEnd(span) - src.getSpanStart(span));
                    break;
            }
        }

        return SpannableString.valueOf(dest);
    }

    /**
     * -2 and -1 are special values meaning "now" and "disabled". From 60 seconds on, the remainder
     * is dropped: 90 gives "1 minute" and 150 gives "2 minutes". Below 60 the plural seconds label
     * is always used, so 1 gives "1 seconds".
     */
    public static String formatDelayLabel(Context context, int seconds) {
        if (seconds == -2) {
            return context.getString(R.string.now);
        }

        if (seconds == -1) {
            return context.getString(R.string.disable);
        }

        if (seconds >= 60) {
            int minute = seconds / 60;
            return minute > 1 ? new StringBuilder().append(minute).append(" ").append(context.getString(R.string.minutes)).toString()
                    : new StringBuilder().append(minute).append(" ").append(context.getString(R.string.minute)).toString();
        }

        return new StringBuilder().append(seconds).append(" ").append(context.getString(R.string.seconds)).toString();
    }

    /**
     * Upper-cases the first letter after the start or after whitespace and leaves every other
     * character as is. A non-letter does not clear the flag, so "hello 2nd world" becomes "Hello
     * 2Nd World".
     */
    public static String capitalizeWords(String text) {
        if(TextUtils.isEmpty(text)) {
            return text;
        }

        char[] chars = text.toCharArray();
        StringBuilder result = new StringBuilder();
        boolean capitalizeNext = true;

        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                result.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                result.append(c);
                if(Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
            }
        }

        return result.toString();
    }

    /**
     * Returns -1 for an unknown key, and both low levels share one icon. A null type throws
     * NullPointerException, as any switch on a null String does.
     */
    public static int getPriorityIcon(String type) {
        switch (type) {
            case "priority_highest":
                return R.drawable.ic_priority_highest;
            case "priority_high":
                return R.drawable.ic_priority_hight;
            case "priority_medium":
                return R.drawable.ic_priority_medium;
            case "priority_low":
            case "priority_lowest":
                return R.drawable.ic_priority_lowest;
            case "circle_check_mark":
                return R.drawable.ic_checkbox_on;
            default:
                return -1;
        }
    }

    /**
     * The prefix check is case-sensitive. With maker "abc" and model "X1" the result is "Abc X1",
     * and a model "abc X1" is used alone and also gives "Abc X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        }
        return capitalizeWords(manufacturer) + " " + model;
    }

    /**
     * The LinkedHashMap keeps insertion order, so the localized default entry comes first; keys
     * are display titles and values raw resource ids.
     */
    public static LinkedHashMap<String, Integer> getBackgroundMusic(Context context) {
        LinkedHashMap<String, Integer> result = new LinkedHashMap<>();
        result.put(context.getString(R.string.str_default), R.raw.r_thepromise);
        result.put("A Little Story", R.raw.r_a_little_story);
        result.put("And Then I Knew", R.raw.r_and_then_i_knew);
        result.put("Axero Trip", R.raw.r_axero_trip);
        result.put("Children", R.raw.r_children);
        result.put("Crossing Winds", R.raw.r_crossing_winds);
        result.put("Cymophane", R.raw.r_cymophane);
        result.put("Dream", R.raw.r_dream_catcher);
        result.put("Far Away From Home", R.raw.r_far_away_from_home);
        result.put("Flower Dance", R.raw.r_flower_dance);
        result.put("I Miss You", R.raw.r_i_miss_you);
        result.put("Iphone Remix", R.raw.r_iphone_remix);
        result.put("Journey", R.raw.r_journey);
        result.put("Moongate", R.raw.r_moongate);
        result.put("Nocturne", R.raw.r_nocturne);
        result.put("Prayer", R.raw.r_prayer);
        result.put("Starships", R.raw.r_starships);
        result.put("Your Dog Loves You", R.raw.r_your_dog_loves_you);
        return result;
    }

    /**
     * Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
     */
    @SuppressLint("DefaultLocale")
    public static String formatClock(int seconds) {
        if (seconds == 0) return "00:00";
        return String.format("%02d:%02d", TimeUnit.SECONDS.toMinutes(seconds), seconds % 60);
    }

    public interface CloseListener {
        public void onClose();
    }
    /**
     * Both resource ids are resolved to strings before the dialog is built; the dialog's onClose
     * calls listener, which must not be null by then.
     */
    public static void showConfirmDialog(Context c, int title, int content, CloseListener listener) {
        String titleString = c.getString(title);
        String contentString = c.getString(content);
        NewVersionDialog dialog = new NewVersionDialog(c, titleString, contentString) {
            @Override
            public void onClose() {
                listener.onClose();
            }
        };
    }

    /**
     * Closing this dialog runs no callback.
     */
    public static void showInfoDialog(Context c, String title, String content) {
        NewVersionDialog dialog = new NewVersionDialog(c, title, content) {
            @Override
            public void onClose() {

            }
        };
    }

    public static void setFontById(TextView tv, int id) {
        tv.setTypeface(tv.getContext().getResources().getFont(id));
    }

    /**
     * color is a color int, not a resource id. The search restarts one character after each match,
     * so overlapping hits are all colored: "aa" in "aaa" marks offsets 0 and 1. The view text is
     * reset after every match.
     */
    public static void highlightText(TextView tv, String search, int color) {
        String tvt = tv.getText().toString();

        int ofe = tvt.indexOf(search, 0);
        SpannableString wordToSpan = new SpannableString(tv.getText());
        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
            ofe = tvt.indexOf(search, ofs);
            if (ofe == -1)
                break;
            else {
                wordToSpan.setSpan(new ForegroundColorSpan(color), ofe, ofe + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Starts from a clone of the layout's current constraints and ties one edge of srcId to the
     * same edge of tarId. The opposite edge is cleared so the view is not held between both sides.
     * End alignment uses 4 dp for the last view and 12 dp otherwise; start alignment uses 12 dp
     * for the last view and 0 otherwise.
     */
    public static void alignViews(ConstraintLayout container, @IdRes int srcId, @IdRes int tarId, boolean alignStart, boolean isLast) {
        ConstraintSet floatingSet = new ConstraintSet();
        floatingSet.clone(container);
        if(!alignStart) {
            floatingSet.connect(srcId, ConstraintSet.END, tarId, ConstraintSet.END, AppUtils.dpToPxSystem(isLast ? 4 : 12));
            floatingSet.clear(srcId, ConstraintSet.START);

        } else {
            floatingSet.connect(srcId, ConstraintSet.START, tarId, ConstraintSet.START, isLast ? AppUtils.dpToPxSystem(12) : 0);
            floatingSet.clear(srcId, ConstraintSet.END);
        }

        floatingSet.applyTo(container);
    }

    /**
     * Sizes the array from the string's length and copies its raw bytes; no character decoding
     * takes place.
     */
    public static byte[] toByteArray(SWIGTYPE_p_pj_str_t s) {
        int size = pjsua2.ipro_get_len(s);
        byte[] bytes = new byte[size];
        pjsua2.ipro_get_data(s, bytes);
        return bytes;
    }

    public static int getScreenWidth(@NonNull Activity activity) {
        // Same approach as getScreenHeight, with the left and right system-bar insets taken off
        // the window width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            // Gets all excluding insets
            WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            int insetsWidth = insets.right + insets.left;

            // Legacy size that Display#getSize reports
            final Rect bounds = metrics.getBounds();
            return bounds.width() - insetsWidth;

        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            return displaymetrics.widthPixels;
        }
    }

    /**
     * Shows only the largest nonzero unit, truncated: 90 minutes gives "1h", 59999 ms gives "59s"
     * and 0 gives "0s".
     */
    public static String formatElapsed(long durationMillis) {
        if (TimeUnit.MILLISECONDS.toDays(durationMillis) > 0) {
            return String.format(Locale.getDefault(), "%dd",
                    TimeUnit.MILLISECONDS.toDays(durationMillis)
            );
        } else if (TimeUnit.MILLISECONDS.toHours(durationMillis) > 0) {
            return String.format(Locale.getDefault(), "%dh",
                    TimeUnit.MILLISECONDS.toHours(durationMillis)
            );
        } else if (TimeUnit.MILLISECONDS.toMinutes(durationMillis) > 0) {
            return String.format(Locale.getDefault(), "%dm",
                    TimeUnit.MILLISECONDS.toMinutes(durationMillis)
            );
        } else {
            return String.format(Locale.getDefault(), "%ds",
                    TimeUnit.MILLISECONDS.toSeconds(durationMillis)
            );
        }
    }

    /**
     * d, h, m and s are totals; rh, rm and rs are what remains after the next larger unit.
     * Example: 90061 s gives d=1, rh=1, rm=1, rs=1, so "1 day 01 hour 01 minute 01 second".
     * Zero-valued parts are left out, and 0 seconds gives "0 second".
     */
    public static String formatDurationLong(Context c, int seconds) {
        long d = TimeUnit.SECONDS.toDays(seconds);
        long h = TimeUnit.SECONDS.toHours(seconds);
        long m = TimeUnit.SECONDS.toMinutes(seconds);
        long s = TimeUnit.SECONDS.toSeconds(seconds);

        long rh = h - TimeUnit.DAYS.toHours(d);
        String rhs = "";
        if (rh > 0) {
            rhs = String.format(Locale.getDefault(), " %02d", rh) + " " + c.getString(rh >= 2 ? R.string.hours : R.string.hour);
        }
        long rm = m - TimeUnit.HOURS.toMinutes(h);
        String rms = "";
        if (rm > 0) {
            rms = String.format(Locale.getDefault(), " %02d", rm) + " " + c.getString(rm >= 2 ? R.string.minutes : R.string.minute);
        }
        long rs = s - TimeUnit.MINUTES.toSeconds(m);
        String rss = "";
        if (rs > 0) {
            rss = String.format(Locale.getDefault(), " %02d", rs) + " " + c.getString(rs >= 2 ? R.string.seconds : R.string.second);
        }

        if (d > 0) {
            return d + " " + c.getString(d >= 2 ? R.string.days : R.string.day) + rhs + rms + rss;
        }
        if (h > 0) {
            return h + " " + c.getString(h >= 2 ? R.string.hours : R.string.hour) + rms + rss;
        }
        if (m > 0) {
            return m + " " + c.getString(m >= 2 ? R.string.minutes : R.string.minute) + rss;
        }

        return seconds + " " + c.getString(s >= 2 ? R.string.seconds : R.string.second);
    }

    public static String computeHashKey(String s1, String s2) throws Exception {
        // Keeps the first 16 characters of the hash of s1 and s2 joined; the order of the two
        // arguments changes the key.
        return DensityUtils.hash(s1 + s2).substring(0, 16);
    }

    public static LinkedHashMap<String, Integer> getNotificationSounds(Context context) {
        // The same ordered title-to-raw-resource layout as getBackgroundMusic, with the localized
        // default tone first.
        LinkedHashMap<String, Integer> result = new LinkedHashMap<>();
        result.put(context.getString(R.string.str_default), R.raw.message_notify_tone);
        result.put("3D click tone", R.raw.m_3d_click_tone);
        result.put("Alert", R.raw.m_alert);
        result.put("Beep beep", R.raw.m_beep_beep);
        result.put("Boop boop", R.raw.m_boop_boop);
        result.put("Classical", R.raw.m_classical);
        result.put("Magic", R.raw.m_magic);
        result.put("Notify", R.raw.m_notify);
        result.put("Popcorn", R.raw.m_popcorn);
        result.put("Incoming", R.raw.m_new_im);
        return result;
    }

    public static void debounceClick(View view) {
        // Blocks clicks for 300 ms. The view must be attached to a window, because getHandler
        // returns null otherwise.
        view.setClickable(false);
        view.getHandler().postDelayed(() -> view.setClickable(true), 300);
    }

    public static int getReactionIcon(int reaction) {
        // Codes 1 to 6 pick a reaction icon; any other value gets the plain like icon.
        switch (reaction) {
            case 1:
                return R.drawable.ic_reaction_like_active;
            case 2:
                return R.drawable.ic_reaction_love;
            case 3:
                return R.drawable.ic_reaction_haha;
            case 4:
                return R.drawable.ic_reaction_wow;
            case 5:
                return R.drawable.ic_reaction_cry;
            case 6:
                return R.drawable.ic_reaction_angry;
            default:
                return R.drawable.ic_like_click;
        }
    }

    /**
     * Months count as 30 days and years as 360, and the checks run from the largest unit down.
     * 5184000 minutes (10 such years) or any multiple, including 0 and 20 years, reads "forever".
     * Example: 43200 gives "1 month", 2880 gives "2 days", and 90 matches no unit and gives "".
     */
    public static String formatExpiry(Context c, int minutes) {
        if (minutes % (60 * 24 * 30 * 12 * 10) == 0) {
            //forever
            return c.getString(R.string.forever);
        }

        if (minutes % (60 * 24 * 30 * 12) == 0) {
            int year = minutes / (60 * 24 * 30 * 12);
            if (year > 1) {
                return new StringBuilder().append(year).append(" ").append(c.getString(R.string.years)).toString();
            }
            if (year == 1) {
                return new StringBuilder().append(year).append(" ").append(c.getString(R.string.year)).toString();
            }
        }

        if (minutes % (60 * 24 * 30) == 0) {
            int month = minutes / (60 * 24 * 30);
            if (month > 1) {
                return new StringBuilder().append(month).append(" ").append(c.getString(R.string.months)).toString();
            }
            if (month == 1) {
                return new StringBuilder().append(month).append(" ").append(c.getString(R.string.month)).toString();
            }
        }

        if (minutes % (60 * 24) == 0) {
            int day = minutes / (60 * 24);
            if (day > 1) {
                return new StringBuilder().append(day).append(" ").append(c.getString(R.string.days)).toString();
            }
            if (day == 1) {
                return new StringBuilder().append(day).append(" ").append(c.getString(R.string.day)).toString();
            }
        }

        if (minutes % 60 == 0) {
            int hours = minutes / 60;
            if (hours > 1) {
                return new StringBuilder().append(hours).append(" ").append(c.getString(R.string.hours)).toString();
            }
            if (hours == 1) {
                return new StringBuilder().append(hours).append(" ").append(c.getString(R.string.hour)).toString();
            }
        }

        return "";
    }

    public static String getMimeType(String url) {
        String type = null;
        String extension = null;
        int startDotIndex = url.lastIndexOf('.');
        if(startDotIndex > 0) {
            extension = url.substring(startDotIndex+1);
        }

        if (extension != null) {
            type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        if (type == null) {
            type = "text/plain";
        }

        return type;
    }

    public static void applyNightMode() {
        try {
            // Stored setting: 1 = dark, 2 = light, 3 = follow system
            int appNightMode = AppHelper.getSettings().getNightMode();

            // An unset mode is derived once from the theme setting (empty means follow system,
            // otherwise dark) and saved, so later calls read it directly.
            if (appNightMode <= 0) {
                appNightMode = AppHelper.getSettings().getTheme().isEmpty() ? 3 : 1;
                AppHelper.getSettings().setNightMode(appNightMode);
            }

            switch (appNightMode) {
                case 1:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case 2:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case 3:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        } catch (Exception e) {
            // Any failure while reading settings is only printed, which leaves the current default
            // night mode unchanged.
            e.printStackTrace();
        }
    }

    public static void restartApp(Activity activity) {
        // makeRestartActivityTask builds an intent that clears the task and starts the launcher
        // activity again; exit(0) then ends this process so the app starts in a new one.
        Intent restartIntent = Intent.makeRestartActivityTask(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent());
        activity.startActivity(restartIntent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        Runtime.getRuntime().exit(0);
    }

    public static boolean isOnMainThread() {
        // Threads without a Looper have a null myLooper and report false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Drops the first "<" and the first "sip:", then keeps the text before the first '@'.
     * "<sip:123@host>" gives "123", and "<sip:123>" keeps "123>". "Unknown" comes back only when
     * nothing but '@' characters is left, e.g. for "".
     */
    public static String extractSipUser(String from) {
        from = from.replaceFirst("<", "");
        from = from.replaceFirst("sip:", "");
        StringTokenizer stringTokenizer = new StringTokenizer(from, "@");
        if (stringTokenizer.hasMoreTokens()) {
            String message = stringTokenizer.nextToken();
            return message;
        } else {
            return "Unknown";
        }
    }

    /**
     * Returns true only when the text parses as a JSONObject.
     */
    public static boolean isValidJson(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                // ignored
            }
            return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Sends one JSON payload over TLS to port 5055 on the host of the URL that
     * RetrofitProvider.serverUrl returns. It returns false on null input or any IOException,
     * including a failed handshake or host mismatch.
     */
    public static boolean sendLog(String s) {
        if (s == null) return false;
        Socket tcp = null;
        SSLSocket socket = null;
        try {
            SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

            // The plain TCP socket is opened first, then wrapped in TLS on the next line with
            // autoClose true, so closing the TLS socket also closes it.
            tcp = new Socket(InetAddress.getByName(new URL(RetrofitProvider.serverUrl("https://logs.messenger.example")).getHost()), 5055);
            socket = (SSLSocket) socketFactory.createSocket(tcp, new URL(RetrofitProvider.serverUrl("https://logs.messenger.example")).getHost(), 5055, true);
            socket.setTcpNoDelay(true);
            socket.startHandshake();
            // A raw SSLSocket does not check host names itself, so the default HTTPS verifier
            // checks the session against the host here. SSLPeerUnverifiedException is an
            // IOException and ends in the false return below.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(
                    new URL(RetrofitProvider.serverUrl("https://logs.messenger.example")).getHost(), socket.getSession())) {
                throw new SSLPeerUnverifiedException("Host name mismatch");
            }

            if (socket.isConnected()) {
                OutputStream out = socket.getOutputStream();
                try {
                    // The payload is parsed and re-serialized as UTF-8. Text that is not a JSON
                    // object is printed and not sent, yet the method still returns true.
                    JSONObject jsonData = new JSONObject(s);
                    out.write(jsonData.toString().getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                socket.close();
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path; closing an already closed socket has no effect.
            closeQuietly(socket);
            closeQuietly(tcp);
        }
    }

    /**
     * Accepts null and ignores close errors so cleanup in finally never throws.
     */
    private static void closeQuietly(Socket s) {
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // Names the screens use for helpers of this class and of the other utilities.

    /** Files above this size (decimal MB) cannot be sent. */
    private static final float MAX_SEND_FILE_MB = 1000.0F;

    public static boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    /** A per-user setting key: the key format filled with the user id. */
    public static String getUserKey(int keyRes, String userId) {
        return formatString(keyRes, userId);
    }

    public static String buildKey(int keyRes, String suffix) {
        return formatString(keyRes, suffix);
    }

    /**
     * Same value as dpToPxSystem, unlike the Context overload, which returns an unrounded float
     * plus 0.5.
     */
    public static int dpToPx(int dp) {
        return dpToPxSystem(dp);
    }

    /**
     * Despite the name, this does annotation styling and params replacement through
     * applyAnnotationSpans, not search highlighting.
     */
    public static SpannableString highlightText(Context context, SpannableStringBuilder src, String[] values) {
        return applyAnnotationSpans(context, src, values);
    }

    public static int dpToPx2(int dp) {
        return dpToPxSystem(dp);
    }

    public static void setFont(TextView tv, int fontRes) {
        setFontById(tv, fontRes);
    }

    public static int reactionIconRes(int reaction) {
        return getReactionIcon(reaction);
    }

    /**
     * Call ringtones and background music share one list.
     */
    public static LinkedHashMap<String, Integer> getCallRingtones(Context context) {
        return getBackgroundMusic(context);
    }

    public static LinkedHashMap<String, Integer> getMessageRingtones(Context context) {
        return getNotificationSounds(context);
    }

    /**
     * These helpers forward unchanged to app.util.Preconditions; their checks and errors are
     * defined there.
     */
    public static <T> T checkNotNull(T reference) {
        return app.util.Preconditions.checkNotNull(reference);
    }

    public static <T> T checkProvided(T reference) {
        return app.util.Preconditions.checkNotNullFromProvides(reference);
    }

    public static void throwOnFailure(Object result) {
        app.util.Preconditions.throwOnFailure(result);
    }

    public static void ensureBackgroundThread() {
        app.util.Preconditions.checkBackgroundThread();
    }

    @SafeVarargs
    public static <T> java.util.List<T> listOf(T... items) {
        return app.util.Preconditions.listOf(items);
    }

    public static void sendEvent(int tag, android.os.Bundle bundle) {
        app.util.Preconditions.post(tag, bundle);
    }

    public static void notifyNewContacts(java.util.List<com.galdarel.messenger.data.db.table.Contacts> contacts) {
        app.util.Preconditions.notifyContactsChanged(contacts);
    }

    public static boolean copyText(String text) {
        return DeviceUtils.copyToClipboard(text);
    }

    public static long getFileSize(Context context, android.net.Uri uri) {
        return app.util.Preconditions.getFileSize(context, uri);
    }

    public static String getRealPath(Context context, android.net.Uri uri) {
        return app.util.Preconditions.getFilePath(context, uri);
    }

    public static int getVideoRotation(Context context, String path) {
        return app.util.Preconditions.getVideoRotation(context, path);
    }

    public static java.util.HashMap<String, Integer> getVideoSize(Context context, String path) {
        return app.util.Preconditions.getVideoDimensions(context, path);
    }

    public static long getMediaDuration(String path) {
        return app.util.Preconditions.getDuration(path);
    }

    /** The time left of a countdown (ms) as text. */
    public static String formatRemainingTime(long remainingMillis) {
        return formatElapsed(remainingMillis);
    }

    /** A message timer (seconds) as text. */
    public static String formatTimer(Context context, int seconds) {
        return formatDelayLabel(context, seconds);
    }

    /** The user part of a SIP URI: "sip:123@host" gives "123". */
    public static String getNumberFromUri(String uri) {
        return extractSipUser(uri);
    }

    /** The usable height of the activity's window. */
    public static int getUsableScreenHeight(Activity activity) {
        return getScreenHeight(activity);
    }

    /** The shown name of a contact before an alias is set: its sip id. */
    public static String getDefaultAlias(String sipId) {
        return sipId == null ? "" : sipId;
    }

    /** The stored contact of a sip id (its id is -1 when there is none). */
    public static com.galdarel.messenger.data.db.table.Contacts fetchContactBySipId(String sipId) throws Exception {
        return AppHelper.getMessageDao().getContactBySipId(sipId);
    }

    public static com.galdarel.messenger.data.db.table.Conversation fetchConversationByIdentity(String identity) throws Exception {
        return AppHelper.getMessageDao().getConversationByIdentity(identity);
    }

    public static void forwardContactError(ResultCallback<?> callback, Throwable throwable) {
        // Only the message is passed on, and Throwable.getMessage can be null.
        callback.onError(throwable.getMessage());
    }

    public static void forwardConversationError(ResultCallback<?> callback, Throwable throwable) {
        callback.onError(throwable.getMessage());
    }

    /** Files picked to send, as media items. */
    public static java.util.List<com.android.library.ui.gallery.src.data.Media> fileListOf(java.io.File... files) {
        // Builds one Media per file in argument order; no files gives an empty list.
        java.util.List<com.android.library.ui.gallery.src.data.Media> list = new java.util.ArrayList<>();
        for (java.io.File file : files) {
            list.add(new com.android.library.ui.gallery.src.data.Media(file));
        }
        return list;
    }

    public static boolean isOverFileLimit(java.util.List<com.android.library.ui.gallery.src.data.Media> files) {
        for (com.android.library.ui.gallery.src.data.Media media : files) {
            // Sizes are bytes divided by 1,000,000 (decimal MB). Example: 1200000000 bytes is 1200
            // MB, over the 1000 MB limit; exactly 1000 MB is allowed.
            if (media.size / 1E06F > MAX_SEND_FILE_MB) return true;
        }
        return false;
    }

    /** Every item is a picture or a video. */
    public static boolean isMediaList(java.util.List<com.android.library.ui.gallery.src.data.Media> files) {
        for (com.android.library.ui.gallery.src.data.Media media : files) {
            if (!(media.isImage() || media.isGif() || media.isVideo())) return false;
        }
        // An empty list is not a media list.
        return !files.isEmpty();
    }

    /** More for a shown file: hands it to another app. */
    public static void showFileOptions(Activity activity, RecentFile file) {
        app.util.Preconditions.shareFile(activity, file);
    }

    /**
     * A feature switch of the server configuration: on when its entry is enabled, the app's
     * version (517) reaches its minimum and now lies in its time window; a missing entry leaves
     * the feature on.
     */
    private static boolean featureEnabled(org.json.JSONObject configs, String key) {
        org.json.JSONObject entry = configs.optJSONObject(key);
        if (entry == null) {
            return true;
        }
        // An entry without "enable" is off. A start or end of zero or less means that side of the
        // time window is open. Example: enable true, min 500, no times gives on; min 600 gives
        // off, since 600 exceeds 517.
        boolean enabled = entry.optBoolean("enable", false);
        int minVersionCode = entry.optInt("min_version_code", 0);
        long start = entry.optLong("start_time", 0);
        long end = entry.optLong("end_time", 0);
        long now = AppState.getNetworkTime();
        return enabled && 517 >= minVersionCode && (start <= 0 || now >= start) && (end <= 0 || now <= end);
    }

    /** Saving and sharing received files is allowed ("save_file" switch). */
    public static boolean parseFirstRun(org.json.JSONObject configs) {
        return featureEnabled(configs, "save_file");
    }

    /** Sharing contacts is allowed ("share_contact" switch). */
    public static boolean parseOnline(org.json.JSONObject configs) {
        return featureEnabled(configs, "share_contact");
    }
}
