package com.galdarel.messenger.ui.scanDocument.scan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A document being scanned or edited: its stored id (-1 or less while new), its name and its pages
 * in order. Passed to the editor as a Parcelable.
 */
public final class DocumentData implements Parcelable {
    public long id;
    public String name;
    public ArrayList<DocumentContent> contents;

    public DocumentData() {
        this(-1L, "", new ArrayList<>());
    }

    public DocumentData(long id, String name, ArrayList<DocumentContent> contents) {
        this.id = id;
        this.name = name == null ? "" : name;
        this.contents = contents == null ? new ArrayList<>() : contents;
    }

    /**
     * The form Java callers use: the arguments whose bit is set in mask (bit 0 for the first) take
     * their defaults (-1, "", no pages).
     */
    public DocumentData(long id, String name, ArrayList<DocumentContent> contents, int mask) {
        this((mask & 1) != 0 ? -1L : id, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? new ArrayList<>() : contents);
    }

    protected DocumentData(Parcel in) {
        this(in.readLong(), in.readString(), in.createTypedArrayList(DocumentContent.CREATOR));
    }

    public static final Creator<DocumentData> CREATOR = new Creator<DocumentData>() {
        @Override
        public DocumentData createFromParcel(Parcel in) {
            return new DocumentData(in);
        }

        @Override
        public DocumentData[] newArray(int size) {
            return new DocumentData[size];
        }
    };

    // Names the scan jobs use for the same values.

    public long getDocumentId() {
        return id;
    }

    public ArrayList<DocumentContent> getContent() {
        return contents;
    }

    public void setContent(ArrayList<DocumentContent> content) {
        this.contents = content;
    }

    /** Replaces the pages with copies of the given ones, in their order. */
    public void replaceContents(List<DocumentContent> pages) {
        contents.clear();
        for (DocumentContent page : pages) {
            contents.add(page.copy());
        }
    }

    /** A copy whose page list and pages are new objects. */
    public DocumentData copy() {
        DocumentData d = new DocumentData(id, name, new ArrayList<>());
        d.replaceContents(contents);
        return d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeTypedList(contents);
    }

    @Override
    public String toString() {
        return "DocumentData(id=" + id + ", name=" + name + ", contents=" + contents + ")";
    }
}
