/*
 * Shows a list of Contacts as business-card rows in a RecyclerView, using one layout for every
 * row, chosen by selectMode. onCreateViewHolder inflates that layout and checks its child views,
 * and onBindViewHolder fills the holder from contacts at the same position. In multiple mode the
 * edit icon hands the row's contact to onContactClick. The delete icon runs onDeleteClick, which
 * removes matching entries, notifies the RecyclerView, then calls onItemRemoved and, once the list
 * is empty, onListEmpty. All three callbacks are optional and are checked for null before use.
 */
package app.ui.choosecard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.common.helpers.CommonHelpers;
import app.ui.binding.MultipleBusinessCardBinding;
import app.ui.binding.SingleBusinessCardBinding;
import app.chat.item.BaseChatViewHolder;
import app.chat.item.BaseListAdapter;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class NameCardContactAdapter extends BaseListAdapter {
    /**
     * View type codes. getItemViewType returns 1001 and 1002 as literals, so these constants and
     * those literals must stay equal for onCreateViewHolder to find a layout.
     */
    private static final int ITEM_TYPE_MULTIPLE = 1002;
    private static final int ITEM_TYPE_SINGLE = 1001;
    public final Context context;
    /**
     * Backing list for every position, read by getItemCount, binding and deletion. Code that
     * changes it outside onDeleteClick has to notify the adapter itself.
     */
    public ArrayList<Contacts> contacts = new ArrayList<>();
    /**
     * The same list as contacts, under the name EditNameCardResultHandler reads.
     */
    public final ArrayList<Contacts> items = contacts;
    public Function1<? super Contacts, Unit> onContactClick;
    public Function1<? super Contacts, Unit> onItemRemoved;
    public Function0<Unit> onListEmpty;
    /**
     * Defaults to SINGLE. getItemViewType reads only this field, so every row uses the same layout
     * at any moment.
     */
    public SelectMode selectMode = SelectMode.SINGLE;

    public static final class MultipleContactViewHolder extends BaseChatViewHolder {
        public final MultipleBusinessCardBinding binding;

        public MultipleContactViewHolder(MultipleBusinessCardBinding binding) {
            super(binding);
            this.binding = binding;
        }

        @Override
        public void setValue(Object object) {
            // The bound object must be a Contacts; anything else fails the cast.
            Contacts contact = (Contacts) object;
            MultipleBusinessCardBinding binding = this.binding;
            binding.avatar.setNameCardAvatar(contact);
            binding.nameText.setText(contact.getAlias());
            View view = binding.rightIcon;
            // the edit icon is only shown for contacts of state 1
            int i = View.VISIBLE;
            // GONE rather than INVISIBLE, so the hidden icon takes no space.
            if (contact.state != 1) {
                i = View.GONE;
            }
            view.setVisibility(i);
            // State 0 shows sipId and any other state shows the name; for example, state 1 shows
            // the name together with the edit icon.
            binding.statusText.setText(contact.state == 0 ? contact.sipId : contact.name);
        }
    }

    /**
     * Has no setValue of its own; onBindViewHolder fills its binding directly.
     */
    public static final class SingleContactViewHolder extends BaseChatViewHolder<Contacts> {
        public final SingleBusinessCardBinding binding;

        public SingleContactViewHolder(SingleBusinessCardBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }

    public NameCardContactAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Any other mode falls back to the base type, which onCreateViewHolder rejects unless it
        // is 1001 or 1002.
        switch (this.selectMode) {
            case SINGLE:
                return 1001;
            case MULTIPLE:
                return 1002;
            default:
                return super.getItemViewType(i);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseChatViewHolder baseChatViewHolder = (BaseChatViewHolder) viewHolder;
        // The base class binding runs first, and the contact-specific fields below are set after
        // it.
        super.bindHolder(baseChatViewHolder, i);
        Object obj = this.contacts.get(i);
        final Contacts contact = (Contacts) obj;
        if (baseChatViewHolder instanceof SingleContactViewHolder) {
            SingleContactViewHolder singleContactViewHolder = (SingleContactViewHolder) baseChatViewHolder;
            Context context = this.context;
            SingleBusinessCardBinding binding = singleContactViewHolder.binding;
            binding.avatarView.setAvatar(contact);
            // State 0 shows the sip id as the subtitle, and every other state shows the name.
            int state = contact.state;
            if (state == 0) {
                TextView textView = binding.subtitleText;
                String string = context.getString(R.string.selected_sip_id);
                Object[] objArr = new Object[]{contact.sipId};
                // selected_sip_id is used as a format string, with the sip id as its only
                // argument; copyOf only copies the argument array.
                String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
                textView.setText(format);
            } else {
                TextView subtitleText = binding.subtitleText;
                subtitleText.setText(contact.name);
            }
            TextView titleText = binding.titleText;
            titleText.setText(contact.getAlias());
        } else if (baseChatViewHolder instanceof MultipleContactViewHolder) {
            // setValue fills the avatar, alias, edit icon visibility and status text, so only the
            // click listeners are set here.
            baseChatViewHolder.setValue(contact);
            MultipleBusinessCardBinding binding = ((MultipleContactViewHolder) baseChatViewHolder).binding;
            // Listeners are set again on every bind and replace those of the holder's previous
            // contact, so a recycled row acts on the contact it now shows.
            binding.rightIcon.setOnClickListener(view -> onEditClick(this, contact, view));
            binding.leftIcon.setOnClickListener(view -> onDeleteClick(this, contact, view));
        } else {
            throw new IllegalStateException("unsupported view holder");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each branch looks up the required child views in a fixed order and throws
        // NullPointerException naming the first one missing. For example, a layout without
        // tv_alias fails with a message ending in tvAlias.
        if (i == ITEM_TYPE_SINGLE) {
            View inflateLayout = CommonHelpers.inflateLayout(viewGroup, R.layout.item_single_business_card, viewGroup, false);
            String str = "Missing required view with ID: ";
            String sipIdOrPhoneNumberId = "tvSipIdOrPhoneNumber";
            String aliasId = "tvAlias";
            String avatarId = "imgAvatar";
            String missingId;
            ViewAvatar viewAvatar = (ViewAvatar) inflateLayout.findViewById(R.id.img_avatar);
            if (viewAvatar != null) {
                CustomTextView customTextView = (CustomTextView) inflateLayout.findViewById(R.id.tv_alias);
                if (customTextView != null) {
                    CustomTextView sipIdOrPhoneNumberText = (CustomTextView) inflateLayout.findViewById(R.id.tv_sip_id_or_phone_number);
                    if (sipIdOrPhoneNumberText != null) {
                        // The inflated root is cast to ConstraintLayout, so the layout's top
                        // element must be one.
                        ConstraintLayout layout = (ConstraintLayout) inflateLayout;
                        SingleBusinessCardBinding inflate = new SingleBusinessCardBinding(layout, viewAvatar, customTextView, sipIdOrPhoneNumberText);
                        return new SingleContactViewHolder(inflate);
                    }
                    missingId = sipIdOrPhoneNumberId;
                } else {
                    missingId = aliasId;
                }
            } else {
                missingId = avatarId;
            }
            throw new NullPointerException(str.concat(missingId));
        } else if (i == ITEM_TYPE_MULTIPLE) {
            View inflateLayout = CommonHelpers.inflateLayout(viewGroup, R.layout.item_multiple_business_card, viewGroup, false);
            String str = "Missing required view with ID: ";
            // Starts as imgAvatar, which stays the message when the avatar lookup fails, because
            // that path sets no other value.
            String missingId = "imgAvatar";
            ViewAvatar viewAvatar = (ViewAvatar) inflateLayout.findViewById(R.id.img_avatar);
            if (viewAvatar != null) {
                AppCompatImageView appCompatImageView = (AppCompatImageView) inflateLayout.findViewById(R.id.img_delete);
                if (appCompatImageView != null) {
                    AppCompatImageView editIcon = (AppCompatImageView) inflateLayout.findViewById(R.id.img_edit);
                    if (editIcon != null) {
                        CustomTextView aliasText = (CustomTextView) inflateLayout.findViewById(R.id.tv_alias);
                        if (aliasText != null) {
                            CustomTextView phoneOrSipIdText = (CustomTextView) inflateLayout.findViewById(R.id.tv_phone_or_sip_id);
                            if (phoneOrSipIdText != null) {
                                ConstraintLayout layout = (ConstraintLayout) inflateLayout;
                                MultipleBusinessCardBinding inflate = new MultipleBusinessCardBinding(layout, viewAvatar, appCompatImageView, editIcon, aliasText, phoneOrSipIdText);
                                return new MultipleContactViewHolder(inflate);
                            }
                            missingId = "tvPhoneOrSipId";
                        } else {
                            missingId = "tvAlias";
                        }
                    } else {
                        missingId = "imgEdit";
                    }
                } else {
                    missingId = "imgDelete";
                }
            }
            throw new NullPointerException(str.concat(missingId));
        } else {
            throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Runs from the edit icon's listener. The view argument is not read, and nothing happens while
     * onContactClick is unset.
     */
    public static final void onEditClick(NameCardContactAdapter adapter, Contacts contact, View view) {
        Function1<? super Contacts, Unit> onContactClick = adapter.onContactClick;
        if (onContactClick != null) {
            onContactClick.invoke(contact);
        }
    }

    public static final void onDeleteClick(NameCardContactAdapter adapter, Contacts contact, View view) {
        // position of the first entry with the same state and id, or -1
        Iterator<Contacts> iterator = adapter.contacts.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            Contacts current = iterator.next();
            if (current.state == contact.state && current.id == contact.id) {
                break;
            }
            index++;
        }
        // removeIf drops every entry matching both state and id. A single removal is notified at
        // the first match's position; several removals refresh the whole list.
        if (index > -1) {
            // The filter matches on the same state and id as the scan above, so once index is
            // found removeIf removes at least one entry. For example, deleting state 1, id 5 from
            // [(1,5), (0,5), (1,5)] gives index 0 and removes two entries, so the whole list is
            // refreshed.
            Function1 filter = new SameContactFilter(contact);
            int sizeBefore = adapter.contacts.size();
            adapter.contacts.removeIf(item -> testPredicate(filter, item));
            if (sizeBefore - adapter.contacts.size() == 1) {
                adapter.notifyItemRemoved(index);
                // Rebinds the rows from index onward, whose positions moved down by one.
                adapter.notifyItemRangeChanged(index, adapter.getItemCount());
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // onItemRemoved runs even when no entry matched and nothing was removed.
        Function1<? super Contacts, Unit> onItemRemoved = adapter.onItemRemoved;
        if (onItemRemoved != null) {
            onItemRemoved.invoke(contact);
        }
        // Checked after every delete click, so onListEmpty also fires when the list was already
        // empty.
        if (adapter.contacts.isEmpty()) {
            Function0<Unit> onListEmpty = adapter.onListEmpty;
            if (onListEmpty != null) {
                onListEmpty.invoke();
            }
        }
    }

    /**
     * Unboxes the predicate's result; a null return throws NullPointerException.
     */
    public static final boolean testPredicate(Function1 predicate, Object obj) {
        return (Boolean) predicate.invoke(obj);
    }
}
