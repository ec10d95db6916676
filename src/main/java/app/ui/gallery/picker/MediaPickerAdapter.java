/*
 * Backs a RecyclerView grid of picker media: mediaList supplies the items, each position maps to
 * an image/GIF, video or camera view type, and the matching holder binds a Glide thumbnail plus a
 * selection look taken from selectedMedia. Taps on a tile toggle its membership in selectedMedia,
 * capped at maxSelection, and report the new size to selectionHandler and selectionListener, while
 * selectedCount is moved alongside through incrementSelected and decrementSelected. The number
 * drawn on a selected tile is its index in selectedMedia plus one, so a removal refreshes every
 * row. When multi-select is off, taps are forwarded as positions instead; long presses go to
 * itemActionListener and the camera tile only calls cameraClickListener.
 */
package app.ui.gallery.picker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.RelativeLayoutCustom;
import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.cameraItem.AutoFitTextureView;

import app.media.files.MediaFileUtils;
import app.ui.binding.CameraPreviewBinding;
import app.ui.binding.MediaItemBinding;
import app.ui.binding.RoundedAvatarItemBinding;
import gallery.media.decor2.MediaViewHolder;
import gallery.media.callback.GalleryStateListener;
import gallery.media.sort.SortColumn;
import gallery.media.sort.SortOrder;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holders are inner classes, so they read and mutate the adapter's lists, flags and listeners
 * directly rather than receiving copies.
 */
public class MediaPickerAdapter extends RecyclerView.Adapter {

    /**
     * Rows shown by the grid; the adapter only reads it, so callers fill it and then notify the
     * adapter.
     */
    public final ArrayList<Media> mediaList;
    /**
     * Selected items in tap order; the position of an item in this list is what decides the number
     * drawn on its tile, and membership is tested with indexOf, so equality of Media decides what
     * counts as selected.
     */
    public final ArrayList<Media> selectedMedia;

    public SortColumn loader;
    public gallery.media.sort.SortOrder loaderCallbacks;

    /**
     * Receives the selection size and the separately tracked selectedCount after every toggle in
     * multi-select mode.
     */
    public interface SelectionListener {
        void onSelectionChanged(int count, int selectedCount);
    }

    /**
     * Receives onRangeChanged after each add or remove, and onPositionChanged for taps when
     * multi-select is off.
     */
    public final GalleryStateListener selectionHandler;
    public SelectionListener selectionListener;

    /**
     * Read at click time by the camera tile, so it can be assigned after holders are created; a
     * null value makes the tap do nothing.
     */
    public CameraClickListener cameraClickListener;

    /**
     * Both callbacks receive the tile's root view, a per-position transition name and the whole
     * mediaList.
     */
    public interface ItemActionListener {
        void onItemClick(View transitionView, String transitionName, ArrayList<Media> media, int position);

        void onItemLongClick(View transitionView, String transitionName, ArrayList<Media> media, int position);

    }

    public interface CameraClickListener {
        void onCameraClick();
    }

    /**
     * When false, tile taps are not treated as selection toggles but forwarded to selectionHandler
     * as a position.
     */
    public boolean multiSelectEnabled;

    /**
     * Cap on selectedMedia; adds stop once the size reaches this value.
     */
    public int maxSelection;
    /**
     * Enables the toast shown when a tap is refused because the cap is reached.
     */
    public boolean showLimitMessage;

    /**
     * Counter kept beside selectedMedia and changed only by the two static helpers and
     * clearSelection; it is passed to selectionListener as the second argument.
     */
    public int selectedCount = 0;

    /**
     * Optional; every call site checks it for null before use.
     */
    public ItemActionListener itemActionListener;

    public Context context;

    /**
     * With this set, picking a new item first clears the previous selection, and a selected tile
     * shows a check mark instead of a number.
     */
    public boolean singleSelect;

    /**
     * Glide view transition built in the constructor and shared by every thumbnail load.
     */
    public ViewPropertyTransition.Animator imageLoadOptions;
    /**
     * When true and nothing is selected yet, a body tap previews the item instead of selecting it.
     */
    public boolean longPressPreview = false;
    /**
     * A value of 2 hides the checkbox overlay and the tap area for the counter on image tiles; the
     * default of -1 and any other value show them.
     */
    public int displayStyle = -1;

