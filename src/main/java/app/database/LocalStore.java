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

import g.c.j_2;
import g.c.p;

import java.util.List;

/**
 * Access to the messenger database and settings. Every method except getDatabase and
 * getCurrentUserId returns a p or j_2 that wraps the work, not the result itself.
 */
public interface LocalStore {

  p<Long> countQueuedItems();

  j_2<Long> countUnsentMessages();

  p<Long> countHistoryCalls();

  j_2<List<Contacts>> getContactsByStatus(int sts);

  j_2<List<HistoryCall>> getHistoryCallsPage(int limit, int offset);

  j_2<List<Messages>> getMessagesPage(long conv_id, int limit, int offset);

  j_2<List<MessagePin>> getMessagePinsPage(long conv_id, int flag_call, int limit,
      int offset);

  j_2<Long> insertContact(Contacts contacts);

  j_2<Contacts> getContact(String sip_id);

  /**
   * The result is the number of friends inserted or updated, so it can be lower than the list
   * size.
   */
  j_2<Integer> savePhoneBookFriends(List<PhoneBookFriends> phoneBookFriends);

  p<Long> countUnseenMessages();

  p<List<RecentFile>> getRecentFilesPage(int limit, int offset, int flag_file);

  p<Long> countMessagePins(long conv_id);

  p<Integer> setNotificationEnabled(boolean status);

  j_2<List<Conversation>> getConversations(int limit, int offset);

  /**
   * flag 1 and any other value select different sets of conversation types.
   */
  j_2<List<Conversation>> getConversationsByType(int flag, int limit, int offset);

  j_2<Account> getAccountBySipId(String sip_id);

  p<List<DetailCall>> getDetailCalls(long callId);

  p<Integer> updateRecentFiles(List<RecentFile> recentFiles);

  j_2<List<HistoryCall>> getHistoryCallsInRange(int limit, int offset);

  j_2<Conversation> getConversation(String conv_id);

  p<Integer> getPendingCount();

  p<List<MessagePin>> getMessagePins(long conv_id);

  j_2<List<String>> getMessageIds(long conv_id);

  p<List<RecentFile>> getRecentFilesByConversation(long medias);

  j_2<Conversation> getConversationById(long conv_id);

  p<Boolean> isMessagePinned(long conv_id);

  j_2<Account> getAccount();

  j_2<Messages> getMessage(long id);

  p<Integer> countMissedCalls();

  p<List<RecentFile>> getOtherRecentFiles(long conv_id);

  p<Integer> getUnreadCount();

  p<Boolean> markMissedCallsSeen();

  j_2<Long> countFailedFileTransfers();

  p<Integer> countActiveConversations();

  /**
   * Returns the id directly, without a p or j_2.
   */
  String getCurrentUserId();

  p<Boolean> isSetupComplete();

  p<Long> countConversations();

  p<Integer> countPendingNotifications();

  AppPrefs getDatabase();

  p<List<PhoneBookFriends>> getPhoneBookFriends();

  j_2<List<Contacts>> getAllContacts();

}
