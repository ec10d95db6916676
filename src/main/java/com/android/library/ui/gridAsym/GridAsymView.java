/*
 * Renders a list of media items inside a RelativeLayout, choosing one of two inflated layouts from
 * the isMicroImage attribute. The constructors call init, which must run before bind because bind,
 * setNewSize and setStatus use the child views and adapter it creates. bind then branches on the
 * list: null only sets singleItem, empty shows the deleted-media placeholder, one item sizes and
 * loads a single thumbnail, and more hand the list to GridAsymAdapter on a GridLayoutManager.
 * Later progress updates go through setStatus, which updates the thumbnail widgets or sends a
 * payload to the adapter, depending on singleItem.
 */
package com.android.library.ui.gridAsym;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.display.util.DisplayUtils;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.loading.DownloadButtonProgress;

import com.galdarel.messenger.R;
import app.media.files.MediaFileUtils;
import gallery.media.decor.GridSpacingDecoration;
import gallery.ui.GridAsymLongClickListener;
import gallery.ui.adapter.GridAsymAdapter;
import gallery.ui.adapter.GridAsymListener;
import gallery.ui.adapter.item.GridAsymItem;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows a media message as one of three things: a placeholder for deleted media when the list is
 * empty, a single sized thumbnail for one item, or a RecyclerView grid for several. isMicroImage
 * picks the compact layout and skips most sizing.
 */
public class GridAsymView extends RelativeLayout {
    /**
     * Created in init with this view; bind writes its items, spanCount and, outside micro mode,
     * the tail flags, gridWidth and asymEnabled before notifying it.
     */
    public GridAsymAdapter adapter;
    /**
     * Read from the CustomView_isMicroImage attribute in init, where it picks the layout; changing
     * it afterwards does not re-inflate.
     */
    public boolean isMicroImage = false;

    public RecyclerView recyclerView;
    public ImageViewRoundedSelectable thumbView;
    public LinearLayout timeVideoLayout;
    public TextView durationText;
    public ImageView videoIcon;
    public ImageView defaultImage;
    public DownloadButtonProgress downloadButton;
    public GridAsymListener listener;
    public View blurErrorView;
    public TextView deletedText;
    public TextView gifText;

    /**
     * Set true for a null or one-item list and false for a grid; the empty branch leaves it as it
     * was. setStatus uses it to decide where an update goes.
     */
    public boolean singleItem = true;
    public List<GridAsymItem> items;
    /**
     * Shared by every instance and reset at the start of each single-item bind, so loadThumb
     * receives whether the current bind clamped the size.
     */
    public static boolean sizeClamped = false;

    public static boolean isTouchBlocked(View view) {
        return false;
    }

