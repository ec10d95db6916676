/*
 * Keeps the contact list behind a ContactsView. searchContacts starts a fresh list from a server
 * search, loadContacts appends further pages through nextPageUrl, and filterContacts re-reads the
 * entries from the local stores. addFriend, unfriend and blockContact send a relation request. On
 * an accepted code they write the relation status to the contact store and the phone book store,
 * find the row through indexOfContact and pass an action to the call service. Network and store
 * work run on the io scheduler and view calls on the ui scheduler, with each subscription added to
 * getDisposables(). toContactItems merges server contacts with local rows into ContactRow or
 * PhoneBookEntry items.
 */
package app.contacts.adapter;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.network.restful.model.request.contacts.DeleteContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.SearchFriendRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.UpdateRelationStatusRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.ContactApi;
import com.galdarel.messenger.network.restful.model.response.contacts.SearchContactsResponse;

import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.PhoneBookEntry;
import app.database.AppHelper;
import app.database.LocalStore;
import app.data.state.BasePresenter;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.ui.util.DeviceUtils;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.inject.Inject;

public class ContactsPresenter<V extends ContactsView> extends BasePresenter<V>
    implements ContactsMvpPresenter<V> {

  /**
   * Entries on screen, shared by searching, paging, filtering and indexOfContact. It stays null
   * until searchContacts runs, so loadContacts and indexOfContact need that call first.
   */
  public List<ListEntry> contactList;
  /**
   * Paging cursor sent with the next loadContacts call. Each successful response replaces it, and
   * an empty value tells the view there is nothing more to load.
   */
  public String nextPageUrl = "";

  @Override public void loadContacts() {

    // Fetches the page at nextPageUrl. Only code 10200 yields items; any other code becomes an
    // ApiException for the error handler below.
    getDisposables().add(restApi.searchContacts(nextPageUrl).flatMapObservable(response -> {
      if (response.code == 10200) {
        // The cursor moves before the items are built, so it has already advanced even if building
        // them fails.
        nextPageUrl = response.contactsResponse.nextPageUrl;
        // fromCallable defers the store lookups in toContactItems until subscription, which
        // happens on the io scheduler.
        return Observable.fromCallable(() -> toContactItems(response.contactsResponse.contactApiList));
      }
      return Observable.error(new ApiException(response.code));
    })
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(contactItems -> {
          // New items are appended after earlier pages instead of replacing them.
          contactList.addAll(contactItems);
          view.showContacts(contactList, !TextUtils.isEmpty(nextPageUrl), "");
        }, throwable -> {

          throwable.toString();
          view.hideProgress();
          // Any failure, a non-10200 code included, hides progress and shows the empty state.
          view.showEmptyState();

        }));
  }

  @Override public void refreshContact(Contacts c) {
    // Redraws one row in place; a contact that is not in contactList is ignored.
    int i = indexOfContact(c);
    if (i == -1) return;
    view.updateContactAt(c, i);
  }

  @Override public void addFriend(final Contacts contact) {

    view.showProgress();

    UpdateRelationStatusRequest request = new UpdateRelationStatusRequest();
    request.sipID = contact.sipId;
    // Relation status 1 is requested, and on success the same value is stored locally.
    request.relationStatus = 1;

    getDisposables().add(restApi.updateRelationStatus(request)
        .flatMapObservable(response -> {
          switch (response.code) {
            case 8202:
              contact.relationStatus = 1;

              // An id above -1 means the contact already has a local row, so it is updated by
              // primary key; otherwise it is inserted.
              if (contact.id > -1) {
                AppHelper.getContactStore().updateContactByPk(contact);
              } else {
                AppHelper.getContactStore().insertContact(contact);
              }

              PhoneBookFriends pbf =
                  AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(contact.sipId);
              // A rowId of -1 means there is no phone book row for this sipId, so only an existing
              // row gets the new status.
              if (pbf.rowId != -1) {
                pbf.relationStatus = 1;
                AppHelper.getPhoneBookStore().updatePhoneBookFriends(pbf);
              }

              // Emits the row's position in contactList, which is -1 when absent; the view
              // receives that value unchecked.
              return Observable.fromCallable(() -> indexOfContact(contact));

            case 8461:
              // stored locally, then reported as an error
              contact.relationStatus = 4;

              PhoneBookFriends existingFriend =
                  AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(contact.sipId);
              if (existingFriend.rowId != -1) {
                existingFriend.relationStatus = 4;
                AppHelper.getPhoneBookStore().updatePhoneBookFriends(existingFriend);
              }

              if (contact.id > -1) {
                AppHelper.getContactStore().updateContactByPk(contact);
              } else {
                AppHelper.getContactStore().insertContact(contact);
              }
              break;
          }

          return Observable.error(new ApiException(response.code));
        })
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(index -> {

          // Progress is hidden before the attach check, so it is cleared even when the rest is
          // skipped.
          view.hideProgress();

          if (!isViewAttached()) {
            return;
          }

          view.updateContactAt(contact, index);

          // If the call service is not available yet, one retry is posted 2000 ms later on a
          // Handler bound to this ui thread's Looper. If the service is still null then, action 26
          // is not sent.
          if (view.getCallService() != null) {
            try {
              view.getCallService()
                  .sendContactAction(26, contact.sipId, contact.publicKey);
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          } else {
            Handler h = new Handler();
            h.postDelayed(() -> {
              try {
                if (view.getCallService() != null) {
                  view.getCallService()
                      .sendContactAction(26, contact.sipId, contact.publicKey);
                }
              } catch (RemoteException e1) {
                e1.printStackTrace();
              }
            }, 2000);
          }
        }, e -> {
          view.hideProgress();

          // Only code 8461 gets its own message and a row refresh, because its status change was
          // already saved. Every other failure, network errors included, shows the generic
          // message.
          if (e instanceof ApiException && ((ApiException) e).code == 8461) {

            view.showMessage(R.string.request_deleted);
            final int index = indexOfContact(contact);
            view.updateContactAt(contact, index);
          } else {
            view.showMessage(R.string.manipulation_failed);
          }
        }));
  }

  @Override public void unfriend(final Contacts contact) {

    view.showProgress();

    DeleteContactRequest deleteContactRequest = new DeleteContactRequest();
    deleteContactRequest.deleteContact = contact.sipId;

    // The chain is built stage by stage with explicit null checks. It acts as a Maybe that ends in
    // success, empty completion or error.
    CompositeDisposable disposables = getDisposables();
    Single deleteCall = restApi.deleteContact(deleteContactRequest);

    // Codes 7202 and 7461 both count as a successful unfriend. Any other code is filtered out, so
    // the Maybe completes empty.
    Predicate<BaseResponse> isHandled = response ->
        (response.code == 7202 || response.code == 7461);
    ObjectHelper.requireNonNull(isHandled, "predicate is null");
    Maybe filtered = deleteCall.filter(isHandled);

    Function<BaseResponse, Integer> toIndex = response -> {
      if (response.code == 7202 || response.code == 7461) {
        // Local records change only when the contact already has a local row; an unsaved contact
        // is only looked up by position.
        if (contact.id > -1) {
          contact.relationStatus = 4;
          PhoneBookFriends pbf =
              AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(contact.sipId);
          if (pbf.rowId != -1) {
            pbf.relationStatus = 4;
            AppHelper.getPhoneBookStore().updatePhoneBookFriends(pbf);
          }

          AppHelper.getContactStore().updateContactByPk(contact);
        }

        return indexOfContact(contact);
      }
      throw new ApiException(response.code);
    };
    ObjectHelper.requireNonNull(toIndex, "mapper is null");
    Maybe mapped = filtered.map(toIndex);

    Scheduler io = schedulerProvider.io();
    ObjectHelper.requireNonNull(io, "scheduler is null");
    Maybe subscribedOn = mapped.subscribeOn(io);
    Scheduler ui = schedulerProvider.ui();
    ObjectHelper.requireNonNull(ui, "scheduler is null");
    Maybe observedOn = subscribedOn.observeOn(ui);

    // An index of -1 only hides progress: there is no row update, no message and no action 29.
    Consumer<Integer> onSuccess = index -> {
      view.hideProgress();
      if (index > -1) {
        view.updateContactAt(contact, index);

        if (view.getCallService() != null) {
          try {
            view.getCallService()
                .sendContactAction(29, contact.sipId, contact.publicKey);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        } else {
          Handler h = new Handler();
          h.postDelayed(() -> {
            try {
              if (view.getCallService() != null) {
                view.getCallService()
                    .sendContactAction(29, contact.sipId, contact.publicKey);
              }
            } catch (RemoteException e1) {
              e1.printStackTrace();
            }
          }, 2000);
        }
      }
    };
    Consumer<Throwable> onError = e -> {
      view.hideProgress();
      view.showMessage(R.string.unfriend_failed);
    };
    // Empty completion means the server code was neither 7202 nor 7461, so it is reported the same
    // way as an error.
    Action onComplete = () -> {
      view.hideProgress();
      view.showMessage(R.string.unfriend_failed);
    };
    ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
    ObjectHelper.requireNonNull(onError, "onError is null");
    ObjectHelper.requireNonNull(onComplete, "onComplete is null");
    Disposable observer = observedOn.subscribe(onSuccess, onError, onComplete);
    disposables.add(observer);
  }

  @Override public void searchContacts(final String queryString) {

    view.showLoading();

    // A new list replaces the old one before the request, so indexOfContact and filterContacts see
    // an empty list until results arrive.
    contactList = new ArrayList<>();

    final SearchFriendRequest request = new SearchFriendRequest();
    request.queryString = queryString;
    request.type = 1;

    getDisposables().add(Single.just(queryString)
        .map(s -> {
          // Input that is a number once spaces are removed is sent compact: " 123 456 " becomes
          // "123456" and "12.5" stays as it is. "Ann Lee" becomes "AnnLee", fails the pattern, and
          // the original text is sent.
          String keyword = s.trim().replace(" ", "");

          if (keyword.matches("\\d+(?:\\.\\d+)?")) {
            return keyword;
          }
          return s;
        })
        .map(restQueryString -> {
          request.queryString = restQueryString;
          // blockingGet runs inside a map that is already on the io scheduler. Request failures
          // come back as responses rather than exceptions.
          SearchContactsResponse response = restApi.searchFriend(request).onErrorReturn(throwable -> {

            // A timeout or missing connectivity gives code -1, which the check below turns into
            // ApiException(-1) and then the connection message. Any other failure yields a fresh
            // response whose code goes through the same check.
            if (throwable instanceof SocketTimeoutException
                || throwable instanceof NoConnectivityException) {
              SearchContactsResponse errorResponse = new SearchContactsResponse();
              errorResponse.code = -1;
              return errorResponse;
            }

            return new SearchContactsResponse();
          }).blockingGet();

          if (response.code != 10200) {
            throw new ApiException(response.code);
          }

          nextPageUrl = response.contactsResponse.nextPageUrl;
          return toContactItems(response.contactsResponse.contactApiList);
        })
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(list -> {
          view.hideLoading();
          // Results replace the list contents instead of being appended, unlike in loadContacts.
          contactList.clear();
          contactList.addAll(list);
          view.showContacts(contactList, !TextUtils.isEmpty(nextPageUrl), queryString);
        }, throwable -> {
          throwable.toString();

          // Only code -1 adds the connection error. Every failure ends with an empty list shown
          // for the query and no load-more.
          if (throwable instanceof ApiException
              && ((ApiException) throwable).code == -1) {
            view.showError(R.string.check_internet_connection);
          }

          view.hideLoading();
          view.showContacts(new ArrayList<>(), false, queryString);
        }));
  }

  @Override public void blockContact(final Contacts contact) {

    UpdateRelationStatusRequest request = new UpdateRelationStatusRequest();
    request.sipID = contact.sipId;
    // Status 2 is requested, but both accepted codes store status 4 locally, the same value that
    // unfriend and the 8461 case of addFriend store.
    request.relationStatus = 2;

    getDisposables().add(restApi.updateRelationStatus(request)
        .flatMapObservable(response -> {
          switch (response.code) {
            case 8202:
            case 8461:

              contact.relationStatus = 4;

              if (contact.id > -1) {
                AppHelper.getContactStore().updateContactByPk(contact);
              } else {
                AppHelper.getContactStore().insertContact(contact);
              }

              PhoneBookFriends pbf =
                  AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(contact.sipId);
              if (pbf.rowId != -1) {
                pbf.relationStatus = 4;
                AppHelper.getPhoneBookStore().updatePhoneBookFriends(pbf);
              }

              return Observable.fromCallable(() -> indexOfContact(contact));
          }

          // Codes other than 8202 and 8461 end in the generic failure message.
          return Observable.error(new ApiException(response.code));
        }).subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui()).subscribe(index -> {

          view.hideProgress();

          if (!isViewAttached()) {
            return;
          }

          view.updateContactAt(contact, index);

          // Action 28 is sent at once, or retried once after 2000 ms as in addFriend.
          if (view.getCallService() != null) {
            try {
              if (view.getCallService() != null) {
                view.getCallService()
                    .sendContactAction(28, contact.sipId, contact.publicKey);
              }
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          } else {
            Handler h = new Handler();
            h.postDelayed(() -> {
              try {
                if (view.getCallService() != null) {
                  view.getCallService()
                      .sendContactAction(28, contact.sipId, contact.publicKey);
                }
              } catch (RemoteException e1) {
                e1.printStackTrace();
              }
            }, 2000);
          }
        }, throwable -> {
          view.hideProgress();
          view.showMessage(R.string.manipulation_failed);
        }));
  }

  /**
   * Builds one entry per server item, in server order. It reads and updates the local stores on
   * the calling thread, which is the io scheduler in both callers.
   */
  public final List<ListEntry> toContactItems(List<ContactApi> contactApiList) throws Exception {

    ArrayList<ListEntry> list = new ArrayList<>();

    for (ContactApi api : contactApiList) {
      Contacts contact = AppHelper.getContactStore().getContactBySipId(api.sipId);

      // A stored contact whose relation status is neither 4 nor 2 keeps its local alias data and
      // takes only the trust flag from the server.
      if (contact.id > -1) {

        if (contact.relationStatus != 4
            && contact.relationStatus != 2) {

          if (api.isTrusted != contact.isTrusted) {
            contact.isTrusted = api.isTrusted;
            AppHelper.getContactStore().updateContactByPk(contact);
          }

          // A typeName other than 1 gives a plain contact row that shows a non-empty custom alias
          // as the alias. This alias change happens after the save above, so it is not written
          // back.
          if (contact.typeName != 1) {

            if (!StringUtils.isEmpty(contact.customAlias)) {
              contact.alias = contact.customAlias;
            }

            list.add(new ContactRow(contact));
          } else {

            // typeName 1 uses the phone book row when one exists and falls back to a contact row
            // otherwise.
            PhoneBookFriends friend =
                AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(api.sipId);

            if (friend.rowId > -1) {

              // The phone book row's status follows the contact's, and it is written only when the
              // two differ.
              if (friend.relationStatus != contact.relationStatus) {
                friend.relationStatus = contact.relationStatus;
                AppHelper.getPhoneBookStore().updatePhoneBookFriends(friend);
              }

              // The display name is the first present of custom alias, phone book name and server
              // alias. Custom alias "Bo" gives "Bo"; no custom alias and a phone book name of
              // "Ann" gives "Ann"; neither gives api.alias.
              if (!StringUtils.isEmpty(contact.customAlias)) {
                friend.displayName = contact.customAlias;
              } else {
                friend.displayName =
                    DeviceUtils.hasText(friend.contactName) ? friend.contactName : api.alias;
              }

              PhoneBookEntry phoneBookEntry = new PhoneBookEntry(friend);

              phoneBookEntry.contact = contact;
              phoneBookEntry.checked = true;
              phoneBookEntry.isTrusted = api.isTrusted;
              list.add(phoneBookEntry);
            } else {
              list.add(new ContactRow(contact));
            }
          }
        } else {

          // sync alias, verify hash and trust flag with the server values
          boolean needUpdate = false;

          if (!api.alias.equals(contact.getAlias())) {
            contact.alias = api.alias;
            needUpdate = true;
          }

          if (!api.verifyHash.equals(contact.verifyHash)) {
            contact.verifyHash = api.verifyHash;
            needUpdate = true;
          }

          if (api.isTrusted != contact.isTrusted) {
            contact.isTrusted = api.isTrusted;
            needUpdate = true;
          }

          // All changed fields are saved in one write, and only when at least one of them
          // differed.
          if (needUpdate) {
            AppHelper.getContactStore().updateContactByPk(contact);
          }

          // Unlike the branch above, this one uses the phone book row whatever the typeName.
          PhoneBookFriends friend =
              AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(api.sipId);

          if (friend.rowId > -1) {

            if (friend.relationStatus != contact.relationStatus) {
              friend.relationStatus = contact.relationStatus;
              AppHelper.getPhoneBookStore().updatePhoneBookFriends(friend);
            }

            if (!StringUtils.isEmpty(contact.customAlias)) {
              friend.displayName = contact.customAlias;
            } else {
              friend.displayName =
                  DeviceUtils.hasText(friend.contactName) ? friend.contactName : api.alias;
            }

            PhoneBookEntry phoneBookEntry = new PhoneBookEntry(friend);

            phoneBookEntry.checked = true;
            phoneBookEntry.isTrusted = api.isTrusted;
            phoneBookEntry.contact = contact;

            list.add(phoneBookEntry);
          } else {
            list.add(new ContactRow(contact));
          }
        }
      } else {
        // An unknown contact is built from server data without being saved. A phone book match
        // wraps it; otherwise it becomes a plain row.
        PhoneBookFriends friend =
            AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(api.sipId);

        if (friend.rowId > -1) {
          friend.displayName =
              DeviceUtils.hasText(friend.contactName) ? friend.contactName : api.alias;

          PhoneBookEntry phoneBookEntry = new PhoneBookEntry(friend);

          phoneBookEntry.checked = true;
          phoneBookEntry.isTrusted = api.isTrusted;

          Contacts parsedContact = api.parseContactForDb();
          String customAlias = parsedContact.customAlias;
          // Only an empty, non-null custom alias marks the parsed contact as type 1 with the phone
          // book name as its alias; a null alias leaves it unchanged.
          if (customAlias != null && customAlias.isEmpty()) {
            parsedContact.typeName = 1;
            parsedContact.alias = friend.contactName;
          }

          phoneBookEntry.contact = parsedContact;
          list.add(phoneBookEntry);
        } else {
          list.add(new ContactRow(api.parseContactForDb()));
        }
      }
    }
    return list;
  }

  @Override public void updateFriend(PhoneBookFriends friend) {

    // The phone book number is used as the sipId key, the same pairing indexOfContact uses for
    // phone book entries. The lookup runs on the io scheduler.
    getDisposables().add(Single.just(friend).map(phoneBookFriends -> AppHelper.getContactStore().getContactBySipId(phoneBookFriends.phoneNumber))
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(contact -> {
          view.hideProgress();
          if (!isViewAttached()) {
            return;
          }

          view.showFriend(contact, friend);
        }, throwable -> {
          view.hideProgress();
          view.showMessage(R.string.manipulation_failed);
        }));
  }

  @Override public void filterContacts(final String query) {

    if (contactList == null) {
      return;
    }

    // The query is not matched against entries. It only stops the call when empty and is then
    // passed to the view.
    if (query.isEmpty()) {
      return;
    }

    // A copy of the list is walked on the io scheduler, but its entries are the same objects, so
    // the refreshes below also change entries still held in contactList.
    getDisposables().add(Single.just(new ArrayList<>(contactList)).map(list -> {
      ArrayList<ListEntry> result = new ArrayList<>();

      for (ListEntry item : list) {
        // A kind 4 entry takes the stored contact when that contact's id is above 0, and otherwise
        // keeps the one it had.
        if (item.getKind() == 4) {
          ContactRow contactEntry = (ContactRow) item;
          Contacts contact = AppHelper.getContactStore().getContactBySipId(contactEntry.contact.sipId);
          if (contact.id > 0) {
            contactEntry.contact = contact;
          }

          result.add(contactEntry);
        } else if (item.getKind() == 2) {
          // A kind 2 entry reloads its phone book row by rowId and copies its status. Status 1
          // with a stored contact turns the entry into a contact row.
          PhoneBookEntry phoneBookEntry = (PhoneBookEntry) item;
          PhoneBookFriends f =
              AppHelper.getPhoneBookStore().getPhoneBookFriend(phoneBookEntry.phoneBookFriend.rowId);
          phoneBookEntry.phoneBookFriend.relationStatus = f.relationStatus;
          if (f.relationStatus == 1) {
            Contacts c = AppHelper.getContactStore().getContactBySipId(f.phoneNumber);
            ContactRow contactEntry = new ContactRow(c);
            if (contactEntry.contact.id > -1) {
              result.add(contactEntry);
              continue;
            }
          }

          result.add(phoneBookEntry);
        }
      }
      // Entries of kinds other than 4 and 2 are not added, so they drop out of contactList.
      return result;
    }).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(r -> {

      // After filtering, the view gets no load-more flag. Errors are ignored, which leaves the
      // list and the view as they were.
      contactList.clear();
      contactList.addAll(r);

      view.showContacts(r, false, query);
    }, e -> {

    }));
  }

  /**
   * Dependencies are injected and handed to the superclass; schedulerProvider, restApi, view and
   * getDisposables used above are inherited.
   */
  @Inject public ContactsPresenter(SchedulerProvider schedulerProvider,
      LocalStore store, MessengerApi restApi) {
    super(schedulerProvider, store, restApi);
  }

  /**
   * Scans contactList for the first entry matching c.sipId. A kind 4 entry compares contact
   * sipIds, a kind 2 entry compares the phone book number, and other kinds never match. With
   * entries [kind 2 with number "a", kind 4 with sipId "b"], c.sipId "b" gives 1, and no match
   * gives -1.
   */
  public final int indexOfContact(final Contacts c) {
    return IntStream.range(0, contactList.size())
        .filter(i -> {
          if (contactList.get(i).getKind() == 4) {
            return c.sipId.equals(((ContactRow) contactList.get(i)).contact.sipId);
          } else if (contactList.get(i).getKind() == 2) {
            return c.sipId.equals(((PhoneBookEntry) contactList.get(i)).phoneBookFriend.phoneNumber);
          }
          return false;
        })
        .findFirst()
        .orElse(-1);
  }
}
