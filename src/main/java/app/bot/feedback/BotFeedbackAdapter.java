/*
 * RecyclerView adapter that lists feedback attachments, each a BotFeedBackDto carrying a Media
 * file, a status code and a percent. It builds one of two row kinds, chosen by isEditable when a
 * holder is created. A full bind goes through BindableViewHolder.bindPosition. updateItem instead
 * sends a Bundle payload with only the changed fields, which the payload bind applies to the
 * progress button or status views. Row clicks go to OnItemActionListener, using the adapter
 * position read at click time. The static AppConfig.KeyArrayDownLoadCircle set of item ids is
 * shared state: it picks a determinate ring over an idle icon, and cancel over download when the
 * progress button is clicked.
 */
package app.bot.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.gallery.src.data.Media;
import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.data.state.BindableViewHolder;
import app.pin.widget.AppConfig;
import app.ui.binding.BotFeedbackRowBinding;
import app.ui.binding.DownloadProgressBinding;
import app.ui.util.DeviceUtils;
import app.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw Adapter type, so both onBind methods cast the holder to BindableViewHolder, the
 * common base of FileViewHolder and SingleFileViewHolder.
 */
public class BotFeedbackAdapter extends RecyclerView.Adapter {


    /**
     * Callbacks fired from row click handlers, and only when listener is non-null.
     */
    public interface OnItemActionListener {
        void onCancelClick(BotFeedBackDto item);

        void onDownloadClick(BotFeedBackDto item);

        /**
         * Receives the row's position at click time, which matches what removeItem expects if the
         * caller removes the row.
         */
        void onRemoveClick(BotFeedBackDto item, int position);

        /**
         * Called from the row's plain click without a position check, so it can receive
         * RecyclerView.NO_POSITION (-1) while the row is being removed.
         */
        void onItemClick(int position);

        void onItemLongClick(BotFeedBackDto item);
    }

    /**
     * Backing list that the holders read by index; changing it from outside needs a matching
     * notify call, or positions and holders drift apart.
     */
    public final List<BotFeedBackDto> items = new ArrayList<>();

    /**
     * Used only to inflate FileViewHolder rows; editable rows take the parent's context instead.
     */
    public final Context context;

    /**
     * May stay null; every click handler checks it before calling.
     */
    public OnItemActionListener listener;

    /**
     * Read when a holder is created, so changing it affects only holders created later.
     * getItemViewType is not overridden, so holders of the old kind can still be recycled for any
     * row.
     */
    public boolean isEditable = false;

    public BotFeedbackAdapter(Context context) {
        this.context = context;
    }

