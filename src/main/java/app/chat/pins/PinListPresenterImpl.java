/*
 * Runs the pinned-messages list for one conversation, with four fields shared across calls: the
 * conversation, its contacts, the pins currently listed and a paging offset. setConversation has
 * to come first, because most methods read conversation.id or conversation.identity directly.
 * reloadPins, loadMore and refreshPins each fetch pins on the IO scheduler and change the shared
 * pin list while holding a lock on this presenter. They then turn pins into ChatItems through
 * buildPinItems and hand the result to the view on the UI scheduler. unpinMessage and sendPin
 * write local records, forward a command through the view's remote service, and then call
 * refreshPins so the list matches the store again.
 */
package app.chat.pins;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;

import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.data.state.BasePresenter;
import app.ui.util.ResultCallback;
import app.scheduler.SchedulerProvider;
import app.database.AppHelper;
import app.database.LocalStore;
import app.ui.datepicker.poll.model.PollContent;
import app.chat.item2.ChatItem;
import app.chat.item2.ContactMessageDetailItem;
import app.chat.item2.ContactMessageItem;
import app.chat.item2.FooterItem;
import app.util.AppState;
import app.ui.util.AppUtils;
import app.util.ContactsResultConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class PinListPresenterImpl<V extends PinMessagesView> extends BasePresenter<V> implements PinListPresenter<V> {

  /**
   * The active conversation; initConversation may replace it with a freshly loaded copy.
   */
  public Conversation conversation;
  /**
   * Recipients that unpinMessage and sendPin pass to the remote service; initConversation clears
   * and refills this list.
   */
  public List<Contacts> contacts = new ArrayList<>();
  /**
   * Offset of the next page for loadMore; reloadPins resets it to 0 and a failed page restores the
   * previous value.
   */
  public int loadedCount;
  /**
   * Pins currently listed; loaders change it on IO threads, always inside synchronized (this).
   */
  public List<MessagePin> pins = new ArrayList<>();

  @Override
  public boolean initConversation()
  {
    contacts.clear();
    if (conversation != null && conversation.type == 1) {
      String sipId = conversation.owner;
      ResultCallback<Contacts> callback = new ResultCallback<Contacts>() {
        @Override
        public void onResult(Contacts result)
        {
          // A negative id marks a lookup that found nothing, and the same convention is checked in
          // the other lookups below.
          if (result.id >= 0) {
            contacts.add(result);
            view.showEmptyState();
          }
        }

        @Override
        public void onError(String message)
        {
          Exception e = new Exception(message);
          String owner = conversation.identity;
          if (isViewAttached()) view.showError(R.string.error_occurred);
        }

      };
      // An empty owner goes straight to onError on the calling thread and never starts the IO
      // lookup.
      if (TextUtils.isEmpty(sipId)) {
        callback.onError("getContactBySipID: SipID empty");
      } else {
        Observable.fromCallable(() -> AppUtils.fetchContactBySipId(sipId))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new ContactsResultConsumer(callback), throwable -> AppUtils.forwardContactError(callback, throwable));
      }
      return false;
    }

    String identity = conversation.identity;
    ResultCallback<Conversation> callback = new ResultCallback<Conversation>() {
      @Override
      public void onResult(Conversation result)
      {
        try {
          if (result.id >= 0) {
            // Later calls work on the reloaded conversation, including its id used by the pin
            // queries.
            conversation = result;

            // Type 1 conversations take the single-owner branch below, so participants are not
            // queried for them.
            List<String> participants = (conversation.type == 1)
              ?
              new ArrayList<>() :
              AppHelper.getParticipantsDao().listParticipantSipIds(conversation.id);

            if (conversation.type == 1) {
              Contacts owner = AppHelper.getContactsDao().getContactBySipId(conversation.owner);
              if (owner.id < 0) return;
              contacts.add(owner);
              view.showEmptyState();


            } else if (participants.size() > 0) {
              for (String participant : participants) {
                // Skips empty ids and the current account's own id, and skips everyone while the
                // account name is empty. For example, participants [a, me, ""] with account "me"
                // look up only a.
                if (
                  TextUtils.isEmpty(participant) ||
                    TextUtils.isEmpty(AppState.getAccountName()) ||
                    participant.equals(AppState.getAccountName())
                ) {
                  continue;
                }

                Contacts contact = AppHelper.getContactsDao().getContactBySipId(participant);
                if (contact.id < 0) continue;
                contacts.add(contact);
              }
              view.showEmptyState();
            }

          } else {
            String owner = conversation.identity;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }

      @Override
      public void onError(String message)
      {
        if (!TextUtils.isEmpty(message) && message.length() >= 3) {
          long convId = conversation.id;
        }
      }
    };
    if (TextUtils.isEmpty(identity)) {
      callback.onError("Conv Identity empty");
    } else {
      Observable.fromCallable(() -> AppUtils.fetchConversationByIdentity(identity))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback::onResult, throwable -> AppUtils.forwardConversationError(callback, throwable));
    }
    return false;
  }

  @Override
  public Messages loadMessage(MessagePin item)
  {
    try {
      // Returns null when the lookup throws.
      return AppHelper.getMessagesDao().getMessage(item.messageId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void openPin(MessagePin item)
  {
    // Only posts event 48 with the pin in a Bundle; no presenter state changes.
    Bundle b = new Bundle();
    b.putInt("B2HSS", 48);
    b.putParcelable("B6Y0F", item);
    AppUtils.sendEvent(48, b);
  }

  /**
   * Throws instead of catching, so a failure inside a loader's map stage reaches that loader's
   * error callback.
   */
  public final List<ChatItem> buildPinItems(List<MessagePin> pins) throws Exception
  {
    List<ChatItem> items = new ArrayList<>();
    for (MessagePin pin : pins) {
      Account account = AppHelper.getAccountDao().getAccount();
      // A negative time marks an unstamped pin. It takes the message time if that is positive,
      // otherwise the network time, and is saved so later builds skip this step. For example, a
      // pin at -1 whose message time is 0 gets the network time.
      if (pin.time < 0) {
        Messages pinMessage = AppHelper.getMessagesDao().getMessage(pin.messageId);
        long pinTime = pinMessage.time > 0 ? pinMessage.time : AppState.getNetworkTime();
        pin.time = pinTime;
        AppHelper.getMessagePinDao().updateMessagePin(pin);
      }

      Contacts author = new Contacts();
      // Pins by the current account keep an empty Contacts; other authors are looked up by SIP id.
      if (!pin.authorPin.equals(AppState.getAccountName())) {
        Contacts destination = AppHelper.getContactsDao().getContactBySipId(pin.authorPin);
        author = destination;
      }
      Contacts initiator = new Contacts();
      if (!pin.author.equals(AppState.getAccountName())) {
        Contacts source = AppHelper.getContactsDao().getContactBySipId(pin.author);
        initiator = source;
      }
      ChatItem item;
      // Type 12 pins become detail items that carry parsed poll data, and all other types become
      // plain message items.
      if (pin.type != 12) {
        ContactMessageItem contactMessageItem = new ContactMessageItem();
        contactMessageItem.pin = pin;
        contactMessageItem.account = account;
        contactMessageItem.contact = author;
        contactMessageItem.peer = initiator;
        item = contactMessageItem;
      } else {
        ContactMessageDetailItem contactMessageItem = new ContactMessageDetailItem();
        contactMessageItem.pin = pin;
        contactMessageItem.account = account;
        contactMessageItem.contact = author;
        contactMessageItem.peer = initiator;
        Messages poll = AppHelper.getMessagesDao().getMessageByIdentity(pin.messageIdentity);
        PollMessage poolMessage = AppHelper.getPollDao().getPollMessageByIdentity(poll.body);
        // A pin whose poll record is missing is dropped, because continue skips items.add.
        if (poolMessage.id <= -1) continue;

        PollContent payload = new PollContent(new JSONObject(poolMessage.data));
        contactMessageItem.payload = payload;
        // Marked selected once the user has cast any vote.
        contactMessageItem.selected = !poolMessage.userVote.isEmpty();
        contactMessageItem.timestamp = poll.time;
        item = contactMessageItem;
      }
      items.add(item);

    }
    // An empty result becomes a single FooterItem, so the view always receives at least one item.
    if (items.isEmpty()) {
      items.add(new FooterItem());
    }
    return items;
  }

  @Override
  public void dismissPinned(long convId)
  {
    // Filled on the IO thread in map and read in subscribe; observeOn delivers after map finishes,
    // so the list is complete when read.
    final List<String> sipIds = new ArrayList<>();
    getCompositeDisposable().add(
      dataManager.isMessagePinned(convId)
        .map(success -> {
          // Locked because the loaders change the same list from other threads.
          synchronized (PinListPresenterImpl.this) {
            pins.clear();
          }
          // Only a stored conversation is updated: pinId is cleared and saved, a type 5 system
          // message with command 22 is inserted, and participant ids are collected.
          if (conversation.id > -1) {
            conversation.pinId = -1;
            AppHelper.getConversationDao().updateConversation(conversation);

            Messages sys = new Messages();
            sys.cmd = 22;
            sys.convId = conversation.id;
            sys.convIdentity = conversation.identity;
            sys.type = 5;
            sys.author = AppState.getAccountName();
            sys.time = AppState.getNetworkTime();
            sys.sessionId = AppState.getStartTimestamp();
            long messageId = AppHelper.getMessagesDao().insertMessage(sys);
            sys.messageId = messageId;

            sipIds.addAll(AppHelper.getContactsDao().listParticipantSipIds(conversation.id));
          }
          return success;
        })
        .subscribeOn(interactor.io())
        .observeOn(interactor.ui())
        .subscribe(success -> {

          if (!isViewAttached()) return;
          if (conversation.id > -1) {

            // Only the conversation owner broadcasts command 22 to participants.
            if (conversation.owner.equals(AppState.getAccountName())) {
              if (view.getRemoteService() != null) {
                try {
                  view.getRemoteService().sendConversationCommand(22, sipIds, conversation);
                } catch (RemoteException e) {
                  // ignored
                }
              }
            }
            view.showPinnedMessages(new ArrayList<>());
          }
        }, throwable -> {
          if (!isViewAttached()) return;
          view.showError(R.string.error_occurred);
        })
    );

  }

  @Override
  public void reloadPins(int type)
  {
    // With loadedCount at 0 and 30 pins loaded, the next loadMore passes its guard and requests
    // offset 30.
    loadedCount = 0;
    getCompositeDisposable().add(
      dataManager.getMessagePins(conversation.id)
        .map(pins -> {
          // The emitted value is not used; the first 30 pins of this type are read from the local
          // DAO instead.
          List<MessagePin> pinnedMessage = AppHelper.getMessagePinDao().getMessagePins(conversation.id, type, 0, 30);
          synchronized (PinListPresenterImpl.this) {
            this.pins.clear();
            this.pins.addAll(pinnedMessage);
          }
          return buildPinItems(pinnedMessage);
        })
        .subscribeOn(interactor.io())
        .observeOn(interactor.ui())
        .subscribe(data -> {
          if (!isViewAttached()) return;
          view.showPinnedMessages(data);
        }, throwable -> {
          // An ApiException shows its own message, and any other error shows the generic string.
          if (throwable instanceof ApiException) {
            ApiException ex = (ApiException) throwable;
            view.showErrorMessage(ex.message);
          } else {
            view.showError(R.string.error_occurred);
          }
        })
    );
  }

  @Override
  public void loadMore(int type)
  {

    // Stops when the last page added nothing. With 30 pins: offset 30 is requested, then 60 if the
    // page was full. If that page returns empty, pins stays at 60, loadedCount equals 60, and the
    // next call returns here.
    if (loadedCount >= pins.size()) return;
    view.showProgress();
    // Kept so the error path can roll back the offset and a retry requests the same page.
    final int previousCount = loadedCount;
    loadedCount = pins.size();

    getCompositeDisposable().add(
      dataManager.getMessagePinsPage(conversation.id, type, loadedCount, 30)
        .map(pins -> {
          List<MessagePin> snapshot;
          synchronized (PinListPresenterImpl.this) {
            if (pins != null) {
              this.pins.addAll(pins);
            }
            // Copied under the lock so buildPinItems iterates a list that other loaders cannot
            // change mid-build.
            snapshot = new ArrayList<>(this.pins);
          }
          return buildPinItems(snapshot);
        })
        .subscribeOn(interactor.io())
        .observeOn(interactor.ui())
        .subscribe(data -> {
          if (!isViewAttached()) return;
          view.hideProgress();
          view.showPinnedMessages(data);
        }, throwable -> {
          String tt = throwable.toString();
          loadedCount = previousCount;
          if (!isViewAttached()) return;
          view.hideProgress();
          view.showError(R.string.error_occurred);
        })
    );
  }

  @Override
  public void refreshPins(int type)
  {
    if (pins == null) pins = new ArrayList<>();
    // Refreshes at least 30 pins, or as many as are listed: 45 listed pins gives a limit of 45, so
    // paged-in items stay visible.
    int limit = Math.max(pins.size(), 30);
    getCompositeDisposable().add(
      dataManager.getMessagePinsPage(conversation.id, type, 0, limit)
        .map(items -> {
          synchronized (PinListPresenterImpl.this) {
            pins.clear();
            pins.addAll(items);
          }
          return buildPinItems(items);
        })
        .subscribeOn(interactor.io())
        .observeOn(interactor.ui())
        .subscribe(data -> {
          if (!isViewAttached()) return;
          view.showPinnedMessages(data);
        }, throwable -> {
          // Errors are dropped, so the view keeps its previous list.
          String tt = throwable.toString();
        })
    );
  }

  @Override
  public void unpinMessage(MessagePin pin)
  {
    long convId = conversation != null ? conversation.id : 0;
    getCompositeDisposable().add(
      Observable.fromCallable(() -> {
        // Runs on the IO thread: it clears pinId, saves the conversation, and inserts a type 5
        // system message with command 23.
        conversation.pinId = -1;
        AppHelper.getConversationDao().updateConversation(conversation);

        Messages sys = new Messages();
        sys.cmd = 23;
        sys.convId = conversation.id;
        sys.convIdentity = conversation.identity;
        sys.type = 5;
        sys.author = AppState.getAccountName();
        sys.time = AppState.getNetworkTime();
        sys.sessionId = AppState.getStartTimestamp();
        long messageId = AppHelper.getMessagesDao().insertMessage(sys);
        sys.messageId = messageId;
        return true;
      })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(success -> {

          if (!isViewAttached()) return;
          // If the remote service is not bound yet, the send is tried once more after 2000 ms and
          // skipped if the service is still missing. The Handler uses the main looper because this
          // callback runs on the main thread.
          if (view.getRemoteService() != null) {
            try {
              view.getRemoteService().sendConversationCommand(23, contacts, conversation);
            } catch (RemoteException e) {
              // ignored
            }
          } else {
            new Handler().postDelayed(() -> {
              if (view.getRemoteService() != null) {
                try {
                  view.getRemoteService().sendConversationCommand(23, contacts, conversation);
                } catch (RemoteException e) {
                  // ignored
                }
              }
            }, 2000);
          }
          // Refreshes with the removed pin's type so the list drops it.
          PinListPresenterImpl.this.refreshPins((int) pin.type);
        }, throwable -> {
          if (!isViewAttached()) return;
          throwable.printStackTrace();
        })
    );
  }

  @Override
  public void sendPin(MessagePin pin)
  {
    long convIdForPin = conversation != null ? conversation.id : 0;
    getCompositeDisposable().add(
      Observable.fromCallable(() -> AppHelper.getMessagesDao().getMessage(pin.messageId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(messages -> {

          if (!isViewAttached()) return;
          if (view.getRemoteService() != null) {
            try {
              view.getRemoteService().sendMessageCommand(21, contacts, messages, conversation);
            } catch (RemoteException e) {
              // ignored
            }
          } else {
            new Handler().postDelayed(() -> {
              if (view.getRemoteService() != null) {
                try {
                  view.getRemoteService().sendMessageCommand(21, contacts, messages, conversation);
                } catch (RemoteException e) {
                  // ignored
                }
              }
            }, 2000);
          }
          PinListPresenterImpl.this.refreshPins((int) pin.type);
        }, throwable -> {
          if (!isViewAttached()) return;
          throwable.printStackTrace();
        })
    );
  }

  @Inject
  public PinListPresenterImpl(SchedulerProvider interactor, LocalStore settings, MessengerApi services)
  {
    // Schedulers, settings and API come from dependency injection and go to BasePresenter, which
    // supplies interactor, dataManager and view.
    super(interactor, settings, services);
  }

  @Override
  public List<Contacts> getContacts()
  {
    // Returns the same list instance that initConversation clears and refills, not a copy.
    return contacts;
  }

  @Override
  public void setConversation(Conversation conversation)
  {
    this.conversation = conversation;
  }

  @Override
  public Conversation getConversation()
  {
    return conversation;
  }

}
