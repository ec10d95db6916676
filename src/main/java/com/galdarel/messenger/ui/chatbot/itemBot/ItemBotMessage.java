package com.galdarel.messenger.ui.chatbot.itemBot;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotBorderView;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotQuotesView;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotViewFileView;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ViewAutoRange;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.ComponentElement;
import com.galdarel.messenger.ui.chatbot.model.Data;
import com.galdarel.messenger.ui.chatbot.model.DataElement;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chatbot.item2.BorderActionHandler;
import app.chatbot.item2.ComponentHolder;
import app.chatbot.item2.MessageHolder;
import app.chatbot.item2.QuoteActionHandler;
import app.chatbot.item2.ClickableSpanHandler;
import app.chatbot.item2.TextViewSpanHandler;
import app.chatbot.itembot.binding.BotDividerColorProvider;
import app.chatbot.itembot.binding.BotFormItemView;
import app.chatbot.itembot.binding.BotItemState;
import app.chatbot.itembot.binding.CollapsibleTextView;
import app.chatbot.message.ComponentMessageItem;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.util.AppState;
import kit.android.base.util.display.DensityUtils;
import library.text.LinkHelper;

import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One bot message built from its components, one child view per component and in the same
 * order, so child i always belongs to component i (ChatBotAdapter relies on this when it refreshes
 * a downloaded image). Taps are reported to actionListener; form rows keep their values in
 * itemStates, one entry per component.
 */
public class ItemBotMessage extends LinearLayout {

    /**
     * Form-row callbacks of the "input" components. Screens without forms keep the empty defaults.
     */
    public interface OnBotItemListener {
        default void showAttachScreen(int index, List<BotFeedBackDto> feedbacks) {
        }

        default void showPicker(String pickerType, int index) {
        }

        default void showDropBox(List<DataElement> elements, List<DataElement> selected, String selectedValue,
                                 boolean isMultiSelect, int index) {
        }

        default void fetchDropboxData(Action action, List<DataElement> selected, String selectedValue,
                                      boolean isMultiSelect, int index) {
        }

        default void showQrCodeScreen(int index) {
        }

        default void updateInputField(List<BotItemState> states) {
        }
    }

    public interface ActionListener extends OnBotItemListener {
        /** A component opened as a full modal (collapsed text, nested blocks). */
        void openModalComponent(Component component);

        /** A component opened in a sheet (the full list of a file component). */
        void openSheetComponent(Component component);

        void showComponentElements(List<ComponentElement> elements);

        void performAction(Action action);

        void downloadFile(ItemBotSingleFileView.FileInfo fileInfo, String component);

        void openFile(ItemBotSingleFileView.FileInfo fileInfo, String component);

        void openBotDetail(String convIdentity);

        void openLink(String link);

        void sendRating(Action action, int rating, ComponentMessageItem item);

        /**
         * An encrypted ("sdefault") image of message is not on disk yet; component names the
         * component kind that shows it, so the refresh can find the view again.
         */
        void submitData(Data data, BotMessage message, String component);

        default void onAction(Action action) {
            performAction(action);
        }

        default void onAction(Data data, BotMessage message, String component) {
            submitData(data, message, component);
        }

        default void onDownloadImage(Data data, BotMessage message, String component) {
            submitData(data, message, component);
        }

        default void requestImage(Data data, BotMessage message, String component) {
            submitData(data, message, component);
        }

        default void onComponentClick(Component component) {
            openModalComponent(component);
        }

        default void onFileClick(Component component) {
            openSheetComponent(component);
        }

        default void onFileValueChange(ItemBotSingleFileView.FileInfo fileInfo, String value) {
            openFile(fileInfo, value);
        }
    }

    public interface LongClickCallback {
        void onLongClick(ComponentMessageItem item);
    }

    public ComponentMessageItem messageState = new ComponentMessageItem();
    public ActionListener actionListener;
    public final List<BotItemState> itemStates = new ArrayList<>();
    public LongClickCallback longClickCallback;
    /**
     * Selected rating index, -1 when none. A rated message shows its choice and takes no more taps.
     */
    public int rating = -1;
    /**
     * Width in pixels of the bubble; images and context rows are sized from it.
     */
    public int defaultWidth = 0;
    public Markwon markwon;

    public ItemBotMessage(Context context) {
        this(context, null);
    }

    public ItemBotMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        markwon = Markwon.builder(context)
                .usePlugin(LinkifyPlugin.create())
                .usePlugin(new SoftBreakAddsNewLinePlugin())
                .usePlugin(new StrikethroughPlugin())
                .build();
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public void setLongCLickCallback(LongClickCallback callback) {
        this.longClickCallback = callback;
    }

