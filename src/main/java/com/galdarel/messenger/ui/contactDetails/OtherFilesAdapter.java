/*
 * Feeds a RecyclerView list of shared files. Each MediaFileItem in files becomes either an empty
 * placeholder row, when the entry is null, or a file row showing the name, time, size, the sender
 * or recipient, a download control and a thumbnail. Full binds go through the holder's
 * bindPosition, while partial binds carry a Bundle payload that only refreshes the download state
 * or the progress percent. Taps are passed to optional listeners as the item's RecentFile, looked
 * up by the holder's current adapter position.
 */
package com.galdarel.messenger.ui.contactDetails;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.database.AppHelper;
import app.database.MessageDao;
import app.mediafiles.model.MediaFileItem;
import app.data.state.BindableViewHolder;
import app.ui.util.DeviceUtils;
import app.util.Preconditions;
import app.common.helpers.CommonHelpers;
import app.pin.widget.AppConfig;
import app.pin.widget.view.BaseAdapterHolder;

import java.util.ArrayList;
import java.util.List;

public class OtherFilesAdapter extends RecyclerView.Adapter {
   /**
    * Each listener is optional; holders check for null before calling it.
    */
   public OnItemClickListener itemClickListener;
   public OnProgressClickListener progressClickListener;
   public OnInfoClickListener infoClickListener;
   /**
    * -1 caps the count at four, and any other value, even 0, shows every file. For example, ten
    * files give 4 rows with limit -1 and 10 rows with limit 0.
    */
   public int limit;
   /**
    * A null entry is drawn as the empty row, view type 1.
    */
   public List<MediaFileItem> files;

   public OtherFilesAdapter() {
      this.limit = -1;
      this.files = new ArrayList<>();
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      ((BindableViewHolder) holder).bindPosition(position);
   }

   @Override
   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      BindableViewHolder holder;
      if (viewType == 1) {
         holder = new OtherFilesAdapter.EmptyFileHolder(CommonHelpers.inflateLayout(parent, R.layout.row_shared_file_empty, parent, false));
      } else {
         holder = new OtherFilesAdapter.RecentFileContentHolder(CommonHelpers.inflateLayout(parent, R.layout.row_shared_file_of_conversation, parent, false));
      }

