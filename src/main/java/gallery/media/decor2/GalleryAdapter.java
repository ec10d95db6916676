/*
 * Binds a list of Media items to RecyclerView rows, choosing a video, gif or still-image layout
 * for each item and loading each thumbnail with Glide and a fade-in. All holders share one
 * selection through selectedPosition. Tapping a thumbnail either selects that row or clears the
 * selection, shows or hides the row's two buttons, and then rebinds every row so only the selected
 * row stays checked. The action and description buttons report the selected position and its Media
 * to the host's galleryClickedListener, then perform a click on the thumbnail so the same
 * selection logic runs. When a thumbnail finishes loading, a pulsing highlight is drawn on the row
 * if it is still the selected one.
 */
package gallery.media.decor2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import kit.android.base.util.display.DensityUtils;

import com.android.library.ui.ImageViewCustom;
import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.RelativeLayoutCustom;
import com.android.library.ui.ViewExtra;
import com.android.library.ui.gallery.src.data.Media;

import app.gallery.highlight.ViewHighlighter;
import app.gallery.view.HdFilterListener;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

import gallery.media.callback.GalleryStateListener;
import gallery.media.sort.SortColumn;
import gallery.media.sort.SortOrder;

import java.util.ArrayList;

/**
 * A raw RecyclerView.Adapter, so holders arrive untyped and are cast in onBindViewHolder; callers
 * fill mediaList and issue the matching notify calls.
 */
public class GalleryAdapter extends RecyclerView.Adapter {
    public final GalleryStateListener presenter;
    public ViewExtra host;
    public Context context;
    public ViewPropertyTransition.Animator fadeInListener;
    /**
     * Adapter position of the single selected row, or -1 for none; both holder types read and
     * write it from their click handlers, in bind and in the load callback.
     */
    public int selectedPosition = -1;
    public SelectionListener selectionListener;
    /**
     * Added to the title and duration text sizes after going through DensityUtils.toPixels, so a
     * value of 0 leaves the base dimension unchanged.
     */
    public float textScale = 0;

    public SortColumn sizeConfig;
    public SortOrder layoutConfig;

