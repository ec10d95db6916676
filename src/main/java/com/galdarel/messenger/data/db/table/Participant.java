/*
 * Represents one participant entry tied to a conversation id, read from a SQLCipher cursor,
 * written back as ContentValues and passed between Android components as a Parcelable.
 * readFromCursor and toContentValues share column names, except that only the read side uses id.
 * The checked flag has no column and travels only through parcels, and the Parcel constructor and
 * writeToParcel must keep one field order.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

@SuppressWarnings("unused")
public class Participant extends CursorReader implements Parcelable
{
	public static final Creator<Participant> CREATOR = new Creator <Participant>()
	{
		@Override
		public Participant createFromParcel(Parcel in)
		{
			return new Participant(in);
		}

		@Override
		public Participant[] newArray(int size)
		{
			return new Participant[size];
		}
	};
	public long		id				= -1;
	public long		convId			= -1;
	public String	sipId			= "";
	public String	inviteBy		= "";
	public boolean	checked			= false;
	public boolean	isAdministrator	= false;
	public boolean	isMember		= false;



	public Participant()
	{

	}

	public Participant(Parcel in)
	{
		// Reads in writeToParcel's order, checked first; a mismatch shifts every later field.
		checked = in.readByte() != 0;
		id = in.readLong()
		; convId = in.readLong()
		; sipId = in.readString()
		; inviteBy = in.readString()
		; isAdministrator = in.readByte() != 0
		; isMember = in.readByte() != 0
		;
	}

	public long getId()
	{
		return id;
	}

	public void setConvId(long convId)
	{
		this.convId = convId;
	}

	public void setInviteBy(String inviteBy)
	{
		this.inviteBy = inviteBy;
	}

	/**
	 * Reads the row the cursor points at; checked has no column and keeps its current value.
	 */
	public void readFromCursor(Cursor cursor)
	{
		this.id = getLong("id", cursor);
		this.convId = getLong("conv_id", cursor);
		this.sipId = getString("sip_id", cursor);
		this.inviteBy = getString("invite_by", cursor);
		this.isAdministrator = getBoolean("is_administrator", cursor);
		this.isMember = getBoolean("is_member", cursor);
	}

	public void setAdministrator(boolean administrator)
	{
		isAdministrator = administrator;
	}

	public void setSipId(String sipId)
	{
		this.sipId = sipId;
	}

	public void setMember(boolean member)
	{
		isMember = member;
	}

	public boolean isAdministrator()
	{
		return isAdministrator;
	}

	/**
	 * id and checked are not put, so neither reaches the database through this map.
	 */
	public ContentValues toContentValues()
	{
		final ContentValues values = new ContentValues();
		values.put("conv_id", convId);
		values.put("sip_id", sipId);
		values.put("invite_by", inviteBy);
		values.put("is_administrator", isAdministrator);
		values.put("is_member", isMember);
		return values;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Identity is id alone, so two unsaved participants both at -1 compare equal; hashCode
		// hashes the same field.
		if (obj == null) return false;
		if (Participant.class != obj.getClass()) return false;
		return ((Participant)obj).id == id;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(id);
	}

	@NonNull
	@Override
	public String toString()
	{
		return "Participant{"
			+ "checked=" + checked
			+ ", id=" + id
			+ ", convId=" + convId
			+ ", sipId='" + sipId + '\''
			+ " inviteBy='" + inviteBy + '\''
			+ " isAdministrator=" + isAdministrator + '\''
			+ " isMember=" + isMember + '\''
			+ '}';
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeByte((byte) (checked ? 1 : 0))
		; dest.writeLong(id)
		; dest.writeLong(convId)
		; dest.writeString(sipId)
		; dest.writeString(inviteBy)
		; dest.writeByte((byte) (isAdministrator ? 1 : 0))
		; dest.writeByte((byte) (isMember ? 1 : 0))
		;
	}
}
