/*
 * Presents a contact list and handles friend-request actions for the contacts screen. RxJava
 * chains do database and network work on background schedulers and deliver results to the view on
 * the UI or main thread. Loading, filtering and searching feed two shared lists: allItems holds
 * every contact row of the current type, and displayedItems holds what the view was last given.
 * loadContacts must run first, because it sets contactType, which updateContact and filterContacts
 * reuse. Accept, reject and withdraw send a relation-status request, store the new status through
 * saveContact, may delete the conversation, and then notify the listener, retrying once after two
 * seconds if no listener is present yet.
 */
package app.contacts.presenter;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.request.contacts.DeleteContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.EditContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.UpdateRelationStatusRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.service.log.WorkRequests;
import app.util.AppState;
import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.TextEntry;
import app.scheduler.SchedulerProvider;
import app.ui.util.StringUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.inject.Inject;

/**
 * Generic over the view type so that subtypes of ContactsView can use it; view, settings,
 * navigator and schedulerProvider are inherited from BasePresenter.
 */
public class ContactsPresenter<V extends ContactsView>
    extends BasePresenter<V>
    implements ContactsPresenterContract<V> {
  /**
   * Set inside Flowable.create on the first search call and kept afterwards, so later keywords are
   * pushed into the same debounced pipeline instead of building a new one; null until search has
   * run once.
   */
  public FlowableEmitter<String> searchEmitter;
  /**
   * Keyword that most recently passed the debounce; it becomes the text of the placeholder entry
   * when a search finds nothing.
   */
  private String lastKeyword;
  /**
   * Entries the view was last given; updateContact edits this list by index, so its order must
   * match the view's list.
   */
  public List<ListEntry> displayedItems = new ArrayList<>();
  /**
   * Every contact row of contactType, unfiltered; search filters this list, so a search before any
   * load finds nothing. loadContacts and filterContacts put the same row objects here and in
   * displayedItems.
   */
  public List<ListEntry> allItems = new ArrayList<>();
  /**
   * Output list reused by search: it is cleared and refilled on each result and then copied into
   * displayedItems.
   */
  public List<ListEntry> searchResults = new ArrayList<>();
  /**
   * Contact type last passed to loadContacts; it is -1 until then.
   */
  public int contactType = -1;

  /**
   * Passes recent files to the view's listener at once, or retries once after 2000 ms if the
   * listener is not set yet; if it is still missing then, the call is dropped. Any exception from
   * the listener is printed and swallowed. removeContact and rejectRequest pass the files of a
   * deleted conversation here.
   */
  public final void showRecentFiles(final List<RecentFile> recentFileList, final int which) {
    if (view.getListener() != null) {
      try {
        view.getListener().showRecentFiles(recentFileList, which);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      new Handler().postDelayed(() -> {
        if (view.getListener() != null) {
          try {
            view.getListener().showRecentFiles(recentFileList, which);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }, 2000);
    }
  }

  @Override
  public void search(final String keyword) {
    // Once the pipeline exists, the keyword only needs to be emitted. It is not lowercased here;
    // the filter lowercases it when matching, but lastKeyword keeps the case it was given.
    if (searchEmitter != null) {
      searchEmitter.onNext(keyword);
    } else {
      // Keywords are matched against the normalized alias and the SIP id
      getDisposables()
          .add(
              Flowable.<String>create(
                  emitter -> {
                    // The emitter is stored so that later calls reach this same chain. LATEST
                    // backpressure and the 500 ms debounce mean only the last keyword of a quick
                    // burst is filtered, and distinctUntilChanged drops a repeat of the previous
                    // keyword.
                    searchEmitter = emitter;
                    emitter.onNext(keyword.toLowerCase());
                  }, BackpressureStrategy.LATEST)
                  .debounce(500, TimeUnit.MILLISECONDS)
                  .distinctUntilChanged()
                  .map(
                      k -> {
                        lastKeyword = k;
                        // An empty keyword falls through to a copy of allItems, so every row is
                        // shown.
                        if (!TextUtils.isEmpty(k)) {
                          // One-character keywords match nothing; for example, "a" gives an empty
                          // list, which the next map turns into a single placeholder entry reading
                          // "a".
                          if (k.length() < 2) {
                            return new ArrayList<ListEntry>();
                          }
                          // Only contact rows can match; any other entry kind in allItems is
                          // dropped.
                          return allItems
                              .stream()
                              .filter(
                                  item -> {
                                    // kind 4 is a contact row
                                    if (item.getKind() == 4) {
                                      Contacts c = ((ContactRow) item).contact;
                                      // The alias is compared after normalizing and lowercasing
                                      // both sides, and the SIP id only after lowercasing. For the
                                      // keyword "Ab", a contact matches if its normalized alias
                                      // contains the normalized "ab" or its SIP id contains "ab".
                                      String s = StringUtils.normalize(k.toLowerCase(Locale.ROOT));
                                      if (StringUtils.normalize(c.getAlias())
                                              .toLowerCase()
                                              .contains(s)
                                          || c.sipId.toLowerCase().contains(k.toLowerCase(Locale.ROOT))) {
                                        return true;
                                      }
                                      return false;
                                    }
                                    return false;
                                  })
                              .collect(Collectors.toList());
                        }
                        return new ArrayList<ListEntry>(allItems);
                      })
                  .map(
                      r -> {
                        // No match yields one selected TextEntry holding the keyword, so the view
                        // always gets at least one entry.
                        if (r.size() == 0) {
                          TextEntry entry = new TextEntry(lastKeyword);
                          entry.selected = true;
                          r.add(entry);
                        }
                        // The same list object is returned on every emission; the subscriber
                        // copies it into displayedItems before showing it.
                        searchResults.clear();
                        searchResults.addAll(r);
                        return searchResults;
                      })
                  .observeOn(schedulerProvider.ui())
                  .subscribe(
                      items -> {
                        items.size();
                        // displayedItems is updated even when no view is attached, so a later
                        // updateContact works on the search result.
                        displayedItems.clear();
                        displayedItems.addAll(items);
                        if (!isViewAttached()) {
                          return;
                        }
                        view.showContacts(items);
                      })
      );
    }
  }

  /**
   * Reloads allItems for contactType in the background and, at the same time, edits displayedItems
   * directly. The row whose contact id equals contact.id is removed when the relation status is 4
   * or 2, and is replaced by a new row otherwise. If no displayed row has that id, nothing is
   * refreshed. The reload and the in-place edit run independently of each other.
   */
  @Override
  public void updateContact(final Contacts contact) {
    getDisposables()
        .add(
          settings.getContacts(contactType)
                .map(
                    contacts -> {
                      List<ListEntry> list = new ArrayList<>();
                      for (Contacts c : contacts) {
                        list.add(new ContactRow(c));
                      }
                      return list;
                    })
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(l -> {
                              // Replaced only on success; the error consumer is empty, so a failed
                              // reload leaves allItems as it was.
                              allItems.clear();
                              allItems.addAll(l);
                            },
                        throwable -> {
                        })
        );
    // Finds the first ContactRow with the same contact id; non-contact entries such as the
    // placeholder fail the instanceof test and are skipped. -1 means the contact is not on screen.
    int itemIndex =
        IntStream.range(0, displayedItems.size())
            .filter(i -> displayedItems.get(i) instanceof ContactRow
                && ((ContactRow) displayedItems.get(i)).contact.id == contact.id)
            .findFirst()
            .orElse(-1);
    if (itemIndex == -1) {
      return;
    }
    // Status 4 or 2 takes the row off the list; any other status keeps the row's position with
    // fresh data.
    if (contact.relationStatus == 4
        || contact.relationStatus == 2) {
      displayedItems.remove(itemIndex);
    } else {
      contact.id = ((ContactRow) displayedItems.get(itemIndex)).contact.id;
      // The new row wraps the caller's Contacts object.
      ContactRow row = new ContactRow(contact);
      displayedItems.set(itemIndex, row);
    }
    view.refreshContacts(displayedItems);
  }

  @Override
  public void loadContacts(final int type) {
    // Set before the query so that later updateContact and filterContacts calls use the same type.
    contactType = type;
    getDisposables()
        .add(
          settings.getContacts(contactType)
                .map(
                    contacts -> {
                      // Both lists are rebuilt from scratch with shared row objects. The
                      // placeholder below goes only into displayedItems, so search still filters
                      // real contacts only.
                      displayedItems.clear();
                      allItems.clear();
                      for (Contacts c : contacts) {
                        ContactRow row = new ContactRow(c);
                        displayedItems.add(row);
                        allItems.add(row);
                      }
                      // With no contacts, a hidden TextEntry with the empty-contact text is added,
                      // so the view gets one entry rather than an empty list.
                      if (displayedItems.size() == 0) {
                        TextEntry item =
                            new TextEntry(view.getContext().getString(R.string.empty_contact));
                        item.visible = false;
                        displayedItems.add(item);
                      }
                      return displayedItems;
                    })
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(contacts -> view.showContacts(contacts),
                        throwable -> {
                        })
    );
  }

  /**
   * Stores the contact through settings.insertContact, but returns without any database call when
   * the id is negative. The result goes through ContactsLoadMapper and ContactRemoveConsumer on
   * the UI scheduler. The response mappers of removeContact, acceptRequest and rejectRequest call
   * this, and it adds its own subscription instead of blocking them.
   */
  public final void saveContact(final Contacts contact) {
    if (contact.id < 0) {
      return;
    }
    getDisposables()
        .add(
            settings.insertContact(contact)
                .map(new ContactsLoadMapper(contact))
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new ContactRemoveConsumer(this, contact))
            );
  }

  /**
   * Withdraws the contact by SIP id. Codes 7202 and 7461 both count as success: the contact is
   * stored with relation status 4, and a matching conversation with a non-negative id is deleted
   * together with its recent files. On the UI side, success notifies the listener with action 29,
   * and failure shows cancel_request_failed.
   */
  @Override
  public void removeContact(final Contacts contact) {
    view.showLoading();
    DeleteContactRequest request = new DeleteContactRequest();
    request.deleteContact = contact.sipId;
    getDisposables()
        .add(
            navigator
                .deleteContact(request)
                .map(
                    response -> {
                      boolean ok = false;
                      // Any other code leaves local data untouched and returns false.
                      if (response.code == 7202) {
                        ok = true;
                      } else if (response.code == 7461) {
                        ok = true;
                      }
                      if (ok) {
                        contact.relationStatus = 4;
                        saveContact(contact);
                        // This database work runs inside map on the computation scheduler, before
                        // the result reaches the UI thread.
                        Conversation conversation = AppHelper.conversationDao().findBySipId(contact.sipId);
                        if (conversation.id > -1) {
                          AppHelper.conversationDao().delete(conversation.id);
                          // The files are read before deleteByConversationId, so the list still
                          // holds them when it is passed to showRecentFiles.
                          List<RecentFile> fileList = AppHelper.recentFileDao().findByConversationId(conversation.id);
                          AppHelper.recentFileDao().deleteByConversationId(conversation.id);
                          showRecentFiles(fileList, 6);
                          WorkRequests.onConversationDeleted(view.getContext(), conversation.id);
                        }
                      }
                      return ok;
                    })
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(ok -> {
                      if (!isViewAttached()) {
                        return;
                      }
                      view.hideLoading();
                      if (ok) {
                        // Same pattern as showRecentFiles: notify at once if a listener exists,
                        // otherwise retry once after 2000 ms on a Handler bound to the observer's
                        // thread.
                        if (view.getListener() != null) {
                          try {
                            view
                                .getListener()
                                .notifyContactAction(
                                    29,
                                    contact.sipId,
                                    contact.publicKey);
                          } catch (RemoteException e) {
                            e.printStackTrace();
                          }
                        } else {
                          new Handler()
                              .postDelayed(
                                  () -> {
                                    try {
                                      if (view.getListener() != null) {
                                        view
                                            .getListener()
                                            .notifyContactAction(
                                                29,
                                                contact.sipId,
                                                contact.publicKey);
                                      }
                                    } catch (RemoteException e) {
                                      e.printStackTrace();
                                    }
                                  },
                                  2000);
                        }
                      } else {
                        view.showError(R.string.cancel_request_failed);
                      }
                    }, throwable -> {
                      if (!isViewAttached()) {
                        return;
                      }
                      view.hideLoading();
                      // Connectivity and timeout failures get their own message; every other error
                      // is reported as a failed cancel request.
                      if (throwable instanceof NoConnectivityException
                              || throwable instanceof SocketTimeoutException) {
                        view.showError(R.string.please_check_connection);
                      } else {
                        view.showError(R.string.cancel_request_failed);
                      }
                    })
            );
  }

  /**
   * Rebuilds allItems, and displayedItems from the matching rows, using the same alias and SIP id
   * match as search. There is no minimum keyword length here. A hidden empty-contact entry is
   * added when displayedItems ends up empty.
   */
  @Override
  public void filterContacts(final String keyword) {
    // Unlike search, there is no debounce or reuse: each call starts a new database query and a
    // new subscription.
    getDisposables()
        .add(
          settings.getContacts(contactType)
                .map(
                    contacts -> {
                      displayedItems.clear();
                      allItems.clear();
                      for (Contacts c : contacts) {
                        ContactRow row = new ContactRow(c);
                        allItems.add(row);
                        // The keyword must not be null; it is lowercased with Locale.ROOT and
                        // normalized again for each contact. An empty keyword matches every
                        // contact, since every string contains "".
                        String s = StringUtils.normalize(keyword.toLowerCase(Locale.ROOT));
                        if (StringUtils.normalize(c.getAlias())
                                .toLowerCase()
                                .contains(s)
                            || c.sipId.toLowerCase().contains(keyword.toLowerCase(Locale.ROOT))) {
                          displayedItems.add(row);
                        }
                      }
                      if (displayedItems.size() == 0) {
                        TextEntry item =
                            new TextEntry(view.getContext().getString(R.string.empty_contact));
                        item.visible = false;
                        displayedItems.add(item);
                      }
                      return displayedItems;
                    })
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(l -> view.showContacts(l),
                        throwable -> {
                        })
    );
  }

  /**
   * Sends relation status 1. On code 8202 the contact is stored with status 1 and the current
   * time, and if typeName is 1 and the alias is non-empty, the alias is also sent in an edit
   * request. On 8461 the contact is stored with status 4. Other codes change nothing locally, and
   * the raw code is passed on so that the UI branch can match it again.
   */
  @Override
  public void acceptRequest(final Contacts contact) {
    view.showLoading();
    final UpdateRelationStatusRequest request = new UpdateRelationStatusRequest();
    request.sipID = contact.sipId;
    request.relationStatus = 1;
    getDisposables()
        .add(
            navigator
                .updateRelationStatus(request)
                .map(
                    response -> {
                      switch (response.code) {
                        case 8202:
                          {
                            contact.relationStatus = 1;
                            contact.updateTime = AppState.currentTime();
                            if (contact.typeName == 1) {
                              if (!contact.getAlias().isEmpty()) {
                                EditContactRequest requestEdit = new EditContactRequest();
                                requestEdit.sipID = contact.sipId;
                                requestEdit.alias = contact.getAlias();
                                // blockingGet waits for the edit inside this mapper, which runs on
                                // Schedulers.io(). onErrorReturnItem turns an edit failure into an
                                // empty BaseResponse, so the accept still completes and is saved
                                // whatever the edit returns.
                                BaseResponse result =
                                    navigator
                                        .editContact(requestEdit)
                                        .onErrorReturnItem(new BaseResponse())
                                        .blockingGet();
                              }
                            }
                            // Saved after the optional alias edit, with status 1 and the new
                            // update time.
                            saveContact(contact);
                            break;
                          }
                        case 8461:
                          {
                            contact.relationStatus = 4;
                            saveContact(contact);
                            break;
                          }
                      }
                      return response.code;
                    })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    responseCode -> {
                      view.hideLoading();
                      if (!isViewAttached()) {
                        return;
                      }
                      // 8202 notifies the listener with action 26, retrying once after 2000 ms if
                      // the listener is absent; 8461 shows request_deleted; any other code shows
                      // manipulation_failed.
                      switch (responseCode) {
                        case 8202:
                          {
                            if (view.getListener() != null) {
                              try {
                                view
                                    .getListener()
                                    .notifyContactAction(
                                        26,
                                        contact.sipId,
                                        contact.publicKey);
                              } catch (RemoteException e) {
                                e.printStackTrace();
                              }
                            } else {
                              new Handler()
                                  .postDelayed(
                                      () -> {
                                        try {
                                          if (view.getListener() != null) {
                                            view
                                                .getListener()
                                                .notifyContactAction(
                                                    26,
                                                    contact.sipId,
                                                    contact.publicKey);
                                          }
                                        } catch (RemoteException e) {
                                          e.printStackTrace();
                                        }
                                      },
                                      2000);
                            }
                            break;
                          }
                        case 8461:
                          {
                            view.showError(R.string.request_deleted);
                            break;
                          }
                        default:
                          {
                            view.showError(R.string.manipulation_failed);
                            break;
                          }
                      }
                    }, throwable -> {
                      // Every error here, connectivity failures included, shows
                      // manipulation_failed.
                      if (!isViewAttached()) {
                        return;
                      }
                      view.hideLoading();
                      view.showError(R.string.manipulation_failed);
                    })
            );
  }

  /**
   * Sends relation status 2. On 8202 the contact is stored with status 4, and its conversation and
   * recent files are removed as in removeContact. On 8461 it is stored with status 4 and the
   * conversation is left alone. The UI then notifies action 28 on 8202, shows request_deleted on
   * 8461 and shows manipulation_failed otherwise.
   */
  @Override
  public void rejectRequest(final Contacts contact) {
    view.showLoading();
    final UpdateRelationStatusRequest request = new UpdateRelationStatusRequest();
    request.sipID = contact.sipId;
    request.relationStatus = 2;
    getDisposables()
        .add(
            navigator
                .updateRelationStatus(request)
                .map(
                    response -> {
                      switch (response.code) {
                        case 8202:
                          {
                            contact.relationStatus = 4;
                            saveContact(contact);
                            // Same cleanup order as removeContact: the files are read before their
                            // rows are deleted, so they can still be passed on.
                            Conversation conversation = AppHelper.conversationDao().findBySipId(contact.sipId);
                            if (conversation.id > -1) {
                              AppHelper.conversationDao().delete(conversation.id);
                              List<RecentFile> fileList = AppHelper.recentFileDao().findByConversationId(conversation.id);
                              AppHelper.recentFileDao().deleteByConversationId(conversation.id);
                              showRecentFiles(fileList, 6);
                              WorkRequests.onConversationDeleted(view.getContext(), conversation.id);
                            }
                            break;
                          }
                        case 8461:
                          {
                            contact.relationStatus = 4;
                            saveContact(contact);
                            break;
                          }
                      }
                      return response.code;
                    })
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    responseCode -> {
                      view.hideLoading();
                      if (!isViewAttached()) {
                        return;
                      }
                      switch (responseCode) {
                        case 8202:
                          {
                            if (view.getListener() != null) {
                              try {
                                view
                                    .getListener()
                                    .notifyContactAction(
                                        28,
                                        contact.sipId,
                                        contact.publicKey);
                              } catch (RemoteException e) {
                                e.printStackTrace();
                              }
                            } else {
                              new Handler()
                                  .postDelayed(
                                      () -> {
                                        try {
                                          if (view.getListener() != null) {
                                            view
                                                .getListener()
                                                .notifyContactAction(
                                                    28,
                                                    contact.sipId,
                                                    contact.publicKey);
                                          }
                                        } catch (RemoteException e) {
                                          e.printStackTrace();
                                        }
                                      },
                                      2000);
                            }
                            break;
                          }
                        case 8461:
                          {
                            view.showError(R.string.request_deleted);
                            break;
                          }
                        default:
                          {
                            view.showError(R.string.manipulation_failed);
                            break;
                          }
                      }
                    }, throwable -> {
                      if (!isViewAttached()) {
                        return;
                      }
                      view.hideLoading();
                      // Unlike acceptRequest, connectivity and timeout errors get their own
                      // message here.
                      if (throwable instanceof NoConnectivityException
                              || throwable instanceof SocketTimeoutException) {
                        view.showError(R.string.please_check_connection);
                      } else {
                        view.showError(R.string.manipulation_failed);
                      }
                    })
            );
  }

  /**
   * Copies the contact's relation status onto the phone-book friend with the same SIP id when that
   * friend's rowId is non-negative. It returns row unchanged, and database exceptions propagate to
   * the caller.
   */
  public static Long updateFriendStatus(Contacts newContact, Long row) throws Exception {
    PhoneBookFriends pbFriend = AppHelper.phoneBookFriendsDao().getPhoneBookFriendBySipId(newContact.sipId);
    if (pbFriend.rowId > -1) {
      pbFriend.relationStatus = newContact.relationStatus;
      AppHelper.phoneBookFriendsDao().update(pbFriend);
    }
    return row;
  }

  @Inject
  public ContactsPresenter(
      SchedulerProvider schedulerProvider,
      LocalStore localStorage,
      MessengerApi serverService) {
    super(schedulerProvider, localStorage, serverService);
  }

  @Override
  public void disableSync() {
    // Turns off both the sync-enabled and the sync-requested preferences. Any exception is printed
    // and swallowed, and if the first call throws, the second is skipped.
    try {
      AppHelper.preferences().setSyncEnabled(false);
      AppHelper.preferences().setSyncRequested(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
