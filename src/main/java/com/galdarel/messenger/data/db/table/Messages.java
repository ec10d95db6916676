/*
 * Holds one message row and moves it between a SQLCipher cursor, ContentValues for writes, Android
 * parcels and Gson JSON. It also carries the SQL that builds and maintains a full-text search
 * index over message bodies. readFromCursor and toContentValues use the same column names, except
 * that only the read side touches id. The trigger strings copy qualifying Message rows into
 * MessagesFts5 on insert, refresh the indexed body on update and drop the entry on delete, so the
 * index table must exist before any trigger fires. A running timer is packed into timerValue by
 * adding a fixed offset.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;
import app.util.AppState;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Objects;

import net.sqlcipher.Cursor;

/**
 * Fields are public and mutable, so the setters here are not the only way to change them; the
 * parcel, the cursor read and the ContentValues write each cover a different subset of them.
 */
@SuppressWarnings("unused")
public class Messages extends CursorReader implements Parcelable, Serializable
{
	/**
	 * Creates the search table the triggers fill: msg_id, conv_id, body and time are matched by
	 * searches, while author, type and message_identity are only stored with each entry. With
	 * unicode61 and remove_diacritics 2, accents are dropped when tokenizing, so "é" and "e"
	 * match. A new Message row is copied in only if its type is 1, or 2 or 3 with a non-empty
	 * body, or its cmd is 17 or 18, and also its cmd is not 15 and is_timer is 0; a type 2 row
	 * with body '' is skipped.
	 */
	public static final String FTS_TABLE_SQL = String.format("CREATE VIRTUAL TABLE IF NOT EXISTS %s USING FTS5 ( %s, %s , %s , %s , %s UNINDEXED, %s UNINDEXED, %s UNINDEXED , tokenize = 'unicode61 remove_diacritics 2')", "MessagesFts5", ("msg_id"), ("conv_id"), ("body"), ("time"), ("author"), ("type"), ("message_identity"));

	// The placeholders in the trigger templates are replaced with the real table, column and constant names.
	public static final String INSERT_TRIGGER_SQL =

		(("CREATE TRIGGER IF NOT EXISTS after_insert_msg")
			+ " AFTER INSERT"
			+ " ON " + "root_table"
			+ " WHEN ("
			+ " new.root_type LIKE " + "type_plain_text"
			+ " OR (new.root_type LIKE " + "type_image"
			+ " AND new.root_body IS NOT NULL AND new.root_body <> '')"
			+ " OR (new.root_type LIKE " + "type_video"
			+ " AND new.root_body IS NOT NULL AND new.root_body <> '')"
			+ " OR new.root_cmd LIKE " + "cmd_reply"
			+ " OR new.root_cmd LIKE " + "cmd_edit_reply"
			+ ")"
			+ " AND (new.root_cmd NOT LIKE " + "cmd_recall_msg" + ") "
			+ " AND (new.is_timer = 0)"
			+ ("BEGIN")
			+ " INSERT INTO " + "fts_table"
			+ " (" + "virtual_id" + ", " + "root_conv_id" + ", " + "root_body" + ", " + "root_time" + ", " + "root_author" + ", " + "root_type" + ", " + "root_msg_identity" + ")"
			+ "VALUES (new." + "root_id" + ", new." + "root_conv_id" + ", replace(replace(new." + "root_body" + ", 'đ', 'd'), 'Đ', 'd')" + ",new." + "root_time" + ", new." + "root_author" + ", new." + "root_type" + " , new." + "root_msg_identity" + ");"
			+ " END; ")
			.replace("root_table", "Message").replace("root_type", "type").replace("type_plain_text", String.valueOf(1))
			.replace("type_image", String.valueOf(2)).replace("root_body", "body").replace("root_cmd", "cmd")
			.replace("root_msg_identity", "message_identity").replace("cmd_recall_msg", String.valueOf(15))
			.replace("is_timer", "is_timer").replace("fts_table", "MessagesFts5").replace("virtual_id", "msg_id")
			.replace("root_conv_id", "conv_id").replace("root_id", "id").replace("root_time", "time")
			.replace("root_author", "author").replace("type_file", String.valueOf(4))
			.replace("type_top_file", String.valueOf(10)).replace("cmd_reply", String.valueOf(17))
			.replace("cmd_edit_reply", String.valueOf(18)).replace("type_video", String.valueOf(3))
	;