    /**
     * Passed to the listener calls from image rows and from the video description button; the
     * video action button passes false instead.
     */
    public boolean showCaption = false;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder made in onCreateViewHolder is a MediaViewHolder subclass, so the cast holds
        // and each subclass does its own binding.
        MediaViewHolder pageHolder = (MediaViewHolder) holder;
        pageHolder.bind(position);
    }

    public GalleryAdapter(ViewExtra host,
                          float textScale,
                          SortColumn sizeConfig,
                          SortOrder layoutConfig,
                          GalleryStateListener presenter,
                          Context context,
                          SelectionListener selectionListener) {
        this.sizeConfig = sizeConfig;
        this.layoutConfig = layoutConfig;
        this.host = host;
        this.context = context;
        this.textScale = textScale;
        this.selectionListener = selectionListener;
        // With stable ids on, getItemId must return the same id for an item across data changes.
        setHasStableIds(true);
        this.presenter = presenter;
        // Used as the Glide transition: each time a thumbnail is set, the view starts fully
        // transparent and fades to opaque over 300 ms.
        fadeInListener = view -> {
            view.setAlpha(0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            alpha.setDuration(300);
            alpha.start();
        };
        // Called once during construction, with true.
        this.presenter.onSelectionChanged(true);
    }

    public interface SelectionListener {
        /** The HD toggle of the gallery changed. */
        void onHdChanged(boolean state);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // view types: 3 = video, 4 = gif, anything else = image
        if (viewType == 3) {
            view = inflater.inflate(LayoutIds.layout_gallery_item_video, parent, false);
            viewHolder = new VideoViewHolder(view);
        } else if (viewType == 4) {
            view = inflater.inflate(LayoutIds.layout_gallery_item_gif, parent, false);
            viewHolder = new ImageViewHolder(view);
        } else {
            view = inflater.inflate(LayoutIds.layout_gallery_item, parent, false);
            viewHolder = new ImageViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is derived from the hash of the media URI, so an item keeps its id after
        // reordering, and entries with equal URIs get the same id.
        return mediaList.get(position).getUri().hashCode() ^ 1312;
    }

    @Override
    public int getItemViewType(int position) {
        // Gif is tested before video, so an item that reports both gets type 4.
        if (mediaList.get(position).isGif()) return 4;
        if (mediaList.get(position).isVideo()) return 3;
        return 2;
    }

    /**
     * Every position lookup reads this list, so its indexes must match adapter positions at all
     * times.
     */
    public final ArrayList<Media> mediaList = new ArrayList<>();

    /**
     * Holder for still images and gifs. Its listeners are set once in the constructor and find the
     * row's current position through actionButton's tag, which bind rewrites on every rebind.
     */
    public class ImageViewHolder extends MediaViewHolder {
        public ImageViewRoundedSelectable thumbnail;
        public ImageViewCustom actionButton;
        public ImageViewCustom descButton;
        public TextView titleText;
        public RelativeLayoutCustom container;

        public ImageViewHolder(View view) {
            super(view);

            container = view.findViewById(ViewIds.root);
            thumbnail = view.findViewById(ViewIds.img_thumbnail);
            actionButton = view.findViewById(ViewIds.img_action);
            descButton = view.findViewById(ViewIds.img_desc);
            titleText = view.findViewById(ViewIds.tv_title_gif);
            // Checked branch: redraws the previous selection so it unchecks, takes this row's
            // position from the tag, shows the buttons and reports HD on. Unchecked branch: clears
            // the selection, hides the buttons, removes the highlight and reports HD off. In both
            // branches selectionListener is cast to HdFilterListener before onHdChanged is called.
            thumbnail.setOnClickListener(v -> {
                if (thumbnail.checked) {
                    if (selectedPosition >= 0)
                        notifyItemChanged(selectedPosition);
                    selectedPosition = (int) actionButton.getTag();
                    actionButton.setVisibility(View.VISIBLE);
                    descButton.setVisibility(View.VISIBLE);
                    if (selectionListener != null && selectedPosition >= 0)
                        ((HdFilterListener) selectionListener).onHdChanged(true);
                } else {
                    selectedPosition = -1;
                    actionButton.setVisibility(View.GONE);
                    descButton.setVisibility(View.GONE);
                    ViewHighlighter.clear(container);
                    if (selectionListener != null)
                        ((HdFilterListener) selectionListener).onHdChanged(false);
                }
                // Rebinds every row so each one recomputes its checked state and button visibility
                // against the new selectedPosition.
                notifyDataSetChanged();
            });
            float value = textScale;

            // titleText is null when the inflated layout has no tv_title_gif view. The size is the
            // pixel dimension plus the converted textScale, for example 36 px plus 6 px gives 42
            // px.
            if (titleText != null) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenIds.size_title_gif)
                        + DensityUtils.toPixels(context, value));
            }
            // Reports the currently selected item, not necessarily this row's item, as deselected,
            // then clicks the thumbnail so the toggle above runs for this row.
            actionButton.setOnClickListener(v -> {
                if (host != null && host.galleryClickedListener != null) {
                    if (selectedPosition >= 0) {
                        host.galleryClickedListener.onItemDeselected(selectedPosition,
                                mediaList.get(selectedPosition),
                                showCaption);

                        thumbnail.performClick();
                        // only checks the listener's type, nothing is called on it
                        if (selectionListener != null && (HdFilterListener) selectionListener == null)
                            throw null;
                    }
                }
            });
            // Same flow as the action button, but it reports onItemSelected.
            descButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null && host.galleryClickedListener != null) {
                        if (selectedPosition >= 0) {

                            host.galleryClickedListener.onItemSelected(selectedPosition,
                                    mediaList.get(selectedPosition),
                                    showCaption);

                            thumbnail.performClick();
                            // only checks the listener's type, nothing is called on it
                            if (selectionListener != null && (HdFilterListener) selectionListener == null)
                                throw null;
                        }
                    }
                }
            });
        }

        /**
         * Rewrites the position tag first, because the click handlers and the load callback read
         * it. Checked state and button visibility then come from selectedPosition, so a recycled
         * view cannot keep another row's state.
         */
        @Override
        public void bind(int position) {

            actionButton.setTag(position);

            Media file = mediaList.get(position);

            if (position == selectedPosition) {
                thumbnail.setChecked(true);
                actionButton.setVisibility(View.VISIBLE);
                descButton.setVisibility(View.VISIBLE);
            } else {
                thumbnail.setChecked(false);
                actionButton.setVisibility(View.GONE);
                descButton.setVisibility(View.GONE);
            }
            // centerCrop fills the thumbnail bounds, and DiskCacheStrategy.DATA keeps the
            // unprocessed source data in the disk cache.
            RequestOptions builder = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(thumbnail.getContext()).
                    asDrawable().
                    load(file.getUri())
                    .apply(builder)
                    .listener(new RequestListener() {


                        @Override
                        public boolean onLoadFailed(@Nullable GlideException loadFailure, Object o, Target target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                            Drawable d = (Drawable) o;
                            if ((Integer) actionButton.getTag() == selectedPosition) {
                                // Clearing first keeps only one highlight on the container when a
                                // load completes more than once.
                                ViewHighlighter.clear(container);
                                ViewHighlighter.HighlightBuilder highlight =
                                        new ViewHighlighter.HighlightBuilder(thumbnail.getContext());
                                highlight.style.shape = 1;
                                // Black at alpha 30 out of 255, a light translucent shade.
                                highlight.style.backgroundColor = Color.argb(30, 0, 0, 0);
                                highlight.animated = true;
                                highlight.pulseAnimation = true;
                                highlight.animated = true;
                                highlight.radius = 200;
                                highlight.show(container);
                            } else ViewHighlighter.clear(container);

                            // Returning false lets Glide still set the drawable and run the
                            // fade-in transition.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(fadeInListener))
                    .into(thumbnail);
        }
    }

    /**
     * Holder for videos, with a duration label. It follows the same selection flow as
     * ImageViewHolder, except that the thumbnail click never notifies selectionListener.
     */
    public class VideoViewHolder extends MediaViewHolder {

        public ImageViewRoundedSelectable thumbnail;
        public ImageViewCustom actionButton;
        public ImageViewCustom descButton;
        public TextView durationText;
        /**
         * Shadows ViewHolder.itemView; the constructor sets it to the same view.
         */
        public View itemView;
        public RelativeLayoutCustom container;

        public VideoViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.root);
            thumbnail = itemView.findViewById(ViewIds.img_thumbnail);
            actionButton = itemView.findViewById(ViewIds.img_action);
            durationText = itemView.findViewById(ViewIds.txt_time_duration);
            RelativeLayoutCustom root = itemView.findViewById(ViewIds.root);
            descButton = itemView.findViewById(ViewIds.img_desc);
            this.itemView = itemView;

            thumbnail.setOnClickListener(v -> {
                if (thumbnail.checked) {
                    if (selectedPosition >= 0)
                        notifyItemChanged(selectedPosition);
                    selectedPosition = (int) actionButton.getTag();
                    actionButton.setVisibility(View.VISIBLE);
                    descButton.setVisibility(View.VISIBLE);
                } else {
                    ViewHighlighter.clear(container);
                    selectedPosition = -1;
                    actionButton.setVisibility(View.GONE);
                    descButton.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            });
            float value = textScale;
            // durationText is used without a null check, so video layouts need a txt_time_duration
            // view. The size is the dimension plus the converted textScale.
            durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenIds.size_time_video)
                    + DensityUtils.toPixels(context, value));

            // Passes false as the caption flag, whatever showCaption holds.
            actionButton.setOnClickListener(v -> {
                if (host != null && host.galleryClickedListener != null) {
                    if (selectedPosition >= 0) {
                        host.galleryClickedListener.onItemDeselected(selectedPosition,
                                mediaList.get(selectedPosition),
                                false);

                        thumbnail.performClick();
                        // only checks the listener's type, nothing is called on it
                        if (selectionListener != null && (HdFilterListener) selectionListener == null)
                            throw null;
                    }

                }
            });
            descButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null && host.galleryClickedListener != null) {
                        if (selectedPosition >= 0) {
                            host.galleryClickedListener.onItemSelected(selectedPosition,
                                    mediaList.get(selectedPosition),
                                    showCaption);

                            thumbnail.performClick();
                            // only checks the listener's type, nothing is called on it
                            if (selectionListener != null && (HdFilterListener) selectionListener == null)
                                throw null;
                        }
                    }
                }
            });
        }

        @Override
        public void bind(int position) {
            // Lets code that holds only the row view get back to this holder.
            itemView.setTag(this);
            actionButton.setTag(position);
            Media file = mediaList.get(position);

            if (position == selectedPosition) {
                thumbnail.setChecked(true);
                actionButton.setVisibility(View.VISIBLE);
                descButton.setVisibility(View.VISIBLE);
            } else {
                thumbnail.setChecked(false);
                actionButton.setVisibility(View.GONE);
                descButton.setVisibility(View.GONE);
            }
            // The duration text is taken from the Media item on each bind.
            durationText.setText(file.getDuration());
            RequestOptions builder = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(thumbnail.getContext()).
                    asDrawable().
                    load(file.getUri())
                    .apply(builder)
                    .listener(new RequestListener() {


                        @Override
                        public boolean onLoadFailed(@Nullable GlideException loadFailure, Object o, Target target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                            Drawable d = (Drawable) o;
                            // Same logic as the image row: highlight only if this row is still the
                            // selected one when the load finishes.
                            if ((Integer) actionButton.getTag() == selectedPosition) {
                                ViewHighlighter.clear(container);
                                ViewHighlighter.HighlightBuilder highlight =
                                        new ViewHighlighter.HighlightBuilder(thumbnail.getContext());
                                highlight.style.shape = 1;
                                highlight.style.backgroundColor = Color.argb(30, 0, 0, 0);
                                highlight.animated = true;
                                highlight.pulseAnimation = true;
                                highlight.animated = true;
                                highlight.radius = 200;
                                highlight.show(container);
                            } else ViewHighlighter.clear(container);

                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(fadeInListener))
                    .into(thumbnail);
        }
    }
}
