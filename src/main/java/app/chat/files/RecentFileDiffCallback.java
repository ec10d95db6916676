/*
 * Compares an old and a new snapshot of chat items for DiffUtil, so a RecyclerView can update rows
 * in place. Each callback branches on getItemType, and the numeric type picks which concrete item
 * class is cast to and which of its fields are compared. areItemsTheSame decides whether two rows
 * are the same entry, and areContentsTheSame decides whether that entry needs a rebind.
 * getChangePayload then packs only the changed fields into a Bundle under fixed string keys for a
 * partial bind, or returns null when it recorded nothing.
 */
package app.chat.files;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.galdarel.messenger.data.db.table.RecentFile;

import e.i.a.o.chat.items.AlbumItem;
import e.i.a.o.chat.items.ChatItem;
import e.i.a.o.chat.items.CountersItem;
import e.i.a.o.chat.items.FileItem;
import e.i.a.o.chat.items.HeaderItem;
import e.i.a.o.chat.items.MediaItem2;
import e.i.a.o.chat.items.SystemItem;
import e.i.a.o.chat.items.TextItem;

import java.util.ArrayList;
import java.util.List;

public class RecentFileDiffCallback extends DiffUtil.Callback {

   public final List<ChatItem> newItems;
   public final List<ChatItem> oldItems;


   /**
    * Both lists must be non-null, because addAll throws on null. Their entries are copied into
    * fresh ArrayLists, so adding to or removing from the caller's lists later does not change a
    * diff in progress; the item objects themselves are still shared.
    */
   public RecentFileDiffCallback(List<ChatItem> newList, List<ChatItem> oldList) {
      this.newItems = new ArrayList<>();
      this.oldItems = new ArrayList<>();
      this.newItems.addAll(newList);
      this.oldItems.addAll(oldList);
   }

