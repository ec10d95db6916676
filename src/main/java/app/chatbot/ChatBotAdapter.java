/*
 * Drives a RecyclerView of chatbot conversation rows from the `items` list. Each MessageItem
 * reports an integer type that picks a layout and holder: -1 loading, 0 bot message built from
 * components, 1 user text, 2 bot text, 3 notification, 4 update request. Full binds go to each
 * holder's bindPosition, while binds with a Bundle payload only refresh time labels, play a
 * highlight, or load a downloaded image into a view that is already shown. `selectedItem` is state
 * shared across rows: bindSelection changes it on tap and bindTime reads it to decide whether a
 * row shows its time. Holders also rewrite a message status of 7 to 6 while binding and report the
 * change to `statusListener`.
 */
package app.chatbot;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ViewAutoRange;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.ComponentElement;
import com.galdarel.messenger.ui.chatbot.model.MessageData;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chatbot.message.AudioMessageItem;
import app.chatbot.message.ButtonMessageItem;
import app.chatbot.message.ComponentMessageItem;
import app.chatbot.message.DataMessageItem;
import app.chatbot.message.MessageItem;
import app.chatbot.message.TextInputMessageItem;
import app.chatbot.message.TextMessageItem;
import app.data.state.BindableViewHolder;
import app.pin.widget.view.BaseAdapterHolder;
import app.ui.binding.BotMessageBinding;
import app.ui.binding.BotMessageItemBinding;
import app.ui.binding.BotRequireUpdateBinding;
import app.ui.binding.LoadingOverlayBinding;
import app.ui.binding.MessageItemBinding;
import app.ui.binding.BotChatOtherTextBinding;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

/**
 * Holders are inner classes, so they read `items`, the widths and the listener fields of this
 * adapter directly; positions given to them index straight into `items`.
 */
