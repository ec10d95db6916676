/*
 * Carries one recent file, the message it came from, a count and a selection flag through a
 * parcel. writeToParcel writes the four values in a fixed order, and ItemFileCreator reads them
 * back in that order into the four-argument constructor.
 */
package com.galdarel.messenger.ui.chat.item.itemfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import java.io.Serializable;

public final class ItemFileDto implements Parcelable, Serializable {

  public RecentFile file;
  public Messages message;
  public int count;
  public boolean selected;
  public static final Creator<ItemFileDto> CREATOR = new ItemFileCreator();

  /**
   * For example, mask 8 or 12 with isTemp true gives selected false, while mask 0 or 4 with isTemp
   * true gives true; isTemp false always gives false.
   */
  public ItemFileDto(RecentFile recentFile, Messages message, int count,
      boolean isTemp, int defaultsMask) {
    // Bit 8 of the mask leaves the selection at its default, false.
    boolean selected = (defaultsMask & 8) != 0 ? false : isTemp;
    this.file = recentFile;
    this.message = message;
    this.count = count;
    this.selected = selected;
  }

  // Not selected.
  public ItemFileDto(RecentFile recentFile, Messages message, int count) {
    this(recentFile, message, count, false);
  }

  public ItemFileDto(RecentFile recentFile, Messages message, int count,
      boolean isTemp) {
    this.file = recentFile;
    this.message = message;
    this.count = count;
    this.selected = isTemp;
  }

  // The name the adapter and the rows use for the file.
  public RecentFile getRecentFile() {
    return file;
  }

  public void setRecentFile(RecentFile recentFile) {
    this.file = recentFile;
  }

  public void writeToParcel(Parcel out, int flags) {
    // The creator reads file, message, count and selected in this order, so any new field must be
    // written and read at the same place.
    out.writeParcelable(this.file, flags);
    out.writeParcelable(this.message, flags);
    out.writeInt(this.count);
    out.writeInt(this.selected ? 1 : 0);
  }

  public int describeContents() {
    return 0;
  }

  public static final class ItemFileCreator implements Creator {
    public Object createFromParcel(Parcel parcel) {
      // Java evaluates arguments left to right, so the two parcelables and two ints are read in
      // write order; a nonzero last int means selected.
      return new ItemFileDto((RecentFile) parcel.readParcelable(ItemFileDto.class.getClassLoader()),
          (Messages) parcel.readParcelable(ItemFileDto.class.getClassLoader()), parcel.readInt(),
          parcel.readInt() != 0);
    }

    public Object[] newArray(int size) {
      return (Object[])(new ItemFileDto[size]);
    }
  }
}
