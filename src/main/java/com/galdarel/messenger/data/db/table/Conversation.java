/*
 * Models one conversation row and moves it between the encrypted database, Android parcels and
 * Java serialization. readFromCursor fills fields from a query row, and toContentValues turns them
 * back into column values under the same column names. writeToParcel and the Parcel constructor
 * copy a wider set of fields in one fixed order. The SQL constants set up a ConversationFts5
 * full-text index over alias, and three triggers keep it in step with inserts, alias changes and
 * deletes on Conversation. unread is loaded apart through loadUnread, while checked and
 * newCreateBot travel only by parcel.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.io.Serializable;
import java.util.Objects;

import net.sqlcipher.Cursor;

public class Conversation extends CursorReader implements Parcelable, Serializable {
  /**
   * Declares ConversationFts5 as an external-content FTS5 table over Conversation.alias, keyed by
   * Conversation.id. FTS_TABLE_SQL below uses the same table name, so with IF NOT EXISTS only
   * whichever statement runs first creates the table.
   */
  public static final String ftsTableSql = String.format(
      "CREATE VIRTUAL TABLE IF NOT EXISTS %s USING FTS5 (content = '%s',content_rowid = '%s', %s " +
          ", tokenize = 'unicode61 remove_diacritics 2')", "ConversationFts5", "Conversation", "id",
      "alias");
  /**
   * Builds a standalone FTS5 table by renaming placeholders: table_fts5 becomes ConversationFts5,
   * root_alias becomes alias and v_id becomes virtual_id, which gives the columns (virtual_id,
   * alias). The triggers below write virtual_id, a column only this layout declares. With
   * remove_diacritics 2, a search for 'an' also matches 'ăn'.
   */
  public static final String FTS_TABLE_SQL =
      ("CREATE VIRTUAL TABLE IF NOT EXISTS table_fts5 USING FTS5 (v_id,root_alias "
          + " , tokenize = 'unicode61 remove_diacritics 2')").replace("table_fts5",
          "ConversationFts5")
          .replace("root_alias", "alias")
          .replace("v_id", "virtual_id");
  /**
   * Copies each new row's id into virtual_id and its alias into the index. The replace calls turn
   * đ and Đ into d before indexing, so 'Đức' is stored as 'dức', and after diacritic removal a
   * search for 'duc' matches it.
   */
  public static final String INSERT_TRIGGER_SQL =
      String.format("CREATE TRIGGER IF NOT EXISTS after_insert_conv AFTER INSERT ON %s BEGIN " +
              "INSERT INTO %s (%s,%s) VALUES (new.%s, replace(replace(new.%s, 'đ', 'd'), 'Đ', 'd')); END;",
          "Conversation", "ConversationFts5", "virtual_id", "alias", "id", "alias");
  /**
   * Fires only when alias changes, compared exactly, so a case-only rename such as 'bob' to 'Bob'
   * also fires. The FTS row is found by matching virtual_id against the text of id.
   */
  public static final String UPDATE_TRIGGER_SQL = String.format(
      "CREATE TRIGGER IF NOT EXISTS after_update_conv AFTER UPDATE ON %s WHEN (new.%s IS NOT old" +
          ".%s) BEGIN UPDATE %s SET %s = replace(replace(new.%s, 'đ', 'd'), 'Đ', 'd') WHERE (%s LIKE" +
          " new.%s); END;", "Conversation", "alias", "alias", "ConversationFts5", "alias", "alias",
      "virtual_id", "id");
  /**
   * Removes the index row whose virtual_id equals the deleted id. A LIKE pattern made of digits
   * has no wildcards, so it matches only the whole text: deleting id 42 leaves a row for 420 in
   * place.
   */
  public static final String DELETE_TRIGGER_SQL =
      String.format("CREATE TRIGGER IF NOT EXISTS after_delete_conv AFTER DELETE ON %s BEGIN " +
              "DELETE FROM %s WHERE (%s LIKE old.%s); END;", "Conversation", "ConversationFts5",
          "virtual_id", "id");
  /**
   * Rebuilds conversations from parcels through the Parcel constructor. newArray only allocates an
   * empty array of the given size.
   */
  public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
    @Override public Conversation createFromParcel(Parcel in) {
      return new Conversation(in);
    }

    @Override public Conversation[] newArray(int size) {
      return new Conversation[size];
    }
  };
  /**
   * Display name. setAlias keeps it non-null, and the FTS triggers index it.
   */
  public String alias = "";

  /**
   * Selection flag held only in memory and in parcels. It is neither read from a cursor nor
   * written to ContentValues.
   */
  public boolean checked = false;
  /**
   * Row id, where -1 means not loaded. toContentValues leaves it out, so it never appears among
   * the column values built there.
   */
  public long id = -1;
  public int type = 0;
  public long pinId = -1;
  public String identity = "";
  public String owner = "";
  public boolean favorite = false;
  public int notificationMode = 0;
  public String avatar = "";
  public String avatarChecksum = "";
  public long time = 0;
  /**
   * Filled only by loadUnread from an 'unread' column. It is carried in parcels but not written by
   * toContentValues.
   */
  public int unread = 0;
  public String hash = "";
  public String publicKey = "";
  public String accessToken = "";
  public int approveBotUser = 0;
  /**
   * Carried by parcels and shown by toString only. No cursor read or column write touches it.
   */
  public int newCreateBot = 0;
  public int typeBot = 0;
  public long timerValue = 0;
  public int timerType = 0;
  public long lastMsgId = -1;
  public String lastMessage = "";
  public String lastMessageTypeCmd = "";
  public String lastMessageAuthor = "";
  public long timeOffNotification = -1;
  public boolean botVerified = false;
  public long totalUnread = 0;
  public String configure = "";
  public int pinned = 0;
  public long timePin = 0;
  /**
   * label, tag and flag are not parceled, read from a cursor or written to ContentValues, so a
   * parcel round trip leaves them null. Java serialization does keep them.
   */
  public String label;
  public String tag;
  public Boolean flag;

  /**
   * Reads fields in exactly the order writeToParcel writes them, checked first and pinned last.
   * Adding, removing or reordering a field on one side without the other shifts every later read.
   * botVerified comes in as an int, and checked and favorite as bytes, matching the writer.
   */
  public Conversation(Parcel in) {
    checked = in.readByte() != 0;
    id = in.readLong();
    type = in.readInt();
    pinId = in.readLong();
    identity = in.readString();
    alias = in.readString();
    owner = in.readString();
    favorite = in.readByte() != 0;
    notificationMode = in.readInt();
    avatar = in.readString();
    avatarChecksum = in.readString();
    time = in.readLong();
    unread = in.readInt();
    hash = in.readString();
    publicKey = in.readString();
    accessToken = in.readString();
    approveBotUser = in.readInt();
    newCreateBot = in.readInt();
    typeBot = in.readInt();
    timerValue = in.readLong();
    timerType = in.readInt();
    lastMsgId = in.readLong();
    lastMessage = in.readString();
    lastMessageTypeCmd = in.readString();
    lastMessageAuthor = in.readString();
    timeOffNotification = in.readLong();
    botVerified = in.readInt() != 0;
    totalUnread = in.readLong();
    configure = in.readString();
    timePin = in.readLong();
    pinned = in.readInt();
  }

  public Conversation() {
  }

  public String getAlias() {
    return alias;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setAlias(String alias) {
    // Null and empty input both become '', so this setter never leaves alias null.
    this.alias = TextUtils.isEmpty(alias) ? "" : alias;
  }

  @Override
  public void readFromCursor(Cursor cursor) {
    // Maps each field to its snake_case column, for example typeBot from type_bot_user and pinned
    // from is_pinned. These names must match those in toContentValues. checked, unread and
    // newCreateBot are not read here.
    this.id = getLong("id", cursor);
    this.type = getInt("type", cursor);
    this.pinId = getLong("pin_id", cursor);
    this.identity = getString("identity", cursor);
    this.alias = getString("alias", cursor);
    this.owner = getString("owner", cursor);
    this.favorite = getBoolean("is_favorite", cursor);
    this.notificationMode = getInt("notification_mode", cursor);
    this.avatar = getString("avatar", cursor);
    this.avatarChecksum = getString("avatar_checksum", cursor);
    this.time = getLong("time", cursor);
    this.hash = getString("hash", cursor);
    this.publicKey = getString("public_key", cursor);
    this.accessToken = getString("access_token", cursor);
    this.approveBotUser = getInt("approve_bot_user", cursor);
    this.typeBot = getInt("type_bot_user", cursor);
    this.timerValue = getLong("timer_value", cursor);
    this.timerType = getInt("timer_type", cursor);
    this.lastMsgId = getLong("last_msg_id", cursor);
    this.lastMessage = getString("last_message", cursor);
    this.lastMessageTypeCmd = getString("last_message_type_cmd", cursor);
    this.lastMessageAuthor = getString("last_message_author", cursor);
    this.timeOffNotification = getLong("time_off_notification", cursor);
    this.botVerified = getBoolean("is_bot_verified", cursor);
    this.totalUnread = getLong("total_unread", cursor);
    this.configure = getString("configure", cursor);
    this.timePin = getLong("time_pin", cursor);
    this.pinned = getInt("is_pinned", cursor);
  }

  public String getAvatar() {
    return avatar;
  }

  public void setLastMsgId(long lastMsgId) {
    this.lastMsgId = lastMsgId;
  }

  public void setAvatar(String avatar) {
    this.avatar = TextUtils.isEmpty(avatar) ? "" : avatar;
  }

  public void loadUnread(Cursor cursor) {
    // unread is read only here, never by readFromCursor. readExtras does nothing but call this
    // method.
    this.unread = getInt("unread", cursor);
  }

  public void readExtras(Cursor cursor) {
    loadUnread(cursor);
  }

  public String getAvatarChecksum() {
    return avatarChecksum;
  }

  public void setPinId(long pinId) {
    this.pinId = pinId;
  }

  public void setAvatarChecksum(String avatarChecksum) {
    this.avatarChecksum = TextUtils.isEmpty(avatarChecksum) ? "" : avatarChecksum;
  }

  public String getConfigure() {
    return configure;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setConfigure(String configure) {
    // Unlike setAlias, setAvatar or setIdentity, this stores null as given; setHash, setOwner and
    // setLastMessage behave the same way.
    this.configure = configure;
  }

  @Override public int describeContents() {
    return 0;
  }

  public String getHash() {
    return hash;
  }

  public void setTotalUnread(long totalUnread) {
    this.totalUnread = totalUnread;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  /**
   * Two conversations are equal when their ids match, so unsaved instances that still hold id -1
   * all compare equal. A null argument is never equal.
   */
  @Override public boolean equals(Object obj) {
    // Comparing getClass means a subclass instance never equals a Conversation, even when both
    // hold the same id.
    if (obj == null || Conversation.class != obj.getClass()) return false;
    return ((Conversation) obj).id == id;
  }

  public long getId() {
    return this.id;
  }

  public void setIdentity(String identity) {
    this.identity = TextUtils.isEmpty(identity) ? "" : identity;
  }

  public String getIdentity() {
    return identity;
  }

  public void setLastMessage(String lastMessage) {
    this.lastMessage = lastMessage;
  }

  public String getLastMessage() {
    return lastMessage;
  }

  public void setLastMessageAuthor(String lastMessageAuthor) {
    this.lastMessageAuthor = lastMessageAuthor;
  }

  @Override public int hashCode() {
    // Hashes only id, which keeps it consistent with equals. For the unsaved id -1 the result is
    // 31 + Long.hashCode(-1) = 31 + 0 = 31.
    return Objects.hash(id);
  }

  public String getLastMessageAuthor() {
    return lastMessageAuthor;
  }

  public void setLastMessageTypeCmd(String typeContentMessage) {
    this.lastMessageTypeCmd = typeContentMessage;
  }

  public String getLastMessageTypeCmd() {
    return this.lastMessageTypeCmd;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public long getLastMsgId() {
    return lastMsgId;
  }

  public String getOwner() {
    return owner;
  }

  public long getTime() {
    return time;
  }

  public long getTotalUnread() {
    return totalUnread;
  }

  public int getType() {
    return this.type;
  }

  public boolean hasTimePin() {
    // 0 is the default value, so any nonzero time_pin counts as having a pin time.
    return this.timePin != 0;
  }

  public ContentValues toContentValues() {
    // Writes 27 columns, every column readFromCursor reads except id, so the map never carries the
    // key. checked, unread, newCreateBot, label, tag and flag are not stored.
    ContentValues values = new ContentValues();
    values.put("type", type);
    values.put("pin_id", pinId);
    values.put("identity", identity);
    values.put("alias", alias);
    values.put("owner", owner);
    values.put("is_favorite", favorite);
    values.put("notification_mode", notificationMode);
    values.put("avatar", avatar);
    values.put("avatar_checksum", avatarChecksum);
    values.put("time", time);
    values.put("hash", hash);
    values.put("public_key", publicKey);
    values.put("access_token", accessToken);
    values.put("approve_bot_user", approveBotUser);
    values.put("type_bot_user", typeBot);
    values.put("timer_value", timerValue);
    values.put("timer_type", timerType);
    values.put("last_msg_id", lastMsgId);
    values.put("last_message", lastMessage);
    values.put("last_message_type_cmd", lastMessageTypeCmd);
    values.put("last_message_author", lastMessageAuthor);
    values.put("time_off_notification", timeOffNotification);
    values.put("is_bot_verified", botVerified);
    values.put("total_unread", totalUnread);
    values.put("configure", configure);
    values.put("time_pin", timePin);
    values.put("is_pinned", pinned);
    return values;
  }

  @NonNull @Override public String toString() {
    // Some log labels differ from the Java names: lastMsgId appears as lastMessageIdentity and
    // pinId as pin_id. timerType, label, tag and flag are left out.
    final StringBuilder sb = new StringBuilder("Conversation{");
    sb.append("checked=").append(checked);
    sb.append(", id=").append(id);
    sb.append(", type=").append(type);
    sb.append(", pin_id=").append(pinId);
    sb.append(", identity='");
    sb.append(identity).append('\'').append(", alias='");
    sb.append(alias).append('\'').append(", owner='");
    sb.append(owner).append('\'').append(", is_favorite=")
        .append(favorite);
    sb.append(", notification_mode=").append(notificationMode);
    sb.append(", avatar='");
    sb.append(avatar).append('\'').append(", avatarChecksum='");
    sb.append(avatarChecksum).append('\'').append(", time=").append(time);
    sb.append(", unread=").append(unread);
    sb.append(", hash=").append(hash);
    sb.append(", publicKey=").append(publicKey);
    sb.append(", accessToken=").append(accessToken);
    sb.append(", approveBotUser='").append(approveBotUser).append('\'');
    sb.append(", newCreateBot='").append(newCreateBot).append('\'');
    sb.append(", typeBot='").append(typeBot).append('\'');
    sb.append(", timerValue='").append(timerValue).append('\'');
    sb.append(", lastMessageIdentity='").append(lastMsgId).append('\'');
    sb.append(", lastMessage='");
    sb.append(lastMessage).append('\'').append(", lastMessageTypeCmd='");
    sb.append(lastMessageTypeCmd).append('\'').append(", lastMessageAuthor='");
    sb.append(lastMessageAuthor).append('\'').append(", timeOffNotification='")
        .append(timeOffNotification)
        .append('\'');
    sb.append(", isBotVerified='").append(botVerified).append('\'');
    sb.append(", totalUnread='").append(totalUnread).append('\'');
    sb.append(", configure='");
    sb.append(configure).append('\'').append(", timePin='").append(timePin).append('\'');
    sb.append(", pinned ='").append(pinned).append('\'');
    sb.append('}');
    return sb.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order is the layout the Parcel constructor reads back. label, tag and flag are not
    // written.
    dest.writeByte((byte) (checked ? 1 : 0));
    dest.writeLong(id);
    dest.writeInt(type);
    dest.writeLong(pinId);
    dest.writeString(identity);
    dest.writeString(alias);
    dest.writeString(owner);
    dest.writeByte((byte) (favorite ? 1 : 0));
    dest.writeInt(notificationMode);
    dest.writeString(avatar);
    dest.writeString(avatarChecksum);
    dest.writeLong(time);
    dest.writeInt(unread);
    dest.writeString(hash);
    dest.writeString(publicKey);
    dest.writeString(accessToken);
    dest.writeInt(approveBotUser);
    dest.writeInt(newCreateBot);
    dest.writeInt(typeBot);
    dest.writeLong(timerValue);
    dest.writeInt(timerType);
    dest.writeLong(lastMsgId);
    dest.writeString(lastMessage);
    dest.writeString(lastMessageTypeCmd);
    dest.writeString(lastMessageAuthor);
    dest.writeLong(timeOffNotification);
    dest.writeInt(botVerified ? 1 : 0);
    dest.writeLong(totalUnread);
    dest.writeString(configure);
    dest.writeLong(timePin);
    dest.writeInt(pinned);
  }

  // Other names callers use for the setters above.
  public void setName(String alias) {
    // Routes through setAlias, so a null or empty name is stored as ''.
    setAlias(alias);
  }

  public void setRemoteId(String identity) {
    // Routes through setIdentity, so a null or empty value becomes ''.
    setIdentity(identity);
  }

  public void setAvatarUrl(String avatar) {
    // Routes through setAvatar, so a null or empty value becomes ''.
    setAvatar(avatar);
  }
}