	/**
	 * Fires when body changes (IS NOT also counts a change to or from NULL) or when the updated
	 * row's cmd is 15, and skips timer rows. The new body gets the same đ and Đ to d folding the
	 * insert trigger applies, and msg_id LIKE id on whole numbers compares their text forms, so it
	 * acts as equality here. It only updates, so a row that was never indexed gains no entry.
	 */
	public static final String UPDATE_TRIGGER_SQL =
		(("CREATE TRIGGER IF NOT EXISTS after_update_msg AFTER UPDATE ON table_root ")

			+ "WHEN ((new.column_body IS NOT old.column_body) OR (new.column_cmd LIKE cmd_recall_msg)) AND (new.column_is_timer = 0) "
			+ ("BEGIN")
			+ " UPDATE " + "table_fts" + " SET "
			+ "column_body" + " = replace(replace(new.column_body, 'đ', 'd'), 'Đ', 'd')"
			+ " WHERE (" + "virtual_msg_id" + " LIKE new.column_id);"
			+ " END;")
			.replace("table_root", "Message").replace("column_body", "body").replace("column_cmd", "cmd")
			.replace("cmd_recall_msg", String.valueOf(15)).replace("column_is_timer", "is_timer")
			.replace("table_fts", "MessagesFts5").replace("column_virtual_id", "msg_id")
			.replace("virtual_msg_id", "msg_id").replace("column_id", "id")
	;

	/**
	 * Removes the matching index entry after a Message row is deleted, with the same cmd 15 and
	 * timer exclusions the insert trigger applies.
	 */
	public static final String DELETE_TRIGGER_SQL =
		(("CREATE TRIGGER IF NOT EXISTS after_delete_msg AFTER DELETE ON table_root ")

			+ "WHEN (old.column_cmd NOT LIKE cmd_recall_msg) AND (old.column_is_timer = 0) "
			+ ("BEGIN")
			+ " DELETE FROM " + "table_fts5"
			+ " WHERE ("
			+ "virtual_msg_id" + " LIKE old.column_id"
			+ ");"
			+ " END;")
			.replace("table_root", "Message").replace("table_fts5", "MessagesFts5").replace("column_cmd", "cmd")
			.replace("cmd_recall_msg", String.valueOf(15)).replace("column_is_timer", "is_timer")
			.replace("virtual_msg_id", "msg_id").replace("column_id", "id")
	;

	/** The same trigger under the name the clean-up worker uses. */
	public static final String CREATE_TRIGGER_AFTER_DELETE = DELETE_TRIGGER_SQL;


	/**
	 * Lets Android rebuild a Messages from a parcel through the Parcel constructor, and size
	 * arrays for typed parcel reads.
	 */
	public static final Creator <Messages>	CREATOR = new Creator <Messages>()
	{
		@Override
		public Messages createFromParcel(Parcel in)
		{
			return new Messages(in);
		}

		@Override
		public Messages[] newArray(int size)
		{
			return new Messages[size];
		}
	}													;
	/**
	 * Not a database column; it travels only through parcels, Gson copies and toString.
	 */
	public boolean							checked				= false
	;
	/**
	 * sendTime, like convType and cmdTime below, is parceled but has no column, so readFromCursor
	 * leaves it as it was.
	 */
	public long								sendTime			= -1
	;
	/**
	 * Row id read from column "id"; equals and hashCode use only this value, which stays -1 until
	 * set or read.
	 */
	public long								messageId			= -1
	;
	public String							messageIdentity		= ""
	;
	public long								receiveId			= -1
	;
	public long								convId				= -1
	;
	public int								convType			= 0
	;
	public String							convIdentity		= ""
	;
	public long								recentFileId		= -1
	;
	public long								sessionId			= -1
	;
	public int								type				= 0
	;
	public int								status				= 0
	;
	public int								filterType			= 0
	;
	public String							author				= ""
	;
	public String							body				= ""
	;
	public long								time				= 0
	;
	public int								typeEmoticon		= 0
	;
	public String							thumbnail			= ""
	;
	public String							md5					= ""
	;
	public long								cmdId				= -1
	;
	public String							cmdIdentity			= ""
	;
	public long								cmdIdProcess		= -1
	;
	/**
	 * lastSentId and lastReadId, like extra, pendingSave and dirty below, are not touched by the
	 * cursor, ContentValues or parcel code here.
	 */
	public long								lastSentId			= -1
	;
	public long								lastReadId			= -1
	;
	public long								cmdTime				= 0
	;
	public int								cmd					= 0
	;
	public String							cmdBody				= ""
	;
	public String							cmdAuthor			= ""
	;
	public String							cmdAnswer			= ""
	;
	public int								callStatus			= 0
	;
	/**
	 * Neither parceled nor stored, so any object built from a parcel or the empty constructor has
	 * NONE.
	 */
	public PlayState						state				= PlayState.NONE
	;
	public String							extra				= ""
	;
	/**
	 * Stored as is_timer; all three triggers act on a row only when is_timer is 0.
	 */
	public boolean							isTimer				= false
	;
	/**
	 * Holds the timer length, plus 8640000 after enableTimer; getTimerRemaining strips that offset
	 * again.
	 */
	public int								timerValue			= 0
	;
	public String							linkTitle			= ""
	;
	public String							linkDomain			= ""
	;
	public String							linkDescription		= ""
	;
	public String							messageSaveId		= ""
	;
	public boolean							pendingSave			= false
	;
	public boolean							dirty				= false
	;

