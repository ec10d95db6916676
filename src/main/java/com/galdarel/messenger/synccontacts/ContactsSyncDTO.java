/*
 * Carries one device contact between components as a Parcelable, holding its id, state, name,
 * selection flag, photo and thumbnail Uris, and its email and phone lists. Sorting uses only the
 * name, while equals and hashCode use only contactId. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.galdarel.messenger.synccontacts;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The raw Comparable means compareTo takes any Object and casts it, so a list must hold only
 * ContactsSyncDTO values to be sorted.
 */
public class ContactsSyncDTO implements Parcelable, Comparable{

    public final long contactId;
    public int state;
    public String name;
    public boolean selected;
    public Uri photoUri;
    public Uri thumbnailUri;
    /**
     * Start empty for the id constructor; the Parcel constructor replaces both lists with the ones
     * read from the parcel.
     */
    public ArrayList<String> emails = new ArrayList<>();
    public ArrayList<String> phones = new ArrayList<>();

    @Override
    public int compareTo(Object o) {
        ContactsSyncDTO contactsSyncDTO = (ContactsSyncDTO)o;
        // Uses String's case-sensitive natural order, so "Zoe" sorts before "adam".
        return name.compareTo(contactsSyncDTO.name);
    }

    public ContactsSyncDTO(long contactId) {
        this.contactId = contactId;
    }

    public ContactsSyncDTO(Parcel in) {
        this.contactId = in.readLong();
        this.state = in.readInt();
        this.name = in.readString();
        // Read back as true for any nonzero byte; writeToParcel only ever writes 1 or 0.
        this.selected = in.readByte() != 0 ;
        this.photoUri = in.readParcelable(Uri.class.getClassLoader());
        this.thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        this.emails = in.createStringArrayList();
        this.phones = in.createStringArrayList();
    }

    public static final Creator<ContactsSyncDTO> CREATOR = new Creator<ContactsSyncDTO>() {
        @Override
        public ContactsSyncDTO createFromParcel(Parcel in) {
            return new ContactsSyncDTO(in);
        }

        @Override
        public ContactsSyncDTO[] newArray(int size) {
            return new ContactsSyncDTO[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance is never equal to a
        // ContactsSyncDTO.
        if (o == null || ContactsSyncDTO.class != o.getClass()) return false;
        ContactsSyncDTO that = (ContactsSyncDTO) o;
        return contactId == that.contactId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, matching equals. For
        // example, id (1L<<32)|5 gives 1^5 = 4.
        return (int) (contactId ^ (contactId >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactId);
        dest.writeInt(state);
        dest.writeString(name);
        dest.writeByte(selected ? (byte)1 : (byte)0);
        dest.writeParcelable(photoUri, flags);
        dest.writeParcelable(thumbnailUri, flags);
        dest.writeStringList(emails);
        dest.writeStringList(phones);
    }
}
