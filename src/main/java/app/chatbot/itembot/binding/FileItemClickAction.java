/*
 * Zero-argument click action for one file item. It turns the string fields captured at
 * construction into an ItemBotSingleFileView.FileInfo and passes that, with the raw value string,
 * to the view's onItemClick handler. The handler is read when the action runs, not when it is
 * built, so a handler set later still gets the click. Null text fields become empty strings, and
 * the numeric fields fall back to 0.
 */
package app.chatbot.itembot.binding;

import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;

import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class FileItemClickAction extends Lambda implements Function0 {

    public final ItemBotSingleFileView view;

    public final String title;

    public final String mimeType;

    public final String sizeText;

    public final String path;

    public final String timeText;

    public final String extra;

    public final String value;

    @Override
    public Object invoke() {
        Function2<ItemBotSingleFileView.FileInfo, String, Unit> onItemClick = view.getOnItemClick();

        // With no handler set, the action does nothing and still returns Unit.
        if (onItemClick != null) {
            String titleText = this.title;
            if (titleText == null) {
                titleText = "";
            }

            String mimeTypeText = this.mimeType;
            if (mimeTypeText == null) {
                mimeTypeText = "";
            }

            // Size stays 0 when sizeText is null or when StringsKt.toLongOrNull returns null for it.
            long longValue = 0L;
            String txtSize = this.sizeText;
            if (txtSize != null) {
                Long size = StringsKt.toLongOrNull(txtSize);
                if (size != null) longValue = size;
            }

            String textPath = this.path;
            if (textPath == null) {
                textPath = "";
            }

            // Time stays 0 when timeText is null or when StringsKt.toLongOrNull returns null for it.
            long timeValue = 0L;
            String txtTime = this.timeText;
            if (txtTime != null) {
                Long time = StringsKt.toLongOrNull(txtTime);
                if (time != null) {
                    timeValue = time;
                }
            }

            String extraText = this.extra;
            if (extraText == null) {
                extraText = "";
            }

            // Example: sizeText "2048", timeText null and title null give size 2048, time 0 and
            // title "".
            ItemBotSingleFileView.FileInfo fileInfo = new ItemBotSingleFileView.FileInfo(
                    titleText, mimeTypeText, longValue, textPath, timeValue, extraText
            );

            // The value is passed on unchanged, so unlike the other text fields it may be null.
            String value = this.value;
            onItemClick.invoke(fileInfo, value);
        }

        return Unit.INSTANCE;
    }

    /**
     * Each argument is stored as given; parsing and the null defaults happen only in invoke.
     */
    public FileItemClickAction(
            ItemBotSingleFileView view,
            String title,
            String mimeType,
            String sizeText,
            String path,
            String timeText,
            String extra,
            String value) {
        super(0);
        this.view = view;
        this.title = title;
        this.mimeType = mimeType;
        this.sizeText = sizeText;
        this.path = path;
        this.timeText = timeText;
        this.extra = extra;
        this.value = value;
    }
}