    /**
     * Every branch but the null one changes visibility or sizes of the views found in init.
     * thumbUrl must not be null in the non-micro single and grid paths, since isEmpty is called on
     * it; mediaType is read only in the empty branch.
     */
    public void bind(List<GridAsymItem> items, int maxWidth, int maxHeight, boolean isCorner,
                     float textSize, int mediaType, String thumbUrl,
                     boolean showLeftTail, boolean showRightTail,
                     boolean showTopTail, boolean showBottomTail) {
        this.items = items;
        // Runs on every bind, so the deleted-text size follows textSize even when that text stays
        // hidden.
        setNewSize(textSize);
        if (maxWidth <= 0) {
            // Before the first layout getWidth returns 0, so a non-positive maxWidth passed then
            // gives a zero target width.
            maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        }
        // A null list only sets the flag; every child keeps the visibility and content from the
        // previous bind.
        if (items == null) {
            singleItem = true;
        } else if (items.size() == 0) {
            recyclerView.setVisibility(GONE);
            thumbView.setVisibility(VISIBLE);
            downloadButton.setVisibility(GONE);
            timeVideoLayout.setVisibility(GONE);
            if (isMicroImage) {
                blurErrorView.setVisibility(VISIBLE);
            } else {
                deletedText.setVisibility(VISIBLE);
                defaultImage.setVisibility(VISIBLE);
                // The placeholder is a fixed 160dp square, independent of maxWidth and maxHeight.
                final int WIDTH_HEIGHT = DisplayUtils.DensityUtils.dpToPx(160, thumbView.getContext());
                thumbView.getLayoutParams().width = WIDTH_HEIGHT;
                thumbView.getLayoutParams().height = WIDTH_HEIGHT;
                thumbView.requestLayout();
                thumbView.setBackgroundResource(R.drawable.bg_image_single);
                thumbView.setImageResource(android.R.color.transparent);
                int iconRss;
                // Only mediaType 2 gets the image icon and text; any other value is treated as
                // video.
                if (mediaType == 2) {
                    iconRss = R.drawable.ic_white_img;
                    defaultImage.setBackgroundResource(R.color.transparent);
                    deletedText.setText(R.string.images_deleted);
                } else {
                    iconRss = R.drawable.ic_white_play;
                    defaultImage.setBackgroundResource(R.drawable.bg_default_video);
                    deletedText.setText(R.string.video_deleted);
                }
                Glide.with(defaultImage.getContext())
                        .load(iconRss)
                        .into(defaultImage);
                thumbView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onEmptyClick();
                    }
                });
                thumbView.setOnLongClickListener(GridAsymLongClickListener.INSTANCE);
            }
        } else if (items.size() == 1) {
            final GridAsymItem item = items.get(0);
            // Reset before sizing so the micro path, which never sets it, passes false to
            // loadThumb.
            sizeClamped = false;
            singleItem = true;
            thumbView.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
            deletedText.setVisibility(GONE);
            if (isMicroImage) {
                thumbView.getLayoutParams().width = maxWidth;
                thumbView.getLayoutParams().height = maxWidth;
                thumbView.requestLayout();
                // Items with any of these five status values get the error overlay and error icon
                // in the compact layout.
                if (item.status == 1 || item.status == 4 ||
                        item.status == 7 || item.status == 11 ||
                        item.status == 12) {
                    blurErrorView.setVisibility(VISIBLE);
                    Glide.with(defaultImage.getContext())
                            .load(R.drawable.ic_green_errormsg)
                            .into(defaultImage);
                } else {
                    blurErrorView.setVisibility(GONE);
                    Glide.with(defaultImage.getContext())
                            .load(R.drawable.ic_white_img)
                            .into(defaultImage);
                }
                thumbView.setBackgroundResource(R.drawable.bg_image_single_small);
            } else {
                timeVideoLayout.setVisibility(VISIBLE);
                // Fit the image into maxWidth x maxHeight keeping its aspect ratio
                float minSize = 35;
                float ratioWidth;
                float ratioHeight;
                // Despite the names, heightByWidth holds the item width and widthByHeight its
                // height, so ratioHeightByWidth is width/height and ratioWidthByHeight is
                // height/width.
                float heightByWidth = items.get(0).width;
                float widthByHeight = items.get(0).height;
                float ratioHeightByWidth = heightByWidth / widthByHeight;
                float ratioWidthByHeight = widthByHeight / heightByWidth;
                // NaN appears only when both dimensions are 0 (0/0); the box then falls back to
                // maxWidth by three quarters of it, e.g. 400 gives 400 x 300. One zero dimension
                // yields Infinity and 0 instead.
                if (Float.isNaN(ratioHeightByWidth) || Float.isNaN(ratioWidthByHeight)) {
                    ratioWidth = maxWidth;
                    ratioHeight = ratioWidth * 0.75f;
                } else if (maxWidth >= items.get(0).width) {
                    if (ratioHeightByWidth > ratioWidthByHeight) {
                        ratioWidth = items.get(0).width;
                        ratioHeight = ratioWidth * ratioWidthByHeight;
                    } else {
                        ratioHeight = items.get(0).height;
                        if (ratioHeight > maxHeight) {
                            ratioHeight = maxHeight;
                        }
                        ratioWidth = ratioHeight * ratioHeightByWidth;
                    }
                } else if (ratioHeightByWidth > ratioWidthByHeight) {
                    ratioWidth = maxWidth;
                    ratioHeight = ratioWidth * ratioWidthByHeight;
                    if (ratioHeight > maxHeight) {
                        ratioHeight = maxHeight;
                        ratioWidth = ratioHeight * ratioHeightByWidth;
                    }
                } else {
                    ratioHeight = maxHeight;
                    ratioWidth = ratioHeight * ratioHeightByWidth;
                    if (ratioWidth > maxWidth) {
                        ratioWidth = maxWidth;
                        ratioHeight = ratioWidth * ratioWidthByHeight;
                    }
                }
                // Very thin results are widened to 35px on the short side, e.g. 1000x20 into max
                // width 400 first gives 400x8, then height 35 and width min(50*35, 400) = 400.
                if (ratioHeight < minSize) {
                    ratioHeight = minSize;
                    ratioWidth = Math.min(ratioHeightByWidth * minSize, maxWidth);
                } else if (ratioWidth < minSize) {
                    ratioWidth = minSize;
                    ratioHeight = Math.min(ratioWidthByHeight * minSize, maxHeight);
                }
                // Casting truncates, so 266.67 becomes 266.
                int width = (int) ratioWidth;
                int height = (int) ratioHeight;
                // One 60dp minimum is used for both sides; a side is also clamped when the item's
                // own nonzero dimension is below it, even if the computed size is larger. Each
                // clamp sets sizeClamped for loadThumb.
                final int HEIGHT_MIN = DisplayUtils.DensityUtils.dpToPx(60, getContext());
                if (height < HEIGHT_MIN) {
                    height = HEIGHT_MIN;
                    sizeClamped = true;
                } else if (items.get(0).height != 0 && items.get(0).height < HEIGHT_MIN) {
                    height = HEIGHT_MIN;
                    sizeClamped = true;
                }
                if (width < HEIGHT_MIN) {
                    width = HEIGHT_MIN;
                    sizeClamped = true;
                } else if (items.get(0).width != 0 && items.get(0).width < HEIGHT_MIN) {
                    width = HEIGHT_MIN;
                    sizeClamped = true;
                }
                // Layout params are written only when both sides are positive; otherwise the
                // previous size stays.
                if (width > 0 && height > 0) {
                    thumbView.getLayoutParams().width = width;
                    thumbView.getLayoutParams().height = height;
                    // The error overlay gets the same size so it covers exactly the thumbnail.
                    blurErrorView.getLayoutParams().width = width;
                    blurErrorView.getLayoutParams().height = height;
                    thumbView.requestLayout();
                    blurErrorView.requestLayout();
                }

                thumbView.setBorderWidthDP(0.5f);
                thumbView.setBorderColor(ContextCompat.getColor(thumbView.getContext(), R.color.imageBorderColor));

                thumbView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(0, item, false);
                    }
                });
                // Both clicks report index 0 and the same item; the last argument is true only for
                // the download button.
                downloadButton.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(0, item, true);
                    }
                });
                thumbView.setOnLongClickListener(v -> {
                    if (listener != null) {
                        listener.onLongPress();
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                });
                thumbView.setSmallCorners(false, false, false, false);
                thumbView.setBackgroundResource(R.drawable.bg_image_single);
                // With a non-empty thumbUrl the last two radii drop from 14 to 4.
                if (!thumbUrl.isEmpty()) {
                    thumbView.setCornerRadii(14f, 14f, 4f, 4f);
                } else {
                    thumbView.setCornerRadii(14f, 14f, 14f, 14f);
                }
            }
            // Reached by both the micro and full paths.
            GridAsymItem.loadThumb(thumbView, item.url, sizeClamped);
            // Only mediaType 3 shows the video icon; a zero duration hides the text, which is
            // still set.
            if (item.mediaType == 3) {
                videoIcon.setVisibility(VISIBLE);
                durationText.setVisibility(VISIBLE);
                if (item.duration == 0) {
                    durationText.setVisibility(GONE);
                }
                durationText.setText(formatDuration(item.duration));
                timeVideoLayout.setBackgroundResource(R.drawable.bg_time_video);
            } else {
                videoIcon.setVisibility(GONE);
                durationText.setVisibility(GONE);
                timeVideoLayout.setBackgroundResource(R.color.transparent);
            }

            // The comparison includes the leading dot and ignores case, so ".GIF" also shows the
            // label.
            String extensionStr = MediaFileUtils.getExtension(item.path);
            if (extensionStr.equalsIgnoreCase(".gif")) {
                gifText.setVisibility(VISIBLE);
            } else {
                gifText.setVisibility(GONE);
            }

            // The download button is restyled on every single-item bind to 32dp with 18dp icons.
            downloadButton.setIdleBgDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_button_progress_green_ide));
            downloadButton.setCancelIconWidth(DisplayUtils.DensityUtils.dpToPx(18, getContext()));
            downloadButton.setCancelIconHeight(DisplayUtils.DensityUtils.dpToPx(18, getContext()));
            downloadButton.setIdleIconWidth(DisplayUtils.DensityUtils.dpToPx(18, getContext()));
            downloadButton.setIdleIconHeight(DisplayUtils.DensityUtils.dpToPx(18, getContext()));
            downloadButton.getLayoutParams().width = DisplayUtils.DensityUtils.dpToPx(32, getContext());
            downloadButton.getLayoutParams().height = DisplayUtils.DensityUtils.dpToPx(32, getContext());
            downloadButton.requestLayout();
            // Called after the styling above, so updateStatus can change what was just set;
            // because singleItem is true it goes straight to GridAsymItem.updateStatus.
            setStatus(item);
            // Applied after setStatus so the compact layout always hides the download button,
            // duration and GIF label, whatever the status update showed.
            if (isMicroImage) {
                downloadButton.setVisibility(GONE);
                durationText.setVisibility(GONE);
                gifText.setVisibility(GONE);
                if (item.mediaType == 3) {
                    videoIcon.setVisibility(VISIBLE);
                } else {
                    videoIcon.setVisibility(GONE);
                }
            }
        } else {
            singleItem = false;
            thumbView.setVisibility(GONE);
            downloadButton.setVisibility(GONE);
            defaultImage.setVisibility(GONE);
            blurErrorView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            deletedText.setVisibility(GONE);
            timeVideoLayout.setVisibility(GONE);
            gifText.setVisibility(GONE);
            if (!isMicroImage) {
                adapter.showLeft = showLeftTail;
                adapter.showRight = showRightTail;
                adapter.showTop = showTopTail;
                adapter.showBottom = showBottomTail;
                // Height assumes square cells: maxWidth / columns * rows, e.g. 400 wide with 3
                // columns and 2 rows gives 266.67, stored as 266.
                int columns = GridAsymAdapter.columnsFor(items.size());
                int rows = GridAsymAdapter.rowsFor(items.size());
                float totalH = (float) maxWidth / columns * rows;
                recyclerView.getLayoutParams().width = maxWidth;
                recyclerView.getLayoutParams().height = (int) totalH;
                recyclerView.requestLayout();

                int radiusID;
                if (isCorner) {
                    radiusID = R.drawable.bg_tl_tr_br_bl;
                } else {
                    radiusID = R.color.transparent;
                }
                recyclerView.setBackgroundResource(radiusID);
                adapter.gridWidth = maxWidth;
                // asymEnabled follows the same thumbUrl test that picks the single-item corner
                // radii.
                adapter.asymEnabled = !thumbUrl.isEmpty();
            }
            // These lines run in micro mode too, so the compact grid still gets its items and
            // column count.
            adapter.items = items;
            adapter.spanCount = GridAsymAdapter.columnsFor(items.size());
            int rows = GridAsymAdapter.rowsFor(items.size());
            // A new GridLayoutManager is set on each bind so its span count matches the current
            // list size.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), adapter.spanCount);
            recyclerView.setLayoutManager(layoutManager);
            // A full refresh follows because items and spanCount may both have changed.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * For a single item the thumbnail widgets are updated directly. For a grid the item is found
     * by id with a linear search (first match wins) and a Bundle payload with keys status, percent
     * and url is sent, so the adapter can do a partial rebind; an id not in the list does nothing.
     */
    public void setStatus(GridAsymItem item) {
        if (item == null) return;
        int percent = item.percent;
        if (singleItem) {
            GridAsymItem.updateStatus(thumbView, downloadButton,videoIcon, timeVideoLayout, defaultImage, blurErrorView, item, percent);
            return;
        }
        if (adapter == null) return;
        final long targetId = item.id;
        int index = -1;
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).id == targetId) {
                index = i;
                break;
            }
        }
        // Also checks the adapter's reported count, so an index outside it is not notified.
        boolean hasChildItem = index >= 0 && adapter.getItemCount() > index;
        if (hasChildItem) {
            Bundle bundle = new Bundle();
            bundle.putInt("status", item.status);
            bundle.putInt("percent", percent);
            bundle.putString("url", item.url);
            adapter.notifyItemChanged(index, bundle);
        }
    }

    /**
     * Treats duration as seconds; hours wrap modulo 24 and are shown only when nonzero. Examples:
     * 125 gives "02:05"; 90061 is 25h 1m 1s, and hour 25 % 24 = 1 gives "01:01:01". String.format
     * uses the default locale.
     */
    public static String formatDuration(long duration) {
        long second = duration % 60;
        long minute = (duration / 60) % 60;
        long hour = (duration / (60 * 60)) % 24;
        String time;
        if (hour > 0) {
            time = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            time = String.format("%02d:%02d", minute, second);
        }
        return time;
    }

    /**
     * Called once from each constructor; it reads the attribute, inflates the chosen layout, looks
     * up the child views, creates the adapter and attaches the decoration and long-click
     * forwarding.
     */
    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0);
            isMicroImage = a.getBoolean(R.styleable.CustomView_isMicroImage, false);
            a.recycle();
        }
        if (isMicroImage) {
            inflate(getContext(), R.layout.layout_gridasym_small_view, this);
        } else {
            inflate(getContext(), R.layout.layout_gridasym_view, this);
        }

        recyclerView = findViewById(R.id.rv_list);
        FrameLayout frmRoot = findViewById(R.id.frm_root);
        thumbView = findViewById(R.id.imr_thumb);
        timeVideoLayout = findViewById(R.id.ln_time_video);
        durationText = findViewById(R.id.tv_duration);
        videoIcon = findViewById(R.id.iv_thumb_video);
        defaultImage = findViewById(R.id.img_default);
        blurErrorView = findViewById(R.id.ll_blur_error);
        deletedText = findViewById(R.id.tv_deleted);
        downloadButton = findViewById(R.id.pg_circle_video);
        gifText = findViewById(R.id.tv_gif);

        adapter = new GridAsymAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The decoration gets the adapter's spanCount as it is at construction; later spanCount
        // changes from bind are not passed to it here. Spacing is 1 raw pixel in micro mode and
        // 1dp otherwise.
        if (itemDecoration == null) {
            if (isMicroImage) {
                itemDecoration = new GridSpacingDecoration(adapter.spanCount, 1, true);
            } else {
                itemDecoration = new GridSpacingDecoration(adapter.spanCount, DisplayUtils.DensityUtils.dpToPxInt(1, getContext()), true);
            }
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
        // Long presses on the view itself reach the listener and, returning false, stay
        // unconsumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongPress();
                }
                return false;
            }
        });
    }

    public GridAsymView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public GridAsymView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GridAsymView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Writes the height into any LayoutParams type, doing nothing when none are set; it does not
     * request a layout, so the change applies only after the next layout pass.
     */
    private void setHeight(int height) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).height = height;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).height = height;
        } else if (layoutParams instanceof ViewGroup.LayoutParams) {
            layoutParams.height = height;
        }
    }

    /**
     * The deleted-text size in pixels is the size_grid_asym dimension plus textSize converted from
     * sp, e.g. 30px plus 2sp at scale 3 gives 36px.
     */
    private void setNewSize(float size) {
        int wh_default = getContext().getResources().getDimensionPixelSize(R.dimen.size_grid_asym);
        float valuePlusDefault = wh_default + DisplayUtils.DensityUtils.spToPx(getContext(), size);
        deletedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valuePlusDefault);
    }

    public GridAsymListener getListener() {
        return listener;
    }

    public void setListener(GridAsymListener listener) {
        this.listener = listener;
    }

    /**
     * Kept so init attaches the spacing decoration only when none has been created yet.
     */
    public GridSpacingDecoration itemDecoration;

}