	/**
	 * Leaves every field at its declared default, ready for readFromCursor or direct assignment.
	 */
	public Messages()
	{

	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing one without the other makes every
	 * later field read the wrong bytes. Fields outside that list, such as state, extra and dirty,
	 * keep their declared defaults.
	 */
	public Messages(Parcel in)
	{
		checked = in.readByte() != 0
		; sendTime = in.readLong()
		; messageId = in.readLong()
		; messageIdentity = in.readString()
		; receiveId = in.readLong()
		; convId = in.readLong()
		; convType = in.readInt()
		; convIdentity = in.readString()
		; recentFileId = in.readLong()
		; sessionId = in.readLong()
		; type = in.readInt()
		; status = in.readInt()
		; filterType = in.readInt()
		; author = in.readString()
		; body = in.readString()
		; time = in.readLong()
		; typeEmoticon = in.readInt()
		; thumbnail = in.readString()
		; md5 = in.readString()
		; cmdId = in.readLong()
		; cmdIdentity = in.readString()
		; cmdIdProcess = in.readLong()
		; cmd = in.readInt()
		; cmdBody = in.readString()
		; cmdAuthor = in.readString()
		; cmdAnswer = in.readString()
		; cmdTime = in.readLong()
		; isTimer = in.readByte() != 0
		; timerValue = in.readInt()
		; linkTitle = in.readString()
		; linkDomain = in.readString()
		; linkDescription = in.readString()
		; callStatus = in.readInt()
		; messageSaveId = in.readString()
		;
	}

	/**
	 * Copies by serializing to JSON and parsing back, giving a new object with the same field
	 * values. base must not be null, since getClass is called on it, and using its runtime class
	 * keeps a subclass type.
	 */
	public static Messages copy(Messages base)
	{
		final Gson gson 	= new Gson();
		return gson.fromJson(gson.toJson(base), base.getClass());
	}

	/**
	 * Tests the given code, not this message: true only for 10, 14, 15, 17, 18 and 110. The
	 * trigger templates use 15 as cmd_recall_msg and 17 and 18 as cmd_reply and cmd_edit_reply.
	 */
	static public boolean isCommandType(int type)
	{
		return type == 10
			|| type == 14
			|| type == 17
			|| type == 18
			|| type == 15
			|| type == 110;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setCmd(int cmd)
	{
		this.cmd = cmd;
	}

	public void setConvId(long id)
	{
		this.convId = id;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	/**
	 * Fills the stored fields from the row the cursor currently points at, by column name through
	 * the CursorReader helpers. Fields without a column, such as checked, sendTime, convType and
	 * cmdTime, keep whatever this object held.
	 */
	public void readFromCursor(Cursor cursor)
	{
		this.messageId = getLong("id", cursor);
		this.messageIdentity = getString("message_identity", cursor);
		this.receiveId = getLong("receive_id", cursor);
		this.convId = getLong("conv_id", cursor);
		this.convIdentity = getString("conv_identity", cursor);
		this.recentFileId = getLong("recent_file_id", cursor);
		this.sessionId = getLong("session_id", cursor);
		this.type = getInt("type", cursor);
		this.status = getInt("status", cursor);
		this.filterType = getInt("filter_type", cursor);
		this.author = getString("author", cursor);
		this.body = getString("body", cursor);
		this.time = getLong("time", cursor);
		this.typeEmoticon = getInt("type_emoticon", cursor);
		this.thumbnail = getString("thumbnail", cursor);
		this.md5 = getString("md5", cursor);
		this.cmdId = getLong("cmd_id", cursor);
		this.cmdIdentity = getString("cmd_identity", cursor);
		this.cmd = getInt("cmd", cursor);
		this.cmdBody = getString("cmd_body", cursor);
		this.cmdAuthor = getString("cmd_author", cursor);
		this.cmdAnswer = getString("cmd_answer", cursor);
		this.isTimer = getBoolean("is_timer", cursor);
		this.timerValue = getInt("timer_value", cursor);
		this.linkTitle = getString("link_title", cursor);
		this.linkDomain = getString("link_domain", cursor);
		this.linkDescription = getString("link_description", cursor);
		this.callStatus = getInt("call_status", cursor);
		this.messageSaveId = getString("message_save_id", cursor);
	}

	public String getBody()
	{
		return body;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setId(long id)
	{
		this.messageId = id;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public int getCmd()
	{
		return cmd;
	}

	/**
	 * Assigns only while the current value is below 10000000; with timerValue 10000000,
	 * setTimerValue(60) leaves it unchanged. An enabled value such as 8640030 can still be
	 * replaced, which drops the offset if the new value is below 8640000.
	 */
	public void setTimerValue(int timerValue)
	{
		if (this.timerValue < 10000000) this.timerValue = timerValue;
	}

	public void setSessionId(long sessionId)
	{
		this.sessionId = sessionId;
	}

	public void setConvIdentity(String identity)
	{
		this.convIdentity = identity;
	}

	public long getConvId()
	{
		return convId;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public void setMessageIdentity(String identity)
	{
		this.messageIdentity = identity;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getConvIdentity()
	{
		return convIdentity;
	}

	/**
	 * Identity is the row id alone, so two unsaved messages both at -1 compare equal, and a
	 * subclass instance never equals a Messages because the classes must match exactly.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (Messages.class != obj.getClass()) return false;
		return ((Messages)obj).messageId == messageId;
	}

	public int getConvType()
	{
		return convType;
	}

	public long getId()
	{
		return messageId;
	}

	public String getMessageIdentity()
	{
		return messageIdentity;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same single field equals compares, keeping hash-based collections consistent.
		return Objects.hash(messageId);
	}

	public int getStatus()
	{
		return status;
	}

	public long getTime()
	{
		return time;
	}

	// Values from 8640000 up to 10000000 carry the active-timer offset.
	public int getTimerRemaining()
	{
		// Removes the offset: 8640030 gives 30, 5000 stays 5000, and 10000000 or more comes back
		// unchanged.
		if (timerValue < 8640000) return timerValue;
		return (timerValue < 10000000) ? (timerValue - 8640000) : timerValue;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * Types 2 and 3, which the insert trigger names type_image and type_video and indexes only
	 * with a non-empty body.
	 */
	public boolean isMedia()
	{
		return type == 2
			|| type == 3;
	}

	/**
	 * cmd 17 or 18, which the insert trigger indexes whatever the type.
	 */
	public boolean isEditReply()
	{
		return cmd == 17
			|| cmd == 18;
	}

	/**
	 * Compares with the account name from AppState; author is dereferenced, so it must not be
	 * null.
	 */
	public boolean isFromSelf()
	{
		return author.equals(AppState.getAccountName());
	}

	public boolean isCallMessage()
	{
		return type == 14 || type == 13;
	}

	/**
	 * True for type 1, and also for any message whose cmd is 15 whatever its type.
	 */
	public boolean isText()
	{
		return type == 1 || cmd == 15;
	}

	public boolean isTimer()
	{
		return isTimer;
	}

	/**
	 * True once enableTimer has added the 8640000 offset, including values at or above 10000000.
	 */
	public boolean isTimerActive()
	{
		return timerValue >= 8640000;
	}

	/**
	 * Adds the offset once; a second call sees 8640000 or more and does nothing. For example 30
	 * becomes 8640030, which isTimerActive reports as active and getTimerRemaining turns back into
	 * 30.
	 */
	public void enableTimer()
	{
		if (timerValue < 8640000) {
			timerValue += 8640000;
		}
	}

	@NonNull
	@Override
	public String toString()
	{
		return new StringBuilder("\nMessages{")
			.append("checked=").append(checked)
			.append(", sendTime=").append(sendTime)
			.append(", id=").append(messageId)
			.append(", messageIdentity=").append(messageIdentity)
			.append(", receiveId=").append(receiveId)
			.append(", convId=").append(convId)
			.append(", convType=").append(convType)
			.append(", convIdentity=").append(convIdentity)
			.append(", recentFileId=").append(recentFileId)
			.append(", sessionId=").append(sessionId)
			.append(", type=").append(type)
			.append(", status=").append(status)
			.append(", filterType=").append(filterType)
			.append(", author='").append(author).append('\'')
			.append(", body='").append(body).append('\'')
			.append(", time=").append(time)
			.append(", typeEmoticon=").append(typeEmoticon)
			.append(", thumbnail='").append(thumbnail).append('\'')
			.append(", md5='").append(md5).append('\'')
			.append(", cmdId=").append(cmdId)
			.append(", cmdIdentity=").append(cmdIdentity)
			.append(", cmdIdProcess=").append(cmdIdProcess)
			.append(", cmd=").append(cmd)
			.append(", cmdBody='").append(cmdBody).append('\'')
			.append(", cmdAuthor='").append(cmdAuthor).append('\'')
			.append(", cmdAnswer='").append(cmdAnswer).append('\'')
			.append(", cmdTime='").append(cmdTime).append('\'')
			.append(", isTimer=").append(isTimer)
			.append(", timerValue=").append(timerValue)
			.append(", linkTitle=").append(linkTitle)
			.append(", linkDomain=").append(linkDomain)
			.append(", linkDescription=").append(linkDescription)
			.append(", callStatus=").append(callStatus)
			.append(", messageSaveId=").append(messageSaveId)
			.append('}')
			.toString();
	}

	/**
	 * Puts the same column names readFromCursor reads, except id, which this map never carries.
	 * isTimer lands in is_timer, which the triggers test against 0.
	 */
	public ContentValues toContentValues()
	{
		final ContentValues values = new ContentValues();
		values.put("message_identity", messageIdentity);
		values.put("receive_id", receiveId);
		values.put("conv_id", convId);
		values.put("conv_identity", convIdentity);
		values.put("recent_file_id", recentFileId);
		values.put("session_id", sessionId);
		values.put("type", type);
		values.put("status", status);
		values.put("filter_type", filterType);
		values.put("author", author);
		values.put("body", body);
		values.put("time", time);
		values.put("type_emoticon", typeEmoticon);
		values.put("thumbnail", thumbnail);
		values.put("md5", md5);
		values.put("cmd_id", cmdId);
		values.put("cmd_identity", cmdIdentity);
		values.put("cmd", cmd);
		values.put("cmd_body", cmdBody);
		values.put("cmd_author", cmdAuthor);
		values.put("cmd_answer", cmdAnswer);
		values.put("is_timer", isTimer);
		values.put("timer_value", timerValue);
		values.put("link_title", linkTitle);
		values.put("link_domain", linkDomain);
		values.put("link_description", linkDescription);
		values.put("call_status", callStatus);
		values.put("message_save_id", messageSaveId);
		return values;
	}


	/**
	 * Kept in memory only: no column and no parcel slot.
	 */
	public enum PlayState
	{
		START, PLAYING, STOP, PAUSE, NONE;

	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	// Order must match the Parcel constructor field for field.
	dest.writeByte((byte) (checked ? 1 : 0))
	; dest.writeLong(sendTime)
	; dest.writeLong(messageId)
	; dest.writeString(messageIdentity)
	; dest.writeLong(receiveId)
	; dest.writeLong(convId)
	; dest.writeInt(convType)
	; dest.writeString(convIdentity)
	; dest.writeLong(recentFileId)
	; dest.writeLong(sessionId)
	; dest.writeInt(type)
	; dest.writeInt(status)
	; dest.writeInt(filterType)
	; dest.writeString(author)
	; dest.writeString(body)
	; dest.writeLong(time)
	; dest.writeInt(typeEmoticon)
	; dest.writeString(thumbnail)
	; dest.writeString(md5)
	; dest.writeLong(cmdId)
	; dest.writeString(cmdIdentity)
	; dest.writeLong(cmdIdProcess)
	; dest.writeInt(cmd)
	; dest.writeString(cmdBody)
	; dest.writeString(cmdAuthor)
	; dest.writeString(cmdAnswer)
	; dest.writeLong(cmdTime)
	; dest.writeByte((byte) (isTimer ? 1 : 0))
	; dest.writeInt(timerValue)
	; dest.writeString(linkTitle)
	; dest.writeString(linkDomain)
	; dest.writeString(linkDescription)
	; dest.writeInt(callStatus)
	; dest.writeString(messageSaveId)
	;
	}

	// Other names callers use for the checks above.
	public boolean isTextMessage()
	{
		return isText();
	}

	public boolean hasAttachment()
	{
		// Counts only types 2 and 3, as isMedia does.
		return isMedia();
	}

	public boolean messageHasMedia()
	{
		return isMedia();
	}
}