      return holder;
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
      BindableViewHolder bindableHolder = (BindableViewHolder) holder;
      // With no files nothing is bound at all, not even a full bind.
      if (this.files.size() != 0) {
         if (payloads.isEmpty()) {
            // The base adapter's three-argument bind falls back to the two-argument one, so an
            // empty payload list means a full bind through bindPosition.
            super.onBindViewHolder(bindableHolder, position, payloads);
         } else {
            // Only the first payload is read, and it must be a Bundle. Every key is checked, so
            // one Bundle can carry both updates. The casts assume a file row, so payloads must not
            // target a null entry.
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
               if (key.equals("type")) {
                  OtherFilesAdapter.RecentFileContentHolder.refreshDownloadState((OtherFilesAdapter.RecentFileContentHolder) bindableHolder, position);
               }

               if (key.equals("percent")) {
                  int percent = bundle.getInt("percent", 0);
                  ((OtherFilesAdapter.RecentFileContentHolder) bindableHolder).dbpCircle.setCurrentProgress(percent);
               }
            }
         }
      }

   }

   @Override
   public int getItemCount() {
      List<MediaFileItem> files = this.files;
      if (files == null) {
         return 0;
      } else {
         int limit = this.limit;
         int size = files.size();
         // Without a limit only the first four files are shown
         return limit != -1 ? size : Math.min(size, 4);
      }
   }

   @Override
   public int getItemViewType(int position) {
      // A non-null item is a file row (0); a null one maps to 1, the empty row.
      if (this.files.get(position) != null) {
         return 0;
      }

      return 1;
   }

   public interface OnInfoClickListener {
      void onInfoClick(RecentFile file);
   }

   public interface OnProgressClickListener {
      void onProgressClick(RecentFile file);
   }

   public interface OnItemClickListener {
      void onItemClick(RecentFile file);

      void onItemLongClick(RecentFile file);
   }

   public class EmptyFileHolder extends BindableViewHolder {
      public EmptyFileHolder(View view) {
         super(view);
      }
   }

   public class RecentFileContentHolder extends BindableViewHolder {
      @BindView(R.id.pg_circle)
      public DownloadButtonProgress dbpCircle;
      @BindView(R.id.fl_doc)
      public FrameLayout flDoc;
      @BindView(R.id.img_file_doc_thumb)
      public ImageView imgDocThumb;
      @BindView(R.id.img_video)
      public ImageView imgIconPlayer;
      @BindView(R.id.iv_info)
      public ImageView ivInfo;
      @BindView(R.id.iv_shared_file_type)
      public ImageView ivSharedFileType;
      @BindView(R.id.tv_extension)
      public TextView tvFileExtension;
      @BindView(R.id.tv_shared_file_from)
      public TextView tvSharedFileFrom;
      @BindView(R.id.tv_shared_file_name)
      public TextView tvSharedFileName;
      @BindView(R.id.tv_shared_file_size)
      public TextView tvSharedFileSize;
      @BindView(R.id.tv_shared_file_time)
      public TextView tvSharedFileTime;

      public RecentFileContentHolder(View view) {
         super(view);
         // Binding must come before the listeners below, which dereference dbpCircle and ivInfo.
         ButterKnife.bind(this, view);
         // The item is looked up by getBindingAdapterPosition at tap time, so the handler follows
         // later inserts and removals. NO_POSITION, as when the row is being removed, makes the
         // tap do nothing.
         view.setOnClickListener(clickedView -> {
            OtherFilesAdapter adapter = OtherFilesAdapter.this;
            OnItemClickListener listener = adapter.itemClickListener;
            int position = getBindingAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
               listener.onItemClick(adapter.files.get(position).recentFile);
            }
         });
         view.setOnLongClickListener(clickedView -> {
            OtherFilesAdapter adapter = OtherFilesAdapter.this;
            OnItemClickListener listener = adapter.itemClickListener;
            if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
               listener.onItemLongClick(adapter.files.get(getBindingAdapterPosition()).recentFile);
            }
            // The long tap is reported as consumed in every case, even when no listener is set.
            return true;
         });
         this.dbpCircle.setOnClickListener(clickedView -> {
            OtherFilesAdapter adapter = OtherFilesAdapter.this;
            OnProgressClickListener listener = adapter.progressClickListener;
            if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
               listener.onProgressClick(adapter.files.get(getBindingAdapterPosition()).recentFile);
            }
         });
         this.ivInfo.setOnClickListener(new BaseAdapterHolder() {
            @Override
            public void onViewClick(View clickedView) {
               OtherFilesAdapter.RecentFileContentHolder holder = RecentFileContentHolder.this;
               OtherFilesAdapter adapter = holder.getOuterAdapter();
               OnInfoClickListener listener = adapter.infoClickListener;
               if (listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                  listener.onInfoClick(adapter.files.get(holder.getBindingAdapterPosition()).recentFile);
               }

            }
         });
      }

      /**
       * Entry point for the payload path in onBindViewHolder; it forwards to updateDownloadState.
       */
      public static void refreshDownloadState(OtherFilesAdapter.RecentFileContentHolder holder, int position) {
         holder.updateDownloadState(position);
      }

      final OtherFilesAdapter getOuterAdapter() {
         return OtherFilesAdapter.this;
      }

      /**
       * Maps fileStatus onto the download circle and the info icon. Status 5 shows an idle circle
       * with the arrow-down icon. Status 6 shows a determinate circle while the file id is in
       * AppConfig.activeDownloadIds, otherwise an idle one with the return-down icon. Status 7
       * shows the idle return-down circle, and 9 shows the circle without changing its mode. Each
       * of these four hides the info icon. Status 11 only hides the circle. Any other status hides
       * and finishes the circle, shows the info icon and loads the thumbnail.
       */
      public final void updateDownloadState(int position) {
         RecentFile file = OtherFilesAdapter.this.files.get(position).recentFile;
         int status = file.fileStatus;
         if (status != 5) {
            if (status == 6) {
               this.dbpCircle.setVisibility(View.VISIBLE);
               this.ivInfo.setVisibility(View.GONE);
               if (AppConfig.activeDownloadIds.contains(file.id)) {
                  this.dbpCircle.setDeterminate();
                  return;
               }
               this.dbpCircle.setIdle();
               DownloadButtonProgress circle = this.dbpCircle;
               circle.setIdleIcon(ContextCompat.getDrawable(circle.getContext(), R.drawable.ic_white_return_down));
               return;
            }
            if (status == 7) {
               this.dbpCircle.setIdle();
               this.ivInfo.setVisibility(View.GONE);
               this.dbpCircle.setVisibility(View.VISIBLE);
               DownloadButtonProgress circle = this.dbpCircle;
               circle.setIdleIcon(ContextCompat.getDrawable(circle.getContext(), R.drawable.ic_white_return_down));
               return;
            }
            if (status != 9) {
               if (status != 11) {
                  this.dbpCircle.setVisibility(View.GONE);
                  this.dbpCircle.setFinish();
                  this.ivInfo.setVisibility(View.VISIBLE);
                  this.loadThumbnail(file);
                  return;
               }
               this.dbpCircle.setVisibility(View.GONE);
               return;
            }
            this.dbpCircle.setVisibility(View.VISIBLE);
         } else {
            this.dbpCircle.setVisibility(View.VISIBLE);
            this.dbpCircle.setIdle();
            DownloadButtonProgress circle = this.dbpCircle;
            circle.setIdleIcon(ContextCompat.getDrawable(circle.getContext(), R.drawable.ic_white_arrow_down));
         }
         this.ivInfo.setVisibility(View.GONE);
      }

      @Override
      public void bindPosition(int position) {
         RecentFile file = OtherFilesAdapter.this.files.get(position).recentFile;
         this.tvSharedFileName.setText(file.fileName);
         TextView tvSharedFileTime = this.tvSharedFileTime;
         tvSharedFileTime.setText(DeviceUtils.formatTime(tvSharedFileTime.getContext(), file.time));
         this.tvSharedFileSize.setText(DeviceUtils.formatFileSize(file.fileSize));

         // Resolve the name shown next to the file
         String sender = "";
         // Any exception in these lookups, such as a conversation or contact that cannot be found,
         // is printed, and sender keeps the value it had reached, at least the empty string.
         try {
            Conversation conversation = ((MessageDao) AppHelper.getConversationStore()).getConversation(file.convId);
            String sipId;
            // For a file of type 1 the conversation owner's sip id is used, otherwise the file's
            // author.
            if (file.type == 1) {
               sipId = conversation.owner;
            } else {
               sipId = file.author;
            }
            Contacts contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(sipId);
            int conversationType = conversation.type;
            if (conversationType == 1) {
               if (!TextUtils.isEmpty(contact.getAlias())) {
                  sender = contact.getAlias();
               } else {
                  sender = MainApplication.context.getResources().getString(R.string.unknown);
               }
            } else if (conversationType == 2 || conversationType == 3) {
               if (!TextUtils.isEmpty(contact.getAlias())) {
                  sender = contact.getAlias();
               }
               // Incoming files show the contact alias and then the conversation alias in
               // parentheses; outgoing ones show only the conversation alias. For example, alias
               // Ann in conversation Team gives "Ann (Team)" incoming and "Team" outgoing, while
               // an empty alias gives " (Team)".
               if (!file.isOutgoing()) {
                  sender = String.format("%s%s", sender, " (" + conversation.alias + ")");
               } else {
                  sender = conversation.alias;
               }
            } else if (conversationType == 8) {
               // For a type 1 file the name comes from the account, otherwise from the author's
               // contact. The new Contacts only holds the account alias.
               Contacts member = new Contacts();
               if (file.type == 1) {
                  member.alias = ((MessageDao) AppHelper.getAccountStore()).getAccount().alias;
               } else {
                  member = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(file.author);
               }
               if (!TextUtils.isEmpty(member.getAlias())) {
                  sender = member.getAlias();
               }
               if (!file.isOutgoing()) {
                  sender = String.format("%s%s", sender, " (" + conversation.alias + ")");
               } else {
                  sender = conversation.alias;
               }
            } else if (conversationType == 9) {
               sender = MainApplication.context.getResources().getString(R.string.saved_messages);
            } else {
               sender = MainApplication.context.getResources().getString(R.string.unknown);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         String fromText;
         if (file.isOutgoing()) {
            this.ivSharedFileType.setImageResource(R.drawable.ic_file_out);
            // The sender is HTML-escaped before it goes into the format string because
            // Html.fromHtml parses the result, so a name containing < or & is not read as markup.
            fromText = String.format(this.itemView.getContext().getString(R.string.recent_file_to), TextUtils.htmlEncode(sender));
         } else {
            this.ivSharedFileType.setImageResource(R.drawable.ic_file_in);
            fromText = String.format(this.itemView.getContext().getString(R.string.recent_file_from), TextUtils.htmlEncode(sender));
         }
         this.tvSharedFileFrom.setText(Html.fromHtml(fromText, 0));
         this.imgIconPlayer.setVisibility(View.GONE);
         this.updateDownloadState(position);
         RecentFile currentFile = OtherFilesAdapter.this.files.get(position).recentFile;
         this.tvSharedFileName.setText(currentFile.fileName);
         this.tvSharedFileSize.setText(DeviceUtils.formatFileSize(currentFile.fileSize));
         // loadThumbnail runs here on every bind, whatever the status, as well as from
         // updateDownloadState.
         this.loadThumbnail(currentFile);
      }

      /**
       * A file whose message has type 10, or whose topFile is 1, gets the top-file icon in the
       * document frame and nothing more. If the message lookup throws, the error is printed and
       * the extension check still runs.
       */
      public void loadThumbnail(RecentFile file) {
         try {
            if (((MessageDao) AppHelper.getMessageStore()).getMessage(file.messageId).type == 10 || file.topFile == 1) {
               this.flDoc.setVisibility(View.VISIBLE);
               this.imgDocThumb.setImageResource(R.drawable.ic_topfile);
               return;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         int fileExtension = file.fileExtension;
         // Extensions 1 and 3 leave the frame, the extension label and the icon untouched. Any
         // other value shows the frame, hides the extension label and picks the icon from the file
         // name.
         if (fileExtension != 1 && fileExtension != 3) {
            this.flDoc.setVisibility(View.VISIBLE);
            this.tvFileExtension.setVisibility(View.GONE);
            Preconditions.setFileIcon(this.imgDocThumb, file.fileName);
         }
      }
   }
}
