/*
 * Shows a list of chat items as selectable rows in a RecyclerView, using one of two row layouts
 * picked by each item's view type. Type 0 items are bound as single-choice rows that report a tap
 * to clickListener. Type 1 items are bound as multiple-choice rows, where a tap flips a checkbox,
 * stores the new state on the item and reports it to selectionListener. Both kinds show the
 * element's text, then either a priority icon or an avatar built from the element's image. Callers
 * fill the public items list and set the listeners.
 */
package com.galdarel.messenger.ui.botelementsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chatbot.model.DataElement;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.data.state.BindableViewHolder;
import app.chatbot.item.ChatItem;
import app.chatbot.item.ChatMessageItem;
import app.chatbot.item.ChatOptionItem;

import java.util.ArrayList;
import java.util.List;

public class BotElementSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Rows index straight into this list, so the item class at each position must match its view
     * type: ChatOptionItem for 0 and ChatMessageItem for 1, or the casts in bindPosition fail.
     */
    public final List<ChatItem> items = new ArrayList<>();
    /**
     * Optional; when null, taps on single-choice rows do nothing.
     */
    public ClickListener clickListener;

    /**
     * Optional; when null, multiple-choice taps still toggle the checkbox and the item, but
     * nothing is notified.
     */
    public SelectionListener selectionListener;

    public BotElementSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Receives each change of a multiple-choice row, with the element, after the item's selected
     * flag has been updated.
     */
    public interface SelectionListener {
        void onSelected(DataElement element);

        void onDeselected(DataElement element);
    }

    public interface ClickListener {
        void onItemClick(DataElement element);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the item, so the value must be 0 or 1 for onCreateViewHolder to accept it.
        return items.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 0: single-choice row, 1: multiple-choice row
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.row_bot_element_single, parent, false);
                return new BotElementSingleViewHolder(view);
            }

            case 1:
                View view = inflater.inflate(R.layout.row_bot_element_multiple, parent, false);
                return new BotElementMultipleViewHolder(view);

            default:
                // Any other view type ends here with an exception when the row is created.
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder viewHolder = (BindableViewHolder) holder;
        viewHolder.bindPosition(position);
    }


    /**
     * Row for a one-of-many choice: it shows the element and reports a tap, with no selection
     * state of its own.
     */
    public class BotElementSingleViewHolder extends BindableViewHolder {

        @BindView(R.id.tv_content_element)
        public TextView tvContentElement;

        @BindView(R.id.va_assignee)
        public ViewAvatar vaAssignee;

        @BindView(R.id.iv_level_task)
        public ImageView imgLvTask;


        public BotElementSingleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void bindPosition(int position) {
            ChatOptionItem item = (ChatOptionItem) items.get(position);
            DataElement element = item.element;
            // An element with empty text shows its value instead.
            tvContentElement.setText(element.getText().isEmpty() ? element.getValue() : element.getText());
            if (element.getImage() != null) {
                DataElement.DataElementImage image = element.getImage();
                // An icon image maps its url string to a priority drawable; for example
                // priority_low and priority_lowest share one drawable, and an unknown string
                // clears the view and leaves it blank.
                if (image.getType().equals("icon")) {
                    vaAssignee.setVisibility(View.GONE);
                    imgLvTask.setVisibility(View.VISIBLE);
                    switch (image.getUrl()) {
                        case "priority_lowest":
                        case "priority_low":
                            Glide.with(context).load(R.drawable.ic_priority_lowest).into(imgLvTask);
                            break;
                        case "priority_medium":
                            Glide.with(context).load(R.drawable.ic_priority_medium).into(imgLvTask);
                            break;
                        case "priority_high":
                            Glide.with(context).load(R.drawable.ic_priority_hight).into(imgLvTask);
                            break;
                        case "priority_highest":
                            Glide.with(context).load(R.drawable.ic_priority_highest).into(imgLvTask);
                            break;
                        default:
                            Glide.with(context).clear(imgLvTask);
                            break;

                    }
                } else {
                    // Any other image type is drawn as an avatar, passing the image's default name
                    // and url to the avatar view.
                    imgLvTask.setVisibility(View.GONE);
                    vaAssignee.setVisibility(View.VISIBLE);
                    vaAssignee.setAvatarUrl(image.getDefaultName(), image.getUrl());
                }
            } else {
                // Holders are recycled, so both views are hidden explicitly here; otherwise a row
                // without an image could keep the previous row's icon or avatar visible.
                vaAssignee.setVisibility(View.GONE);
                imgLvTask.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    // The position is read again at tap time because the bound position may be
                    // stale after items move; NO_POSITION means the holder no longer maps to an
                    // item.
                    int positon = getAbsoluteAdapterPosition();
                    if (positon == RecyclerView.NO_POSITION) return;
                    DataElement dataElement = ((ChatOptionItem) items.get(positon)).element;
                    clickListener.onItemClick(dataElement);
                }
            });
        }
    }

    /**
     * Row for a many-of-many choice, with a checkbox whose selected state mirrors the item's
     * selected flag.
     */
    public class BotElementMultipleViewHolder extends BindableViewHolder {

        @BindView(R.id.tv_content_element)
        public TextView tvContentElement;

        @BindView(R.id.iv_checkbox)
        public ImageView ivCheck;

        @BindView(R.id.va_assignee)
        public ViewAvatar vaAssignee;

        @BindView(R.id.iv_level_task)
        public ImageView imgLvTask;


        public BotElementMultipleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void bindPosition(int position) {
            ChatMessageItem item = (ChatMessageItem) items.get(position);
            DataElement element = item.element;
            // Restoring the checkbox from the item on every bind keeps recycled rows from showing
            // another item's state.
            ivCheck.setSelected(item.selected);
            tvContentElement.setText(element.getText().isEmpty() ? element.getValue() : element.getText());
            if (element.getImage() != null) {
                DataElement.DataElementImage image = element.getImage();
                if (image.getType().equals("icon")) {
                    vaAssignee.setVisibility(View.GONE);
                    imgLvTask.setVisibility(View.VISIBLE);
                    switch (image.getUrl()) {
                        case "priority_lowest":
                        case "priority_low":
                            Glide.with(context).load(R.drawable.ic_priority_lowest).into(imgLvTask);
                            break;
                        case "priority_medium":
                            Glide.with(context).load(R.drawable.ic_priority_medium).into(imgLvTask);
                            break;
                        case "priority_high":
                            Glide.with(context).load(R.drawable.ic_priority_hight).into(imgLvTask);
                            break;
                        case "priority_highest":
                            Glide.with(context).load(R.drawable.ic_priority_highest).into(imgLvTask);
                            break;
                        default:
                            Glide.with(context).clear(imgLvTask);
                            break;

                    }
                } else {
                    imgLvTask.setVisibility(View.GONE);
                    vaAssignee.setVisibility(View.VISIBLE);
                    vaAssignee.setAvatarUrl(image.getDefaultName(), image.getUrl());
                }
            } else {
                vaAssignee.setVisibility(View.GONE);
                imgLvTask.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> {
                int position1 = getAbsoluteAdapterPosition();
                if (position1 == RecyclerView.NO_POSITION) return;
                ChatMessageItem selectionItem = (ChatMessageItem) items.get(position1);
                // The new flag is the inverse of what the checkbox shows now, computed before the
                // checkbox is flipped; for example, a checked box gives selected false, the box is
                // then unchecked, and onDeselected fires.
                selectionItem.selected = !ivCheck.isSelected();
                ivCheck.setSelected(!ivCheck.isSelected());
                if (selectionListener != null) {
                    if (selectionItem.selected)
                        selectionListener.onSelected(selectionItem.element);
                    else selectionListener.onDeselected(selectionItem.element);
                }
            });
        }
    }
}
