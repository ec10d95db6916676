/*
 * Shows a list of MediaFileItem as RecyclerView rows and picks one of three row kinds from each
 * item's recentFile.fileExtension: video for 3, an empty placeholder for 5, and image for every
 * other value. A full bind goes to the holder's bind, which wires a click that opens the item and
 * a click on the progress circle that asks for a download through the Listener. The image and
 * video holders then read recentFile.fileStatus twice: updateStatus sets the progress and error
 * views, and loadPreview loads a thumbnail with Glide. A partial bind with a Bundle payload
 * carrying "type" or "percent" refreshes only the status or the download progress. The holders are
 * inner classes and share the adapter's items, context, listener and fade transition.
 */
package com.galdarel.messenger.ui.contactDetails.allMediaFiles;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.RelativeLayoutCustom;
import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.pin.widget.AppConfig;
import gallery.media.decor2.MediaViewHolder;
import jp.wasabeef.glide.transformations.BlurTransformation;
import app.mediafiles.model.MediaFileItem;
import app.ui.util.StringUtils;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

import java.util.List;

public class AllMediaFileAdapter extends RecyclerView.Adapter {
    /**
     * Stored exactly as passed in, and every position-based method indexes this list directly, so
     * its order and size must match what the RecyclerView was last told.
     */
    public final List<MediaFileItem> items;

    /**
     * Fade-in applied by both holders to each thumbnail Glide delivers.
     */
    public ViewPropertyTransition.Animator transitionFactory;
    public AllMediaFileAdapter.Listener listener;
    /**
     * Used for Glide requests, drawables and the error Toast.
     */
    public Context context;