   @Override
   public boolean areContentsTheSame(int oldPosition, int newPosition) {
      // Counter rows (type 6) match when their totals are equal and their titles are equal; the
      // old title must be non-null, because equals is called on it.
      if (this.newItems.get(newPosition).getItemType() == 6 && this.oldItems.get(oldPosition).getItemType() == 6) {
         int oldTotal = ((CountersItem)this.oldItems.get(oldPosition)).total;
         int newTotal = ((CountersItem)this.newItems.get(newPosition)).total;
         String oldName = ((CountersItem)this.oldItems.get(oldPosition)).title;
         String newName = ((CountersItem)this.newItems.get(newPosition)).title;
         return oldTotal == newTotal && oldName.equals(newName);
      } else if (this.newItems.get(newPosition).getItemType() == 2 && this.oldItems.get(oldPosition).getItemType() == 2) {
         // File rows (type 2) compare the RecentFile by its toString text, plus path, name,
         // download progress, selection and size; a difference in any one of these asks for a
         // rebind.
         RecentFile oldFile = ((FileItem)this.oldItems.get(oldPosition)).file;
         RecentFile newFile = ((FileItem)this.newItems.get(newPosition)).file;
         String oldPath = ((FileItem)this.oldItems.get(oldPosition)).filePath;
         String newPath = ((FileItem)this.newItems.get(newPosition)).filePath;
         String oldName = ((FileItem)this.oldItems.get(oldPosition)).fileName;
         String newName = ((FileItem)this.newItems.get(newPosition)).fileName;
         int oldProgress = ((FileItem)this.oldItems.get(oldPosition)).downloadProgress;
         int newProgress = ((FileItem)this.newItems.get(newPosition)).downloadProgress;
         int oldSize = ((FileItem)this.oldItems.get(oldPosition)).fileSize;
         int newSize = ((FileItem)this.newItems.get(newPosition)).fileSize;
         boolean oldSelected = ((FileItem)this.oldItems.get(oldPosition)).selected;
         boolean newSelected = ((FileItem)this.newItems.get(newPosition)).selected;
         return oldFile.toString().equals(newFile.toString()) && oldPath.equals(newPath) && oldName.equals(newName) && oldProgress == newProgress && oldSelected == newSelected && oldSize == newSize;
      } else if (this.newItems.get(newPosition).getItemType() == 0 && this.oldItems.get(oldPosition).getItemType() == 0) {
         // System rows (type 0) are compared by their text alone.
         return ((SystemItem)this.oldItems.get(oldPosition)).text.equals(((SystemItem)this.newItems.get(newPosition)).text);
      } else if (this.newItems.get(newPosition).getItemType() == 1 && this.oldItems.get(oldPosition).getItemType() == 1) {
         // Header rows (type 1) and text rows (type 3) rely on their own equals implementations.
         return ((HeaderItem)this.oldItems.get(oldPosition)).equals((HeaderItem)this.newItems.get(newPosition));
      } else if (this.newItems.get(newPosition).getItemType() == 3 && this.oldItems.get(oldPosition).getItemType() == 3) {
         return ((TextItem)this.oldItems.get(oldPosition)).equals((TextItem)this.newItems.get(newPosition));
      } else if (this.newItems.get(newPosition).getItemType() == 4 && this.oldItems.get(oldPosition).getItemType() == 4) {
         // Album rows (type 4) compare their file lists by size only, along with title, timestamp,
         // label, count and collapsed state. For example, a one-file album whose file is swapped
         // for another still counts as unchanged if those other fields match.
         List<RecentFile> oldFiles = ((AlbumItem)this.oldItems.get(oldPosition)).files;
         List<RecentFile> newFiles = ((AlbumItem)this.newItems.get(newPosition)).files;
         long oldTimestamp = ((AlbumItem)this.oldItems.get(oldPosition)).timestamp;
         long newTimestamp = ((AlbumItem)this.newItems.get(newPosition)).timestamp;
         String oldTitle = ((AlbumItem)this.oldItems.get(oldPosition)).title;
         String newTitle = ((AlbumItem)this.newItems.get(newPosition)).title;
         String oldLabel = ((AlbumItem)this.oldItems.get(oldPosition)).label;
         String newLabel = ((AlbumItem)this.newItems.get(newPosition)).label;
         int oldCount = ((AlbumItem)this.oldItems.get(oldPosition)).count;
         int newCount = ((AlbumItem)this.newItems.get(newPosition)).count;
         boolean oldCollapsed = ((AlbumItem)this.oldItems.get(oldPosition)).collapsed;
         boolean newCollapsed = ((AlbumItem)this.newItems.get(newPosition)).collapsed;
         return oldFiles.size() == newFiles.size() && oldTitle.equals(newTitle) && oldTimestamp == newTimestamp && oldLabel.equals(newLabel) && oldCount == newCount && oldCollapsed == newCollapsed;
      } else if (this.newItems.get(newPosition).getItemType() == 5 && this.oldItems.get(oldPosition).getItemType() == 5) {
         // Media rows (type 5) compare the file's toString text, the start and end indexes, and
         // the pinned flag.
         RecentFile oldFile = ((MediaItem2)this.oldItems.get(oldPosition)).file;
         RecentFile newFile = ((MediaItem2)this.newItems.get(newPosition)).file;
         int oldEnd = ((MediaItem2)this.oldItems.get(oldPosition)).endIndex;
         int newEnd = ((MediaItem2)this.newItems.get(newPosition)).endIndex;
         int oldStart = ((MediaItem2)this.oldItems.get(oldPosition)).startIndex;
         int newStart = ((MediaItem2)this.newItems.get(newPosition)).startIndex;
         boolean oldPinned = ((MediaItem2)this.oldItems.get(oldPosition)).pinned;
         boolean newPinned = ((MediaItem2)this.newItems.get(newPosition)).pinned;
         return oldFile.toString().equals(newFile.toString()) && oldEnd == newEnd && oldStart == newStart && oldPinned == newPinned;
      } else {
         // Pairs of different types return false here. Two rows of any type not listed above (for
         // example, 7 and 7) always count as having the same contents.
         return this.newItems.get(newPosition).getItemType() == this.oldItems.get(oldPosition).getItemType();
      }
   }

