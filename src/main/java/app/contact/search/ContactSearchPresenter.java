/*
 * Runs a contact search on a background Rx chain and passes the results to the view. The keyword
 * is normalized, sent through a blocking searchFriend call, and each returned contact is matched
 * to the local store by sipId. Stored contacts get their alias and verifyHash synced and saved,
 * while unknown ones are only converted to the database model. Timeouts and lost connectivity
 * become code -1, which the error path turns into a connection message; any other failure only
 * hides the loading indicator.
 */
package app.contact.search;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.request.contacts.SearchFriendRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.ContactApi;
import com.galdarel.messenger.network.restful.model.response.contacts.SearchContactsResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;

import io.reactivex.Single;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ContactSearchPresenter<V extends ContactSearchView>
        extends BasePresenter<V>
        implements ContactSearchPresenterContract<V> {

    @Inject
    public ContactSearchPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi navigator) {
        super(schedulerProvider, localStore, navigator);
    }

//  call api search and show result


    @Override
    public void searchContacts(int type, String keyword) {
        view.showLoading();
        SearchFriendRequest request = new SearchFriendRequest();
        request.queryString = keyword;
        request.type = type;
        getDisposables().add(Single.just(keyword)
                .map(key -> {
                    // Spaces are dropped only when the result is purely numeric: " 091 234 "
                    // becomes "091234" and "12.5" stays as is, but "John Doe" is sent unchanged
                    // with its space.
                    String stripped = key.trim().replace(" ", "");
                    if (stripped.matches("\\d+(?:\\.\\d+)?")) {
                        return stripped;
                    }
                    return key;
                })
                .map(key -> {
                    // This overwrites the raw keyword set earlier with the normalized one, so the
                    // request always carries the mapped value.
                    request.queryString = key;
                    SearchContactsResponse response = navigator
                            .searchFriend(request)
                            .onErrorReturn(throwable -> {
                                // Timeouts and no-connectivity become a response with code -1; any
                                // other failure yields a default-constructed response whose code
                                // is whatever that constructor leaves, and it usually ends up at
                                // the ApiException below.
                                if (throwable instanceof SocketTimeoutException || throwable instanceof NoConnectivityException) {
                                    SearchContactsResponse error = new SearchContactsResponse();
                                    error.code = -1;
                                    return error;
                                }
                                return new SearchContactsResponse();
                            })
                            .blockingGet();
                    // 10200 is the only code treated as success; every other code, including -1,
                    // is rethrown as an ApiException.
                    if (response.code == 10200) {
                        List<Contacts> contacts = new ArrayList<>();
                        for (ContactApi contactApi : response.contactsResponse.contactApiList) {
                            Contacts contact = ((MessageDao) AppHelper.getStoreE()).getContactBySipId(contactApi.sipId);
                            boolean willUpdate = false;
                            // An id above -1 is treated as an existing local row; otherwise the
                            // server data is converted without being stored.
                            if (contact.id > -1) {
                                // The server alias is copied only when it differs and the stored
                                // typeName is not 1.
                                if (!contactApi.alias.equals(contact.getAlias()) && contact.typeName != 1) {
                                    contact.alias = contactApi.alias;
                                    willUpdate = true;
                                }
                                if (!contactApi.verifyHash.equals(contact.verifyHash)) {
                                    contact.verifyHash = contactApi.verifyHash;
                                    willUpdate = true;
                                }

                                // One update writes both field changes and is skipped when neither
                                // field changed.
                                if (willUpdate) {
                                    ((MessageDao) AppHelper.getStoreE()).updateContactByPk(contact);
                                }
                            } else {
                                contact = contactApi.parseContactForDb();
                            }
                            contacts.add(contact);
                        }
                        return contacts;
                    } else {
                        throw new ApiException(response.code);
                    }
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(contacts -> {
                    view.hideLoading();
                    view.showContacts(contacts);
                }, throwable -> {
                    throwable.toString();
                    view.hideLoading();
                    // Only the -1 code shows a message, so server errors and other exceptions fail
                    // silently apart from hiding the loader.
                    if (throwable instanceof ApiException && ((ApiException) throwable).code == -1) {
                        view.showMessage(R.string.check_internet_connection);
                    }
                }));
    }
}