    public AllMediaFileAdapter(Context context, List<MediaFileItem> items, AllMediaFileAdapter.Listener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Each new thumbnail view starts fully transparent and its alpha animates from 0 to 1 over
        // 300 ms.
        transitionFactory = (view) -> {
            view.setAlpha(0f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            animator.setDuration(300);
            animator.start();
        };
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }


    /**
     * Both callbacks receive an adapter position, which the caller uses to find the item in items.
     */
    public interface Listener {
        void onOpen(int position);

        void onDownload(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type copies the extension code for 3 and 5 and folds everything else into 2.
        // For example, extension 1 gives type 2 and an image row, while extension 5 gives an empty
        // row.
        if (items.get(position).recentFile.fileExtension == 3) {
            return 3;
        } else if (items.get(position).recentFile.fileExtension == 5) {
            return 5;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MediaViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        // getItemViewType returns only 2, 3 or 5, so this gif layout is kept only if some other
        // view type reaches this method.
        int layout = R.layout.fragment_media_shared_item_gif;
        if (viewType == 3) {
            layout = R.layout.fragment_media_shared_item_video;
            View view = mInflater.inflate(layout, parent, false);
            holder = new ViewHolderVideo(view);

        } else {
            // Empty rows use their own layout and a holder that binds nothing.
            if (viewType == 5) {
                layout = R.layout.row_shared_file_empty;
                View view = mInflater.inflate(layout, parent, false);
                holder = new EmptyViewHolder(view);
            } else {
                // Type 2 swaps the default layout for the shared-item layout, but both cases build
                // an ImageViewHolder.
                if (viewType == 2) {
                    layout = R.layout.fragment_media_shared_item;
                }
                View view = mInflater.inflate(layout, parent, false);
                holder = new ImageViewHolder(view);
            }
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {

        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;

        // An empty list skips binding entirely, even when there are payloads.
        if (items.size() == 0) return;


        if (payloads.isEmpty()) {
            // With no payload, the base implementation forwards to the two-argument
            // onBindViewHolder, which runs the holder's full bind.
            super.onBindViewHolder(mediaViewHolder, position, payloads);
        } else {
            // Only the first payload is read, and it must be a Bundle, or the cast throws.
            Bundle o = (Bundle) payloads.get(0);

            for (String key : o.keySet()) {
                // Only the presence of the "type" key matters; its value is never read. The row's
                // current status is re-applied from the item.
                if (key.equals("type")) {

                    // Empty rows, type 5, fall through to default and are left alone.
                    switch (getItemViewType(position)) {

                        case 2:
                            MediaFileItem photo = items.get(position);
                            ((ImageViewHolder) mediaViewHolder).updateStatus(photo.recentFile, photo.message);
                            break;
                        case 3:
                            MediaFileItem video = items.get(position);
                            ((ViewHolderVideo) mediaViewHolder).updateStatus(video.recentFile, video.message);
                            break;
                        default:
                            break;

                    }

                }
                // For example, a Bundle with percent 42 on an image or video row sets the circle
                // to 42; a missing value reads as 0.
                if (key.equals("percent")) {
                    int percent = 0;
                    switch (getItemViewType(position)) {

                        case 2:
                            percent = o.getInt("percent", 0);
                            ((ImageViewHolder) mediaViewHolder).dbpCircle.setCurrentProgress(percent);
                            break;
                        case 3:

                            percent = o.getInt("percent", 0);
                            ((ViewHolderVideo) mediaViewHolder).dbpCircle.setCurrentProgress(percent);

                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }

    /**
     * Finds its four views with findViewById in the constructor.
     */
    public class ImageViewHolder extends MediaViewHolder {

        public RelativeLayoutCustom rlvLayout;
        public ImageViewRoundedSelectable imvPhoto;
        public DownloadButtonProgress dbpCircle;
        public ImageView ivError;

        @Override
        public void bind(final int position) {
            MediaFileItem item = items.get(position);
            final RecentFile recentFile = item.recentFile;
            final Messages message = item.message;
            // Recycled rows keep the previous item's bitmap and background, so both are cleared
            // before the new item is shown.
            imvPhoto.setImageBitmap(null);
            imvPhoto.setBackground(null);
            // The tag first holds the local path, and the Glide listener in loadPreview later
            // replaces it with a Boolean that the row click checks.
            itemView.setTag(recentFile.localPath);

            // updateStatus runs first. For statuses that reach its default branch it already calls
            // loadPreview, so the next line issues a second preview request for the same view.
            updateStatus(recentFile, message);
            loadPreview(recentFile, message);
            // Runs after updateStatus, so any progress left over from a recycled row is back at 0
            // whatever the status branch did.
            dbpCircle.setCurrentProgress(0);
            // The open click uses the position captured at bind time, while the download click
            // below asks for the holder's current position when it is tapped.
            rlvLayout.setOnClickListener(view -> {
                // The tag becomes true once the preview failed to load
                if(itemView.getTag() instanceof Boolean && (Boolean) itemView.getTag()){
                    Toast.makeText(context, context.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
                }else{
                    listener.onOpen(position);
                }
            });
            dbpCircle.setOnClickListener(view -> {
                if (listener != null) {
                    // getBindingAdapterPosition returns NO_POSITION (-1) if the row is no longer
                    // bound to this adapter.
                    listener.onDownload(getBindingAdapterPosition());
                }
            });

        }

        /**
         * Maps fileStatus to the circle's state. Status 5 starts a download with the arrow icon.
         * Status 6 marks the circle done when AppConfig.downloadingIds holds the file id, and
         * otherwise starts a download with the return icon. Status 7 always uses the return icon.
         * Status 11 hides the circle and shows the error icon. Status 9 shows the circle without
         * changing its state. Any other status hides and resets the circle and loads the preview.
         */
        public void updateStatus(RecentFile thumbNail, Messages messages) {
            switch (thumbNail.fileStatus) {

                case 5:
                    ivError.setVisibility(View.GONE);
                    dbpCircle.setVisibility(View.VISIBLE);
                    dbpCircle.startDownload();
                    dbpCircle.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_arrow_down));
                    break;

                case 6:
                    ivError.setVisibility(View.GONE);
                    dbpCircle.setVisibility(View.VISIBLE);
                    if(AppConfig.downloadingIds.contains(thumbNail.id)){
                        dbpCircle.markDone();
                    }else{
                        dbpCircle.startDownload();
                        dbpCircle.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_return_down));
                    }
                    break;
                case 7:
                    ivError.setVisibility(View.GONE);
                    dbpCircle.startDownload();
                    dbpCircle.setVisibility(View.VISIBLE);
                    dbpCircle.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_return_down));
                    break;
                case 11:
                    dbpCircle.setVisibility(View.GONE);
                    ivError.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    ivError.setVisibility(View.GONE);
                    dbpCircle.setVisibility(View.VISIBLE);
                    break;

                default:
                    dbpCircle.setVisibility(View.GONE);
                    dbpCircle.reset();
                    loadPreview(thumbNail, messages);
                    break;
            }
        }

        /**
         * Statuses 1, 2, 3, 4, 8, 10 and 12 load the thumbnail with Glide. Every other status only
         * sets the placeholder background, so imvPhoto keeps the null bitmap set in bind.
         */
        public void loadPreview(RecentFile thumbNail, Messages messages) {
            switch (thumbNail.fileStatus) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 8:
                case 10:
                case 12:
                    MultiTransformation fileMultiTransformation;
                    // Timer messages are blurred (BlurTransformation(60)) ahead of the other transformation. A
                    // null message is treated as non-timer.
                    if (messages != null && messages.isTimer) {
                        fileMultiTransformation = new MultiTransformation<>(new BlurTransformation(60), new CenterCrop());
                    } else {
                        fileMultiTransformation = new MultiTransformation<>(new CenterCrop());
                    }
                    // DiskCacheStrategy.DATA makes Glide cache the original source data on disk,
                    // not the transformed result, so a blurred and an unblurred request can share
                    // one cached source.
                    RequestOptions fileRequestOption = new RequestOptions().transform(fileMultiTransformation)
                            .diskCacheStrategy(DiskCacheStrategy.DATA);
                    // The listener only records success or failure in the row tag. Returning false
                    // from both callbacks lets Glide go on with its normal handling of the target.
                    Glide.with(context).load(thumbNail.thumbnail).addListener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            imvPhoto.setBackgroundResource(R.drawable.bg_image_single_small);
                            // A true tag makes the row click show the image error Toast instead of
                            // opening the item.
                            itemView.setTag(true);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Drawable drawable = (Drawable) resource;
                            itemView.setTag(false);
                            return false;
                        }
                    }).apply(fileRequestOption).transition(GenericTransitionOptions.with(transitionFactory)).into(imvPhoto);
                    break;
                default:
                    // Without a loadable status the row shows only the placeholder background.
                    imvPhoto.setBackgroundResource(R.drawable.bg_image_single_small);
            }
        }

        public ImageViewHolder(View rowView) {
            super(rowView);
            rlvLayout = (RelativeLayoutCustom) rowView.findViewById(R.id.rlv_layout);
            imvPhoto = (ImageViewRoundedSelectable) rowView.findViewById(R.id.imv_photo);
            dbpCircle = (DownloadButtonProgress) rowView.findViewById(R.id.pg_circle);
            ivError = (ImageView) rowView.findViewById(R.id.iv_error);
        }
    }

