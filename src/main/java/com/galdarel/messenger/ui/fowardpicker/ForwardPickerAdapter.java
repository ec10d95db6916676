/*
 * Feeds a RecyclerView with a mixed list of forward-picker items: section headers, conversation
 * rows, contact rows, alphabet letters and a not-found message. Each item reports its own view
 * type. getItemViewType returns that type, and onCreateViewHolder uses it to pick a layout and
 * holder. onBindViewHolder then has that holder fill itself from items by position. Conversation
 * and contact rows show a check state read from the item. On a tap they report selection or
 * deselection to the listener and redraw the row. The items list is kept by reference, so the
 * owner must notify the adapter after changing it.
 */
package com.galdarel.messenger.ui.fowardpicker;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.state.BindableViewHolder;
import app.forward.picker.ForwardPickerSelectionListener;
import app.ui.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import e.i.a.o.forwardpicker.item.ConversationItem;
import e.i.a.o.forwardpicker.item.ContactItem;
import e.i.a.o.forwardpicker.item.ForwardPickerItem;
import e.i.a.o.forwardpicker.item.PlaceholderItem;
import e.i.a.o.forwardpicker.item.TextItem;
import e.i.a.o.forwardpicker.item.TitleItem;

import java.util.List;

public class ForwardPickerAdapter extends RecyclerView.Adapter {
    /**
     * Positions index straight into this list. Each element's class must match its view type,
     * because every holder casts the item it reads.
     */
    public List<ForwardPickerItem> items;
    /**
     * Only the value 3 changes rendering: contact rows then also show last-seen state.
     */
    public int pickerMode;
    public Context context;
    /**
     * Not assigned in this class. While it is null, rows skip the callback but still redraw on
     * tap.
     */
    public ItemSelectionListener listener;

    /**
     * Callback for rows with a check mark. Which method fires depends on the item's selected flag
     * at tap time, and the adapter itself never changes that flag.
     */
    public interface ItemSelectionListener {

        void onItemSelected(ForwardPickerItem item);

        void onItemDeselected(ForwardPickerItem item);
    }