   @Override
   public boolean areItemsTheSame(int oldPosition, int newPosition) {
      // Starts as true; only the type-specific checks below can clear it.
      boolean same = true;
      // File rows are the same entry when their RecentFile ids match, even if the name, path or
      // progress changed. Those changes then reach areContentsTheSame and the payload.
      if (this.newItems.get(newPosition).getItemType() == 2 && this.oldItems.get(oldPosition).getItemType() == 2) {
         RecentFile oldFile = ((FileItem)this.oldItems.get(oldPosition)).file;
         RecentFile newFile = ((FileItem)this.newItems.get(newPosition)).file;
         if (oldFile.id != newFile.id) {
            same = false;
         }

         return same;
      } else if (this.newItems.get(newPosition).getItemType() == 0 && this.oldItems.get(oldPosition).getItemType() == 0) {
         // Because system rows are identified by their text, changed text shows up as a removal
         // plus an insertion rather than as an update.
         return ((SystemItem)this.oldItems.get(oldPosition)).text.equals(((SystemItem)this.newItems.get(newPosition)).text);
      } else if (this.newItems.get(newPosition).getItemType() == 4 && this.oldItems.get(oldPosition).getItemType() == 4) {
         // Albums are identified only by how many files they hold. An album that goes from 3 to 4
         // files becomes a different entry, so DiffUtil never asks for its contents or payload.
         List<RecentFile> oldFiles = ((AlbumItem)this.oldItems.get(oldPosition)).files;
         List<RecentFile> newFiles = ((AlbumItem)this.newItems.get(newPosition)).files;
         if (oldFiles.size() != newFiles.size()) {
            same = false;
         }

         return same;
      } else if (this.newItems.get(newPosition).getItemType() == 5 && this.oldItems.get(oldPosition).getItemType() == 5) {
         // Media rows are the same entry when their file ids match.
         RecentFile oldFile = ((MediaItem2)this.oldItems.get(oldPosition)).file;
         RecentFile newFile = ((MediaItem2)this.newItems.get(newPosition)).file;
         if (oldFile.id != newFile.id) {
            same = false;
         }

         return same;
      } else {
         // Counter, header and text rows, and any other type, match whenever the types are equal,
         // so any two counter rows can pair up and areContentsTheSame decides whether they rebind.
         return this.newItems.get(newPosition).getItemType() == this.oldItems.get(oldPosition).getItemType();
      }
   }