public class ChatBotAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Maximum width given to the text views of type 1 and type 2 rows, taken from
     * AppState.getBaseTextSize for the hosting Activity.
     */
    public final int maxTextWidth;
    /**
     * Default width for component-built bubbles (types 0 and 3), fixed once in the constructor
     * from the screen width or a tablet constant.
     */
    public final int bubbleWidth;
    /**
     * Backing list whose order is the display order; getItemViewType and every holder read an
     * item's type and fields from here by adapter position.
     */
    public List<MessageItem> items = new ArrayList<>();
    /**
     * Passed to each component-built bubble as its actionListener on every bind.
     */
    public ItemBotMessage.ActionListener itemStyle;
    public MessageStatusListener statusListener;
    public MessageLongClickListener longClickListener;
    public MessageClickListener messageClickListener;
    public ItemClickListener itemClickListener;
    /**
     * Null when no row is selected; bindSelection sets and clears it, and bindTime always shows
     * the time of the message it holds.
     */
    public MessageItem selectedItem = null;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. On
     * phones the bubble width is the screen width minus 32dp: for example, a 720px screen at
     * density 2 gives 720 − 64 − 0 = 656px. On tablets it is a fixed 238dp, which is 476px at
     * density 2. The result is truncated to int.
     */
    public ChatBotAdapter(Context context) {
        this.context = context;
        maxTextWidth = (int) AppState.getBaseTextSize((Activity) context);
        Activity activity = (Activity) context;
        boolean isTablet = DeviceUtils.isTablet(activity);
        float bubbleWidth;
        if (!isTablet) {
            float minSpacePadding = DeviceUtils.dpToPx(activity, 38);
            float border1Padding = DeviceUtils.dpToPx(activity, 32);
            float border2Padding = DeviceUtils.dpToPx(activity, 0);
            bubbleWidth = DeviceUtils.getScreenWidth(activity) - border1Padding - border2Padding;
        } else {
            bubbleWidth = DeviceUtils.dpToPx(activity, 238f);
        }
        this.bubbleWidth = (int) bubbleWidth;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent's context applies the parent's theme to the row.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the value getItemViewType returned, which is the item's own getItemType.
        // Every layout is inflated with attachToRoot false, because RecyclerView attaches the row
        // itself.
        switch (viewType) {
            case 0: { // bot message built from components
                View view = inflater.inflate(R.layout.row_item_bot_chat, parent, false);
                ItemBotMessage chatMessage = view.findViewById(R.id.ll_chat);
                // Each required view is checked right after lookup, so a layout without one of
                // these ids fails here with a message naming the view, not later during binding.
                if (chatMessage == null) {
                    throw new NullPointerException("Missing required view with ID: llChat");
                }
                LinearLayoutViewCustom topContent = view.findViewById(R.id.ln_top_content);
                if (topContent == null) {
                    throw new NullPointerException("Missing required view with ID: lnTopContent");
                }
                CustomTextView firstDate = view.findViewById(R.id.txt_first_date);
                if (firstDate == null) {
                    throw new NullPointerException("Missing required view with ID: txtFirstDate");
                }
                ViewAvatar avatar = view.findViewById(R.id.va_avatar);
                if (avatar == null) {
                    throw new NullPointerException("Missing required view with ID: vaAvatar");
                }
                // The root is cast to ConstraintLayout, so the row layout must have that root type
                // or the cast throws.
                RecyclerView.ViewHolder chatViewHolder =
                        new BotChatViewHolder(new BotMessageBinding((ConstraintLayout) view, chatMessage,
                                topContent, firstDate, avatar));
                return chatViewHolder;
            }
            case 1: { // text typed by the user
                View view = inflater.inflate(R.layout.row_item_bot_chat_my_text, parent, false);
                FrameLayout chatContent = view.findViewById(R.id.frm_chat_content);
                if (chatContent == null) {
                    throw new NullPointerException("Missing required view with ID: frmChatContent");
                }
                ImageView likeButton = view.findViewById(R.id.ib_like);
                if (likeButton == null) {
                    throw new NullPointerException("Missing required view with ID: ibLike");
                }
                ImageButton messageStatus = view.findViewById(R.id.ib_message_status);
                if (messageStatus == null) {
                    throw new NullPointerException("Missing required view with ID: ibMessageStatus");
                }
                AppCompatImageView checkSelected = view.findViewById(R.id.iv_check_selected);
                if (checkSelected == null) {
                    throw new NullPointerException("Missing required view with ID: ivCheckSelected");
                }
                AppCompatImageView resend = view.findViewById(R.id.iv_resend);
                if (resend == null) {
                    throw new NullPointerException("Missing required view with ID: ivResend");
                }
                AppCompatImageView thumbLink = view.findViewById(R.id.iv_thumb_link);
                if (thumbLink == null) {
                    throw new NullPointerException("Missing required view with ID: ivThumbLink");
                }
                LinearLayout blurTimer = view.findViewById(R.id.ll_blur_timer);
                if (blurTimer == null) {
                    throw new NullPointerException("Missing required view with ID: llBlurTimer");
                }
                LinearLayout rootLink = view.findViewById(R.id.ll_root_link);
                if (rootLink == null) {
                    throw new NullPointerException("Missing required view with ID: llRootLink");
                }
                LinearLayoutViewCustom topContent = view.findViewById(R.id.ln_top_content);
                if (topContent == null) {
                    throw new NullPointerException("Missing required view with ID: lnTopContent");
                }
                RelativeLayout topMessage = view.findViewById(R.id.ln_top_message);
                if (topMessage == null) {
                    throw new NullPointerException("Missing required view with ID: lnTopMessage");
                }
                RelativeLayout messageLayout = view.findViewById(R.id.rl_message);
                if (messageLayout == null) {
                    throw new NullPointerException("Missing required view with ID: rlMessage");
                }
                CustomTextView linkDesc = view.findViewById(R.id.tv_link_desc);
                if (linkDesc == null) {
                    throw new NullPointerException("Missing required view with ID: tvLinkDesc");
                }
                CustomTextView linkTitle = view.findViewById(R.id.tv_link_title);
                if (linkTitle == null) {
                    throw new NullPointerException("Missing required view with ID: tvLinkTitle");
                }
                CustomTextView linkUrl = view.findViewById(R.id.tv_link_url);
                if (linkUrl == null) {
                    throw new NullPointerException("Missing required view with ID: tvLinkUrl");
                }
                CustomTextView firstDate = view.findViewById(R.id.txt_first_date);
                if (firstDate == null) {
                    throw new NullPointerException("Missing required view with ID: txtFirstDate");
                }
                CustomTextView stateContent = view.findViewById(R.id.txt_state_content);
                if (stateContent == null) {
                    throw new NullPointerException("Missing required view with ID: txtStateContent");
                }
                CustomTextView textContent = view.findViewById(R.id.txt_text_content);
                if (textContent == null) {
                    throw new NullPointerException("Missing required view with ID: txtTextContent");
                }
                // Arguments are positional and must follow the order of MessageItemBinding's
                // constructor; the root is cast to RelativeLayout.
                return new MyTextViewHolder(new MessageItemBinding((RelativeLayout) view, chatContent,
                        likeButton, messageStatus, checkSelected, resend, thumbLink,
                        blurTimer, rootLink, topContent, topMessage,
                        messageLayout, linkDesc, linkTitle, linkUrl, firstDate,
                        stateContent, textContent));
            }
            case 2: { // text sent by the bot
                View view = inflater.inflate(R.layout.row_item_chat_other_text, parent, false);
                ImageView likeButton = view.findViewById(R.id.ib_like);
                if (likeButton == null) {
                    throw new NullPointerException("Missing required view with ID: ibLike");
                }
                AppCompatImageView likeImage = view.findViewById(R.id.img_like);
                if (likeImage == null) {
                    throw new NullPointerException("Missing required view with ID: imgLike");
                }
                AppCompatImageView checkSelected = view.findViewById(R.id.iv_check_selected);
                if (checkSelected == null) {
                    throw new NullPointerException("Missing required view with ID: ivCheckSelected");
                }
                AppCompatImageView thumbLink = view.findViewById(R.id.iv_thumb_link);
                if (thumbLink == null) {
                    throw new NullPointerException("Missing required view with ID: ivThumbLink");
                }
                LinearLayout blurTimerSelected = view.findViewById(R.id.ll_blur_timer_selected);
                if (blurTimerSelected == null) {
                    throw new NullPointerException("Missing required view with ID: llBlurTimerSelected");
                }
                LinearLayout blurTimerUnselect = view.findViewById(R.id.ll_blur_timer_unselect);
                if (blurTimerUnselect == null) {
                    throw new NullPointerException("Missing required view with ID: llBlurTimerUnselect");
                }
                LinearLayout countTimer = view.findViewById(R.id.ll_count_timer);
                if (countTimer == null) {
                    throw new NullPointerException("Missing required view with ID: llCountTimer");
                }
                LinearLayout reaction = view.findViewById(R.id.ll_reaction);
                if (reaction == null) {
                    throw new NullPointerException("Missing required view with ID: llReaction");
                }
                LinearLayout rootLink = view.findViewById(R.id.ll_root_link);
                if (rootLink == null) {
                    throw new NullPointerException("Missing required view with ID: llRootLink");
                }
                LinearLayout timerRun = view.findViewById(R.id.ll_timer_run);
                if (timerRun == null) {
                    throw new NullPointerException("Missing required view with ID: llTimerRun");
                }
                LinearLayoutViewCustom topContent = view.findViewById(R.id.ln_top_content);
                if (topContent == null) {
                    throw new NullPointerException("Missing required view with ID: lnTopContent");
                }
                RelativeLayout messageLayout = view.findViewById(R.id.rl_message);
                if (messageLayout == null) {
                    throw new NullPointerException("Missing required view with ID: rlMessage");
                }
                RelativeLayout topMessage = view.findViewById(R.id.rl_top_message);
                if (topMessage == null) {
                    throw new NullPointerException("Missing required view with ID: rlTopMessage");
                }
                CustomTextView author = view.findViewById(R.id.tv_author);
                if (author == null) {
                    throw new NullPointerException("Missing required view with ID: tvAuthor");
                }
                CustomTextView like = view.findViewById(R.id.tv_like);
                if (like == null) {
                    throw new NullPointerException("Missing required view with ID: tvLike");
                }
                CustomTextView linkDesc = view.findViewById(R.id.tv_link_desc);
                if (linkDesc == null) {
                    throw new NullPointerException("Missing required view with ID: tvLinkDesc");
                }
                CustomTextView linkTitle = view.findViewById(R.id.tv_link_title);
                if (linkTitle == null) {
                    throw new NullPointerException("Missing required view with ID: tvLinkTitle");
                }
                CustomTextView linkUrl = view.findViewById(R.id.tv_link_url);
                if (linkUrl == null) {
                    throw new NullPointerException("Missing required view with ID: tvLinkUrl");
                }
                CustomTextView timer = view.findViewById(R.id.tv_timer);
                if (timer == null) {
                    throw new NullPointerException("Missing required view with ID: tvTimer");
                }
                CustomTextView timerTitle = view.findViewById(R.id.tv_timer_title);
                if (timerTitle == null) {
                    throw new NullPointerException("Missing required view with ID: tvTimerTitle");
                }
                CustomTextView firstDate = view.findViewById(R.id.txt_first_date);
                if (firstDate == null) {
                    throw new NullPointerException("Missing required view with ID: txtFirstDate");
                }
                CustomTextView info = view.findViewById(R.id.txt_info);
                if (info == null) {
                    throw new NullPointerException("Missing required view with ID: txtInfo");
                }
                CustomTextView stateContent = view.findViewById(R.id.txt_state_content);
                if (stateContent == null) {
                    throw new NullPointerException("Missing required view with ID: txtStateContent");
                }
                CustomTextView textContent = view.findViewById(R.id.txt_text_content);
                if (textContent == null) {
                    throw new NullPointerException("Missing required view with ID: txtTextContent");
                }
                ViewAvatar avatar = view.findViewById(R.id.va_avatar);
                if (avatar == null) {
                    throw new NullPointerException("Missing required view with ID: vaAvatar");
                }
                // The long argument list is positional and must match BotChatOtherTextBinding's
                // constructor order exactly; swapping two views of the same type would compile but
                // bind the wrong widgets.
                return new OtherTextViewHolder(new BotChatOtherTextBinding((RelativeLayout) view, likeButton,
                        likeImage, checkSelected, thumbLink, blurTimerSelected, blurTimerUnselect,
                        countTimer, reaction, rootLink, timerRun,
                        topContent, messageLayout, topMessage, author, like,
                        linkDesc, linkTitle, linkUrl, timer, timerTitle,
                        firstDate, info, stateContent, textContent, avatar));
            }
            case 3: { // notification with message data
                View view = inflater.inflate(R.layout.row_item_chat_bot_notification, parent, false);
                FrameLayout mainLayout = view.findViewById(R.id.fl_main);
                if (mainLayout == null) {
                    throw new NullPointerException("Missing required view with ID: flMain");
                }
                ItemBotMessage notifyMessage = view.findViewById(R.id.item_notify);
                if (notifyMessage == null) {
                    throw new NullPointerException("Missing required view with ID: itemNotify");
                }
                // This row's root must be a ConstraintLayout; the ItemBotMessage inside it later
                // renders the notification's components.
                return new NotificationViewHolder(new BotMessageItemBinding((ConstraintLayout) view, mainLayout,
                        notifyMessage));
            }
            case 4: { // request to update the app
                View view = inflater.inflate(R.layout.item_bot_require_update, parent, false);
                LinearLayout blurTimer = view.findViewById(R.id.ll_blur_timer);
                if (blurTimer == null) {
                    throw new NullPointerException("Missing required view with ID: llBlurTimer");
                }
                CustomTextView firstDate = view.findViewById(R.id.txt_first_date);
                if (firstDate == null) {
                    throw new NullPointerException("Missing required view with ID: txtFirstDate");
                }
                ViewAvatar avatar = view.findViewById(R.id.va_avatar);
                if (avatar == null) {
                    throw new NullPointerException("Missing required view with ID: vaAvatar");
                }
                // Only the blur timer, date and avatar views are looked up for this layout; the
                // holder hides the avatar at construction.
                RecyclerView.ViewHolder buttonViewHolder =
                        new RequireUpdateViewHolder(new BotRequireUpdateBinding((ConstraintLayout) view, blurTimer,
                                firstDate, avatar));
                return buttonViewHolder;
            }
            case -1: { // loading indicator
                View view = inflater.inflate(R.layout.layout_item_chat_loading, parent, false);
                ProgressBar progressBar = view.findViewById(R.id.progressBar);
                if (progressBar == null) {
                    throw new NullPointerException("Missing required view with ID: progressBar");
                }
                RecyclerView.ViewHolder loadingViewHolder =
                        new LoadingViewHolder(new LoadingOverlayBinding((RelativeLayout) view, progressBar));
                return loadingViewHolder;
            }
            default:
                // Any type not listed, including the type 5 that getMessageOf accepts, ends
                // creation with IllegalStateException.
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder created above extends BindableViewHolder, so this cast holds for all
        // supported types.
        BindableViewHolder vh = (BindableViewHolder) holder;
        int type = items.get(position).getItemType();
        // Types -1 through 4 all delegate to the holder's bindPosition; any other type is left
        // unbound.
        switch (type) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4: {
                vh.bindPosition(position);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the item's own type ties layout choice to the data, so replacing an item with
        // one of a different type changes which holder is created.
        return items.get(position).getItemType();
    }

    /**
     * True only when the item and the one at `position` are both type 1 and their messages share a
     * rowId; all other combinations return false. A position outside the list throws from
     * items.get.
     */
    public boolean isSameItem(MessageItem item, int position) {
        boolean isSame = false;
        if (item.getItemType() == items.get(position).getItemType() &&
                item.getItemType() == 1) {
            BotMessage myMessage = ((TextInputMessageItem) item).message;
            BotMessage otherMessage = ((TextInputMessageItem) items.get(position)).message;
            isSame = myMessage.rowId == otherMessage.rowId;
        }
        return isSame;
    }

    /**
     * Partial bind. Only the first payload Bundle is read, so other payloads queued for the same
     * position are ignored. Each key present in that Bundle is handled on its own, and several
     * keys can apply in one pass.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List payloads) {
        BindableViewHolder vh = (BindableViewHolder) holder;
        // With an empty list there is no item to read for `position`, so the bind is skipped.
        if (items.size() == 0) {
            return;
        }
        if (!payloads.isEmpty()) {
            Bundle o = (Bundle) payloads.get(0);
            for (String key : o.keySet()) {
                // A selection change can switch the time label on or off, so types 0 and 2 re-run
                // bindTime and type 1 goes through bindOwnMessage, which does the same for its
                // label.
                if (key.equals("change_click")) {
                    int type = items.get(position).getItemType();
                    switch (type) {
                        case 0:
                            BotChatViewHolder bVH = (BotChatViewHolder) vh;
                            bindTime(this, position, ((ComponentMessageItem) items.get(position)).message,
                                    bVH.binding.messageText);
                            break;
                        case 1:
                            MyTextViewHolder myHolder = (MyTextViewHolder) vh;
                            myHolder.bindOwnMessage(position);
                            break;
                        case 2:
                            OtherTextViewHolder holder1 = (OtherTextViewHolder) vh;
                            BotMessage textInputItem = ((TextMessageItem) items.get(position)).message;
                            bindTime(this, position, textInputItem, holder1.binding.nameText);
                            break;
                    }
                }
                // For type 1 rows this re-runs bindOwnMessage, which refreshes only the time
                // label.
                if (key.equals("user_update_status")) {
                    int type = items.get(position).getItemType();
                    switch (type) {
                        case 1:
                            MyTextViewHolder myHolder = (MyTextViewHolder) vh;
                            myHolder.bindOwnMessage(position);
                            break;
                    }
                }
                // Plays the animated background and bounce from highlightView on the bubble of a
                // user (type 1) or bot (type 2) text row.
                if (key.equals("flicker")) {
                    int type = items.get(position).getItemType();
                    switch (type) {
                        case 1:
                            MyTextViewHolder myHolder = (MyTextViewHolder) vh;
                            BotMessage msg = ((TextInputMessageItem) items.get(position)).message;
                            highlightView(myHolder.binding.customLayout, msg);
                            break;
                        case 2:
                            OtherTextViewHolder oHolder = (OtherTextViewHolder) vh;
                            MessageItem msgItem = ((TextMessageItem) items.get(position));
                            highlightView(oHolder.binding.customView, msgItem.message);
                            break;
                    }
                }
                // Sent when an image has become available locally. The Bundle carries the image's
                // shaUrl and the componentName of the target, and an empty shaUrl is ignored. The
                // local path is taken from AppState.keyValueCache and loaded with Glide straight
                // into the matching view, with no full rebind.
                if (key.equals("shaUrl")) {
                    String shaUrl = o.getString(key, "");
                    String componentName = o.getString("componentName", "");
                    if (!shaUrl.isEmpty()) {
                        int type = items.get(position).getItemType();
                        switch (type) {
                            case 0:
                                BotChatViewHolder bVH = (BotChatViewHolder) vh;
                                ItemBotMessage state = bVH.binding.botMessage;
                                // The component index `i` is also used as the child index of the
                                // ItemBotMessage, so this relies on the view holding one child per
                                // component, in the same order.
                                for (int i = 0; i < state.messageState.components.size(); i++) {
                                    Component component = state.messageState.components.get(i);
                                    // A component is updated only when its type is "image" and it
                                    // equals the componentName in the payload.
                                    if (component.getType().equals("image") &&
                                            component.getType().equals(componentName)) {
                                        if (component.getData() != null &&
                                                component.getData().getShaUrl().equals(shaUrl) &&
                                                state.getChildAt(i) instanceof AppCompatImageView) {
                                            ImageView imageView = (ImageView) state.getChildAt(i);
                                            // Without a cached path, or with an empty one, the
                                            // image view is left as it is.
                                            if (AppState.keyValueCache.containsKey(shaUrl)) {
                                                String path = AppState.keyValueCache.getOrDefault(shaUrl, "");
                                                if (path != null && !path.isEmpty()) {
                                                    // round the outer corners of the first and last image
                                                    int pLeft = 0, pRight = 0;
                                                    // Corner padding of 14 goes to the first image on
                                                    // the left and to the last on the right. With one
                                                    // component both sides get 14; with three, i=0 gets
                                                    // the left, i=2 the right, and i=1 neither.
                                                    if (i == 0) {
                                                        pLeft = 14;
                                                    }
                                                    if (state.messageState.components.size() == 1 ||
                                                            i == state.messageState.components.size() - 1) {
                                                        pRight = 14;
                                                    }
                                                    RequestOptions options = state.createImageOptions(component.getData(), i,
                                                            state.messageState.components.size(), -1, state.getChildAt(i),
                                                            pLeft, pRight);
                                                    // Loaded from a File built on the cached path, using
                                                    // the same options createImageOptions produces for
                                                    // this component's position in the bubble.
                                                    Glide.with(state.getContext())
                                                            .asDrawable().load(new File(path))
                                                            .apply(options).into((AppCompatImageView) imageView);
                                                }
                                            }
                                        }
                                    } else if (component.getType().equals("context") &&
                                            component.getType().equals(componentName) &&
                                            state.getChildAt(i) instanceof ViewAutoRange) {
                                        // Elements of a "context" component are laid out in
                                        // LinearLayout rows inside the ViewAutoRange.
                                        ViewAutoRange viewAutoRange = (ViewAutoRange) state.getChildAt(i);
                                        // elements are laid out row by row, so count them across all rows
                                        int indexElement = 0;
                                        for (int j = 0; j < viewAutoRange.getChildCount(); j++) {
                                            View view = viewAutoRange.getChildAt(j);
                                            if (view instanceof LinearLayout) {
                                                for (int k = 0; k < ((LinearLayout) view).getChildCount(); k++) {
                                                    ComponentElement comExtra = viewAutoRange.elements.get(indexElement);
                                                    // Only image elements whose data type equals
                                                    // "sdefault", whose shaUrl matches and whose view is
                                                    // an ImageView are reloaded.
                                                    if (comExtra.getType().equals("image") &&
                                                            comExtra.getData().getType().equals("sdefault") &&
                                                            comExtra.getData().getShaUrl().equals(shaUrl) &&
                                                            ((LinearLayout) view).getChildAt(k) instanceof ImageView) {
                                                        ImageView desImage = (ImageView) ((LinearLayout) view).getChildAt(k);
                                                        if (AppState.keyValueCache.containsKey(shaUrl)) {
                                                            String localPath = AppState.keyValueCache.getOrDefault(shaUrl, "");
                                                            if (!localPath.isEmpty()) {
                                                                // Unlike the component image above, this loads the
                                                                // cached path string directly and applies no request
                                                                // options.
                                                                Glide.with(viewAutoRange.getContext())
                                                                        .asDrawable().load(localPath)
                                                                        .into(desImage);
                                                            }
                                                        }
                                                    }
                                                    indexElement++;
                                                }
                                            }
                                        }
                                    }
                                }
                        }
                    }
                }
            }
        } else {
            // With no payload the base class runs the full two-argument onBindViewHolder.
            super.onBindViewHolder(vh, position, payloads);
        }
    }

    /**
     * Swaps the item in place and returns its index, or returns -1 if the index is out of range.
     * It sends no notification, so a caller that needs the row redrawn must notify it.
     */
    public int replaceItem(int index, MessageItem item) {
        boolean isInRange = index >= 0 && getItemCount() > index;
        if (isInRange) {
            items.set(index, item);
            return index;
        } else {
            return -1;
        }
    }

    /**
     * Marks `view` and the bubble as checked when `item` equals selectedItem, then installs a tap
     * handler that replaces any earlier one on this view. A tap selects an unselected item,
     * deselects the selected one, or moves the selection. Each change notifies affected rows with
     * a change_click payload so their time labels are re-evaluated.
     */
    public static void bindSelection(ChatBotAdapter adapter,
                                     MessageItem item, LinearLayoutViewCustom rlMessage, View view) {
        boolean isSelected = item.equals(adapter.selectedItem);
        rlMessage.setChecked(isSelected);
        view.setOnClickListener(v -> {
            // Indices are found by rowId through indexOf; with no selection, selectedItem is null
            // and indexOf returns -1.
            int selectedIndex = adapter.indexOf(adapter.selectedItem);
            int index = adapter.indexOf(item);
            if (selectedIndex < 0) {
                adapter.selectedItem = item;
                rlMessage.setChecked(true);
                Bundle b = new Bundle();
                b.putBoolean("change_click", true);
                adapter.notifyItemChanged(index, b);
            } else if (selectedIndex == index) {
                rlMessage.setChecked(false);
                adapter.selectedItem = null;
                Bundle b = new Bundle();
                b.putBoolean("change_click", true);
                adapter.notifyItemChanged(selectedIndex, b);
            } else {
                // The tapped item is no longer in the list, so the current selection is kept.
                if (index < 0) {
                    return;
                }
                adapter.selectedItem = item;
                rlMessage.setChecked(true);
                Bundle b = new Bundle();
                b.putBoolean("change_click", true);
                adapter.notifyItemChanged(index, b);
                adapter.notifyItemChanged(selectedIndex, b);
            }
        });
    }

    /**
     * Returns null for an index outside the list. For a known type it returns that item's message,
     * and for any other type, such as the loading row, a new empty BotMessage.
     */
    public BotMessage getMessageAt(int index) {
        boolean isInRange = index >= 0 && getItemCount() > index;
        if (!isInRange) {
            return null;
        }
        MessageItem item = items.get(index);
        switch (item.getItemType()) {
            case 0:
                BotMessage message = ((ComponentMessageItem) item).message;
                return message;
            case 1:
                message = ((TextInputMessageItem) item).message;
                return message;
            case 2:
                message = ((TextMessageItem) item).message;
                return message;
            case 3:
                message = ((DataMessageItem) item).message;
                return message;
            case 4:
                message = ((ButtonMessageItem) item).message;
                return message;
            default:
                break;
        }
        return new BotMessage();
    }

    /**
     * Decides whether `timeTxt` shows the formatted time of `message`. The time always shows for
     * the selected message. Otherwise it shows only for messages with rowId >= 0 that are first in
     * the list or at least 30 minutes after the previous item's message. For example, a previous
     * message at 10:00 and this one at 10:29 give 29 minutes and hide the label, while 10:30 shows
     * it.
     */
    public static void bindTime(ChatBotAdapter adapter, int position, BotMessage message, TextView timeTxt) {
        boolean needToDisplayDate = false;
        // With nothing selected, getMessageOf returns a new empty BotMessage, which is compared
        // with `message` by equals.
        BotMessage selectedMessage = adapter.getMessageOf(adapter.selectedItem);
        if (message.equals(selectedMessage)) {
            needToDisplayDate = true;
        } else if (message.rowId >= 0) {
            Date date = new Date(message.time);
            if (position > 0) {
                // The previous row may be a loading or other non-message item, in which case
                // getMessageAt yields an empty BotMessage and its time is used as the reference.
                BotMessage prevMsg = adapter.getMessageAt(position - 1);
                Date prevDate = new Date(prevMsg.time);
                needToDisplayDate = date.getTime() - prevDate.getTime() >= TimeUnit.MINUTES.toMillis(30);
            } else {
                needToDisplayDate = true;
            }
        }
        // Clearing the text when hidden stops a recycled view from keeping another row's time.
        String str = "";
        if (needToDisplayDate) {
            timeTxt.setVisibility(View.VISIBLE);
            str = DeviceUtils.formatTime(adapter.context, message.time);
        } else {
            timeTxt.setVisibility(View.GONE);
        }
        timeTxt.setText(str);
    }

    /**
     * Gives the view an animated background chosen by whether the message is the user's own, plays
     * a bounce animation, and starts the frame animation.
     */
    public static void highlightView(View view, BotMessage message) {
        if (message.isOwnMessage()) {
            view.setBackgroundResource(R.drawable.chat_reply_my_msg_animation_list);
        } else {
            view.setBackgroundResource(R.drawable.chat_reply_other_msg_animation_list);
        }
        // The drawable set just above must be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable) view.getBackground();
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),
                R.anim.bounce_animation));
        // The bounce is cleared after 200 ms, posted to the main looper, while the background
        // frame animation keeps running.
        new Handler(Looper.getMainLooper()).postDelayed(view::clearAnimation, 200);
        anim.start();
    }

    /**
     * Extracts the message from any known item type, including type 5 audio items. It returns a
     * new empty BotMessage for null or an unknown type, so callers can read fields like rowId and
     * time without a null check.
     */
    public final BotMessage getMessageOf(MessageItem item) {
        if (item == null) {
            return new BotMessage();
        } else {
            switch (item.getItemType()) {
                case 0:
                    ComponentMessageItem cItem = (ComponentMessageItem) item;
                    return cItem.message;
                case 1:
                    TextInputMessageItem myMsgItem = (TextInputMessageItem) item;
                    return myMsgItem.message;
                case 2:
                    TextMessageItem msgItem = (TextMessageItem) item;
                    return msgItem.message;
                case 3:
                    DataMessageItem dmsgItem = (DataMessageItem) item;
                    return dmsgItem.message;
                case 4:
                    ButtonMessageItem btxItem = (ButtonMessageItem) item;
                    return btxItem.message;
                case 5:
                    AudioMessageItem serverItem = (AudioMessageItem) item;
                    return serverItem.message;
                default:
                    break;
            }
        }
        return new BotMessage();
    }

    /**
     * The index must lie between 0 and the current size or items.add throws. Only the insertion is
     * announced, so other rows are not rebound.
     */
    public void insertItem(int index, MessageItem item) {
        items.add(index, item);
        notifyItemInserted(index);
    }

    /**
     * Appends at the end. Before the insertion is announced, the row that was previously last gets
     * a change_click payload so its time label is re-evaluated. For example, a list of 3 items
     * becomes 4: row 2 is refreshed and row 3 inserted. Adding to an empty list notifies only the
     * insertion at 0.
     */
    public void addItem(MessageItem item) {
        items.add(item);
        int count = items.size();
        int index = count - 1;
        if (index > 0) {
            Bundle b = new Bundle();
            b.putBoolean("change_click", true);
            notifyItemChanged(index - 1, b);
        }
        notifyItemInserted(index);
    }

    /**
     * Finds an item by comparing message rowIds through getMessageOf, not by object identity, and
     * returns the first match or -1. Any two items whose messages share a rowId, including empty
     * messages from unknown types, are treated as the same.
     */
    public int indexOf(MessageItem current) {
        if (items == null || current == null) {
            return -1;
        }
        return IntStream.range(0, items.size())
                .filter(i -> getMessageOf(items.get(i)).rowId == getMessageOf(current).rowId)
                .findFirst()
                .orElse(-1);
    }

    /**
     * Implementers supply onMessageAction; the holders call onMessageStatusChanged, which forwards
     * to it unless overridden.
     */
    public interface MessageStatusListener {
        void onMessageAction(BotMessage m);

        default void onMessageStatusChanged(BotMessage m) {
            onMessageAction(m);
        }
    }

    /**
     * Holders call onMessageLongClick, which by default opens showMessageDetail for the pressed
     * message.
     */
    public interface MessageLongClickListener {
        void showMessageDetail(BotMessage message);

        default void onMessageLongClick(BotMessage message) {
            showMessageDetail(message);
        }
    }

    /**
     * The resend button of a user text row calls onMessageClick, which by default forwards to
     * resendMessage.
     */
    public interface MessageClickListener {
        void resendMessage(BotMessage message);

        default void onMessageClick(BotMessage message) {
            resendMessage(message);
        }
    }

    /**
     * Tapping a type 4 row calls onItemClick, which by default forwards to
     * showRequireUpdateDialog.
     */
    public interface ItemClickListener {
        void showRequireUpdateDialog();

        default void onItemClick() {
            showRequireUpdateDialog();
        }
    }

    /**
     * Static because the loading row needs nothing from the adapter; it keeps only the root view.
     */
    public static class LoadingViewHolder extends BindableViewHolder {
        public LoadingViewHolder(@NonNull LoadingOverlayBinding binding) {
            super(binding.root);
        }
    }

    /**
     * Holds a bubble rendered from the item's component list, with avatar, time label and
     * selection state.
     */
    public class BotChatViewHolder
            extends BindableViewHolder {
        public BotMessageBinding binding;

        public BotChatViewHolder(@NonNull BotMessageBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            // The order matters: messageState is assigned before setComponents, and the shaUrl
            // payload path later reads messageState.components to map each component to its child
            // view.
            ComponentMessageItem item = (ComponentMessageItem) items.get(position);
            binding.avatarView.setAvatar(item.conversation);
            // Setup of the component view is wrapped so an exception while rendering is printed
            // and binding still goes on to the time, selection and status steps below.
            try {
                binding.botMessage.setRating(item.selectedIndex);
                binding.botMessage.setDefaultWidth(bubbleWidth);
                binding.botMessage.actionListener = itemStyle;
                binding.botMessage.messageState = item;
                // Long presses on views inside the bubble report the message carried by the
                // callback argument, not the `item` captured here.
                binding.botMessage.setLongCLickCallback((v) -> {
                    if (longClickListener != null) {
                        longClickListener.onMessageLongClick(v.message);
                    }
                });
                binding.botMessage.setComponents(item.components, true);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            bindTime(ChatBotAdapter.this, position, item.message, binding.messageText);
            bindSelection(ChatBotAdapter.this, item,
                    binding.messageLayout, binding.botMessage);
            BotMessage message = item.message;
            // a status of 7 is changed to 6 and reported to the status listener
            if (message.status == 7) {
                message.status = 6;
                replaceItem(position, item);
                if (statusListener != null) {
                    statusListener.onMessageStatusChanged(message);
                }
            }
            // Returning false leaves the long press unconsumed, so the view's click handling can
            // still run on release.
            binding.botMessage.setOnLongClickListener(v -> {
                if (longClickListener != null) {
                    longClickListener.onMessageLongClick(item.message);
                }
                return false;
            });
        }
    }

    /**
     * Renders the item's MessageData components in a bubble of the default width. This row has no
     * time label, selection or long-press handling.
     */
    public class NotificationViewHolder
            extends BindableViewHolder {
        public BotMessageItemBinding binding;

        public NotificationViewHolder(@NonNull BotMessageItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            DataMessageItem item = (DataMessageItem) items.get(position);
            MessageData data = item.data;
            binding.botMessage.setDefaultWidth(bubbleWidth);
            binding.botMessage.setComponents(data.getData(), true);
            BotMessage message = item.message;
            // a status of 7 is changed to 6 and reported to the status listener
            if (message.status == 7) {
                message.status = 6;
                replaceItem(position, item);
                if (statusListener != null) {
                    statusListener.onMessageStatusChanged(message);
                }
            }
        }
    }

    /**
     * Row asking the user to update; tapping anywhere on it goes to itemClickListener.
     */
    public class RequireUpdateViewHolder
            extends BindableViewHolder {
        public BotRequireUpdateBinding binding;

        public RequireUpdateViewHolder(@NonNull BotRequireUpdateBinding binding) {
            super(binding.root);
            this.binding = binding;
            // The avatar is hidden once here, since the row never shows it and each holder gets
            // its own binding.
            binding.avatar.setVisibility(View.GONE);
        }

        @Override
        public void bindPosition(int position) {
            ButtonMessageItem item = (ButtonMessageItem) items.get(position);
            BotMessage message = item.message;
            // The time is shown in titleText under the same rules as every other row.
            bindTime(ChatBotAdapter.this, position, item.message, binding.titleText);
            message = item.message;
            // a status of 7 is changed to 6 and reported to the status listener
            if (message.status == 7) {
                message.status = 6;
                replaceItem(position, item);
                if (statusListener != null) {
                    statusListener.onMessageStatusChanged(message);
                }
            }
            // The click listener is replaced on each bind; if itemClickListener is null the tap
            // does nothing.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            });
        }
    }

    /**
     * Holds a bot text bubble: avatar, text capped at maxTextWidth, time label, selection and long
     * press.
     */
    public class OtherTextViewHolder
            extends BindableViewHolder {
        public BotChatOtherTextBinding binding;

        public OtherTextViewHolder(@NonNull BotChatOtherTextBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            TextMessageItem item = (TextMessageItem) items.get(position);
            BotMessage message = item.message;
            binding.avatarView.setAvatar(item.conversation);
            binding.statusText.setMaxWidth(maxTextWidth);
            binding.statusText.setText(item.text);
            bindTime(ChatBotAdapter.this, position, message, binding.nameText);
            // Tapping anywhere on the row toggles selection, while the checked state is shown on
            // customView.
            bindSelection(ChatBotAdapter.this, item,
                    binding.customView, itemView);
            message = item.message;
            // a status of 7 is changed to 6 and reported to the status listener
            if (message.status == 7) {
                message.status = 6;
                replaceItem(position, item);
                if (statusListener != null) {
                    statusListener.onMessageStatusChanged(message);
                }
            }
            // Long press is taken on the bubble only and reports the message captured at bind
            // time.
            binding.customView.setOnLongClickListener(v -> {
                if (longClickListener != null) {
                    longClickListener.onMessageLongClick(item.message);
                }
                return false;
            });
        }
    }

    /**
     * Holds a text row the user sent, with its time label, delivery status icon, resend button and
     * selection state.
     */
    public class MyTextViewHolder extends BindableViewHolder {
        public MessageItemBinding binding;

        public MyTextViewHolder(@NonNull MessageItemBinding binding) {
            super(binding.root);
            this.binding = binding;
            // subtitleText is hidden once at construction and is never shown again by this holder.
            binding.subtitleText.setVisibility(View.GONE);
        }

        /**
         * Refreshes only the time label; the adapter calls it for change_click and
         * user_update_status payloads.
         */
        public void bindOwnMessage(int position) {
            BotMessage message = ((TextInputMessageItem) items.get(position)).message;
            bindTime(ChatBotAdapter.this, position, message, binding.titleText);
        }

        /**
         * Shows the status icon in closeButton and the resend button in imageView for statuses 2,
         * 3 and 4. Status 2 shows the error icon with resend visible, while 3 and 4 show the sent
         * icon with resend hidden. Any other status leaves both views as the last binding of this
         * recycled holder set them.
         */
        public void updateStatusIcon(int position) {
            switch (((TextInputMessageItem) items.get(position)).message.status) {
                case 2: // error icon and resend button
                    if (binding.closeButton != null) {
                        binding.closeButton.setImageResource(R.drawable.ic_green_errormsg);
                        binding.closeButton.setVisibility(View.VISIBLE);
                    }
                    if (binding.imageView != null) {
                        binding.imageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3: // sent icon, resend button hidden
                    if (binding.closeButton != null) {
                        binding.closeButton.setVisibility(View.VISIBLE);
                        binding.closeButton.setImageResource(R.drawable.ic_green_sent_msg);
                    }
                    if (binding.imageView != null) {
                        binding.imageView.setVisibility(View.GONE);
                    }
                    break;
                case 4: // sent icon, resend button hidden
                    if (binding.closeButton != null) {
                        binding.closeButton.setImageResource(R.drawable.ic_green_sent_msg);
                        binding.closeButton.setVisibility(View.VISIBLE);
                    }
                    if (binding.imageView != null) {
                        binding.imageView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void bindPosition(int position) {
            // The text width cap is set before the body text so the layout measures against it.
            binding.actionText.setMaxWidth(maxTextWidth);
            TextInputMessageItem item = (TextInputMessageItem) items.get(position);
            BotMessage message = item.message;
            bindTime(ChatBotAdapter.this, position, message, binding.titleText);
            binding.actionText.setText(message.body);
            updateStatusIcon(position);
            bindSelection(ChatBotAdapter.this, item,
                    binding.customLayout, itemView);
            updateStatusIcon(position);
            // The resend click reads the item at the holder's current adapter position, not the
            // item captured at bind time, so it follows the row if items shift.
            binding.imageView.setOnClickListener(new BaseAdapterHolder() {
                @Override
                public void onViewClick(View v) {
                    TextInputMessageItem item = (TextInputMessageItem)
                            getOuter().items.get(MyTextViewHolder.this.getBindingAdapterPosition());
                    if (messageClickListener != null) {
                        messageClickListener.onMessageClick(item.message);
                    }
                }
            });
            // Long press on the frame reports the message of the item bound at this time.
            binding.frameLayout.setOnLongClickListener(v -> {
                if (longClickListener != null) {
                    longClickListener.onMessageLongClick(item.message);
                }
                return false;
            });
        }

        /**
         * Gives the anonymous click listener a way to reach the adapter, since inside that
         * listener `this` refers to the listener.
         */
        final ChatBotAdapter getOuter() {
            return ChatBotAdapter.this;
        }
    }
}