    public class ViewHolderVideo extends MediaViewHolder {

        @BindView(R.id.imv_photo)
        public ImageViewRoundedSelectable imvPhoto;
        @BindView(R.id.tv_duration)
        public TextView tvDuration;
        @BindView(R.id.ln_time_video)
        public LinearLayout lnTimeVideo;
        @BindView(R.id.pg_circle)
        public DownloadButtonProgress dbpCircle;
        @BindView(R.id.rlv_layout)
        public RelativeLayoutCustom rlvLayout;
        @BindView(R.id.iv_error)
        public ImageView ivError;

        @Override
        public void bind(final int position) {
            final RecentFile recentFile = items.get(position).recentFile;
            final Messages message = items.get(position).message;
            // Unlike the image row, nothing here changes this tag to a Boolean, so a video row
            // click always calls onOpen.
            itemView.setTag(recentFile.localPath);
            // The preview loads before updateStatus here, the reverse of the image row's order,
            // and the previous bitmap is not cleared first.
            loadPreview(recentFile, message);
            updateStatus(recentFile, message);
            rlvLayout.setOnClickListener(view -> listener.onOpen(position));
            dbpCircle.setOnClickListener(view -> listener.onDownload(getBindingAdapterPosition()));

        }

        /**
         * Uses the same status-to-circle mapping as ImageViewHolder.updateStatus.
         */
        public void updateStatus(RecentFile thumbNail, Messages messages) {
            switch (thumbNail.fileStatus) {

                case 5:
                    ivError.setVisibility(View.GONE);
                    dbpCircle.setVisibility(View.VISIBLE);
                    dbpCircle.startDownload();
                    dbpCircle.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_arrow_down));
                    break;

