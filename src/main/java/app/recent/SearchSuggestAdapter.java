/*
 * Shows chat targets as suggestion rows, each with an avatar, a name, a contacts icon and a delete
 * icon. setItems replaces the backing list and redraws every row. onCreateViewHolder inflates and
 * binds each row by hand. Each SuggestViewHolder reads its item from the adapter's shared list
 * when it binds and again when clicked. deleteVisible is read on each bind and listener on each
 * click, so changes apply to rows bound or clicked afterwards.
 */
package app.recent;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.common.helpers.CommonHelpers;
import app.data.state.BindableViewHolder;
import app.ui.binding.AvatarProfileBinding;
import chat.list.group.ChatTarget;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestAdapter extends RecyclerView.Adapter {
    /**
     * setItems copies entries into this list, so later changes to the caller's list do not reach
     * the rows.
     */
    public final List<ChatTarget> items = new ArrayList<>();
    public OnItemClickListener listener;
    public boolean deleteVisible = false;

    public interface OnItemClickListener {
        void onItemClick(ChatTarget target);
    }

    /**
     * Clears before adding, so the old contents are fully replaced; a null list makes addAll throw
     * after the clear, leaving the adapter empty.
     */
    public void setItems(List<ChatTarget> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns SuggestViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((BindableViewHolder) viewHolder).bindPosition(i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = CommonHelpers.inflateLayout(viewGroup, R.layout.row_search_suggest_contacts, viewGroup, false);
        // Binds the row views by hand; a missing view fails with the name of its ID.
        AppCompatImageView ivContacts = (AppCompatImageView) view.findViewById(R.id.iv_contacts);
        String missingId;
        if (ivContacts != null) {
            ImageView ivDeletePicker = (ImageView) view.findViewById(R.id.iv_delete_picker);
            if (ivDeletePicker != null) {
                ConstraintLayout rlRoot = (ConstraintLayout) view.findViewById(R.id.rl_root);
                if (rlRoot != null) {
                    CustomTextView tvPickerName = (CustomTextView) view.findViewById(R.id.tv_picker_name);
                    if (tvPickerName != null) {
                        ViewAvatar vaAvatarPicker = (ViewAvatar) view.findViewById(R.id.va_avatar_picker);
                        if (vaAvatarPicker != null) {
                            // The inflated root itself is cast to ConstraintLayout, so the
                            // layout's root must be that type.
                            AvatarProfileBinding binding = new AvatarProfileBinding((ConstraintLayout) view, ivContacts, ivDeletePicker, rlRoot, tvPickerName, vaAvatarPicker);
                            return new SuggestViewHolder(binding);
                        }
                        missingId = "vaAvatarPicker";
                    } else {
                        missingId = "tvPickerName";
                    }
                } else {
                    missingId = "rlRoot";
                }
            } else {
                missingId = "ivDeletePicker";
            }
        } else {
            missingId = "ivContacts";
        }
        // Reached only when a lookup returned null. The message names the first missing view in
        // check order, e.g. "Missing required view with ID: rlRoot".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Inner, not static, so it can read the adapter's items, deleteVisible and listener.
     */
    public class SuggestViewHolder extends BindableViewHolder {
        public final AvatarProfileBinding binding;

        public SuggestViewHolder(AvatarProfileBinding avatarProfileBinding) {
            super(avatarProfileBinding.rootView);
            this.binding = avatarProfileBinding;
            // Alignment does not vary per item, so it is set once here rather than on every bind.
            avatarProfileBinding.tvPickerName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        @Override
        public void bindPosition(int i) {
            ChatTarget chatTarget = SearchSuggestAdapter.this.items.get(i);
            // Reset at the start of the bind; the final visibility is set from deleteVisible at
            // the end.
            this.binding.ivDeletePicker.setVisibility(View.GONE);
            this.binding.tvPickerName.setMaxLines(2);
            // A row uses the conversation when there is no contact or the contact id is -1 or
            // below. For example, id -1 takes this branch and id 0 takes the contact branch. Here
            // conversation must be non-null.
            if (chatTarget.contact == null || chatTarget.contact.id <= -1) {
                this.binding.ivContacts.setVisibility(View.GONE);
                this.binding.tvPickerName.setText(chatTarget.conversation.alias);
                // Type 7 uses a single avatar from alias and avatar, and 8 and 9 use the default
                // group avatar keyed by type. Any other type uses the avatar string when non-empty
                // and otherwise the whole conversation.
                switch (chatTarget.conversation.type) {
                    case 7:
                        this.binding.vaAvatarPicker.setAvatarSingle(chatTarget.conversation.alias, chatTarget.conversation.avatar);
                        break;
                    case 8:
                    case 9:
                        this.binding.vaAvatarPicker.setAvatarGroupDefault(chatTarget.conversation.type);
                        break;
                    default:
                        if (!TextUtils.isEmpty(chatTarget.conversation.avatar)) {
                            this.binding.vaAvatarPicker.setAvatarSingle(chatTarget.conversation.alias, chatTarget.conversation.avatar);
                            break;
                        } else {
                            this.binding.vaAvatarPicker.setAvatar(chatTarget.conversation);
                            break;
                        }
                }
            } else {
                this.binding.ivContacts.setVisibility(View.VISIBLE);
                // The contacts icon is shown for contact rows except when a conversation of type 1
                // is attached.
                if (chatTarget.conversation != null && chatTarget.conversation.type == 1) {
                    this.binding.ivContacts.setVisibility(View.GONE);
                }
                this.binding.vaAvatarPicker.setAvatar(chatTarget.contact);
                this.binding.tvPickerName.setText(chatTarget.contact.getAlias());
            }
            this.binding.ivDeletePicker.setVisibility(SearchSuggestAdapter.this.deleteVisible ? View.VISIBLE : View.GONE);
            // The listener looks up the current adapter position at click time rather than using
            // i, so it picks the right item after moves; NO_POSITION means the row is being
            // removed.
            this.binding.rootView.setOnClickListener(view -> {
                int position = getAbsoluteAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ChatTarget target = SearchSuggestAdapter.this.items.get(position);
                OnItemClickListener clickListener = SearchSuggestAdapter.this.listener;
                if (clickListener != null) {
                    clickListener.onItemClick(target);
                }
            });
        }
    }
}
