/*
 * Renders phone book rows of four view types: a filter header (0), a friend row (1), an empty or
 * not-found row (2) and a letter section header (3). getItemViewType reads each item's
 * getItemType, onCreateViewHolder builds the matching holder, and onBindViewHolder casts the
 * holder back and calls its bindPosition. Holders read the adapter's public state (context, query,
 * searchActive) while binding, and the header holder writes filter. Click handlers in the holders
 * call the three listener fields. getItemCount caps the list at three rows when limit is 69.
 */
package app.contacts.phonebook;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.common.helpers.CommonHelpers;
import app.contacts.phonebook.row.EmptyItem;
import app.contacts.phonebook.row.FriendItem;
import app.contacts.phonebook.row.LetterHeaderItem;
import app.contacts.phonebook.row.PhoneBookItem;
import app.data.state.BindableViewHolder;
import app.ui.binding.EmptyContactsBinding;
import app.ui.binding.LinearTextPairBinding;
import app.ui.binding.RelativeTextBinding;
import app.ui.binding.RowPhoneBookFriendBinding;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter {
    public OnInviteListener inviteListener;
    public OnFriendActionListener friendActionListener;
    /**
     * The header's click handlers call this without a null check, so it has to be set before a
     * header row can be tapped; the other two listeners are checked and skipped while null.
     */
    public OnFilterSelectedListener filterListener;

    /**
     * Taken from the parent in onCreateViewHolder; binding always follows creation, so holders can
     * use it in bindPosition.
     */
    public Context context;
    /**
     * The constructor stores the caller's list as given, so rows reflect whatever that list holds
     * at bind time; a null entry gives view type -1.
     */
    public List<PhoneBookItem> items;
    /**
     * Only the value 69 has an effect, in getItemCount.
     */
    public int limit;
    /**
     * Inserted into the not-found message while searchActive is true.
     */
    public String query = "";
    public boolean searchActive = false;
    /**
     * 1 means all contacts and 2 means not friends yet, matching the values FilterHolder passes to
     * filterListener.
     */
    public int filter = 1;
    /**
     * Points at the most recently created header holder; creating another header replaces it.
     */
    public FilterHolder filterHolder;

    public FriendListAdapter(List<PhoneBookItem> items, int limit) {
        this.items = items;
        this.limit = limit;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BindableViewHolder holder;
        // The header and section rows are bound by hand, and each missing child view throws a
        // NullPointerException that names the expected id.
        if (viewType == 0) {
            View view = CommonHelpers.inflateLayout(parent, R.layout.row_phone_book_header, parent, false);
            CustomTextView allText = view.findViewById(R.id.tv_all);
            if (allText == null) {
                throw new NullPointerException("Missing required view with ID: ".concat("tvAll"));
            }
            CustomTextView filterText = view.findViewById(R.id.tv_filter_text);
            if (filterText == null) {
                throw new NullPointerException("Missing required view with ID: ".concat("tvFilterText"));
            }
            CustomTextView statusUnknownText = view.findViewById(R.id.tv_status_unknow);
            if (statusUnknownText == null) {
                throw new NullPointerException("Missing required view with ID: ".concat("tvStatusUnknow"));
            }
            // The header layout's root must be a LinearLayout, or this cast throws.
            LinearTextPairBinding binding = new LinearTextPairBinding((LinearLayout) view, allText, filterText, statusUnknownText);
            holder = new FilterHolder(binding);
            // Header holders are recycled like other holders, so this is simply the latest one
            // built.
            filterHolder = (FilterHolder) holder;
        } else if (viewType == 1) {
            RowPhoneBookFriendBinding binding = RowPhoneBookFriendBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new FriendHolder(binding);
        } else if (viewType == 2) {
            EmptyContactsBinding binding = EmptyContactsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new NotFoundHolder(binding);
        } else if (viewType == 3) {
            View view = CommonHelpers.inflateLayout(parent, R.layout.row_section_16_sp, parent, false);
            CustomTextView sectionText = view.findViewById(R.id.tv_section);
            if (sectionText == null) {
                throw new NullPointerException("Missing required view with ID: ".concat("tvSection"));
            }
            // The section layout's root must be a RelativeLayout for this cast.
            RelativeTextBinding binding = new RelativeTextBinding((RelativeLayout) view, sectionText);
            holder = new SectionHeaderHolder(binding);
        } else {
            // Any other type, including the -1 returned for a null item, ends here.
            throw new IllegalStateException("unsupported item type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder built in onCreateViewHolder is a BindableViewHolder, so this cast holds for
        // rows this adapter created.
        BindableViewHolder vh = (BindableViewHolder) holder;
        int type = getItemViewType(position);
        // Each case casts to the holder class that onCreateViewHolder makes for the same type
        // number; the order of cases is irrelevant.
        switch(type) {
            case 1:
                FriendHolder friendHolder = (FriendHolder) vh;
                friendHolder.bindPosition(position);
                break;
            case 0:
                FilterHolder filterHolder = (FilterHolder) vh;
                filterHolder.bindPosition(position);
                break;
            case 3:
                SectionHeaderHolder sectionHeaderHolder = (SectionHeaderHolder) vh;
                sectionHeaderHolder.bindPosition(position);
                break;
            case 2:
                NotFoundHolder notFoundHolder = (NotFoundHolder) vh;
                notFoundHolder.bindPosition(position);
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BindableViewHolder vh = (BindableViewHolder) holder;
        // With an empty list nothing is bound at all. With no payloads RecyclerView's default
        // routes to the two-argument onBindViewHolder for a full bind. Otherwise only the first
        // payload is read, as a Bundle, and a "type" key triggers a rebind; payloads without that
        // key leave the row untouched.
        if(items.size() != 0){
            if(payloads.isEmpty()){
                super.onBindViewHolder(vh, position, payloads);
            }
            else{
                // A first payload that isn't a Bundle throws a ClassCastException.
                for (String key : ((Bundle)payloads.get(0)).keySet()) {
                    if (key.equals("type")) {
                        vh.bindPosition(position);
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is reported as type -1 instead of throwing here.
        if(items.get(position) != null){
            return items.get(position).getItemType();
        }else{
            return -1;
        }
    }

    public class FilterHolder extends BindableViewHolder {
        public LinearTextPairBinding binding;

        public FilterHolder(LinearTextPairBinding binding) {
            super(binding.rootView);
            this.binding = binding;

            // The listener hears about the choice before the header restyles itself.
            binding.firstText.setOnClickListener(view -> {
                filterListener.onFilterSelected(1);
                selectAllFilter();
            });

            binding.secondText.setOnClickListener(view -> {
                filterListener.onFilterSelected(2);
                selectNotFriendFilter();
            });
        }

        /**
         * The chosen text gets full alpha, an underline and the semibold font, and the other gets
         * 0.3 alpha and the regular font. The other text is reset to a plain string, which drops
         * any underline left from the previous choice.
         */
        public final void selectAllFilter() {
            binding.firstText.setAlpha(1f);
            TextView firstText = binding.firstText;
            SpannableString allText = new SpannableString(context.getString(R.string.all));
            allText.setSpan(new UnderlineSpan(), 0, allText.length(), 0);
            firstText.setText(allText);
            setFilterStyle(binding.firstText, true);
            binding.secondText.setAlpha(0.3f);
            binding.secondText.setText(context.getString(R.string.not_friend_yet));
            setFilterStyle(binding.secondText, false);
            filter = 1;
        }

        public final void selectNotFriendFilter() {
            binding.firstText.setAlpha(0.3f);
            binding.firstText.setText(context.getString(R.string.all));
            setFilterStyle(binding.firstText, false);
            binding.secondText.setAlpha(1f);
            TextView secondText = binding.secondText;
            SpannableString notFriendText = new SpannableString(context.getString(R.string.not_friend_yet));
            notFriendText.setSpan(new UnderlineSpan(), 0, notFriendText.length(), 0);
            secondText.setText(notFriendText);
            setFilterStyle(binding.secondText, true);
            filter = 2;
        }

        @Override
        public void bindPosition(int position) {
            // The header item must be an EmptyItem, and its level picks the filter; a level other
            // than 1 or 2 changes nothing, so a reused holder keeps its earlier styling.
            if (((EmptyItem)items.get(position)).level == 1) {
                selectAllFilter();
            } else if (((EmptyItem)items.get(position)).level == 2){
                selectNotFriendFilter();
            }

        }

        /**
         * Looks the font up through ResourcesCompat with the adapter's context.
         */
        public final void setFilterStyle(TextView textView, boolean isBold) {
            textView.setTypeface(ResourcesCompat.getFont(context,
                    isBold ? R.font.app_font_semibold : R.font.app_font_regular));
        }
    }

    public class SectionHeaderHolder extends BindableViewHolder {
        public final RelativeTextBinding binding;

        public SectionHeaderHolder(RelativeTextBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            // The item at a type 3 position must be a LetterHeaderItem.
            LetterHeaderItem item = (LetterHeaderItem) items.get(position);
            binding.label.setText(item.letter);
        }
    }

    public class NotFoundHolder extends BindableViewHolder {
        public final EmptyContactsBinding binding;
        public NotFoundHolder(EmptyContactsBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            // searchActive and query are read on each bind, so a reused holder shows the current state.
            if (searchActive) {
                // The not_found string is formatted with the query and then parsed as legacy HTML,
                // so markup in that string shapes the message.
                binding.searchContainer.setVisibility(View.VISIBLE);
                binding.listContainer.setVisibility(View.GONE);
                binding.searchEmptyText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.not_found), query), Html.FROM_HTML_MODE_LEGACY));
            } else {
                // Outside search the list container is shown, and the search text is left as it
                // was.
                binding.searchContainer.setVisibility(View.GONE);
                binding.listContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public class FriendHolder extends BindableViewHolder {
        public RowPhoneBookFriendBinding binding;
        public FriendHolder(RowPhoneBookFriendBinding binding) {
            super(binding.root);
            this.binding = binding;
            // Hidden once when the holder is built, and nothing in bindPosition shows it again.
            binding.actionDeclineLayout.setVisibility(View.GONE);

            binding.trustedIcon.setOnClickListener(view -> {
                if (friendActionListener != null) {
                    friendActionListener.onTrustedIconClick(view);
                }
            });

            binding.acceptedLayout.setOnClickListener(v -> {
                if (inviteListener != null) {
                    // The position is looked up at click time through getBindingAdapterPosition,
                    // so a row that moved after binding still reports its current friend.
                    inviteListener.onInviteClicked(((FriendItem)items.get(getBindingAdapterPosition())).friend);
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            // friend and item are the same object read twice from the list.
            final PhoneBookFriends friend =  ((FriendItem)items.get(position)).friend;
            PhoneBookFriends item = ((FriendItem)items.get(position)).friend;
            // relationStatus picks one action layout: 4 or 2 shows waiting, 0 shows add, -1 shows
            // cancel and 1 shows accept. Any other value, such as 3, hides all four.
            binding.actionWaitingLayout.setVisibility(item.relationStatus == 4 || item.relationStatus == 2 ? View.VISIBLE : View.GONE);
            binding.addRequestLayout.setVisibility(item.relationStatus == 0 ? View.VISIBLE : View.GONE);
            binding.cancelRequestLayout.setVisibility(item.relationStatus == -1 ? View.VISIBLE : View.GONE);
            binding.actionAcceptLayout.setVisibility(item.relationStatus == 1 ? View.VISIBLE : View.GONE);

            // INVISIBLE keeps the icon's space, so names stay aligned whether or not a friend is
            // trusted.
            binding.trustedIcon.setVisibility(item.isTrusted ? View.VISIBLE : View.INVISIBLE);

            binding.addFriendSearchText.setText(friend.displayName);

            // The txt_name_signet string is formatted with the friend's alias.
            binding.signetNameText.setText(context.getResources().getString(R.string.txt_name_signet, friend.alias));

            binding.avatar.setAvatarPhoneBook(friend);

            // Set again on every bind, replacing the previous listener, and it resolves the friend
            // at click time rather than capturing this one.
            itemView.setOnClickListener(view -> {
                if (friendActionListener != null) {
                    PhoneBookFriends item2 = ((FriendItem)items.get(getBindingAdapterPosition())).friend;
                    friendActionListener.onFriendSelected(item2);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // For example, ten items show as 3 rows and two items show as 2.
        if(limit == 69){
            return Math.min(items.size(), 3);
        }
        return  items.size();
    }

    public interface OnInviteListener {
        void onInviteClicked(PhoneBookFriends item);
    }

    /**
     * Friend row taps report the friend, and taps on the trust icon report the tapped view.
     */
    public interface OnFriendActionListener {
        void onFriendSelected(PhoneBookFriends item);
        void onTrustedIconClick(View view);
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int filter);
    }
}