                case 6:
                    ivError.setVisibility(View.GONE);
                    dbpCircle.setVisibility(View.VISIBLE);
                    if(AppConfig.downloadingIds.contains(thumbNail.id)){
                        dbpCircle.markDone();
                    }else{
                        dbpCircle.startDownload();
                        dbpCircle.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_return_down));
                    }
                    break;
                case 7:
                    ivError.setVisibility(View.GONE);
                    dbpCircle.startDownload();
                    dbpCircle.setVisibility(View.VISIBLE);
                    dbpCircle.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_return_down));
                    break;

                case 11:
                    dbpCircle.setVisibility(View.GONE);
                    ivError.setVisibility(View.VISIBLE);
                    break;

                case 9:
                    ivError.setVisibility(View.GONE);
                    dbpCircle.setVisibility(View.VISIBLE);
                    break;
                default:
                    dbpCircle.setVisibility(View.GONE);
                    dbpCircle.reset();
                    loadPreview(thumbNail, messages);
                    break;

            }
        }

        /**
         * For the same loadable statuses as the image row, this loads the thumbnail with no load
         * listener and shows the duration inside lnTimeVideo. Any other status makes tvDuration
         * itself visible with the duration text and sets the placeholder background.
         */
        public void loadPreview(RecentFile videoThumbnail, Messages messages) {
            switch (videoThumbnail.fileStatus) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 8:
                case 10:
                case 12:
                    MultiTransformation fileMultiTransformation;
                    if (messages != null && messages.isTimer) {
                        fileMultiTransformation = new MultiTransformation<>(new BlurTransformation(60), new CenterCrop());
                    } else {
                        fileMultiTransformation = new MultiTransformation<>(new CenterCrop());
                    }
                    RequestOptions fileRequestOption = new RequestOptions().transform(fileMultiTransformation)
                            .diskCacheStrategy(DiskCacheStrategy.DATA);
                    Glide.with(context).load(videoThumbnail.thumbnail).apply(fileRequestOption).transition(GenericTransitionOptions.with(transitionFactory)).into(imvPhoto);
                    // timeDuration goes through StringUtils.formatDuration whether or not the
                    // thumbnail loads.
                    tvDuration.setText(StringUtils.formatDuration(videoThumbnail.timeDuration));
                    lnTimeVideo.setVisibility(View.VISIBLE);
                    break;
                default:
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText(StringUtils.formatDuration(videoThumbnail.timeDuration));
                    imvPhoto.setBackgroundResource(R.drawable.bg_image_single_small);
                    break;
            }
        }

        public ViewHolderVideo(View itemView) {
            super(itemView);
            // Fills every @BindView field above, so each of those ids must exist in the video
            // layout passed in by onCreateViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 5 rows. It binds nothing, and partial updates skip it as well.
     */
    public class EmptyViewHolder extends MediaViewHolder {

        @Override
        public void bind(int position) {

        }

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
