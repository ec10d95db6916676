/*
 * Shows the people who reacted to a message as a RecyclerView list whose row 0 is always a header
 * holding a horizontal strip of reaction tabs, followed by one row per reaction. replaceItems puts
 * the shared header item first and diffs the new list against the current one with
 * ReactionDiffCallback. That callback's Bundle payloads let onBindViewHolder swap only a row's
 * icon. Selecting a tab in the nested ReactionTabAdapter replaces the rows with that tab's
 * reactions and refreshes everything, and the header's rebind pushes the chosen kind back into the
 * tab strip. Tapping the viewer's own row reports that reaction through ReactionRemoveListener.
 */
package app.reaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.MessageReaction;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.data.state.BindableViewHolder;
import app.ui.binding.ContactItemBinding;
import app.ui.binding.ListBinding;
import app.util.AppState;
import app.ui.model.ItemGroup;
import app.calling.items.ChatItem;
import app.calling.items.MembersItem;
import app.calling.items.ReactionItem;
import app.ui.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReactionDetailAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied: replaceItems and the tab listener clear and refill this same
     * list, so a caller holding it sees those changes.
     */
    public List<ChatItem> items;
    /**
     * One instance reused as row 0 by both replaceItems and the tab listener, so the header row
     * keeps the same object across every list.
     */
    public MembersItem headerItem = new MembersItem();
    public ReactionRemoveListener listener;
    /**
     * Holds the reaction kind of the selected tab, not an adapter position; -1 matches the kind of
     * the all-reactions tab. It survives rebinding because HeaderViewHolder copies it into the tab
     * adapter.
     */
    public int selectedPosition = -1;

    public ReactionDetailAdapter(List<ChatItem> items){
        this.items = items;
    }

    /**
     * The argument must be mutable, since the header is inserted into it at index 0 and the
     * caller's list keeps that header. Example: current rows [header, A, B] and an argument [A, C]
     * become [header, A, C]; the diff keeps header and A, removes B and inserts C, and the header
     * is still rebound because its contents never compare equal.
     */
    public void replaceItems(List<ChatItem> items){
        items.add(0, headerItem);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ReactionDiffCallback(this.items, items));
        diffResult.dispatchUpdatesTo(this);
        // The list is refilled in place rather than reassigned, so the reference shared through
        // the constructor keeps tracking the adapter.
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself; only 0 and 1 get holders in onCreateViewHolder, and
        // anything else throws there.
        return this.items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        // A null list, possible if the constructor got null, counts as empty.
        if(items == null) {
            return 0;
        }
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View contactView;
        String missingId;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is the tab header row, type 1 a single reaction row
        switch (viewType) {
            case 0:
                contactView = inflater.inflate(R.layout.row_item_reaction_header, parent , false);
                RecyclerView recyclerView = contactView.findViewById(R.id.rv_header);
                if (recyclerView != null) {
                    View line = contactView.findViewById(R.id.v_line);
                    if (line != null) {
                        ListBinding binding = new ListBinding((ConstraintLayout) contactView, recyclerView, line);
                        viewHolder = new HeaderViewHolder(binding);
                        break;
                    }
                    missingId = "vLine";
                } else {
                    missingId = "rvHeader";
                }
                // Each lookup must succeed before the binding is built; the first absent view
                // stops row creation and its name goes into the message.
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            case 1:
                contactView = inflater.inflate(R.layout.row_list_reaction_detail, parent , false);
                ViewAvatar avatar = contactView.findViewById(R.id.av_contact_avatar);
                if (avatar != null) {
                    AppCompatImageView icon = contactView.findViewById(R.id.iv_reaction);
                    if (icon != null) {
                        CustomTextView nameText = contactView.findViewById(R.id.tv_alias_name);
                        if (nameText != null) {
                            CustomTextView statusText = contactView.findViewById(R.id.tv_touch_remove);
                            if (statusText != null) {
                                ContactItemBinding contactItemBinding = new ContactItemBinding((ConstraintLayout) contactView, avatar, icon, nameText, statusText);
                                viewHolder = new DetailViewHolder(contactItemBinding);
                                break;
                            }
                            missingId = "tvTouchRemove";
                        } else {
                            missingId = "tvAliasName";
                        }
                    } else {
                        missingId = "ivReaction";
                    }
                } else {
                    missingId = "avContactAvatar";
                }
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            default:
                // Any item type besides 0 and 1 ends here.
                throw new IllegalStateException("unsupported item type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The default payload-aware bind calls the two-argument onBindViewHolder, so every call
        // does a full bindPosition before the payload handling below.
        super.onBindViewHolder(holder, position, payloads);
        // Nothing more to apply when the list holds no rows.
        if(items.size() == 0){
            return;
        }

        if(payloads.isEmpty()) {
            super.onBindViewHolder(holder, position,payloads);
        }else {
            // Partial update: only the reaction icon changes
            Bundle b = (Bundle) payloads.get(0);
            // Only the first payload is read; the update_header key that ReactionDiffCallback puts
            // on header rows matches nothing here, so header rows get only the full bind above.
            for (String key : b.keySet()) {
                if (key.equals("update_type_reaction")) {
                    // Example: a row whose reaction changed from type 2 to 5 arrives with
                    // update_type_reaction = 5, and the holder, a DetailViewHolder since only
                    // reaction rows carry this key, swaps its icon to getReactionIcon(5).
                    int type = b.getInt(key);
                    ((DetailViewHolder) holder).bindIconReaction(type);
                }

            }
        }
    }

    /**
     * Binds one ReactionItem row: display name, avatar, reaction icon, and the tap-to-remove hint
     * shown only on the viewer's own row.
     */
    public class DetailViewHolder extends BindableViewHolder {
        public ContactItemBinding binding;
        /**
         * Set on every bind so the click listener acts on the row's current reaction; null until
         * the first bind.
         */
        public ReactionItem item;
        public DetailViewHolder(ContactItemBinding binding) {
            super(binding.root);
            this.binding = binding;
            // The row is not yet attached when the holder is built, so getRootView resolves to the
            // inflated row layout and the whole row takes the tap.
            binding.nameText.getRootView().setOnClickListener(v -> {
                // Only the current account's own reaction can be removed
                if(item == null || !item.reaction.viewer.equals(AppState.getAccountName())) {
                    return;
                }
                if(listener != null){
                    listener.onReactionSelected(item.reaction);
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            item = (ReactionItem) items.get(position);
            MessageReaction reaction = item.reaction;

            Contacts contact = item.contact;
            // customAlias replaces getAlias() only when it is non-null and non-empty.
            String displayName = contact.getAlias();
            if(contact.customAlias != null && !contact.customAlias.isEmpty()){
                displayName = contact.customAlias;
            }

            // The viewer's own row shows the localized you text and the remove hint; every other
            // row hides the hint with GONE and shows the chosen name.
            if(contact.sipId.equals(AppState.getAccountName())){
                binding.nameText.setText(binding.nameText.getContext().getString(R.string.txt_you));
                binding.statusText.setVisibility(View.VISIBLE);
            }else {
                binding.statusText.setVisibility(View.GONE);
                binding.nameText.setText(displayName);
            }


            // The avatar is built from the chosen name even on the viewer's own row, where the
            // label reads you.
            binding.avatar.setAvatarSingle(displayName, contact.avatar);

            bindIconReaction(reaction.type);
        }

        /**
         * Shared by full binds and by the payload path, so an icon-only change does not re-run the
         * name and avatar logic.
         */
        void bindIconReaction(int type){
            int resId = AppUtils.getReactionIcon(type);
            binding.icon.setImageResource(resId);
        }
    }

    /**
     * Row 0: hosts the horizontal ReactionTabAdapter and links its tab clicks back to this
     * adapter's rows.
     */
    public class HeaderViewHolder extends BindableViewHolder {
        public ListBinding binding;
        public ReactionTabAdapter adapter;
        public HeaderViewHolder(ListBinding binding) {
            super(binding.root);
            this.binding = binding;

            // Each header holder owns its own tab adapter, whose contents are refilled on every
            // bind from the header item's groups.
            adapter = new ReactionTabAdapter();
            binding.recyclerView.setAdapter(adapter);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.recyclerView.getContext(),
                    RecyclerView.HORIZONTAL, false));

            // The type parameter is the tab's reaction kind. The list is rebuilt as header plus
            // the tab's reactions and fully refreshed without a diff; that refresh also rebinds
            // row 0, which carries the new selectedPosition into the tab strip.
            adapter.listener = (items1, type) -> {
                selectedPosition = type;
                List<ChatItem> result = new ArrayList<>();
                result.add(headerItem);
                result.addAll(items1);
                // Cleared and refilled in place so the caller's shared list reference reflects the
                // chosen tab.
                items.clear();
                items.addAll(result);
                ReactionDetailAdapter.this.notifyDataSetChanged();
            };
        }

        @Override
        public void bindPosition(int position) {
            MembersItem headItem = (MembersItem) items.get(position);
            // Copied before refilling so the highlight matches the tab chosen last, even after
            // this holder is recycled or recreated.
            adapter.selectedPosition = selectedPosition;
            List<ItemGroup> itemGroups = headItem.members;
            adapter.items.clear();
            adapter.items.addAll(itemGroups);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Called with the tapped reaction only when it belongs to the current account; what removal
     * means is up to the implementer.
     */
    public interface ReactionRemoveListener{
        void onReactionSelected(MessageReaction reaction);
    }
}
