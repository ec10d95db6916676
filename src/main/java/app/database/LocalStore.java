/*
 * Declares the persistence contract that LocalStoreImpl fulfils: counts, paged lists and single
 * lookups over contacts, conversations, messages, pins, calls, recent files and phone-book
 * friends, plus several stored settings values. The deferred methods run nothing until a caller
 * subscribes. The query then runs on whatever scheduler the subscriber chose. Deleting recent
 * files through deleteRecentFiles also feeds observeRecentFileChanges, so a list of files can
 * refresh after a deletion.
 */
package app.database;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Access to the messenger database and settings. Every method except getDatabase and
 * getCurrentUserId returns a Single or Observable that wraps the work, not the result itself.
 */
public interface LocalStore {

  /**
   * LocalStoreImpl answers this, countUnseenMessages, getPendingCount, getUnreadCount,
   * countActiveConversations, countPendingNotifications and isSetupComplete from stored settings
   * values, not by counting database rows.
   */
  Single<Long> countQueuedItems();

  Observable<Long> countUnsentMessages();

  Single<Long> countHistoryCalls();

  Observable<List<Contacts>> getContactsByStatus(int sts);

  /**
   * LocalStoreImpl fills this from the history-call store's getMissedCalls, whereas
   * getHistoryCallsInRange uses that store's getHistoryCalls.
   */
  Observable<List<HistoryCall>> getHistoryCallsPage(int limit, int offset);

  Observable<List<Messages>> getMessagesPage(long conv_id, int limit, int offset);

  Observable<List<MessagePin>> getMessagePinsPage(long conv_id, int flag_call, int limit,
      int offset);

  Observable<Long> insertContact(Contacts contacts);

  Observable<Contacts> getContact(String sip_id);

  Observable<Integer> savePhoneBookFriends(List<PhoneBookFriends> phoneBookFriends);

  Single<Long> countUnseenMessages();

  Single<List<RecentFile>> getRecentFilesPage(int limit, int offset, int flag_file);

  Single<Long> countMessagePins(long conv_id);

  Single<Integer> setNotificationEnabled(boolean status);

  Observable<List<Conversation>> getConversations(int limit, int offset);

  Observable<List<Conversation>> getConversationsByType(int flag, int limit, int offset);

  Observable<Account> getAccountBySipId(String sip_id);

  Single<List<DetailCall>> getDetailCalls(long callId);

  /**
   * LocalStoreImpl hands the files to the recent-file store's deleteRecentFiles here, as
   * deleteRecentFiles does, but this path does not notify observeRecentFileChanges.
   */
  Single<Integer> updateRecentFiles(List<RecentFile> recentFiles);

  Observable<List<HistoryCall>> getHistoryCallsInRange(int limit, int offset);

  Observable<Conversation> getConversation(String conv_id);

  Single<Integer> getPendingCount();

  Single<List<MessagePin>> getMessagePins(long conv_id);

  Observable<List<String>> getMessageIds(long conv_id);

  Single<List<RecentFile>> getRecentFilesByConversation(long medias);

  Observable<Conversation> getConversationById(long conv_id);

  /**
   * LocalStoreImpl emits the boolean returned by the pin store's deletePinsByConversation for this
   * conversation.
   */
  Single<Boolean> isMessagePinned(long conv_id);

  Observable<Account> getAccount();

  Observable<Messages> getMessage(long id);

  Single<Integer> countMissedCalls();

  Single<List<RecentFile>> getOtherRecentFiles(long conv_id);

  Single<Integer> getUnreadCount();

  Single<Boolean> markMissedCallsSeen();

  Observable<Long> countFailedFileTransfers();

  Single<Integer> countActiveConversations();

  /**
   * Returns the id directly, without a Single or Observable.
   */
  String getCurrentUserId();

  Single<Boolean> isSetupComplete();

  Single<Long> countConversations();

  Single<Integer> countPendingNotifications();

  AppPrefs getDatabase();

  Single<List<PhoneBookFriends>> getPhoneBookFriends();

  Observable<List<Contacts>> getAllContacts();

  /**
   * A page of the conversation's messages, newest first: count messages after the first offset.
   */
  Observable<List<Messages>> loadPage(long conv_id, int offset, int count);

  /**
   * LocalStoreImpl delegates this to getContactsByStatus with the same status.
   */
  Observable<List<Contacts>> getContacts(int sts);

  Observable<Long> saveContact(Contacts contacts);

  Single<Integer> deleteRecentFiles(List<RecentFile> recentFiles);

  /**
   * Emits the result of each deleteRecentFiles made through this store.
   */
  Observable<Integer> observeRecentFileChanges();
}
