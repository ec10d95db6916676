/*
 * Implements LocalStore on top of AppHelper's per-table stores, its settings object and
 * DatabaseManager's static readDatabase and writeDatabase handles. Most methods wrap one store or
 * settings call in fromCallable. The counting and filtered-list methods instead call the matching
 * AppHelper store getter and then run SQL themselves. Those inline read queries catch every
 * exception and fall back to a sentinel, -1 or 0 for counts and an empty list for lists, so
 * subscribers get a value rather than onError. Successful recent-file deletions are republished to
 * observeRecentFileChanges through a shared PublishSubject.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.util.AppState;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Each method hands a lambda to Single.fromCallable or Observable.fromCallable. The query lives in
 * that lambda, not in the method body.
 */
@Singleton
public class LocalStoreImpl implements LocalStore {

  @Inject
  public LocalStoreImpl() {
  }

  @Override
  public AppPrefs getDatabase() {
    // Created lazily on the first call with the application context and kept in AppPrefs' static
    // field, so later calls and any other users of that field share the one object.
    if (AppPrefs.instance == null) {
      AppPrefs.instance = new AppPrefs(MainApplication.appContext);
    }
    return AppPrefs.instance;
  }

  @Override
  public Single<Long> countQueuedItems() {
    return Single.fromCallable(() -> AppHelper.getSettings().getTimeSynchronizedContact());
  }