    // View types: 0 header, 1 group, 2 contact, 3 alphabet letter, 4 empty search result
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Groups (1) and contacts (2) share row_contact_picker but get different holders, so the
        // type alone decides how the row binds. An unknown type throws instead of returning a null
        // holder.
        switch (viewType) {
            case 0: {
                final View view = inflater.inflate(R.layout.row_section_forward_list, parent, false);
                viewHolder = new ForwardPickerHeaderHolder(view);
                break;
            }

            case 1: {
                final View view = inflater.inflate(R.layout.row_contact_picker, parent, false);
                viewHolder = new ForwardPickerGroupHolder(view);
                break;
            }

            case 2: {
                final View view = inflater.inflate(R.layout.row_contact_picker, parent, false);
                viewHolder = new ForwardPickerContactsHolder(view);
                break;
            }

            case 3: {
                final View view = inflater.inflate(R.layout.row_contact_alpha, parent, false);
                viewHolder = new ForwardPickerAlphabetHolder(view);
                break;
            }

            case 4: {
                final View view = inflater.inflate(R.layout.row_search_empty, parent, false);
                viewHolder = new ForwardPickerSearchViewHolder(view);
                break;
            }

            default:
                throw new IllegalStateException("unsupported item type");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // All five holders created above extend BindableViewHolder, so this cast holds for every
        // supported type.
        final BindableViewHolder viewHolder = (BindableViewHolder) holder;
        // The type is read from the item again, so it must agree with what getItemViewType
        // returned for this position when the holder was created.
        int viewType = items.get(position).getViewType();

        switch (viewType) {
            case 0: {
                final ForwardPickerHeaderHolder forwardPickerHeaderHolder = (ForwardPickerHeaderHolder) viewHolder;
                forwardPickerHeaderHolder.bindPosition(position);
                break;
            }

            case 2: {
                final ForwardPickerContactsHolder forwardPickerContactsHolder = (ForwardPickerContactsHolder) viewHolder;
                forwardPickerContactsHolder.bindPosition(position);
                break;
            }

            case 1: {
                final ForwardPickerGroupHolder forwardPickerGroupHolder = (ForwardPickerGroupHolder) viewHolder;
                forwardPickerGroupHolder.bindPosition(position);
                break;
            }

            case 3: {
                final ForwardPickerAlphabetHolder forwardPickerAlphabetHolder = (ForwardPickerAlphabetHolder) viewHolder;
                forwardPickerAlphabetHolder.bindPosition(position);
                break;
            }

            case 4:{
                final ForwardPickerSearchViewHolder forwardPickerSearchViewHolder = (ForwardPickerSearchViewHolder) viewHolder;
                // The search key comes from the item's text. It is passed to
                // AppUtils.applyAnnotationSpans with the not_found_result string, and the spanned
                // result becomes the message. This holder has no bindPosition override, so its
                // text is set here.
                final String key = ((TitleItem) items.get(position)).text;
                final SpannableString underlineSpan = AppUtils.applyAnnotationSpans(context,
                        new SpannableStringBuilder(context.getResources().getText(R.string.not_found_result)),
                        new String[]{key});
                forwardPickerSearchViewHolder.searchContent.setText(underlineSpan);
                break;
            }

            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Delegates to the item, so a position yields the same type here and in onBindViewHolder as
     * long as items is not changed between the two calls.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Section header row. It expects a PlaceholderItem at its position and shows that item's text.
     */
    public class ForwardPickerHeaderHolder extends BindableViewHolder {
        @BindView(R.id.tv_section)
        public TextView tvSection;

        public ForwardPickerHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            PlaceholderItem placeholderItem = (PlaceholderItem) items.get(position);
            String text = placeholderItem.text;
            tvSection.setText(text);
        }
    }

    /**
     * Row for a conversation (view type 1) with an avatar, an alias and a selection check mark.
     */
    public class ForwardPickerGroupHolder extends BindableViewHolder {
        @BindView(R.id.av_contact_picker)
        public ViewAvatar avConversationGroup;
        @BindView(R.id.tv_alias_name)
        public TextView tvAliasName;
        @BindView(R.id.iv_check_selected)
        public ImageView ivCheckSelected;

        public ForwardPickerGroupHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(final int position) {
            final ConversationItem item = (ConversationItem) items.get(position);
            Conversation conversation = item.conversation;

            // type 9 conversations use the default group avatar
            switch (conversation.type) {
                case 9: {
                    avConversationGroup.setAvatarGroupDefault(conversation.type);
                    break;
                }

                default:
                    avConversationGroup.setAvatar(conversation);
                    break;
            }

            tvAliasName.setText(conversation.alias);

            // Drives the check mark from the item's flag. A rebind after a tap shows whatever
            // value the listener left in item.selected.
            ivCheckSelected.setSelected(item.selected);

            // A new listener is set on every bind, so the captured item always belongs to this
            // holder's current binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a row bound with selected false calls onItemSelected. The check
                    // mark changes after the redraw below only if the listener has set
                    // item.selected to true.
                    if (!item.selected) {
                        if (listener != null) {
                            ((ForwardPickerSelectionListener) listener).onItemSelected(item);
                        }
                    } else {
                        if (listener != null) {
                            ((ForwardPickerSelectionListener) listener).onItemDeselected(item);
                        }
                    }
                    // The current adapter position is used, not the bound position, because rows
                    // may have shifted since binding. NO_POSITION means the row is no longer tied
                    // to an adapter position, so the redraw is skipped.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(adapterPosition);
                    }
                }
            });
        }
    }

    /**
     * Contact row (view type 2). It uses the same layout and tap handling as the group row but is
     * filled from a ContactItem.
     */
    public class ForwardPickerContactsHolder extends BindableViewHolder {
        @BindView(R.id.av_contact_picker)
        public ViewAvatar avConversationGroup;
        @BindView(R.id.tv_alias_name)
        public TextView tvAliasName;
        @BindView(R.id.iv_check_selected)
        public ImageView ivCheckSelected;

        public ForwardPickerContactsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(final int position) {
            final ContactItem item = (ContactItem) items.get(position);
            Contacts contact = item.contact;

            // picker mode 3 also shows the contact's online state
            if (pickerMode == 3) {
                // getTimeSinceOnline is read at bind time, so the shown value refreshes only when
                // the row is bound again.
                avConversationGroup.setAvatarWithLastSeen(contact, contact.getTimeSinceOnline());
            } else {
                avConversationGroup.setAvatar(contact);
            }
            tvAliasName.setText(contact.getAlias());

            ivCheckSelected.setSelected(item.selected);

            // Same selection toggle as the group row. Replacing the listener on each bind keeps
            // the captured item matched to the current binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.selected) {
                        if (listener != null) {
                            ((ForwardPickerSelectionListener) listener).onItemSelected(item);
                        }
                    } else {
                        if (listener != null) {
                            ((ForwardPickerSelectionListener) listener).onItemDeselected(item);
                        }
                    }
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(adapterPosition);
                    }
                }
            });
        }
    }

    /**
     * Letter divider row (view type 3), built from a TextItem and shown in capitals.
     */
    public class ForwardPickerAlphabetHolder extends BindableViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public ForwardPickerAlphabetHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Layout params are set once per holder: wrap-content in both directions with a 10 dp
            // bottom margin, so rebinding leaves them unchanged. LinearLayout params take effect
            // only if tvTitle's parent is a LinearLayout.
            LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParam.setMargins(0, 0, 0, AppUtils.dpToPxSystem(10));

            tvTitle.setLayoutParams(linearParam);
        }

        @Override
        public void bindPosition(int position) {
            final String title = ((TextItem) items.get(position)).text;

            // Visibility is forced to VISIBLE on each bind, so a recycled holder always shows its
            // title.
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setAllCaps(true);
            tvTitle.setText(title);
        }
    }

    /**
     * Holds only the message view; the type 4 case of onBindViewHolder fills it.
     */
    public class ForwardPickerSearchViewHolder extends BindableViewHolder {
        @BindView(R.id.tv_search_empty)
        public TextView searchContent;

        public ForwardPickerSearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Takes no listener, so rows report nothing until the public listener field is assigned
     * elsewhere.
     */
    public ForwardPickerAdapter(Context context, List<ForwardPickerItem> items, int pickerMode) {
        this.items = items;
        this.pickerMode = pickerMode;
        this.context = context;
    }
}
