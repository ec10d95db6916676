/*
 * Holds one call-detail row that can be read from a cursor and copied through parcels, and records
 * finished or missed calls into call history. createMissCall and updateCall both build a
 * comma-joined member list from contact sipIds and fetch the latest HistoryCall. Each then either
 * folds the new call into that entry or inserts a fresh HistoryCall row. Next, each sets the
 * detail's callId to that history entry's identity, inserts the DetailCall row and, depending on
 * the case, sends the record through CallManager. Errors inside that sequence are caught and
 * printed, so callers see no exception from it.
 */
package com.galdarel.messenger.data.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import app.database.AppHelper;
import app.database.MessageDao;
import app.data.db.contract.CursorReader;
import app.log.Logger;
import app.sync.CallManager;
import app.util.AppState;
import app.util.Preconditions;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;

public class DetailCall extends CursorReader implements Parcelable, Serializable {
  public static final Creator<DetailCall> CREATOR = new Creator<DetailCall>() {
    @Override public DetailCall createFromParcel(Parcel in) {
      return new DetailCall(in);
    }

    @Override public DetailCall[] newArray(int size) {
      return new DetailCall[size];
    }
  };
  public boolean checked = false;
  /**
   * Stays -1 until insertDetailCall returns a value for it in createMissCall or updateCall.
   */
  public long id = -1;
  /**
   * Starts as a network time or a miss time, then is replaced by the linked HistoryCall's identity
   * once the call is recorded.
   */
  public long callId = -1;
  public int status = 0;
  public long beginTime = 0;
  public long durationTime = 0;
  /**
   * Comma-separated contact sipIds, for example 'a,b' for two contacts. It is compared as a whole
   * string against HistoryCall.author.
   */
  public String members = "";

  /**
   * Not parceled or read from a cursor, so it is 0 unless setCallType runs. updateCall records
   * nothing for any value outside 1 to 4.
   */
  public int callType;

  /**
   * Reads in the same order writeToParcel writes. callType is not in the parcel, so a round trip
   * resets it to 0.
   */
  public DetailCall(Parcel in) {
    checked = in.readByte() != 0;
    id = in.readLong();
    callId = in.readLong();
    status = in.readInt();
    beginTime = in.readLong();
    durationTime = in.readLong();
    members = in.readString();
  }

  public DetailCall() {
  }

  public DetailCall(boolean checked, long id, long callId, int status, long beginTime,
      long durationTime, String members) {
    this.checked = checked;
    this.id = id;
    this.callId = callId;
    this.status = status;
    this.beginTime = beginTime;
    this.durationTime = durationTime;
    this.members = members;
  }

  /**
   * Status 1 marks outgoing, as the call lists read it. callId and beginTime come from two
   * separate network-time reads, so they can differ. id stays -1 until the row is inserted.
   */
  public static DetailCall createOutgoingCall(String members) throws Exception {
    final DetailCall detailCall = new DetailCall(false, -1, AppState.getNetworkTime(),
        1, AppState.getNetworkTime(), 0, members);
    return detailCall;
  }

  /**
   * Same as createOutgoingCall but with status 2 (incoming).
   */
  public static DetailCall createIncomingCall(String members) throws Exception {
    final DetailCall detailCall = new DetailCall(false, -1, AppState.getNetworkTime(),
        2, AppState.getNetworkTime(), 0, members);
    return detailCall;
  }

  public long getDurationTime() {
    return durationTime;
  }

  public void setCallType(int callType) {
    this.callType = callType;
  }

  public void setDurationTime(long durationTime) {
    this.durationTime = durationTime;
  }