   @Nullable
   @Override
   public Object getChangePayload(int oldPosition, int newPosition) {
      ChatItem oldItem = this.oldItems.get(oldPosition);
      ChatItem newItem = this.newItems.get(newPosition);
      // DiffUtil calls this only for pairs that areItemsTheSame accepted and areContentsTheSame
      // rejected. The key strings are the contract with the adapter's partial bind, and they do
      // not follow the field names.
      Bundle payload = new Bundle();
      if (newItem.getItemType() == 6 && newItem.getItemType() == oldItem.getItemType()) {
         int oldTotal = ((CountersItem)this.oldItems.get(oldPosition)).total;
         int newTotal = ((CountersItem)this.newItems.get(newPosition)).total;
         String oldName = ((CountersItem)this.oldItems.get(oldPosition)).title;
         String newName = ((CountersItem)this.newItems.get(newPosition)).title;
         if (oldTotal != newTotal) {
            // total is an int but is stored with putLong, so the binder has to read it back with
            // getLong.
            payload.putLong("total", newTotal);
         }

         if (!oldName.equals(newName)) {
            payload.putString("name", newName);
         }
      } else if (newItem.getItemType() == 2 && newItem.getItemType() == oldItem.getItemType()) {
         RecentFile oldFile = ((FileItem)oldItem).file;
         RecentFile newFile = ((FileItem)newItem).file;
         String newName = ((FileItem)newItem).fileName;
         String oldName = ((FileItem)oldItem).fileName;
         int oldProgress = ((FileItem)this.oldItems.get(oldPosition)).downloadProgress;
         int newProgress = ((FileItem)this.newItems.get(newPosition)).downloadProgress;
         int oldSize = ((FileItem)this.oldItems.get(oldPosition)).fileSize;
         int newSize = ((FileItem)this.newItems.get(newPosition)).fileSize;
         boolean oldSelected = ((FileItem)this.oldItems.get(oldPosition)).selected;
         boolean newSelected = ((FileItem)this.newItems.get(newPosition)).selected;
         // A rename alone also records the time key. If the file time stays at 100 and the name
         // changes, "time" still holds 100, which prompts the row to refresh.
         if (newFile.time != oldFile.time || !newName.equals(oldName)) {
            payload.putLong("time", newFile.time);
         }

         String oldPath = ((FileItem)oldItem).filePath;
         String newPath = ((FileItem)newItem).filePath;
         if (!newPath.equals(oldPath)) {
            // The path goes under "alias", the size under "status", the progress under "percent",
            // and the selection under "file".
            payload.putString("alias", newPath);
         }

         if (newSize != oldSize) {
            payload.putInt("status", newSize);
         }

         if (newProgress != oldProgress) {
            payload.putInt("percent", newProgress);
         }

         if (oldSelected != newSelected) {
            payload.putBoolean("file", newSelected);
         }
      } else if (newItem.getItemType() == 4 && newItem.getItemType() == oldItem.getItemType()) {
         String oldTitle = ((AlbumItem)this.oldItems.get(oldPosition)).title;
         String newTitle = ((AlbumItem)this.newItems.get(newPosition)).title;
         boolean oldCollapsed = ((AlbumItem)this.oldItems.get(oldPosition)).collapsed;
         boolean newCollapsed = ((AlbumItem)this.newItems.get(newPosition)).collapsed;
         int oldCount = ((AlbumItem)this.oldItems.get(oldPosition)).count;
         int newCount = ((AlbumItem)this.newItems.get(newPosition)).count;
         long oldTimestamp = ((AlbumItem)this.oldItems.get(oldPosition)).timestamp;
         long newTimestamp = ((AlbumItem)this.newItems.get(newPosition)).timestamp;
         String newLabel = ((AlbumItem)newItem).label;
         String oldLabel = ((AlbumItem)oldItem).label;
         // A title change and a collapse toggle both record the new title; the collapsed value
         // itself is not put in the bundle.
         if (!oldTitle.equals(newTitle) || oldCollapsed != newCollapsed) {
            payload.putString("alias_header", newTitle);
         }

         // A timestamp change and a label change both record the new timestamp under
         // "time_header".
         if (newTimestamp != oldTimestamp || !newLabel.equals(oldLabel)) {
            payload.putLong("time_header", newTimestamp);
         }

         // A change in how many files an album holds never reaches here, since areItemsTheSame
         // already treats such albums as different entries.
         if (newCount != oldCount) {
            payload.putInt("status_header", newCount);
         }
      } else if (newItem.getItemType() == 5 && newItem.getItemType() == oldItem.getItemType()) {
         MediaItem2 oldMedia = (MediaItem2)oldItem;
         MediaItem2 newMedia = (MediaItem2)newItem;
         int oldEnd = ((MediaItem2)this.oldItems.get(oldPosition)).endIndex;
         int newEnd = ((MediaItem2)this.newItems.get(newPosition)).endIndex;
         int oldStart = ((MediaItem2)this.oldItems.get(oldPosition)).startIndex;
         int newStart = ((MediaItem2)this.newItems.get(newPosition)).startIndex;
         boolean oldPinned = ((MediaItem2)this.oldItems.get(oldPosition)).pinned;
         boolean newPinned = ((MediaItem2)this.newItems.get(newPosition)).pinned;
         if (newEnd != oldEnd) {
            // The end index goes under "percent_content", the start index under "status_content",
            // and the pinned flag under "file_content".
            payload.putInt("percent_content", newEnd);
         }

         if (newStart != oldStart) {
            payload.putInt("status_content", newStart);
         }

         if (oldPinned != newPinned) {
            payload.putBoolean("file_content", newPinned);
         }
      } else {
         // For system, header, text and any other type, the bundle always carries the type code,
         // so the result for these rows is never null.
         payload.putInt("type", newItem.getItemType());
      }

      // An empty bundle becomes null, and RecyclerView then does a full rebind. For example, a
      // file row whose toString changed while none of the checked fields did gets null.
      return payload.size() == 0 ? null : payload;
   }

   @Override
   public int getNewListSize() {
      // Reports the size of the constructor's copy rather than the caller's list, so the size
      // stays fixed for the whole diff.
      List<ChatItem> items = this.newItems;
      int size = 0;
      if (items == null) {
         size = 0;
      } else {
         size = items.size();
      }

      return size;
   }

   @Override
   public int getOldListSize() {
      List<ChatItem> items = this.oldItems;
      int size = 0;
      if (items == null) {
         size = 0;
      } else {
         size = items.size();
      }

      return size;
   }
}