    public MediaPickerAdapter(Context context, SortColumn loader, gallery.media.sort.SortOrder loaderCallbacks, GalleryStateListener selectionHandler, boolean singleSelect, SelectionListener listener) {
        this.multiSelectEnabled = false;
        this.maxSelection = 15;
        this.showLimitMessage = false;
        this.context = context;
        mediaList = new ArrayList<>();
        selectedMedia = new ArrayList<>();
        this.loader = loader;
        this.loaderCallbacks = loaderCallbacks;
        this.singleSelect = singleSelect;

        // Stable ids must be declared before the adapter is attached to a RecyclerView, since
        // RecyclerView rejects the change once observers are registered, which is why it happens
        // here.
        setHasStableIds(true);
        this.selectionHandler = selectionHandler;
        this.selectionListener = listener;
        // Each newly loaded thumbnail starts fully transparent and fades to opaque over 300
        // milliseconds.
        imageLoadOptions = view -> {
            view.setAlpha(0);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            animator.setDuration(300);
            animator.start();
        };
        // Whatever was set earlier, the adapter finishes construction in multi-select mode and
        // tells selectionHandler so.
        this.multiSelectEnabled = true;
        this.selectionHandler.onSelectionChanged(true);
    }

    /**
     * Ids come from the item's key hash mixed with a fixed constant, so the same Media keeps its
     * id across reorders; an item whose id is -1 or lower gets -1 instead, so all such items share
     * one id.
     */
    @Override
    public long getItemId(int position) {
        if (mediaList.get(position).id > -1)
            return mediaList.get(position).getKey().hashCode() ^ 1312;
        return -1L;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: video first, then GIF, then the id -1 camera entry, else a
        // plain image. An item with id -1 that is also a video therefore becomes type 3, not the
        // camera tile.
        return mediaList.get(position).isVideo() ? 3 : mediaList.get(position).isGif() ? 4 : mediaList.get(position).id == -1 ? 5 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MediaViewHolder) holder).bind(position);
    }

    /**
     * Types 2 and 4 share the image holder; types 3 and 5 look up their child views by hand and
     * fail fast if any is absent, and any other type throws.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // camera preview item
            case 5: {
                // The inflated root is cast to RelativeLayoutCustom below, so the layout's root
                // element has to be of that type.
                View view = inflater.inflate(R.layout.fragment_media_camera_item, parent, false);
                // missingId is reassigned just before each lookup, so the exception names the
                // first view that could not be found.
                String missingId = "frCountItem";
                LinearLayout linearLayout = view.findViewById(R.id.fr_count_item);
                if (linearLayout != null) {
                    missingId = "pvCamera";
                    AutoFitTextureView textureView = view.findViewById(R.id.pv_camera);
                    if (textureView != null) {
                        missingId = "rlvLayout";
                        RelativeLayoutCustom relativeLayoutCustom = view.findViewById(R.id.rlv_layout);
                        if (relativeLayoutCustom != null) {
                            CameraPreviewBinding binding1 = new CameraPreviewBinding((RelativeLayoutCustom) view, linearLayout, textureView, relativeLayoutCustom);
                            return new CameraViewHolder(binding1);
                        }
                    }
                }
                // Reached only when one of the nested lookups returned null.
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // image and gif items
            case 2:
            case 4:
                MediaItemBinding binding = MediaItemBinding.inflate(inflater, parent, false);
                return new ImageViewHolder(binding);
            // video item
            case 3: {
                View view = inflater.inflate(R.layout.fragment_media_gellary_item_video, parent, false);
                // Same fail-fast pattern as the camera case: six views must all be present before
                // the binding is built.
                String missingId = "frCountItem";
                FrameLayout frameLayout = view.findViewById(R.id.fr_count_item);
                if (frameLayout != null) {
                    missingId = "imvPhoto";
                    ImageViewRoundedSelectable imageViewRoundedSelectable = view.findViewById(R.id.imv_photo);
                    if (imageViewRoundedSelectable != null) {
                        missingId = "ivEmptySelect";
                        ImageView imageView = view.findViewById(R.id.iv_empty_select);
                        if (imageView != null) {
                            missingId = "rlvLayout";
                            RelativeLayoutCustom relativeLayoutCustom = view.findViewById(R.id.rlv_layout);
                            if (relativeLayoutCustom != null) {
                                missingId = "txtCount";
                                TextView textView = view.findViewById(R.id.txt_count);
                                if (textView != null) {
                                    missingId = "txtTimeDuration";
                                    TextView textView2 = view.findViewById(R.id.txt_time_duration);
                                    if (textView2 != null) {
                                        RoundedAvatarItemBinding binding11 = new RoundedAvatarItemBinding((RelativeLayoutCustom) view, frameLayout, imageViewRoundedSelectable, imageView, relativeLayoutCustom, textView, textView2);
                                        return new VideoViewHolder(binding11);
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            default:
                // Any item type outside 2 to 5 ends here.
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * The name is the string resource followed by the position's digits, so position 7 yields that
     * text with 7 appended, and both click paths pass this same name for the shared element.
     */
    public String getTransitionName(int position) {
        return context.getString(R.string.transition_name) + position;
    }

    /**
     * Resets both the list and the counter, and redraws every row because any tile may have shown
     * a number or check mark.
     */
    public void clearSelection() {
        selectedMedia.clear();
        selectedCount = 0;
        notifyDataSetChanged();
    }


    /**
     * Used for plain images and GIFs; a GIF badge is shown from the file path rather than from the
     * item type.
     */
    public class ImageViewHolder extends MediaViewHolder {

        public MediaItemBinding binding;

        /**
         * The binding's root view becomes the holder's itemView.
         */
        public ImageViewHolder(MediaItemBinding b) {
            super(b.rootView);
            binding = b;
        }

        /**
         * Each bind reapplies load, selection look and click handlers, so a recycled holder
         * carries nothing over from its previous item except what these branches leave untouched.
         */
        @Override
        public void bind(int position) {
            Media media = mediaList.get(position);
            // The badge test is a case-insensitive suffix check, so a path ending in .GIF also
            // shows it.
            binding.gifLayout.setVisibility(media.path.toLowerCase(Locale.ROOT).endsWith(".gif") ? View.VISIBLE : View.GONE);
            // Thumbnails are centre-cropped with rounded corners sized from a dimension resource,
            // and the source data is kept in Glide's disk cache.
            final RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .transform(new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.dimen_7)))
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            // The listener records the outcome of the load; returning false from both callbacks
            // leaves Glide's default handling of the target in place.
            Glide.with(context).asBitmap()
                    .load(media.path)
                    .listener(new RequestListener<Bitmap>() {
                        // On failure the photo gets a black background and the counter tap area is
                        // hidden.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            binding.photo.setBackgroundColor(Color.BLACK);
                            binding.countFrame.setVisibility(View.GONE);
                            // The Boolean tag on the root is the load flag that the body click
                            // handler reads later.
                            binding.rootView.setTag(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            binding.countFrame.setVisibility(View.VISIBLE);
                            binding.rootView.setTag(true);
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(imageLoadOptions))
                    .apply(options)
                    .into(binding.photo);
            // Selection look: in multi-select the tile shows its 1-based index in selectedMedia,
            // in single-select a check mark; both dim the photo with the same colour filter.
            if (selectedMedia.indexOf(media) >= 0) {
                if (!singleSelect) {
                    binding.countText.setVisibility(View.VISIBLE);
                    if(displayStyle == 2){
                        binding.emptySelect.setVisibility(View.GONE);
                    }else{
                        binding.emptySelect.setVisibility(View.VISIBLE);
                    }
                    // indexOf is 0-based, so the first selected item shows 1 and the third shows
                    // 3.
                    binding.countText.setText(String.valueOf(selectedMedia.indexOf(media) + 1));
                    binding.photo.setColorFilter(-0x78000000, PorterDuff.Mode.SRC_ATOP);
                    // The padding insets the selected photo; the unselected branch restores zero
                    // padding, which a recycled holder depends on.
                    binding.layout.setPadding(5, 5, 5, 5);
                } else {
                    binding.countText.setVisibility(View.GONE);
                    binding.photo.setColorFilter(-0x78000000, PorterDuff.Mode.SRC_ATOP);
                    if(displayStyle == 2){
                        binding.emptySelect.setVisibility(View.GONE);
                    }else{
                        binding.emptySelect.setVisibility(View.VISIBLE);
                    }
                    binding.emptySelect.setImageResource(0);
                    binding.emptySelect.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_on));
                }
            } else {
                // Unselected tiles get the empty checkbox, no number and no colour filter.
                if(displayStyle == 2){
                    binding.emptySelect.setVisibility(View.GONE);
                }else{
                    binding.emptySelect.setVisibility(View.VISIBLE);
                }
                binding.emptySelect.setImageResource(0);
                binding.emptySelect.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_overlay_off));
                binding.countText.setVisibility(View.GONE);
                binding.photo.clearColorFilter();
                binding.layout.setPadding(0, 0, 0, 0);
            }
            // Tap area for the counter; its logic matches the body tap below except that it does
            // not check whether the thumbnail loaded.
            binding.countFrame.setOnClickListener(v -> {
                if (multiSelectEnabled) {
                    int cursor = selectedMedia.indexOf(media);
                    if (cursor < 0) {
                        // Clearing first in single-select mode means adding the new item replaces
                        // the old choice.
                        if (singleSelect) clearSelection();
                        if (selectedMedia.size() < maxSelection) {
                            selectedMedia.add(media);
                            // Appending leaves other items' indices unchanged, so only this row is
                            // rebound; the non-empty payload lets the default item animator reuse
                            // the same holder instead of cross-fading.
                            notifyItemChanged(getBindingAdapterPosition(), new Bundle());
                            selectionHandler.onRangeChanged(selectedMedia.size(), mediaList.size());
                        } else {
                            // At the cap the item is not added; the toast is shown only when
                            // showLimitMessage is set.
                            if (showLimitMessage) {
                                String print = context.getString(R.string.limit_picker_report, String.valueOf(maxSelection));
                                Toast.makeText(context, print, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The counter only grows when it lags the list size or the list is at 15.
                        // With maxSelection at 15, a tap on a new item while 15 are selected adds
                        // nothing but still raises the counter to 16; a further such tap leaves it
                        // at 16 because it is then above 15.
                        if (selectedMedia.size() <= 15
                                && selectedCount <= 15
                                && (selectedCount < selectedMedia.size() || selectedMedia.size() == 15))
                            incrementSelected(MediaPickerAdapter.this);
                    } else {
                        // At a list size of 15 the counter is lowered once extra before the
                        // removal lowers it again, so a counter of 16 with 15 items ends at 14
                        // with 14 items.
                        if (selectedMedia.size() == 15)
                            decrementSelected(MediaPickerAdapter.this);
                        selectedMedia.remove(cursor);
                        decrementSelected(MediaPickerAdapter.this);
                        // Removing an item shifts the index of every later selection, so all rows
                        // are redrawn to renumber them.
                        notifyDataSetChanged();
                        selectionHandler.onRangeChanged(selectedMedia.size(), mediaList.size());
                    }
                    // Called for both adds and removes, including a tap refused at the cap;
                    // selectionListener is called without a null check.
                    selectionListener.onSelectionChanged(selectedMedia.size(), selectedCount);
                } else {
                    // getBindingAdapterPosition can be NO_POSITION (-1) if the holder is being
                    // removed; that value is passed on as is.
                    selectionHandler.onPositionChanged(getBindingAdapterPosition());
                }
            });
            // Body tap: warns when the thumbnail did not load, previews when preview mode is on
            // and nothing is selected, otherwise toggles selection like the counter tap.
            binding.layout.setOnClickListener(v -> {
                // A tag that is still null because the load has not finished counts as a failure,
                // as does false.
                boolean isLoadSuccess = Boolean.TRUE.equals(binding.rootView.getTag());
                if (!isLoadSuccess) {
                    Toast.makeText(context, context.getString(R.string.image_error_picker), Toast.LENGTH_SHORT).show();
                }
                // position is the value captured at bind time; the bounds check keeps a stale
                // value from indexing past the current list.
                if (selectedMedia.size() == 0 && longPressPreview) {
                    if (itemActionListener != null && position >= 0 && position < mediaList.size()) {
                        if (isLoadSuccess) {
                            // When the extension helper's result equals .gif ignoring case, the
                            // tap is routed through the long-click listener, so GIFs reach
                            // onItemLongClick rather than onItemClick.
                            if (MediaFileUtils.getExtension(mediaList.get(position).path).equalsIgnoreCase(".gif")) {
                                binding.layout.performLongClick();
                            } else {
                                itemActionListener.onItemClick(binding.rootView, getTransitionName(position), mediaList, position);
                            }
                        }
                    }
                    // In preview mode this tap never changes the selection, even when the load
                    // failed and nothing was opened.
                    return;
                }
                // Failed or unfinished loads cannot be selected from the body, only warned about.
                if (!isLoadSuccess) return;
                if (multiSelectEnabled) {
                    int cursor = selectedMedia.indexOf(media);
                    if (cursor < 0) {
                        if (singleSelect) clearSelection();
                        if (selectedMedia.size() < maxSelection) {
                            selectedMedia.add(media);
                            notifyItemChanged(getBindingAdapterPosition(), new Bundle());
                            selectionHandler.onRangeChanged(selectedMedia.size(), mediaList.size());
                        } else {
                            if (showLimitMessage) {
                                String print = context.getString(R.string.limit_picker_report, String.valueOf(maxSelection));
                                Toast.makeText(context, print, Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedMedia.size() <= 15
                                && selectedCount <= 15
                                && (selectedCount < selectedMedia.size() || selectedMedia.size() == 15))
                            incrementSelected(MediaPickerAdapter.this);
                    } else {
                        if (selectedMedia.size() == 15)
                            decrementSelected(MediaPickerAdapter.this);
                        selectedMedia.remove(cursor);
                        decrementSelected(MediaPickerAdapter.this);
                        notifyDataSetChanged();
                        selectionHandler.onRangeChanged(selectedMedia.size(), mediaList.size());
                    }
                    selectionListener.onSelectionChanged(selectedMedia.size(), selectedCount);
                } else {
                    selectionHandler.onPositionChanged(getBindingAdapterPosition());
                }
            });
            // Returning true consumes the long press so it does not also fire a click.
            binding.layout.setOnLongClickListener(view -> {
                if (itemActionListener != null) {
                    itemActionListener.onItemLongClick(binding.rootView, getTransitionName(position), mediaList, position);
                }
                return true;
            });
            // Applied last so the counter tap area follows displayStyle on every bind.
            if(displayStyle == 2){
                binding.countFrame.setVisibility(View.GONE);
            }else{
                binding.countFrame.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Video tile: same thumbnail loading and selection rules as images, plus a duration label and
     * no load-success tracking.
     */
    public class VideoViewHolder extends MediaViewHolder {

        public RoundedAvatarItemBinding binding;

        public VideoViewHolder(RoundedAvatarItemBinding b) {
            super(b.rootLayout);
            binding = b;
        }

        /**
         * Unlike the image holder, this bind has no displayStyle handling and never hides the
         * checkbox overlay.
         */
        @Override
        public void bind(int position) {
            // The thumbnail is requested from the video's path as a bitmap with the same
            // rounded-crop options as images.
            Media media = mediaList.get(position);
            final RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .transform(new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.dimen_7)))
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(context).asBitmap()
                    .load(media.path)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            binding.roundedImage.setBackgroundColor(Color.BLACK);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(imageLoadOptions))
                    .apply(options)
                    .into(binding.roundedImage);
            // The duration string comes from the Media object as is.
            binding.subtitleText.setText(media.getDuration());
            // Selected videos show their 1-based index in multi-select or a check mark in
            // single-select, with the same dim filter as images.
            if (selectedMedia.indexOf(media) >= 0) {
                if (!singleSelect) {
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.titleText.setText(String.valueOf(selectedMedia.indexOf(media) + 1));

                    binding.roundedImage.setColorFilter(-0x78000000, PorterDuff.Mode.SRC_ATOP);
                    binding.customLayout.setPadding(5, 5, 5, 5);
                } else {
                    binding.titleText.setVisibility(View.GONE);
                    binding.roundedImage.setColorFilter(-0x78000000, PorterDuff.Mode.SRC_ATOP);
                    // The check mark replaces any image on the overlay view by clearing its source
                    // and setting the background drawable.
                    binding.imageView.setVisibility(View.VISIBLE);
                    binding.imageView.setImageResource(0);
                    binding.imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_on));
                }
            } else {
                // Unselected state restores the empty checkbox, removes the number and filter and
                // resets the padding.
                binding.imageView.setVisibility(View.VISIBLE);
                binding.imageView.setImageResource(0);
                binding.imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_overlay_off));
                binding.titleText.setVisibility(View.GONE);
                binding.roundedImage.clearColorFilter();
                binding.customLayout.setPadding(0, 0, 0, 0);
            }
            // Checkbox frame tap; identical toggle logic to the image holder's counter tap,
            // including the same counter adjustments.
            binding.frameLayout.setOnClickListener(v -> {
                if (multiSelectEnabled) {
                    int cursor = selectedMedia.indexOf(media);
                    if (cursor < 0) {
                        if (singleSelect) clearSelection();
                        if (selectedMedia.size() < maxSelection) {
                            selectedMedia.add(media);
                            notifyItemChanged(getBindingAdapterPosition(), new Bundle());
                            selectionHandler.onRangeChanged(selectedMedia.size(), mediaList.size());
                        } else {
                            if (showLimitMessage) {
                                String print = context.getString(R.string.limit_picker_report, String.valueOf(maxSelection));
                                Toast.makeText(context, print, Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedMedia.size() <= 15
                                && selectedCount <= 15
                                && (selectedCount < selectedMedia.size() || selectedMedia.size() == 15))
                            incrementSelected(MediaPickerAdapter.this);
                    } else {
                        if (selectedMedia.size() == 15)
                            decrementSelected(MediaPickerAdapter.this);
                        selectedMedia.remove(cursor);
                        decrementSelected(MediaPickerAdapter.this);
                        notifyDataSetChanged();
                        selectionHandler.onRangeChanged(selectedMedia.size(), mediaList.size());
                    }
                    selectionListener.onSelectionChanged(selectedMedia.size(), selectedCount);
                } else {
                    selectionHandler.onPositionChanged(getBindingAdapterPosition());
                }
            });
            // Body tap; selection does not depend on whether the thumbnail loaded, since the video
            // holder keeps no load flag.
            binding.customLayout.setOnClickListener(v -> {
                // With preview mode on and nothing selected, the tap becomes a long press, so
                // videos are always opened through onItemLongClick.
                if (selectedMedia.size() == 0 && longPressPreview) {
                    binding.customLayout.performLongClick();
                    return;
                }
                if (multiSelectEnabled) {
                    int cursor = selectedMedia.indexOf(media);
                    if (cursor < 0) {
                        if (singleSelect) clearSelection();
                        if (selectedMedia.size() < maxSelection) {
                            selectedMedia.add(media);
                            notifyItemChanged(getBindingAdapterPosition(), new Bundle());
                            selectionHandler.onRangeChanged(selectedMedia.size(), mediaList.size());
                        } else {
                            if (showLimitMessage) {
                                String print = context.getString(R.string.limit_picker_report, String.valueOf(maxSelection));
                                Toast.makeText(context, print, Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedMedia.size() <= 15
                                && selectedCount <= 15
                                && (selectedCount < selectedMedia.size() || selectedMedia.size() == 15))
                            incrementSelected(MediaPickerAdapter.this);
                    } else {
                        if (selectedMedia.size() == 15)
                            decrementSelected(MediaPickerAdapter.this);
                        selectedMedia.remove(cursor);
                        decrementSelected(MediaPickerAdapter.this);
                        notifyDataSetChanged();
                        selectionHandler.onRangeChanged(selectedMedia.size(), mediaList.size());
                    }
                    selectionListener.onSelectionChanged(selectedMedia.size(), selectedCount);
                } else {
                    selectionHandler.onPositionChanged(getBindingAdapterPosition());
                }
            });
            // Like images, the long press reports the root layout, the captured position and its
            // transition name, and consumes the event.
            binding.customLayout.setOnLongClickListener(view -> {
                if (itemActionListener != null) {
                    itemActionListener.onItemLongClick(binding.rootLayout, getTransitionName(position), mediaList, position);
                }
                return true;
            });
        }
    }

    /**
     * Tile with no per-item data; its single click listener is set once when the holder is
     * created.
     */
    public class CameraViewHolder extends MediaViewHolder {
        public CameraViewHolder(CameraPreviewBinding binding) {
            super(binding.rootView);
            // The listener field is read when the tap happens, not when the holder is built.
            itemView.setOnClickListener(view -> {
                if (cameraClickListener != null) {
                    cameraClickListener.onCameraClick();
                }
            });
        }

        /**
         * Nothing varies per position for this tile, so binding is a no-op.
         */
        @Override
        public void bind(int position) {

        }
    }

    /**
     * An item counts as a placeholder when its data field is null.
     */
    public static boolean isPlaceholder(Media media) {
        return media.getData() == null;
    }

    /**
     * Post-increment, so the returned value is the counter before the change: a counter of 3
     * returns 3 and becomes 4.
     */
    public static int incrementSelected(MediaPickerAdapter adapter) {
        return adapter.selectedCount++;
    }

    /**
     * Post-decrement: returns the previous value and applies no lower bound, so the counter can
     * fall below zero.
     */
    public static int decrementSelected(MediaPickerAdapter adapter) {
        return adapter.selectedCount--;
    }
}
