/*
 * Builds a vertical card of chat-bot content from a list of component elements. Each element
 * becomes a text view, a collapsible text view, an image or avatar view, or a range row, styled
 * and spaced by its type and its position in the list. setElement does all of this: it detaches
 * every child, returns each view created so far to a pool for its kind, then pops or creates one
 * view per element and adds them in list order. The click handlers cast callback to
 * BorderActionHandler to reach its message and action listener, so callback must be of that type.
 * setDefaultWidth must run before setElement, because image heights and range widths are computed
 * from defaultWidth.
 */
package com.galdarel.messenger.ui.chatbot.itemBot.viewitem;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import kit.android.base.util.display.DensityUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.ComponentElement;
import com.galdarel.messenger.ui.chatbot.model.Data;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import library.text.LinkHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import app.util.AppState;
import app.chatbot.item2.BorderActionHandler;
import app.chatbot.itembot.binding.BorderClickBinder;
import app.chatbot.itembot.binding.BorderTextBinder;
import app.chatbot.itembot.binding.CollapsibleTextView;
import app.chatbot.itembot.binding.ImageLoadListener;
import app.ui.util.DeviceUtils;
import app.ui.util.AppUtils;

import io.noties.markwon.Markwon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ItemBotBorderView extends LinearLayout {

    /**
     * Horizontal margin in dp on both sides of text, collapse and range children; it goes through
     * dpToPx each time it is used.
     */
    public int sideMargin = 8;
    /**
     * Top and bottom padding in pixels, read from the normal padding dimension in the constructor.
     */
    public int verticalPadding = 0;

    public interface Callback {
        void onAction(Action action);
    }

    /**
     * Each kind of child has a list of every view created for it and a stack used as its free
     * pool. setElement refills the stack from the list, so the list only grows, and a view popped
     * from the stack stays in the list.
     */
    public final List<CustomTextView> textViews = new ArrayList<>();
    public final Stack<CustomTextView> recycledTextViews = new Stack<>();

    public final List<CollapsibleTextView> componentViews = new ArrayList<>();
    public final Stack<CollapsibleTextView> recycledComponentViews = new Stack<>();

    public final List<ImageView> imageViews = new ArrayList<>();
    public final Stack<ImageView> recycledImageViews = new Stack<>();

    public final List<ViewAvatar> avatarViews = new ArrayList<>();
    public final Stack<ViewAvatar> recycledAvatarViews = new Stack<>();

    public final List<ViewAutoRange> rangeViews = new ArrayList<>();
    public final Stack<ViewAutoRange> recycledRangeViews = new Stack<>();

    public Callback callback;
    /**
     * Markwon instance passed to AppUtils.applyDataStyle when text elements are styled.
     */
    public Markwon textRenderer = null;
    /**
     * Card width in pixels. It stays zero until setDefaultWidth is called, and while it is zero,
     * default images get zero height.
     */
    public int defaultWidth = 0;

    public ItemBotBorderView(Context context, Markwon dataStyle) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // getDimension returns pixels as a float, which is truncated to int here.
        verticalPadding = (int) context.getResources().getDimension(R.dimen.padding_normal);
        setPadding(0, verticalPadding, 0, verticalPadding);
        textRenderer = dataStyle;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A null list returns at once and leaves the current children in place. An empty list clears
     * the card and adds nothing. Element types other than text, collapse, image and context get no
     * view.
     */
    public void setElement(List<ComponentElement> elements) {
        if (elements == null) {
            return;
        }
        // Children are removed before the pools are refilled, so a pooled view no longer has this
        // layout as its parent when it is added again.
        removeAllViews();

        // Every view created earlier goes back into its pool for reuse
        recycledTextViews.clear();
        recycledTextViews.addAll(textViews);

        recycledAvatarViews.clear();
        recycledAvatarViews.addAll(avatarViews);

        recycledImageViews.clear();
        recycledImageViews.addAll(imageViews);

        recycledComponentViews.clear();
        recycledComponentViews.addAll(componentViews);

        recycledRangeViews.clear();
        recycledRangeViews.addAll(rangeViews);


        for(int i = 0; i < elements.size(); i++){
            ComponentElement element = elements.get(i);
            switch (element.getType()){
                case "text":{
                    int marginTop;
                    Data data = element.getData();
                    CustomTextView textView;
                    // Reuses a pooled text view when one is left; otherwise creates one and
                    // records it so the next call can recycle it.
                    if(recycledTextViews.isEmpty()){
                        textView = new CustomTextView(getContext());
                        textViews.add(textView);
                    }else {
                        textView = recycledTextViews.pop();
                    }
                    LayoutParams params = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );

                    int leftRight = this.sideMargin;
                    String text = data.getText();
                    // getText must not be null, because it is trimmed here.
                    textView.setText(text.trim());
                    AppUtils.applyDataStyle(textView, data, textRenderer);
                    // The top margin depends on the text kind and is 0 for the first element. For
                    // example, a title at index 2 gets 12 dp above it, while a desc there gets 8
                    // dp. When the kind is null, no margins are set and the view keeps zero
                    // margins.
                    if(data.getType() != null){
                        switch (data.getType()){
                            case "desc":
                                marginTop = (i == 0) ? 0 : 8;
                                textView.setTypeface(getContext().getResources().getFont(R.font.app_font_regular));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                break;
                            case "title":
                                marginTop = (i == 0) ? 0 : 12;
                                textView.setTypeface(getContext().getResources().getFont(R.font.app_font_semibold));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                break;
                            case "markdown":
                            case "attr":
                                marginTop = (i == 0) ? 0 : 8;
                                textView.setTypeface(getContext().getResources().getFont(R.font.app_font_regular));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                break;
                            default:
                                marginTop = (i == 0) ? 0 : 10;
                                textView.setTypeface(getContext().getResources().getFont(R.font.app_font_regular));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        }
                        params.setMargins(
                                dpToPx(leftRight),
                                dpToPx(marginTop),
                                dpToPx(this.sideMargin),
                                dpToPx(0)
                        );
                    }

                    textView.setLayoutParams(params);

                    // style must not be null, because switching on a null String throws. Only
                    // primary and normal set a color; any other style keeps the color the view
                    // already had, which on a reused view may come from its previous element.
                    String style = data.getStyle();
                    switch (style){
                        case "primary":{
                            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_green));
                            break;
                        }
                        case "normal":{
                            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_item_text_color));
                            break;
                        }
                        default:
                    }
                    // Letter spacing and background are reset because a recycled view may still
                    // carry them from earlier use.
                    textView.setLetterSpacing(0);
                    textView.setBackground(null);
                    // The listener is set or cleared on every pass, so a reused view never keeps
                    // the action of its previous element. The action is read from data when the
                    // click happens.
                    if(data.getAction() != null){
                        textView.setOnClickListener(view -> {
                            Action action = data.getAction();
                            if(callback != null){
                                ((BorderActionHandler)callback).onAction(action);
                            }
                        });
                    }else {
                        textView.setOnClickListener(null);
                    }
                    addView(textView);
                    // Links are detected after the view is added, and link clicks go to
                    // BorderTextBinder.INSTANCE.
                    LinkHelper.linkify(1, textView).onLinkClickListener = BorderTextBinder.INSTANCE;
                }
                break;
                case "collapse": {
                    CollapsibleTextView componentTextView;
                    if(recycledComponentViews.isEmpty()){
                        componentTextView = new CollapsibleTextView(getContext());
                        componentViews.add(componentTextView);
                    }else {
                        componentTextView = recycledComponentViews.pop();
                    }

                    // The last element gets 8 dp of bottom margin so the card does not end flush
                    // against the collapsible text.
                    int paddingBottom = i == (elements.size() - 1) ? 8 : 0;
                    LayoutParams params = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(
                            dpToPx(this.sideMargin),
                            dpToPx(8),
                            dpToPx(this.sideMargin),
                            dpToPx(paddingBottom)
                    );
                    componentTextView.setLayoutParams(params);
                    // A new Component wraps the element's type and data, because
                    // CollapsibleTextView is given a Component rather than the element itself.
                    Component component = new Component();
                    component.setType(element.getType());
                    component.setData(element.getData());
                    componentTextView.setComponent(component);
                    // Component clicks go to the message's action listener through callback. With
                    // no callback or no listener, the click is dropped.
                    componentTextView.setCallback(clicked -> {
                        if(callback != null){
                            ItemBotMessage.ActionListener listener = ((BorderActionHandler)callback).message.actionListener;
                            if(listener != null){
                                listener.onComponentClick(clicked);
                            }
                        }
                    });
                    addView(componentTextView);
                    break;
                }
                case "image": {
                    // Corner radii are in dp. The first element rounds its top corners by 14 and
                    // the last element rounds its bottom corners, so a single image is rounded on
                    // all four. With three elements, an image at index 1 gets 0 on every corner
                    // and 8 dp of top margin.
                    int topLeft = 0;
                    int topRight = 0;
                    int bottomLeft = 0;
                    int bottomRight = 0;
                    topLeft = (i == 0) ? 14 : 0;
                    topRight = (i == 0) ? 14 : 0;
                    int marginTop = (i == 0) ? 0 : 8;

                    bottomLeft = (elements.size() == 1 || i == elements.size() - 1) ? 14 : 0;
                    bottomRight = (elements.size() == 1 || i == elements.size() - 1) ? 14 : 0;

                    Data imgData = element.getData();
                    View view;
                    LayoutParams paramsImg;
                    // defaultRes stays -1 unless an icon name maps to a bundled drawable. It later
                    // decides between loading that drawable and loading the url.
                    BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
                    int defaultRes = -1;

                    // getData().getType() must not be null here. The image kind chooses the view
                    // type, its size and its margins.
                    switch (element.getData().getType()){
                        case "icon":{
                            if(recycledImageViews.isEmpty()){
                                view = new AppCompatImageView(getContext());
                                imageViews.add((ImageView)view);
                            }else {
                                view = recycledImageViews.pop();
                            }
                            // Icons are fixed at 16 dp square with 8 dp margins on three sides,
                            // plus 8 dp below when the icon is last.
                            int imgSize = dpToPx(16);
                            paramsImg = new LayoutParams(
                                    imgSize,
                                    imgSize
                            );
                            String url = imgData.getUrl();
                            // The icon name is matched against the url value, which must not be
                            // null. An unknown name leaves defaultRes at -1, so the url is then
                            // loaded as a remote image.
                            switch (url){
                                case "priority_low" :{
                                    defaultRes = R.drawable.ic_priority_lowest;
                                    break;
                                }
                                case "priority_lowest" :{
                                    defaultRes = R.drawable.ic_priority_lowest;
                                    break;
                                }
                                case "priority_medium" :{
                                    defaultRes = R.drawable.ic_priority_medium;
                                    break;
                                }
                                case "priority_high" :{
                                    defaultRes = R.drawable.ic_priority_hight;
                                    break;
                                }
                                case "priority_highest" :{
                                    defaultRes = R.drawable.ic_priority_highest;
                                    break;
                                }
                                case "circle_check_mark" :{
                                    defaultRes = R.drawable.ic_checkbox_on;
                                    break;
                                }
                            }
                            // Icons drop the rounded corners worked out above, so an icon loaded
                            // from a url gets zero radii.
                            topLeft = 0;
                            topRight = 0;
                            bottomLeft = 0;
                            bottomRight = 0;
                            paramsImg.setMargins(
                                    dpToPx(8),
                                    dpToPx(8),
                                    dpToPx(8),
                                    dpToPx((elements.size() == 1 || i == elements.size() - 1) ? 8 : 0)
                            );
                            view.setLayoutParams(paramsImg);
                            break;
                        }
                        case "avatar":{
                            if(recycledAvatarViews.isEmpty()){
                                view = new ViewAvatar(getContext());
                                avatarViews.add((ViewAvatar)view);
                            }else {
                                view = recycledAvatarViews.pop();
                            }
                            // Avatars are 48 dp square and use the same margins as icons.
                            int imgSize = dpToPx(48);
                            paramsImg = new LayoutParams(
                                    imgSize,
                                    imgSize
                            );
                            paramsImg.setMargins(
                                    dpToPx(8),
                                    dpToPx(8),
                                    dpToPx(8),
                                    dpToPx((elements.size() == 1 || i == elements.size() - 1) ? 8 : 0)
                            );
                            view.setLayoutParams(paramsImg);
                            break;
                        }
                        default:{
                            if(recycledImageViews.isEmpty()){
                                view = new AppCompatImageView(getContext());
                                imageViews.add((ImageView)view);
                            }else {
                                view = recycledImageViews.pop();
                            }
                            int width = LayoutParams.MATCH_PARENT;
                            // Height is three quarters of the card width in pixels; for example, a
                            // width of 400 gives 300. The image fills the width with no side
                            // margins.
                            int height = this.defaultWidth * 3/4;
                            paramsImg = new LayoutParams(
                                    width,
                                    height
                            );
                            paramsImg.setMargins(
                                    dpToPx(0),
                                    dpToPx(marginTop),
                                    dpToPx(0),
                                    dpToPx((elements.size() == 1 || i == elements.size() - 1) ? 8 : 0)
                            );
                            view.setLayoutParams(paramsImg);
                        }
                    }

                    // Remote images are cropped and get rounded corners; bundled icons are shown as is
                    if(defaultRes <= -1){
                        requestOptions.centerCrop().transform(new Transformation[]{
                                new CenterCrop(),
                                new GranularRoundedCorners(
                                        (float) dpToPx(topLeft),
                                        (float) dpToPx(topRight),
                                        (float) dpToPx(bottomLeft),
                                        (float) dpToPx(bottomRight)
                                )
                        });
                    }

                    // The placeholder depends on position: the first element gets the top
                    // placeholder, the last gets the bottom one, and a middle element gets a plain
                    // color. For example, index 1 of 3 uses defaultAvatarColor.
                    requestOptions.placeholder(
                            (i == 0)
                                    ? R.drawable.bg_image_top_placeholder
                                    : (elements.size() == 1)
                                        ? R.drawable.bg_bot_image_place_holder
                                        : (i == elements.size() - 1)
                                            ? R.drawable.bg_bot_image_bottom_placeholder
                                            : R.color.defaultAvatarColor);


                    // Clearing cancels any Glide load still pending for a reused view, so an
                    // earlier image cannot land in it after the new one is set.
                    if(view instanceof AppCompatImageView){
                        Glide.with(getContext()).clear(view);
                    }
                    // With a null or empty url nothing is loaded, and the view keeps only its
                    // cleared state.
                    if(imgData.getUrl() != null && !imgData.getUrl().isEmpty()){
                        if(view instanceof AppCompatImageView){
                            RequestBuilder loader;
                            // For sdefault images, a stored local copy is looked up in
                            // AppState.keyValueCache by getShaUrl, and when found that file is
                            // loaded directly. Otherwise the message's action listener is asked to
                            // download it, with the message and the tag "border", and no image is
                            // set in this pass.
                            if(imgData.getType().equals("sdefault")){
                                if(AppState.keyValueCache.containsKey(imgData.getShaUrl())){
                                    String filePath = AppState.keyValueCache.get(imgData.getShaUrl());
                                    loader = Glide.with(getContext())
                                            .asDrawable().load(
                                                    new File(filePath)
                                            );
                                    loader.apply(requestOptions)
                                            .into(((AppCompatImageView)view));
                                }else {
                                    if(callback != null){
                                        ItemBotMessage itemBotMessage = ((BorderActionHandler)callback).message;
                                        ItemBotMessage.ActionListener listener = itemBotMessage.actionListener;
                                        if(listener != null){
                                            listener.onDownloadImage(
                                                    imgData,
                                                    itemBotMessage.messageState.message,
                                                    "border"
                                            );
                                        }
                                    }
                                }
                            }else {
                                String url = imgData.getUrl();
                                Object glideUrl = null;
                                // Only url loads get a GlideUrl that carries the device User-Agent
                                // header; for a bundled icon the resource id is passed to load
                                // instead.
                                if(defaultRes == -1){
                                    LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
                                    headersBuilder.addHeader(
                                            "User-Agent",
                                            DeviceUtils.getUserAgent()
                                    );
                                    LazyHeaders headers = headersBuilder.build();
                                    glideUrl = new GlideUrl(
                                            url,
                                            headers
                                    );
                                }
                                loader = Glide.with(getContext())
                                        .load((defaultRes > -1) ? defaultRes : glideUrl)
                                        .listener(new ImageLoadListener(this));
                                loader.apply(requestOptions)
                                        .into(((AppCompatImageView)view));
                            }
                        }else {
                            // Otherwise the view is cast to ViewAvatar. Its avatar is first reset
                            // to an empty default and then loaded from the url.
                            ViewAvatar viewAvatar = (ViewAvatar) view;
                            String url = imgData.getUrl();
                            viewAvatar.setAvatarSingleDefault("");
                            viewAvatar.loadAvatarImage(viewAvatar.avatarSingle, "", url);
                        }
                    }

                    // Image clicks forward the element's action, read at click time, to the
                    // message's listener. With no action, callback or listener, the click does
                    // nothing. The listener is replaced on every pass, so a reused view does not
                    // keep an old action.
                    view.setOnClickListener(view1 -> {
                        Action action = imgData.getAction();
                        if(callback != null && action != null){
                            ItemBotMessage.ActionListener listener = ((BorderActionHandler)callback).message.actionListener;
                            if(listener != null){
                                listener.onAction(action);
                            }
                        }
                    });
                    addView(view);
                    break;
                }
                case "context":{
                    ViewAutoRange viewRange;
                    if(recycledRangeViews.isEmpty()){
                        viewRange = new ViewAutoRange(getContext());
                        rangeViews.add(viewRange);
                    }else {
                        viewRange = recycledRangeViews.pop();
                    }

                    // Range rows get 12 dp on top when first and 8 dp otherwise, and 8 dp below
                    // when last.
                    int marginTop = (i == 0) ? 12 : 8;
                    int marginBottom = (i == elements.size() - 1) ? 8 : 0;

                    LayoutParams paramsImg = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );

                    paramsImg.setMargins(
                            dpToPx(sideMargin),
                            dpToPx(marginTop),
                            dpToPx(sideMargin),
                            dpToPx(marginBottom)
                    );
                    // The row width is the card width minus both side margins. With defaultWidth
                    // 400 and a density of 2, that gives 400 - 32 = 368 pixels.
                    int widthRange = defaultWidth - dpToPx(this.sideMargin + this.sideMargin);

                    viewRange.setLayoutParams(paramsImg);
                    viewRange.setWidthView(widthRange);
                    viewRange.setCallback(action -> {
                        if(callback != null){
                            ItemBotMessage.ActionListener listener = ((BorderActionHandler)callback).message.actionListener;
                            if(listener != null){
                                listener.onAction(action);
                            }
                        }
                    });

                    // Image loads inside the row report through a BorderClickBinder built on this
                    // view.
                    viewRange.setImageLoaderCallback(new BorderClickBinder(this));

                    // The nested elements are handed to the row only after its layout params,
                    // width and callbacks are set.
                    viewRange.setElement(element.getElements());

                    addView(viewRange);
                    break;
                }
            }

        }
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    /**
     * Converts dp to whole pixels by truncating the DensityUtils result.
     */
    public final int dpToPx(int dp) {
        return (int) DensityUtils.dpToPx(dp, getContext());
    }

    public static boolean shouldTruncate(TextView textView, String text) {
        return false;
    }

}