    /**
     * Position must be within items. Later rows shift down without being rebound; their click
     * handlers look up the current position when clicked.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Here id is a list index. Example: the item at index 3 has status 2 and percent 40;
     * updateItem(3, 2, 55) builds {percent: 55}, stores 55 in the item and refreshes only the
     * progress. If nothing changed, an empty Bundle is still posted and the payload bind touches
     * no views.
     */
    public void updateItem(int id, int status, int percent) {

        int satusOld = items.get(id).status;
        int positionOld = items.get(id).percent;
        Bundle payload = new Bundle();
        if (status != satusOld) {
            payload.putInt("status", status);
            // The new values are written into the item too, because RecyclerView may drop payloads
            // and do a full bind, which reads these fields.
            items.get(id).status = status;
        }
        if (percent != positionOld) {
            payload.putInt("percent", percent);
            items.get(id).percent = percent;
        }
        notifyItemChanged(id, payload);

    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<BotFeedBackDto> items) {
        items.size();
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Gives the same count as getItemCount.
     */
    public int getFileCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Editable rows are built in code rather than inflated. They get RecyclerView layout
        // params before their holder is built, because the SingleFileViewHolder constructor casts
        // those params to MarginLayoutParams.
        if (isEditable) {
            Context context = parent.getContext();
            ItemBotSingleFileView view = new ItemBotSingleFileView(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            view.setLayoutParams(params);

            SingleFileViewHolder holder = new SingleFileViewHolder(view.getFileViewBinding());
            return holder;
        }
        // Inflated with the parent but not attached, so the row gets layout params from the
        // RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_item_bot_feedback, parent, false);
        // bind the row views, reporting the first one that is missing
        String missingId;
        View divider = itemView.findViewById(R.id.bottom_line);
        if (divider != null) {
            AppCompatImageView imageOne = (AppCompatImageView) itemView.findViewById(R.id.iv_error);
            if (imageOne != null) {
                AppCompatImageView imageTwo = (AppCompatImageView) itemView.findViewById(R.id.iv_icon);
                if (imageTwo != null) {
                    AppCompatImageView imageThree = (AppCompatImageView) itemView.findViewById(R.id.iv_remove);
                    if (imageThree != null) {
                        DownloadButtonProgress progressButton = (DownloadButtonProgress) itemView.findViewById(R.id.pg_circle);
                        if (progressButton != null) {
                            RelativeLayout containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_download_wait);
                            if (containerLayout != null) {
                                CustomTextView labelText = (CustomTextView) itemView.findViewById(R.id.tv_title_file);
                                if (labelText != null) {
                                    // The cast needs the layout's root view to be a LinearLayout;
                                    // any other root throws ClassCastException.
                                    BotFeedbackRowBinding binding = new BotFeedbackRowBinding((LinearLayout) itemView,
                                            divider, imageOne, imageTwo, imageThree, progressButton, containerLayout, labelText);
                                    return new FileViewHolder(binding);
                                }
                                missingId = "tvTitleFile";
                            } else {
                                missingId = "rlDownloadWait";
                            }
                        } else {
                            missingId = "pgCircle";
                        }
                    } else {
                        missingId = "ivRemove";
                    }
                } else {
                    missingId = "ivIcon";
                }
            } else {
                missingId = "ivError";
            }
        } else {
            missingId = "bottomLine";
        }
        // The message names the first view that fails, in the order bottomLine, ivError, ivIcon,
        // ivRemove, pgCircle, rlDownloadWait, tvTitleFile.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        // The full bind is left entirely to the holder's own bindPosition.
        bindableViewHolder.bindPosition(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position,
                                 @NonNull List payloads) {
        final BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        // With an empty list, any pending bind, full or partial, is skipped, since the holders
        // would index into items.
        if (this.items.size() == 0) {
            return;
        }
        if (payloads.isEmpty()) {
            // With no payloads, the base three-argument method calls the two-argument one above,
            // which does a full bind.
            super.onBindViewHolder(bindableViewHolder, position, payloads);
        } else {
            // All payloads are merged in order, so a later value for a key replaces an earlier one.
            Bundle bundle = new Bundle();
            for (Object payload : payloads) {
                bundle.putAll((Bundle) payload);
            }
            // A percent key sets the ring from the merged value. A status key calls updateStatus,
            // which reads the status stored in the item, not the one in the bundle.
            for (String key : bundle.keySet()) {
                if (key.equals("percent")) {
                    if (bindableViewHolder instanceof FileViewHolder) {
                        ((FileViewHolder) bindableViewHolder).binding.progressButton.setCurrentProgress(bundle.getInt("percent"));
                    } else if (bindableViewHolder instanceof SingleFileViewHolder) {
                        ((SingleFileViewHolder) bindableViewHolder).binding.progressButton.setCurrentProgress(bundle.getInt("percent"));
                    }
                }
                if (key.equals("status")) {
                    if (bindableViewHolder instanceof FileViewHolder) {
                        ((FileViewHolder) bindableViewHolder).updateStatus(position);
                    } else if (bindableViewHolder instanceof SingleFileViewHolder) {
                        ((SingleFileViewHolder) bindableViewHolder).updateStatus(position);
                    }
                }
            }
        }
    }

    /**
     * Inner class, so it reads the adapter's items, listener and isEditable directly; binding
     * holds the views found in onCreateViewHolder.
     */
    @SuppressLint("NonConstantResourceId")
    public class FileViewHolder extends BindableViewHolder {
        public BotFeedbackRowBinding binding;

        public FileViewHolder(BotFeedbackRowBinding itemBinding) {
            super(itemBinding.rootLayout);
            this.binding = itemBinding;

            // Set once when the holder is created, not on each bind.
            this.binding.containerLayout.setVisibility(View.VISIBLE);
            if (isEditable)
                this.binding.imageThree.setImageResource(R.drawable.ic_delete);
        }

        /**
         * Maps the item's status code onto the progress button, imageOne and imageThree. Each case
         * sets only the views it names, so a recycled holder keeps the other views as its last
         * bind left them. For example, status 9 only shows the progress button.
         */
        public void updateStatus(int position) {
            BotFeedBackDto item = items.get(position);
            Media file = items.get(position).media;
            // Codes 12 and 11 hide the ring; 9 shows it; 6 and 2 show it in a state chosen by the
            // shared id set; 5 shows an idle down arrow; 4 and 7 hide the ring and show imageOne;
            // 1 shows an idle up arrow and hides imageThree. Any other code is treated as
            // finished.
            switch (items.get(position).status) {
                case 12:
                    binding.progressButton.setVisibility(View.GONE);
                    return;
                case 11:
                    binding.progressButton.setVisibility(View.GONE);
                    return;
                case 9:
                    binding.progressButton.setVisibility(View.VISIBLE);
                    return;
                case 6:
                case 2:
                    binding.imageOne.setVisibility(View.GONE);
                    binding.progressButton.setVisibility(View.VISIBLE);

                    // An id in the shared set gets a determinate ring; otherwise the ring sits
                    // idle with the return-down icon, and a click on it starts a download.
                    if (AppConfig.KeyArrayDownLoadCircle.contains(item.id)) {
                        binding.progressButton.setDeterminate();
                    } else {
                        binding.progressButton.setIdle();
                        binding.progressButton.setIdleIcon(ContextCompat.getDrawable(binding.progressButton.getContext(), R.mipmap.ic_white_return_down));
                    }
                    return;
                case 5:
                    binding.imageOne.setVisibility(View.GONE);
                    binding.progressButton.setVisibility(View.VISIBLE);

                    binding.progressButton.setIdle();
                    binding.progressButton.setIdleIcon(ContextCompat.getDrawable(binding.progressButton.getContext(), R.drawable.ic_white_arrow_down));
                    return;
                case 4:
                case 7:
                    binding.progressButton.setIdle();
                    binding.progressButton.setIdleIcon(ContextCompat.getDrawable(binding.progressButton.getContext(), R.mipmap.ic_white_return_down));
                    binding.progressButton.setVisibility(View.GONE);
                    binding.imageOne.setVisibility(View.VISIBLE);
                    return;
                case 1:
                    binding.imageThree.setVisibility(View.GONE);
                    binding.imageOne.setVisibility(View.GONE);
                    binding.progressButton.setVisibility(View.VISIBLE);
                    binding.progressButton.setIdle();
                    binding.progressButton.setIdleIcon(ContextCompat.getDrawable(binding.progressButton.getContext(), R.drawable.ic_white_arrow_up));
                    return;
                default:
                    binding.imageOne.setVisibility(View.GONE);
                    binding.progressButton.setVisibility(View.GONE);
                    // The ring is marked finished even though it is hidden, so it starts from a
                    // clean state if a later status shows it again.
                    binding.progressButton.setFinish();
                    binding.imageThree.setVisibility(View.VISIBLE);

                    // bindPosition already set the icon from the media path. Here it is set again
                    // from media.getFile(), but only when that file and its name are non-null.
                    if (file.getFile() != null) {
                        if (file.getFile().getName() != null) {
                            ViewUtils.setFileIcon(binding.imageTwo,
                                    file.getFile().getName());
                        }
                    }
                    return;
            }
        }

        @Override
        public void bindPosition(int position) {

            Media file = items.get(position).media;
            // The title and icon come from the last segment of media.path, so a null path would
            // make the File constructor throw.
            File f = new File(file.path);

            ViewUtils.setFileIcon(binding.imageTwo,
                    f.getName());

            binding.labelText.setText(f.getName());
            updateStatus(position);
            // The divider is hidden only on the last row, and it is recomputed only on a full
            // bind.
            if (position == items.size() - 1) {
                binding.divider.setVisibility(View.GONE);
            } else {
                binding.divider.setVisibility(View.VISIBLE);
            }

            binding.imageOne.setOnClickListener(view -> {
                // Click handlers look up the position when clicked so they follow moves; a row
                // being removed has no position and is skipped.
                int current = getBindingAdapterPosition();
                if (listener != null && current != RecyclerView.NO_POSITION) {
                    listener.onDownloadClick(items.get(current));
                }
            });

            binding.imageThree.setOnClickListener(view -> {
                if (listener != null) {
                    // Passes the current item together with its current position.
                    int current = getBindingAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        listener.onRemoveClick(items.get(current), current);
                    }
                }
            });

            // Acts as a toggle. If the id is in the shared set, it is removed there (as a Long)
            // and onCancelClick fires; otherwise onDownloadClick fires. The set is static, so the
            // change also holds for any other row with the same id.
            binding.progressButton.setOnClickListener(v -> {
                        if (listener == null) {
                            return;
                        }
                        int current = getBindingAdapterPosition();
                        if (current == RecyclerView.NO_POSITION) {
                            return;
                        }
                        BotFeedBackDto fileDownload = items.get(current);
                        if (AppConfig.KeyArrayDownLoadCircle.contains(fileDownload.id)) {
                            AppConfig.KeyArrayDownLoadCircle.remove(Long.valueOf(fileDownload.id));
                            listener.onCancelClick(fileDownload);
                        } else {
                            listener.onDownloadClick(fileDownload);
                        }
                    }

            );

            itemView.setOnLongClickListener((view) -> {
                int current = getBindingAdapterPosition();
                if (listener != null && current != RecyclerView.NO_POSITION) {
                    BotFeedBackDto Item = items.get(current);
                    listener.onItemLongClick(Item);
                }
                // Returning false leaves the long press unconsumed, so the plain click listener
                // can still fire when the finger lifts.
                return false;
            });
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getBindingAdapterPosition());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holder for rows built from ItemBotSingleFileView. Here imageOne shows the file icon,
     * imageTwo starts a download, and imageThree removes the item.
     */
    public class SingleFileViewHolder extends BindableViewHolder {

        public DownloadProgressBinding binding;

        public SingleFileViewHolder(DownloadProgressBinding itemBinding) {
            super(itemBinding.rootView);
            this.binding = itemBinding;
            // margin top item
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) binding.rootView.getLayoutParams();
            int d = (int) DeviceUtils.dpToPx(binding.rootView.getContext().getResources(), 8.0F);
            marginParams.topMargin = d;
            binding.rootView.setLayoutParams(marginParams);

            // One-time styling: hide textThree, show the container, and show the file name without
            // underline in the input-field color.
            this.binding.textThree.setVisibility(View.GONE);
            this.binding.layoutContainer.setVisibility(View.VISIBLE);
            this.binding.textOne.getPaint().setUnderlineText(false);
            this.binding.textOne.setTextColor(ContextCompat.getColor(binding.rootView.getContext(), R.color.normal_color_input_field));
        }

        /**
         * Same status mapping as FileViewHolder, with imageTwo in place of imageOne. Codes 4 and 7
         * also show imageThree with a close icon, and the finished case switches it to a delete
         * icon. As there, views a case does not name keep their earlier state.
         */
        public void updateStatus(int position) {
            BotFeedBackDto item = items.get(position);
            Media file = items.get(position).media;
            switch (items.get(position).status) {
                case 12:
                case 11:
                    binding.progressButton.setVisibility(View.GONE);
                    return;
                case 9:
                    binding.progressButton.setVisibility(View.VISIBLE);
                    return;
                case 6:
                case 2:
                    binding.imageTwo.setVisibility(View.GONE);
                    binding.progressButton.setVisibility(View.VISIBLE);
                    if (AppConfig.KeyArrayDownLoadCircle.contains(item.id)) {
                        binding.progressButton.setDeterminate();
                    } else {
                        binding.progressButton.setIdle();
                        binding.progressButton.setIdleIcon(ContextCompat.getDrawable(binding.progressButton.getContext(), R.mipmap.ic_white_return_down));
                    }
                    return;
                case 5:
                    binding.imageTwo.setVisibility(View.GONE);
                    binding.progressButton.setVisibility(View.VISIBLE);
                    binding.progressButton.setIdle();
                    binding.progressButton.setIdleIcon(ContextCompat.getDrawable(binding.progressButton.getContext(), R.drawable.ic_white_arrow_down));
                    return;
                case 4:
                case 7:
                    binding.progressButton.setIdle();
                    binding.progressButton.setIdleIcon(ContextCompat.getDrawable(binding.progressButton.getContext(), R.mipmap.ic_white_return_down));
                    binding.progressButton.setVisibility(View.GONE);
                    binding.imageTwo.setVisibility(View.VISIBLE);
                    binding.imageThree.setVisibility(View.VISIBLE);
                    binding.imageThree.setImageResource(R.drawable.ic_close_white);

                    return;
                case 1:
                    binding.imageThree.setVisibility(View.GONE);
                    binding.imageTwo.setVisibility(View.GONE);
                    binding.progressButton.setVisibility(View.VISIBLE);
                    binding.progressButton.setIdle();
                    binding.progressButton.setIdleIcon(ContextCompat.getDrawable(binding.progressButton.getContext(), R.drawable.ic_white_arrow_up));
                    return;
                default:
                    binding.imageTwo.setVisibility(View.GONE);
                    binding.progressButton.setVisibility(View.GONE);
                    binding.progressButton.setFinish();
                    binding.imageThree.setVisibility(View.VISIBLE);
                    binding.imageThree.setImageResource(R.drawable.ic_delete);

                    if (file.getFile() != null) {
                        if (file.getFile().getName() != null) {
                            ViewUtils.setFileIcon(binding.imageOne,
                                    file.getFile().getName());
                        }
                    }
                    return;
            }
        }

        @Override
        public void bindPosition(int position) {
            Media file = items.get(position).media;
            File f = new File(file.path);
            ViewUtils.setFileIcon(binding.imageOne,
                    f.getName());
            binding.textOne.setText(f.getName());
            // Unlike FileViewHolder, this row also shows the file size, formatted from media.size;
            // it has no divider.
            binding.textTwo.setText(ItemBotSingleFileView.formatSize(file.size));
            updateStatus(position);
            binding.imageTwo.setOnClickListener(view -> {
                int current = getBindingAdapterPosition();
                if (listener != null && current != RecyclerView.NO_POSITION) {
                    listener.onDownloadClick(items.get(current));
                }
            });

            binding.imageThree.setOnClickListener(view -> {
                if (listener != null) {
                    // Position is the current one, looked up when clicked.
                    int current = getBindingAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        listener.onRemoveClick(items.get(current), current);
                    }
                }
            });
            // Same cancel-or-download toggle on the shared id set as in FileViewHolder.
            binding.progressButton.setOnClickListener(v -> {
                        if (listener == null) {
                            return;
                        }
                        int current = getBindingAdapterPosition();
                        if (current == RecyclerView.NO_POSITION) {
                            return;
                        }
                        BotFeedBackDto fileDownload = items.get(current);
                        if (AppConfig.KeyArrayDownLoadCircle.contains(fileDownload.id)) {
                            AppConfig.KeyArrayDownLoadCircle.remove(Long.valueOf(fileDownload.id));
                            listener.onCancelClick(fileDownload);
                        } else {
                            listener.onDownloadClick(fileDownload);
                        }
                    }

            );

            itemView.setOnLongClickListener((view) -> {
                int current = getBindingAdapterPosition();
                if (listener != null && current != RecyclerView.NO_POSITION) {
                    BotFeedBackDto Item = items.get(current);
                    listener.onItemLongClick(Item);
                }
                return false;
            });
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Not checked against NO_POSITION, so the listener can get -1 during removal.
                    listener.onItemClick(getBindingAdapterPosition());
                }
            });
        }
    }
}
