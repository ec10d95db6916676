/*
 * Drives a RecyclerView list that mixes contact rows, phone-book rows, a suggestion footer, a
 * not-found/empty row and a loading row, choosing the layout from each entry's getKind() value.
 * setItems replaces the list wholesale and puts a single selected TextEntry in place of an empty
 * list. A null entry, appended by the scroll listener, is typed -1 and drawn as the loading row.
 * Full binds go through each holder's bindPosition; partial binds read keys from a payload Bundle
 * and refresh only the affected views. Row clicks go to whichever optional listener field is set,
 * and cancel-request clicks first open a confirmation dialog.
 */
package app.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.ui.binding.RowContactsBinding;
import app.ui.binding.EmptyContactsBinding;
import app.ui.binding.LoadingRowBinding;
import app.ui.binding.RowAddContactsByPhoneBinding;
import app.ui.binding.RowPhoneBookFriendBinding;
import app.data.state.BindableViewHolder;
import app.sync.CallManager;
import app.chat.base.ConfirmDialog;
import app.ui.util.AppUtils;
import app.ui.util.StringUtils;
import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.PhoneBookEntry;
import app.ui.contacts.dto.TextEntry;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter {

  /**
   * Backing list, public so other classes can append to it directly. Holders cast entries by type,
   * so a kind-4 entry must be a ContactRow, kind 2 a PhoneBookEntry and kind 5 a TextEntry; null
   * is allowed and means the loading row.
   */
  public List<ListEntry> items = new ArrayList<>();
  public Context context;
  public ContactClickListener contactClickListener;
  public ContactActionListener contactActionListener;
  public PhoneBookListener phoneBookListener;
  public SuggestActionListener suggestListener;
  /**
   * When false, contact rows hide their accept, reject and add buttons, and bindDescription skips
   * the request text for relationStatus -1; the status-0 hint is still shown.
   */
  public boolean showActions = true;

  public interface SuggestActionListener {
    void onDismiss();

    void onShowMore();
  }

  public interface ContactClickListener {
    void onContactClick(Contacts contacts);

    void onTrustedIconClick(View view);
  }

  public interface PhoneBookListener {
    void onFriendClick(PhoneBookFriends friend);

    void onFriendAction(PhoneBookFriends friend);
  }

  public interface ContactActionListener {
    void onAccept(Contacts contacts);

    void onDecline(Contacts contacts);

    void onCancelRequest(Contacts contacts);

    void onAddFriend(Contacts contacts);
  }

  public ContactListAdapter(Context context) {
    this.context = context;
  }

  /**
   * Copies into a temporary list before clearing, so passing this.items itself still works, where
   * clearing first would empty the source. An empty input becomes one TextEntry with selected set,
   * which NotFoundViewHolder draws as the search not-found layout.
   */
  public void setItems(List<ListEntry> items) {
    ArrayList<ListEntry> _items = new ArrayList<>();
    if (items.size() > 0) {
      _items.addAll(items);
    } else {
      TextEntry entry = new TextEntry();
      entry.selected = true;
      _items.add(entry);
    }
    this.items.clear();
    this.items.addAll(_items);
    // The whole list is replaced, so every row is invalidated rather than diffed.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return (items.get(position) != null) ? items.get(position).getKind() : -1;
  }

  /**
   * Create ViewHolder with view type from getItemViewType()
   */
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Known kinds: -1 loading, 4 contact, 2 phone-book friend, 7 footer, 5 not-found. Any other
    // kind throws, so a new entry kind needs a case here.
    switch (viewType) {
      // null entries, shown as the loading row
      case -1: {
        LoadingRowBinding binding = LoadingRowBinding.inflate(inflater, parent, false);
        return new EmptyViewHolder(binding);
      }
      case 4: {
        RowContactsBinding binding = RowContactsBinding.inflate(inflater, parent, false);
        return new ContactViewHolder(binding);
      }
      case 2: {
        RowPhoneBookFriendBinding binding = RowPhoneBookFriendBinding.inflate(inflater, parent, false);
        return new FriendViewHolder(binding);
      }
      case 7: {
        RowAddContactsByPhoneBinding binding = RowAddContactsByPhoneBinding.inflate(inflater, parent, false);
        return new FooterViewHolder(binding);
      }
      case 5: {
        EmptyContactsBinding binding = EmptyContactsBinding.inflate(inflater, parent, false);
        return new NotFoundViewHolder(binding);
      }
      default: {
        throw new IllegalStateException("unsupported item type");
      }
    }
  }

  /**
   * Full bind with no payload; every holder created above extends BindableViewHolder, so the cast
   * holds.
   */
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ((BindableViewHolder) holder).bindPosition(position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
    var _holder = (BindableViewHolder) holder;
    // Guards against binding into an empty list, where items.get would throw.
    if (items.size() == 0) return;
    if (payloads.isEmpty()) {
      // RecyclerView's default payload bind forwards to the two-argument onBindViewHolder, so this
      // becomes a full bindPosition.
      super.onBindViewHolder(_holder, position, payloads);
    }else {
      // Only the first Bundle is read. Each recognised key triggers its own refresh, so a Bundle
      // holding several keys, such as type and alpha_type, rebinds the row more than once.
      Bundle o = (Bundle) payloads.get(0);
      for (String key : o.keySet()) {
        if (key.equals("type") || key.equals("id")) {
          _holder.bindPosition(position);
        }
        // This key and the avatar, time_online, trusted and description keys cast to
        // ContactViewHolder and ContactRow, so they must only be sent for kind-4 rows. The avatar
        // and description are redrawn only when contact.avatar is empty; the alias text is always
        // updated.
        if (key.equals("alias")) {
          var holder2 = (ContactViewHolder) _holder;
          Contacts contact = ((ContactRow) items.get(position)).contact;
          if (TextUtils.isEmpty(contact.avatar)) {
            if (contact.relationStatus == 1) {
              holder2.binding.avatar.setAvatarWithOnlineState(contact, contact.getTimeSinceOnline());
            } else {
              holder2.binding.avatar.setAvatar(contact);
            }
            holder2.bindDescription(position);
          }
          holder2.binding.relationStatusText.setText(contact.getAlias());
        }
        // Always draws the online state, unlike bindPosition, which does so only for
        // relationStatus 1.
        if (key.equals("avatar")) {
          var holder2 = (ContactViewHolder) _holder;
          Contacts contact = ((ContactRow) items.get(position)).contact;
          holder2.binding.avatar.setAvatarWithOnlineState(contact, contact.getTimeSinceOnline());
        }
        if (key.equals("time_online")) {
          var holder2 = (ContactViewHolder) _holder;
          Contacts contact = ((ContactRow) items.get(position)).contact;
          // Bots (botType 1) get no last-seen line and no online border. Other contacts show the
          // formatted last-seen text, which is hidden when it formats to an empty string.
          if (contact.botType == 1){
            holder2.binding.requestText.setVisibility(View.GONE);
            holder2.binding.avatar.setBorderOnline(false);
          } else {
            holder2.binding.requestText.setVisibility(StringUtils.isEmpty((CharSequence)AppUtils.formatLastSeen(contact.getTimeSinceOnline())) ? View.GONE : View.VISIBLE);
            holder2.binding.requestText.setText(AppUtils.formatLastSeen(contact.getTimeSinceOnline()));
            holder2.binding.avatar.updateOnlineState(contact.getTimeSinceOnline());
          }
        }
        // INVISIBLE rather than GONE keeps the icon's space, matching bindPosition, so the row
        // layout does not shift.
        if (key.equals("trusted")) {
          var holder2 = (ContactViewHolder) _holder;
          Contacts contact = ((ContactRow) items.get(position)).contact;
          holder2.binding.trustedIcon.setVisibility(contact.isTrusted ? View.VISIBLE : View.INVISIBLE);
        }
        if (key.equals("description")) {
          var holder2 = (ContactViewHolder) _holder;
          holder2.bindDescription(position);
        }
        if (key.equals("alpha_type")) {
          _holder.bindPosition(position);
        }
        if (key.equals("suggest_empty")) {
          _holder.bindPosition(position);
        }
      }
    }
  }

  //-------------View Holder------------//

  public static class EmptyViewHolder extends BindableViewHolder {

    public EmptyViewHolder(LoadingRowBinding binding) {
      super(binding.getRoot());
    }
  }

  /**
   * Inner class that reads the adapter's items, listeners, showActions and context. The contact
   * field is set by bindPosition, so the handlers that use it do nothing until the row is first
   * bound.
   */
  public class ContactViewHolder extends BindableViewHolder {

    public final RowContactsBinding binding;
    public Contacts contact;
    /** The adapter this row belongs to (read by ContactActionTask). */
    public final ContactListAdapter adapter = ContactListAdapter.this;

    public ContactViewHolder(RowContactsBinding binding) {
      super(binding.getRoot());
      this.binding = binding;

      binding.trustedIcon.setOnClickListener(v -> {
        if (contactClickListener != null) {
          contactClickListener.onTrustedIconClick(v);
        }
      });

      // Uses the live adapter position instead of the cached contact. NO_POSITION is returned once
      // the row is removed or while a layout is pending, and indexing items with it would throw.
      binding.acceptLayout.setOnClickListener(v -> {
        if (contactActionListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION)
          contactActionListener.onAddFriend(((ContactRow) items.get(getBindingAdapterPosition())).contact);
      });

      itemView.setOnClickListener(v -> {
        if (contactClickListener != null && contact != null)
          contactClickListener.onContactClick(contact);
      });

      // cancelLayout sends the cached contact to onAccept, and contactsLayout below sends it to
      // onDecline.
      binding.cancelLayout.setOnClickListener(v -> {
        if (contactActionListener != null && contact != null)
          contactActionListener.onAccept(contact);
      });

      binding.contactsLayout.setOnClickListener(v -> {
        if (contactActionListener != null && contact != null)
          contactActionListener.onDecline(contact);
      });

      // Shown only for relationStatus 0 (see bindPosition). Opens a warning-styled confirmation
      // built by ContactActionTask with the contact's alias in the message; the dialog is
      // configured after construction and before show().
      binding.addLayout.setOnClickListener(v -> {
        if (contact == null) return;
        ConfirmDialog dialog = new ContactActionTask(this, context, contact);
        String title_btn_cancel_request = CallManager.getContext().getString(R.string.title_btn_cancel_request);
        dialog.titleView.setText(title_btn_cancel_request);
        dialog.setContent(MainApplication.appContext.getString(R.string.notification_cancel_request, contact.getAlias()));
        dialog.setButtonTexts(MainApplication.appContext.getString(R.string.btn_close), MainApplication.appContext.getString(R.string.btn_cancel_request));
        dialog.setWarningStyle();
        dialog.hideCantUndone();
        dialog.show();
      });
    }

    /**
     * When showActions is true, the buttons follow relationStatus: 4 or 2 shows accept, -1 shows
     * reject, 0 shows add. For example, status 1 hides all three and draws the avatar with online
     * state and last-seen text.
     */
    @Override
    public void bindPosition(int position) {
      contact = ((ContactRow) items.get(position)).contact;

      binding.acceptLayout.setVisibility(
          (contact.relationStatus == 4 || contact.relationStatus == 2) && showActions ? View.VISIBLE : View.GONE);
      binding.acceptLayout.setBackgroundResource(R.drawable.primary_btn_pressed_selector);
      binding.aliasText.setTextColor(Color.WHITE);
      binding.rejectLayout.setVisibility(contact.relationStatus == -1 && showActions ? View.VISIBLE : View.GONE);
      binding.addLayout.setVisibility(contact.relationStatus == 0 && showActions ? View.VISIBLE : View.GONE);
      binding.verifiedIcon.setVisibility(contact.isVerified ? View.VISIBLE : View.GONE);
      binding.trustedIcon.setVisibility(contact.isTrusted ? View.VISIBLE : View.INVISIBLE);
      if (contact.relationStatus == 1) {
        binding.avatar.setAvatarWithOnlineState(contact, contact.getTimeSinceOnline());
      } else {
        binding.avatar.setAvatar(contact);
      }
      bindDescription(position);
      binding.relationStatusText.setText(contact.getAlias());
    }

    /**
     * Re-reads the contact from items rather than from the field, so the payload path can call it
     * by position. For status -1, requestDesc is read without a null check and shown on up to two
     * lines. Status 0 shows a fixed add-friend hint, status 1 shows last-seen text, and any other
     * status hides the line.
     */
    public void bindDescription(int position) {
      Contacts contact = ((ContactRow) items.get(position)).contact;
      if (contact.relationStatus == -1 && showActions) {
        if (!contact.requestDesc.isEmpty()) {
          binding.requestText.setVisibility(View.VISIBLE);
          binding.requestText.setMaxLines(2);
          binding.requestText.setText(contact.requestDesc);
        } else {
          binding.requestText.setVisibility(View.GONE);
        }
      } else if (contact.relationStatus == 0) {
        binding.requestText.setVisibility(View.VISIBLE);
        binding.requestText.setMaxLines(2);
        binding.requestText.setText(context.getString(R.string.desc_add_friend_request));
      } else if (contact.relationStatus == 1) {
        binding.requestText.setVisibility(!StringUtils.isEmpty((CharSequence) AppUtils.formatLastSeen(contact.getTimeSinceOnline())) ? View.VISIBLE : View.GONE);
        binding.requestText.setText(AppUtils.formatLastSeen(contact.getTimeSinceOnline()));
      } else {
        binding.requestText.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Phone-book row. The package-private adapter field is what CancelRequestDialog uses to reach
   * contactActionListener.
   */
  public class FriendViewHolder extends BindableViewHolder {

    public final RowPhoneBookFriendBinding binding;
    public PhoneBookEntry item;
    ContactListAdapter adapter;

    public FriendViewHolder(RowPhoneBookFriendBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      adapter = ContactListAdapter.this;
      binding.trustedIcon.setOnClickListener(v -> {
        if (contactClickListener != null) {
          contactClickListener.onTrustedIconClick(v);
        }
      });
      // Button backgrounds and text colour are set once here, not on each bind.
      binding.acceptedLayout.setBackgroundResource(R.drawable.primary_btn_pressed_selector);
      binding.actionWaitingLayout.setBackgroundResource(R.drawable.primary_btn_pressed_selector);
      binding.acceptRequestText.setTextColor(Color.WHITE);

      // Acts on the PhoneBookFriends at the live position, guarded like ContactViewHolder's accept
      // button. contentLayout and contentLayout2 below pass item.contact to onDecline and
      // onAccept.
      binding.acceptedLayout.setOnClickListener(v -> {
        if (phoneBookListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION)
          phoneBookListener.onFriendAction(((PhoneBookEntry) items.get(getBindingAdapterPosition())).phoneBookFriend);
      });
      binding.contentLayout.setOnClickListener(v -> {
        if (contactActionListener != null && item != null)
          contactActionListener.onDecline(item.contact);
      });
      binding.contentLayout2.setOnClickListener(v -> {
        if (contactActionListener != null && item != null)
          contactActionListener.onAccept(item.contact);
      });

      // The message uses the phone-book contactName rather than the contact alias; confirming
      // reaches onCancelRequest through CancelRequestDialog.
      binding.addRequestLayout.setOnClickListener(v -> {
        if (item == null) return;
        Contacts contact = item.contact;
        String name = item.phoneBookFriend.contactName;

        ConfirmDialog dialog = new CancelRequestDialog(this, context, contact);
        String title_btn_cancel_request = CallManager.getContext().getString(R.string.title_btn_cancel_request);
        dialog.titleView.setText(title_btn_cancel_request);
        dialog.setContent(MainApplication.appContext.getString(R.string.notification_cancel_request, name));
        dialog.setButtonTexts(MainApplication.appContext.getString(R.string.btn_close), MainApplication.appContext.getString(R.string.btn_cancel_request));
        dialog.setWarningStyle();
        dialog.hideCantUndone();
        dialog.show();
      });

      itemView.setOnClickListener(v -> {
        if (phoneBookListener != null) phoneBookListener.onFriendClick(item.phoneBookFriend);
      });
    }

    /**
     * phoneBookEntry.checked picks one of two button sets for the same status mapping (4 or 2, 0,
     * -1). For example, status 0 unchecked shows addRequestLayout, while checked shows
     * addRequestOnSearchLayout instead. actionAcceptLayout is hidden in both cases.
     */
    @Override
    public void bindPosition(int position) {
      item = (PhoneBookEntry) items.get(position);
      PhoneBookFriends friend = ((PhoneBookEntry) items.get(position)).phoneBookFriend;

      PhoneBookEntry phoneBookEntry = (PhoneBookEntry) items.get(position);
      PhoneBookFriends phoneBookFriend = phoneBookEntry.phoneBookFriend;

      if (phoneBookEntry.checked) {
        binding.actionWaitingLayout.setVisibility(
            phoneBookFriend.relationStatus == 4 ||
                phoneBookFriend.relationStatus == 2 ? View.VISIBLE : View.GONE);
        binding.addRequestOnSearchLayout.setVisibility(phoneBookFriend.relationStatus == 0 ? View.VISIBLE : View.GONE);
        binding.actionDeclineLayout.setVisibility(phoneBookFriend.relationStatus == -1 ? View.VISIBLE : View.GONE);
        binding.acceptedLayout.setVisibility(View.GONE);
        binding.addRequestLayout.setVisibility(View.GONE);
        binding.cancelRequestLayout.setVisibility(View.GONE);
      } else {
        binding.actionDeclineLayout.setVisibility(View.GONE);
        binding.actionWaitingLayout.setVisibility(View.GONE);
        binding.addRequestOnSearchLayout.setVisibility(View.GONE);
        binding.acceptedLayout.setVisibility(
            phoneBookFriend.relationStatus == 4 ||
                phoneBookFriend.relationStatus == 2 ? View.VISIBLE : View.GONE);
        binding.addRequestLayout.setVisibility(phoneBookFriend.relationStatus == 0 ? View.VISIBLE : View.GONE);
        binding.cancelRequestLayout.setVisibility(phoneBookFriend.relationStatus == -1 ? View.VISIBLE : View.GONE);
      }
      binding.actionAcceptLayout.setVisibility(View.GONE);
      // The trusted and new flags come from the entry, not from the PhoneBookFriends record.
      binding.trustedIcon.setVisibility(phoneBookEntry.isTrusted ? View.VISIBLE : View.INVISIBLE);
      binding.newText.setVisibility(phoneBookEntry.isNew ? View.VISIBLE : View.GONE);

      binding.addFriendSearchText.setText(friend.displayName);
      binding.signetNameText.setVisibility(View.GONE);
      binding.avatar.setAvatarPhoneBook(friend);
    }
  }

  /**
   * Empty-state row for a TextEntry. selected chooses the search not-found layout; otherwise the
   * list-empty layout with entry.text is shown. visible false hides the icon and shows
   * descriptionText, which only the unselected branch fills.
   */
  public class NotFoundViewHolder extends BindableViewHolder {
    public final EmptyContactsBinding binding;

    public NotFoundViewHolder(EmptyContactsBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    @Override
    public void bindPosition(int position) {
      TextEntry entry = (TextEntry) items.get(position);
      // Hidden first so that only the visible=false case below shows it.
      binding.descriptionText.setVisibility(View.GONE);
      if (!entry.selected) {
        binding.searchContainer.setVisibility(View.GONE);
        binding.listContainer.setVisibility(View.VISIBLE);
        binding.descriptionText.setText(entry.text);
        binding.icon.setVisibility(View.VISIBLE);
      } else {
        binding.icon.setVisibility(View.VISIBLE);
        binding.searchContainer.setVisibility(View.VISIBLE);
        binding.listContainer.setVisibility(View.GONE);
        String s = CallManager.getContext().getResources().getString(R.string.txt_not_found);
        binding.searchEmptyText.setText(s);
      }
      if (!entry.visible) {
        binding.icon.setVisibility(View.GONE);
        binding.descriptionText.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Suggestion footer: containerTwo calls onDismiss and containerOne calls onShowMore. Nothing
   * depends on position, so bindPosition is empty.
   */
  public class FooterViewHolder extends BindableViewHolder {
    public FooterViewHolder(RowAddContactsByPhoneBinding binding) {
      super(binding.getRoot());
      binding.containerTwo.setOnClickListener((v) -> {
        if (suggestListener != null) suggestListener.onDismiss();
      });
      binding.containerOne.setOnClickListener((v) -> {
        if (suggestListener != null) suggestListener.onShowMore();
      });
    }

    @Override
    public void bindPosition(int position) {
    }
  }
}