    /**
     * Rebuilds every child from components. A null list leaves the message empty. With
     * interactive false the message only shows its content and takes no taps.
     */
    public void setComponents(List<Component> components, boolean interactive) {
        removeAllViews();
        itemStates.clear();
        if (components == null) {
            return;
        }
        for (int i = 0; i < components.size(); i++) {
            Component component = components.get(i);
            BotItemState state = new BotItemState();
            Data data = component.getData();
            state.position = i;
            state.componentType = data != null && data.getType() != null ? data.getType() : "";
            state.title = component.getLabel() != null && component.getLabel().text != null ? component.getLabel().text : "";
            // A preset (the options' default element) is the row's value and chosen element until changed.
            DataElement preset = data != null && data.getOptions() != null ? data.getOptions().getElementDefault() : null;
            if (preset != null) {
                state.value = preset.getValue();
                state.text = preset.getText().isEmpty() ? preset.getValue() : preset.getText();
                state.selectedValue = preset.getValue();
                state.elements.add(preset);
            }
            itemStates.add(state);
            View child = createComponentView(component, i, components.size(), interactive);
            addView(child);
        }
    }

    public View createComponentView(Component component, int index, int count, boolean interactive) {
        Context context = getContext();
        Data data = component.getData();
        String type = component.getType() == null ? "" : component.getType();
        switch (type) {
            case "text": {
                CustomTextView textView = new CustomTextView(context);
                textView.setLayoutParams(matchWidth(8, 8));
                if (data != null && "markdown".equals(data.getType())) {
                    markwon.setMarkdown(textView, data.getText());
                } else {
                    AppUtils.applyDataStyle(textView, data, markwon);
                }
                LinkHelper helper = LinkHelper.linkify(1, textView);
                helper.onLinkClickListener = TextViewSpanHandler.INSTANCE;
                helper.onLinkLongClickListener = ClickableSpanHandler.INSTANCE;
                if (interactive && data != null && data.getAction() != null) {
                    Action action = data.getAction();
                    textView.setOnClickListener(v -> {
                        if (actionListener != null) actionListener.onAction(action);
                    });
                }
                return textView;
            }
            case "image": {
                AppCompatImageView imageView = new AppCompatImageView(context);
                int width = defaultWidth > 0 ? defaultWidth : LayoutParams.MATCH_PARENT;
                LayoutParams params = new LayoutParams(width, defaultWidth > 0 ? defaultWidth * 3 / 4 : LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (data != null) {
                    int pLeft = index == 0 ? 14 : 0;
                    int pRight = count == 1 || index == count - 1 ? 14 : 0;
                    RequestOptions options = createImageOptions(data, index, count, -1, imageView, pLeft, pRight);
                    if ("sdefault".equals(data.getType())) {
                        String path = AppState.keyValueCache.getOrDefault(data.getShaUrl(), "");
                        if (path != null && !path.isEmpty() && new File(path).exists()) {
                            Glide.with(context).asDrawable().load(new File(path)).apply(options).into(imageView);
                        } else if (actionListener != null) {
                            actionListener.requestImage(data, messageState.message, "image");
                        }
                    } else if (!TextUtils.isEmpty(data.getUrl())) {
                        GlideUrl url = new GlideUrl(data.getUrl(), new LazyHeaders.Builder()
                                .addHeader("User-Agent", DeviceUtils.getUserAgent()).build());
                        Glide.with(context).load(url).apply(options).into(imageView);
                    }
                    if (interactive && data.getAction() != null) {
                        Action action = data.getAction();
                        imageView.setOnClickListener(v -> {
                            if (actionListener != null) actionListener.onAction(action);
                        });
                    }
                }
                return imageView;
            }
            case "context": {
                ViewAutoRange range = new ViewAutoRange(context);
                range.setLayoutParams(matchWidth(8, 8));
                range.setWidthView(defaultWidth - dpToPx(16));
                range.setCallback(action -> {
                    if (interactive && actionListener != null) actionListener.onAction(action);
                });
                range.setImageLoaderCallback((imageData, value) -> {
                    if (actionListener != null) actionListener.requestImage(imageData, messageState.message, "context");
                });
                range.setElement(component.getElements());
                return range;
            }
            case "quotes": {
                ItemBotQuotesView quotesView = new ItemBotQuotesView(context);
                quotesView.setLayoutParams(matchWidth(8, 8));
                quotesView.setDefaultWidth(defaultWidth);
                quotesView.setMarkon(markwon);
                quotesView.setCallback(new QuoteActionHandler(this));
                quotesView.setElement(component.getElements());
                return quotesView;
            }
            case "border": {
                ItemBotBorderView borderView = new ItemBotBorderView(context, markwon);
                borderView.setLayoutParams(matchWidth(8, 8));
                borderView.setDefaultWidth(defaultWidth);
                borderView.setCallback(new BorderActionHandler(this));
                borderView.setElement(component.getElements());
                return borderView;
            }
            case "file": {
                if (component.getElements() != null && !component.getElements().isEmpty()) {
                    ItemBotViewFileView fileView = new ItemBotViewFileView(context);
                    fileView.setLayoutParams(matchWidth(8, 8));
                    fileView.setMaxFileToShow(data != null && data.getOptions() != null ? data.getOptions().getMaxShow() : -1);
                    fileView.setCallBack(new ComponentHolder(this, component));
                    fileView.setElement(component.getElements());
                    return fileView;
                }
                ItemBotSingleFileView singleFile = new ItemBotSingleFileView(context);
                singleFile.setLayoutParams(matchWidth(8, 8));
                if (data != null) {
                    singleFile.setDataForViewPdf(data);
                }
                singleFile.setOnItemClick((fileInfo, mediaUrl) -> {
                    if (interactive && actionListener != null) actionListener.openFile(fileInfo, "file");
                    return kotlin.Unit.INSTANCE;
                });
                return singleFile;
            }
            case "collapse": {
                CollapsibleTextView collapsible = new CollapsibleTextView(context);
                collapsible.setLayoutParams(matchWidth(8, 8));
                collapsible.setComponent(component);
                collapsible.setCallback(clicked -> {
                    if (interactive && actionListener != null) actionListener.onComponentClick(clicked);
                });
                return collapsible;
            }
            case "input": {
                BotFormItemView formItem = new BotFormItemView(context);
                formItem.setLayoutParams(matchWidth(8, 8));
                formItem.setCallBack(new MessageHolder(this));
                formItem.bindComponent(component, index);
                return formItem;
            }
            case "divider": {
                View divider = new View(context);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dpToPx(1) / 2));
                params.setMargins(0, dpToPx(8), 0, dpToPx(8));
                divider.setLayoutParams(params);
                divider.setBackgroundColor((Integer) new BotDividerColorProvider(context).invoke());
                return divider;
            }
            case "rating": {
                return createRatingView(component, interactive);
            }
            default: {
                // Unknown kinds keep their slot as an empty view, so child indexes still match
                // component indexes.
                View empty = new View(context);
                empty.setVisibility(GONE);
                return empty;
            }
        }
    }

    /**
     * One tappable number per element (or 1 to 5 without elements). The chosen index is sent with
     * the component's action; a message already rated only shows its choice.
     */
    public View createRatingView(Component component, boolean interactive) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(matchWidth(8, 8));
        Data data = component.getData();
        Action action = data != null ? data.getAction() : null;
        int count = component.getElements() != null && !component.getElements().isEmpty()
                ? component.getElements().size() : 5;
        boolean rated = messageState.hidden || rating >= 0;
        for (int i = 0; i < count; i++) {
            int value = i + 1;
            CustomTextView option = new CustomTextView(context);
            ComponentElement element = component.getElements() != null && i < component.getElements().size()
                    ? component.getElements().get(i) : null;
            String label = element != null && element.getData() != null && !TextUtils.isEmpty(element.getData().getText())
                    ? element.getData().getText() : String.valueOf(value);
            option.setText(label);
            option.setGravity(Gravity.CENTER);
            option.setPadding(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(6));
            boolean selected = rating == value;
            option.setSelected(selected);
            option.setTextColor(selected ? ContextCompat.getColor(context, R.color.setting_text_green) : Color.GRAY);
            option.setEnabled(interactive && !rated);
            option.setOnClickListener(v -> {
                if (actionListener != null && action != null && !messageState.hidden) {
                    rating = value;
                    actionListener.sendRating(action, value, messageState);
                }
            });
            row.addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        return row;
    }

    /**
     * Options for image i of count: centre-cropped, with the outer corners rounded (pLeft on the
     * left side, pRight on the right, in dp). placeholder is a drawable id, or -1 for none.
     */
    public RequestOptions createImageOptions(Data data, int index, int count, int placeholder, View view,
                                             int pLeft, int pRight) {
        float left = DensityUtils.dpToPx(pLeft, getContext());
        float right = DensityUtils.dpToPx(pRight, getContext());
        RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                new GranularRoundedCorners(left, right, right, left));
        if (placeholder > 0) {
            options = options.placeholder(placeholder);
        }
        return options;
    }

    @Override
    public boolean performLongClick() {
        if (longClickCallback != null) {
            longClickCallback.onLongClick(messageState);
        }
        return super.performLongClick();
    }

    public LayoutParams matchWidth(int top, int bottom) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dpToPx(top) / 2, 0, dpToPx(bottom) / 2);
        return params;
    }

    public final int dpToPx(int dp) {
        return (int) DensityUtils.dpToPx(dp, getContext());
    }

    /**
     * A plain tap on a link: nothing to do here, the caller lets the link open as usual.
     */
    public static void onLinkClicked(TextView view, String text) {
    }

    /**
     * A long press on a link copies it.
     */
    public static void onLinkLongClicked(TextView view, String text) {
        Context context = view.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
            Toast.makeText(context, R.string.link_copied, Toast.LENGTH_SHORT).show();
        }
    }
}