  @Override
  public void readFromCursor(Cursor cursor) {
    // Reads the six stored columns. checked and callType keep their defaults.
    this.id = getLong("id", cursor);
    this.callId = getLong("call_id", cursor);
    this.status = getInt("status", cursor);
    this.beginTime = getLong("begin_time", cursor);
    this.durationTime = getLong("duration_time", cursor);
    this.members = getString("members", cursor);
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public boolean isInbound() {
    // True only for callType 1 or 3, so the default 0 is not inbound.
    return this.callType == 1
        || this.callType == 3;
  }

  public static void createMissCall(boolean isIncomingCall, List<Contacts> contacts, long time) {
    // An empty list stores, sends and logs nothing.
    if (contacts.size() == 0) {
      return;
    }
    StringBuilder members = new StringBuilder();
    for (Contacts contact : contacts) {
      if (members.length() > 0) {
        members.append(",");
      }
      members.append(contact.sipId);
    }

    // Kind comes from direction and group size: incoming one-to-one is 2, incoming group is 4,
    // outgoing one-to-one is 1 and outgoing group is 3.
    int countMember = contacts.size();
    int callType;
    if (isIncomingCall) {
      callType = countMember > 1 ? 4 : 2;
    } else {
      callType = countMember > 1 ? 3 : 1;
    }
    // The miss record uses time + 1 ms for both callId and beginTime, and its status is fixed at
    // 3.
    long timeMiscall = time + 1;
    final DetailCall detailCall = new DetailCall(false, -1, timeMiscall,
        3, timeMiscall, 0, members.toString());

    try {
      if (callType == 1 || callType == 2 || callType == 3 || callType == 4) {
        MessageDao dao = (MessageDao) AppHelper.getHistoryCallStore();
        HistoryCall historyCall = dao.getLatestHistoryCall();
        // Compares day of year and year in the default time zone, so two times on the same local
        // calendar day merge even when hours apart. 23:59 and 00:01 on the next day do not merge.
        Calendar created = Calendar.getInstance();
        created.setTime(new Date(timeMiscall));
        int dayCreate = created.get(Calendar.DAY_OF_YEAR);
        int yearCreate = created.get(Calendar.YEAR);
        created.setTime(new Date(historyCall.beginTime));
        int dayHisCaLL = created.get(Calendar.DAY_OF_YEAR);
        int yearHisCall = created.get(Calendar.YEAR);
        // Adds to the latest history entry only when it has the same members, status 3, the same
        // kind and the same calendar date. A negative id always starts a new entry.
        if (historyCall.id < 0
            || !historyCall.author.equals(detailCall.members)
            || historyCall.status != 3
            || callType != historyCall.kind
            || dayCreate != dayHisCaLL
            || yearCreate != yearHisCall) {

          // A new history entry starts with sync time 0 and count 1.
          historyCall = new HistoryCall(false, -1, detailCall.callId,
              3, callType, members.toString(), timeMiscall, 0, 1);
          AppHelper.getHistoryCallStore();
          MessageDao.database.insert("HistoryCall", null, historyCall.toContentValues());
        } else {
          // Merging raises count by one, moves beginTime to the new miss and resets syncTime to 0.
          historyCall.status = 3;
          historyCall.kind = callType;
          historyCall.beginTime = timeMiscall;
          historyCall.syncTime = 0;
          historyCall.count++;
          ((MessageDao) AppHelper.getHistoryCallStore()).updateHistoryCall(historyCall);
        }
        // Links the detail to the history entry before the insert, so the inserted detail carries
        // that identity in callId.
        detailCall.callId = historyCall.identity;
        detailCall.id = ((MessageDao) AppHelper.getDetailCallStore()).insertDetailCall(detailCall);
        CallManager.sendCallRecord(detailCall, 3);
      }
    } catch (Exception e) {
      // A failure in the lookup, insert or send skips the remaining steps but not the log line
      // below.
      e.printStackTrace();
    }
    Logger.logInfo("Detail Call", "Call Info", "create miss_call",
        AppState.sessionId, null);
  }

  public static void updateCall(DetailCall detailCall, List<Contacts> contacts,
      boolean isMiscall) {
    if (detailCall == null) {
      return;
    }
    // A call already at status 3 is not recorded again as missed.
    if (isMiscall && detailCall.status == 3) {
      return;
    }
    StringBuilder members = new StringBuilder();
    for (Contacts contact : contacts) {
      if (members.length() > 0) {
        members.append(",");
      }
      members.append(contact.sipId);
    }
    // Overwrites members from contacts. An empty list gives '' here.
    detailCall.members = members.toString();

    int callType = detailCall.callType;
    try {
      if (callType == 1 || callType == 2 || callType == 3 || callType == 4) {
        MessageDao dao = (MessageDao) AppHelper.getHistoryCallStore();
        HistoryCall historyCall = dao.getLatestHistoryCall();
        // yyMMdd renders both times as six digits in the default time zone, so equal strings mean
        // the same local day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd");
        // Merges into the latest entry unless members, kind or day differ, or the statuses differ
        // with one of them being 3. For example, latest status 1 and new status 2 still merge and
        // the entry becomes 2, while latest 1 and new 3 start a new entry.
        if (historyCall.id < 0
            || !historyCall.author.equals(detailCall.members)
            || (historyCall.status != detailCall.status
            && (detailCall.status == 3
            || historyCall.status == 3))
            || detailCall.callType != historyCall.kind
            || !simpleDateFormat.format(new Date(detailCall.beginTime))
            .equals(simpleDateFormat.format(new Date(historyCall.beginTime)))) {

          historyCall = new HistoryCall(false, -1, detailCall.callId,
              detailCall.status, detailCall.callType,
              detailCall.members, detailCall.beginTime, 0, 1);
          AppHelper.getHistoryCallStore();
          MessageDao.database.insert("HistoryCall", null, historyCall.toContentValues());
        } else {
          historyCall.status = detailCall.status;
          historyCall.beginTime = detailCall.beginTime;
          historyCall.syncTime = 0;
          historyCall.count++;
          ((MessageDao) AppHelper.getHistoryCallStore()).updateHistoryCall(historyCall);
        }
        detailCall.callId = historyCall.identity;
        detailCall.id = ((MessageDao) AppHelper.getDetailCallStore()).insertDetailCall(detailCall);
        // Group kinds 3 and 4 are stored but not sent.
        if (detailCall.callType != 3
            && detailCall.callType != 4) {
          CallManager.sendCallRecord(detailCall, detailCall.status);
        }
        Preconditions.notifyEvent(61);
      }
    } catch (Exception e) {
      // Any failure skips the remaining steps, including notifyEvent.
      e.printStackTrace();
    }
  }

  public int getCallType() {
    return this.callType;
  }

  public int getStatus() {
    return this.status;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public String toString() {
    // The leading newline puts each call on its own line when a list of them is printed. callType
    // appears under the label king.
    final StringBuilder sb = new StringBuilder("\nDetailCall{");
    sb.append("checked=").append(checked);
    sb.append(", id=").append(id);
    sb.append(", callId=").append(callId);
    sb.append(", status=").append(status);
    sb.append(", beginTime=").append(beginTime);
    sb.append(", durationTime=").append(durationTime);
    sb.append(", members='");
    sb.append(members).append('\'').append(", king='").append(callType).append('\'');
    sb.append('}');
    return sb.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes six fields after checked, matching the Parcel constructor. callType is left out.
    dest.writeByte((byte) (checked ? 1 : 0));
    dest.writeLong(id);
    dest.writeLong(callId);
    dest.writeInt(status);
    dest.writeLong(beginTime);
    dest.writeLong(durationTime);
    dest.writeString(members);
  }
}