  @Override
  public Observable<Long> countUnsentMessages() {
    return Observable.fromCallable(() -> {
      AppHelper.getMessageStore();
      Cursor cursor = null;
      // -1 stays as the result when the query throws or returns no row, so a failure can be told
      // apart from a real zero.
      int count = -1;
      try {
        // Sums the rows with status 7 across both message tables in one round trip. For example, 3
        // such rows in Message and 4 in BotMessage yield 7.
        cursor = DatabaseManager.readDatabase.rawQuery(
            "SELECT +\n( SELECT COUNT(*) FROM Message WHERE status = 7 ) + ( SELECT COUNT(*) FROM BotMessage WHERE status = 7 )",
            null);
        if (cursor.moveToFirst()) {
          count = cursor.getInt(0);
        }
        cursor.close();
      } catch (Exception e) {
        e.getMessage();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return (long) count;
    });
  }

  @Override
  public Single<Long> countHistoryCalls() {
    return Single.fromCallable(() -> {
      AppHelper.getHistoryCallStore();
      Cursor cursor = null;
      // Uses the same -1 fallback as countUnsentMessages, and the count covers every HistoryCall
      // row.
      int count = -1;
      try {
        cursor = DatabaseManager.readDatabase.rawQuery("SELECT COUNT(*) FROM HistoryCall", null);
        if (cursor.moveToFirst()) {
          count = cursor.getInt(0);
        }
        cursor.close();
      } catch (Exception e) {
        e.getMessage();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return (long) count;
    });
  }

  @Override
  public Observable<List<Contacts>> getContactsByStatus(int sts) {
    return Observable.fromCallable(() -> AppHelper.getContactStore()
        .getContactsByStatus(sts));
  }

  @Override
  public Observable<List<HistoryCall>> getHistoryCallsPage(int limit, int offset) {
    return Observable.fromCallable(() -> AppHelper.getHistoryCallStore().getMissedCalls(limit, offset));
  }

  @Override
  public Observable<List<Messages>> getMessagesPage(long conv_id, int limit, int offset) {
    return Observable.fromCallable(() -> AppHelper.getMessageStore().getMessagesByConv(conv_id, limit, offset));
  }

  @Override
  public Observable<List<MessagePin>> getMessagePinsPage(long conv_id, int flag_call, int limit,
      int offset) {
    return Observable.fromCallable(() -> AppHelper.getMessagePinStore().getMessagePins(conv_id, flag_call, limit, offset));
  }

  @Override
  public Observable<Long> insertContact(Contacts contacts) {
    // The int result of updateContactByPk is widened to long to fit the Observable<Long> return
    // type.
    return Observable.fromCallable(() -> (long) AppHelper.getContactStore().updateContactByPk(contacts));
  }

  @Override
  public Observable<Contacts> getContact(String sip_id) {
    return Observable.fromCallable(() -> AppHelper.getContactStore().getContactBySipId(sip_id));
  }

  @Override
  public Observable<Integer> savePhoneBookFriends(List<PhoneBookFriends> phoneBookFriends) {
    return Observable.fromCallable(() -> {
      DatabaseManager store = AppHelper.getPhoneBookFriendStore();
      // counts down every friend that could be neither inserted nor updated
      int size = phoneBookFriends.size();
      // All inserts and updates share one write transaction, so the batch is committed together at
      // setTransactionSuccessful and endTransaction.
      DatabaseManager.writeDatabase.beginTransaction();
      for (PhoneBookFriends friend : phoneBookFriends) {
        long rowId = -1L;
        // A friend without a phone number is skipped and counted as a failure, because the number
        // is the sip_id key used for both the lookup and the update.
        if (!TextUtils.isEmpty(friend.phoneNumber)) {
          PhoneBookFriends existing = store.getPhoneBookFriendBySipId(friend.phoneNumber);
          // A negative rowId on the looked-up friend marks it as not yet stored, so it is
          // inserted. Otherwise the existing row is updated by sip_id.
          if (existing.rowId < 0L) {
            rowId = store.insertPhoneBookFriend(friend);
          } else if (DatabaseManager.writeDatabase.update("PhoneBookFriends", friend.toContentValues(),
              "sip_id = ?", new String[]{friend.phoneNumber}) == 1) {
            // An update counts as a success only when exactly one row changed, and reusing the
            // existing rowId keeps the counter from dropping.
            rowId = existing.rowId;
          }
        }
        if (rowId < 0L) {
          size--;
        }
      }
      DatabaseManager.writeDatabase.setTransactionSuccessful();
      DatabaseManager.writeDatabase.endTransaction();
      // Returns the number of friends stored. For example, 5 friends where one has no number and
      // one update matches no row return 3.
      return size;
    });
  }

  @Override
  public Single<Long> countUnseenMessages() {
    return Single.fromCallable(() -> AppHelper.getSettings().getTimeSyncContact());
  }

  @Override
  public Single<List<RecentFile>> getRecentFilesPage(int limit, int offset, int flag_file) {
    return Single.fromCallable(() -> AppHelper.getRecentFileStore()
        .listRecentFiles(limit, offset, flag_file));
  }

  @Override
  public Single<Long> countMessagePins(long conv_id) {
    return Single.fromCallable(() -> {
      AppHelper.getMessagePinStore();
      Cursor cursor = null;
      // conv_id is a long, so concatenating it into the SQL yields a plain numeric literal. The -1
      // fallback below matches the other counters.
      String query = "SELECT COUNT(*) FROM MessagePin WHERE conv_id = " + conv_id;
      int count = -1;
      try {
        cursor = DatabaseManager.readDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
          count = cursor.getInt(0);
        }
        cursor.close();
      } catch (Exception e) {
        e.getMessage();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return (long) count;
    });
  }

  @Override
  public Single<Integer> setNotificationEnabled(boolean status) {
    // Boxes the flag and emits whatever Integer the settings setter returns.
    return Single.fromCallable(() -> AppHelper.getSettings().setAppFirstUseSyncContact(Boolean.valueOf(status)));
  }

  @Override
  public Observable<List<Conversation>> getConversations(int limit, int offset) {
    return Observable.fromCallable(() -> AppHelper.getConversationStore()
        .getConversations(limit, offset));
  }

  @Override
  public Observable<List<Conversation>> getConversationsByType(int flag, int limit, int offset) {
    return Observable.fromCallable(() -> {
      AppHelper.getConversationStore();
      net.sqlcipher.Cursor cursor = null;
      List<Conversation> conversations = new ArrayList<>();
      try {
        String query = "SELECT A.* FROM Conversation AS A WHERE "
            + (flag == 1 ? "type==2 OR type==3" : "type==7 OR type==8 OR type==10")
            + " ORDER BY time DESC LIMIT " + limit + "," + offset;
        cursor = DatabaseManager.readDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
          do {
            Conversation conversation = new Conversation();
            // Each row fills its base fields and then its unread data from the same cursor
            // position, so the two reads must stay together inside the loop.
            conversation.readFromCursor(cursor);
            conversation.loadUnread(cursor);
            conversations.add(conversation);
          } while (cursor.moveToNext());
        }
      } catch (Exception e) {
        e.getMessage();
        // A failure part-way through drops the rows already read, so callers get either a full
        // result or an empty list, never a partial one.
        conversations.clear();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return conversations;
    });
  }

  @Override
  public Observable<Account> getAccountBySipId(String sip_id) {
    return Observable.fromCallable(() -> AppHelper.getAccountStore()
        .getAccountBySipId(sip_id));
  }

  @Override
  public Single<List<DetailCall>> getDetailCalls(long call_id) {
    return Single.fromCallable(() -> AppHelper.getDetailCallStore().listDetailCallsByCallId(call_id));
  }

  @Override
  public Single<Integer> updateRecentFiles(List<RecentFile> recentFiles) {
    return Single.fromCallable(() -> AppHelper.getRecentFileStore().deleteRecentFiles(recentFiles));
  }

  @Override
  public Observable<List<HistoryCall>> getHistoryCallsInRange(int limit, int offset) {
    return Observable.fromCallable(() -> AppHelper.getHistoryCallStore().getHistoryCalls(limit, offset));
  }

  @Override
  public Observable<Conversation> getConversation(String conv_id) {
    return Observable.fromCallable(() -> AppHelper.getConversationStore().getOwnedConversation(conv_id));
  }

  @Override
  public Single<Integer> getPendingCount() {
    return Single.fromCallable(() -> AppHelper.getSettings().getTimeSaveMsg());
  }

  @Override
  public Single<List<MessagePin>> getMessagePins(long conv_id) {
    return Single.fromCallable(() -> {
      AppHelper.getMessagePinStore();
      net.sqlcipher.Cursor cursor = null;
      List<MessagePin> pins = new ArrayList<>();
      try {
        // Unlike the concatenated queries, conv_id is bound here as a selection argument, and pins
        // come back newest first by time.
        String[] args = {String.valueOf(conv_id)};
        cursor = DatabaseManager.readDatabase.query("MessagePin", null, "conv_id=? ", args, null, null,
            "time DESC");
        if (cursor.moveToFirst()) {
          do {
            MessagePin pin = new MessagePin();
            pin.readFromCursor(cursor);
            pins.add(pin);
          } while (cursor.moveToNext());
        }
      } catch (Exception e) {
        // Any error empties the list, so an empty result can mean either no pins or a failed
        // query.
        pins.clear();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return pins;
    });
  }

  @Override
  public Observable<List<String>> getMessageIds(long conv_id) {
    // Emits the participant store's sip ids for the conversation, not message ids.
    return Observable.fromCallable(() -> AppHelper.getParticipantStore().listParticipantSipIds(conv_id));
  }

  @Override
  public Single<List<RecentFile>> getRecentFilesByConversation(long medias) {
    return Single.fromCallable(() -> {
      AppHelper.getRecentFileStore();
      net.sqlcipher.Cursor cursor = null;
      List<RecentFile> files = new ArrayList<>();
      try {
        // images and videos only, skipping messages of type 10
        String query = "SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE a.conv_id = "
            + medias
            + " AND (file_extension = 1 OR file_extension = 3) AND (a.file_status > 2 AND (a.file_status <> 4)) AND ( b.type <> 10 OR b.type IS NULL ) ORDER BY a.time DESC ";
        // The query's LEFT JOIN keeps files whose message row is gone, which b.type IS NULL
        // matches. file_status must be above 2 and not 4, so 3 and 5 pass while 2 and 4 do not.
        cursor = DatabaseManager.readDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
          do {
            RecentFile file = new RecentFile();
            file.readFromCursor(cursor);
            files.add(file);
          } while (cursor.moveToNext());
        }
      } catch (Exception e) {
        e.getMessage();
        files.clear();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return files;
    });
  }

  @Override
  public Observable<Conversation> getConversationById(long conv_id) {
    return Observable.fromCallable(() -> AppHelper.getConversationStore().getConversation(conv_id));
  }

  @Override
  public Single<Boolean> isMessagePinned(long conv_id) {
    return Single.fromCallable(() -> AppHelper.getMessagePinStore().deletePinsByConversation(conv_id));
  }

  @Override
  public Observable<Account> getAccount() {
    return Observable.fromCallable(() -> AppHelper.getAccountStore().getAccount());
  }

  @Override
  public Observable<Messages> getMessage(long id) {
    return Observable.fromCallable(() -> AppHelper.getMessageStore().getMessage(id));
  }

  @Override
  public Single<Integer> countMissedCalls() {
    return Single.fromCallable(() -> {
      AppHelper.getDetailCallStore();
      Cursor cursor = null;
      // Starts at 0 rather than -1, so a failed query reads as zero. markMissedCallsSeen moves
      // these status 3 rows to 4, so after it runs this count is 0 until new status 3 rows appear.
      int count = 0;
      try {
        cursor = DatabaseManager.readDatabase.rawQuery("SELECT COUNT(*) FROM DetailCall WHERE status = 3", null);
        if (cursor.moveToFirst()) {
          count = cursor.getInt(0);
        }
        cursor.close();
      } catch (Exception e) {
        e.getMessage();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return count;
    });
  }

  @Override
  public Single<List<RecentFile>> getOtherRecentFiles(long conv_id) {
    return Single.fromCallable(() -> {
      AppHelper.getRecentFileStore();
      net.sqlcipher.Cursor cursor = null;
      List<RecentFile> files = new ArrayList<>();
      try {
        String query = "SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE a.conv_id = "
            + conv_id
            + " AND ((file_extension <> 1 AND file_extension <> 3) AND (a.file_status > 2 AND (a.file_status <> 4)) AND b.type <> 11 OR b.type = 10 ) ORDER BY a.time DESC ";
        // Selects this conversation's recent files newest first, filtering on file_extension,
        // file_status and the joined message type. Any error returns an empty list.
        cursor = DatabaseManager.readDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
          do {
            RecentFile file = new RecentFile();
            file.readFromCursor(cursor);
            files.add(file);
          } while (cursor.moveToNext());
        }
      } catch (Exception e) {
        e.getMessage();
        files.clear();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return files;
    });
  }

  @Override
  public Single<Integer> getUnreadCount() {
    return Single.fromCallable(() -> AppHelper.getSettings().getTimeSaveFile());
  }

  @Override
  public Single<Boolean> markMissedCallsSeen() {
    return Single.fromCallable(() -> {
      AppHelper.getDetailCallStore();
      ContentValues values = new ContentValues();
      // Every DetailCall row with status 3 is rewritten to status 4 in one update.
      values.put("status", Integer.valueOf(4));
      // True when at least one row changed, false when no row had status 3.
      return DatabaseManager.writeDatabase.update("DetailCall", values, "status = ? ",
          new String[]{String.valueOf(3)}) > 0;
    });
  }

  @Override
  public Observable<Long> countFailedFileTransfers() {
    return Observable.fromCallable(() -> {
      AppHelper.getRecentFileStore();
      Cursor cursor = null;
      int count = -1;
      try {
        // Counts RecentFile rows with file_status 8 and type 2, with the same -1 fallback on
        // failure.
        cursor = DatabaseManager.readDatabase.rawQuery(
            "SELECT COUNT(*) FROM RecentFile WHERE file_status = 8 AND type=2", null);
        if (cursor.moveToFirst()) {
          count = cursor.getInt(0);
        }
        cursor.close();
      } catch (Exception e) {
        e.getMessage();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return (long) count;
    });
  }

  @Override
  public Single<Integer> countActiveConversations() {
    return Single.fromCallable(() -> AppHelper.getSettings().getSyncContact());
  }

  @Override
  public String getCurrentUserId() {
    // A non-empty in-memory AppState.sessionId takes precedence over the stored user name, so no
    // settings read is made in that case.
    if (!TextUtils.isEmpty(AppState.sessionId)) {
      return AppState.sessionId;
    }
    try {
      return AppHelper.getSettings().getUserName();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only when reading the settings throws: the stack trace is printed and an empty
    // string is returned.
    return "";
  }

  @Override
  public Single<Boolean> isSetupComplete() {
    return Single.fromCallable(() -> AppHelper.getSettings().getAutoSyncContact());
  }

  @Override
  public Single<Long> countConversations() {
    return Single.fromCallable(() -> AppHelper.getConversationStore()
        .countConversations());
  }

  @Override
  public Single<Integer> countPendingNotifications() {
    return Single.fromCallable(() -> AppHelper.getSettings().getTypeSaveSuggestFriends());
  }

  @Override
  public Single<List<PhoneBookFriends>> getPhoneBookFriends() {
    return Single.fromCallable(() -> AppHelper.getPhoneBookFriendStore().getPhoneBookFriends());
  }

  @Override
  public Observable<List<Contacts>> getAllContacts() {
    return Observable.fromCallable(() -> AppHelper.getContactStore()
        .getActiveContacts());
  }

  @Override
  public Observable<List<Messages>> loadPage(long conv_id, int offset, int count) {
    return getMessagesPage(conv_id, offset, count);
  }

  @Override
  public Observable<List<Contacts>> getContacts(int sts) {
    return getContactsByStatus(sts);
  }

  @Override
  public Observable<Long> saveContact(Contacts contacts) {
    // Unlike insertContact, this emits the store's saveContact result as returned, with no
    // widening.
    return Observable.fromCallable(() -> AppHelper.getContactStore().saveContact(contacts));
  }

  /**
   * A hot PublishSubject shared by every subscriber of observeRecentFileChanges. Late subscribers
   * miss earlier results, since nothing is replayed.
   */
  private final PublishSubject<Integer> recentFileChanges = PublishSubject.create();

  @Override
  public Single<Integer> deleteRecentFiles(List<RecentFile> recentFiles) {
    // The count is pushed only when the returned Single is subscribed to and succeeds. A failed
    // delete emits nothing here and reaches only that caller.
    return updateRecentFiles(recentFiles).doOnSuccess(recentFileChanges::onNext);
  }

  @Override
  public Observable<Integer> observeRecentFileChanges() {
    // Returns the subject as is. The shown code never completes it, so listeners stay attached
    // until they dispose.
    return recentFileChanges;
  }
}
