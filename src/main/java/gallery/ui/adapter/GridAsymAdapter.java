/*
 * Binds a list of GridAsymItem entries into grid cells for a GridAsymView, whose isMicroImage flag
 * decides at creation time whether a compact or a full cell layout is inflated. The caller sets
 * items, spanCount, gridWidth, asymEnabled and the show flags before binding. A full bind sizes
 * the cell from gridWidth and spanCount, picks corner shapes from the cell's edge position, loads
 * the image and badges, and routes clicks to the GridAsymView's listener. Bundle payloads give
 * full cells a partial update, and columnsFor and rowsFor give the grid shape for an item count.
 */
package gallery.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.files.MediaFileUtils;
import app.resources.ColorResources;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import lib.ui.display.util.DisplayUtils;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.gridAsym.GridAsymView;
import com.android.library.ui.loading.DownloadButtonProgress;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import gallery.ui.adapter.item.GridAsymItem;

import java.util.ArrayList;
import java.util.List;

public class GridAsymAdapter extends RecyclerView.Adapter {

    /**
     * A null list reads as empty: getItemCount returns 0, so getItem returns null without touching
     * it.
     */
    public List<GridAsymItem> items = new ArrayList<>();

    /**
     * Captured from the parent in every onCreateViewHolder; full binds use it for dp conversion
     * and drawable lookup, so it is null until the first holder exists.
     */
    public Context context;

    /**
     * Read only when asymEnabled is true; each flag decides the rounding at one edge position, and
     * every other position counts as true.
     */
    public boolean showLeft = false, showRight = false, showTop = false, showBottom = false;

    /**
     * Cell width is gridWidth / spanCount in integer division, so spanCount 0 throws
     * ArithmeticException in bind, and gridWidth 0 leaves the inflated width untouched.
     */
    public int spanCount = 1, gridWidth = 0;

    public boolean asymEnabled = false;

    /**
     * Returns null for any index outside 0 to count - 1, such as -1; full binds return early on
     * null.
     */
    public GridAsymItem getItem(int position) {
        boolean isPositionValid = position >= 0 && getItemCount() > position;
        return isPositionValid ? items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((GridHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        context = viewGroup.getContext();
        GridHolder holder;
        // The int argument is ignored; the layout depends only on isMicroImage at creation, so
        // flipping that flag affects only holders created afterwards.
        if (gridView != null && gridView.isMicroImage) {
            View itemView = inflater.inflate(LayoutIds.layout_gridasym_small_item, viewGroup, false);
            holder = new GridSmallItemHolder(itemView);
        } else {
            View itemView = inflater.inflate(LayoutIds.layout_gridasym_item, viewGroup, false);
            holder = new GridItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List payloads) {
        GridHolder holder = (GridHolder) viewHolder;
        // Empty payloads trigger a full bind. Otherwise only the latest payload, a Bundle, is
        // applied.
        if (payloads.size() == 0) {
            // The inherited method forwards to the two-argument onBindViewHolder, which calls the
            // holder's bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A payload that is not a Bundle throws ClassCastException here.
            holder.bindPayload(position, (Bundle) payloads.get(payloads.size() - 1));
        }
    }


    public class GridItemHolder extends GridHolder {
        public ImageViewRoundedSelectable image;
        public ImageView defaultImage;
        public View errorBlur;
        public LinearLayout timeContainer;
        public TextView durationText;
        public DownloadButtonProgress progressButton;
        public ImageView thumbVideo;
        public TextView gifLabel;

        @Override
        public void bind(int position) {
            GridAsymItem entry = getItem(position);
            if (entry == null) {
                return;
            }

            // With gridWidth 900 and spanCount 3, width is 300, and an entry.ratio of 1.5 gives
            // height 450; only the width is applied, and height just guards against a zero or
            // negative ratio.
            int width = gridWidth / spanCount;
            float ratio = (float) gridWidth / spanCount;

            int height = (int) (entry.ratio * ratio);
            if (width > 0 && height > 0) {
                image.getLayoutParams().width = width;
                image.requestLayout();
            }

            // Default background, kept only in the non-asym branch; every asym branch below
            // replaces it.
            image.setBackgroundResource(DrawableIds.bg_image_multi_default);

            if (asymEnabled){
                // Cells on the outer edge of the grid get their configured rounded corners.
                int rows = getItemCount() / spanCount;
                // With spanCount 3, 6 items give rows 2, rest 0, lastStartItem 3 and lastEndItem
                // 5; 5 items give rows 1, rest 2, lastStartItem 3 and lastEndItem -1, which no
                // position matches.
                int rest = getItemCount() % spanCount;
                int lastStartItem = rest > 0 ? spanCount * rows : (spanCount * rows) - spanCount;
                int lastEndItem = rest > 0 ? -1 : (spanCount * rows) - 1;
                boolean startItem = position == 0;
                boolean positionItem = position == spanCount - 1;
                boolean lastStartItemNew = position == lastStartItem;
                boolean lastEndItemNew = position == lastEndItem;
                // Each flag is true except at its single marked position, where the matching show
                // field decides; with spanCount 1, position 0 is both the left and the right
                // position.
                boolean left = startItem ? showLeft : true;
                boolean right = positionItem ? showRight : true;
                boolean bottom = lastEndItemNew ? showBottom : true;
                boolean top = lastStartItemNew ? showTop : true;
                image.setSmallCorners(left, right, bottom, top);
                // The chain maps the flag combination to a background and corner radii;
                // combinations not listed, such as left and right both false, fall to the
                // all-rounded background. Example: position 0 with showLeft false and the other
                // flags true selects bg_tr_br_bl_round with radii 14, 4, 4, 4.
                if (left && !right && !bottom && top) {
                    image.setBackgroundResource(DrawableIds.bg_tl_bl_round);
                    image.setCornerRadii(4f, 14f,4f,4f);
                }  else if (left && right && !bottom && top) {
                    image.setBackgroundResource(DrawableIds.bg_tl_tr_bl_round);
                    image.setCornerRadii(4f, 4f,4f,4f);
                } else if (left && right && bottom && !top) {
                    image.setBackgroundResource(DrawableIds.bg_tl_tr_br_round);
                    image.setCornerRadii(4f, 4f,4f,4f);
                } else if (!left && right && bottom && !top) {
                    image.setBackgroundResource(DrawableIds.bg_tr_br_round);
                    image.setCornerRadii(14f, 4f,4f,4f);
                } else if (left && right && bottom && top) {
                    image.setBackgroundResource(DrawableIds.bg_tl_tr_br_bl_round);
                    image.setCornerRadii(4f, 4f,4f,4f);
                } else if (!left && right && bottom && top) {
                    image.setBackgroundResource(DrawableIds.bg_tr_br_bl_round);
                    image.setCornerRadii(14f, 4f,4f,4f);
                } else if (left && !right && bottom && top) {
                    image.setBackgroundResource(DrawableIds.bg_tl_br_bl_round);
                    image.setCornerRadii(4f, 14f,4f,4f);
                } else {
                    image.setBackgroundResource(DrawableIds.bg_tl_tr_br_bl_round);
                    image.setCornerRadii(4f, 4f,4f,4f);
                }
            } else {
                // Uniform radii with a thin border, keeping the background set above.
                image.setCornerRadii(6f, 6f,6f,6f);
                image.setBorderWidthDP(0.5f);
                image.setBorderColor(Color.parseColor("#1A000000"));
            }

            // Loads entry.url into the image; the overload at the end of bind later receives the
            // overlay views, the item and its percent.
            GridAsymItem.bind(image, entry.url, false);
            // 3: video
            if (entry.mediaType == 3) {
                durationText.setText(GridAsymView.formatDuration(entry.duration));
                thumbVideo.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                // A zero duration hides the text just set, leaving only the play thumbnail and
                // time background.
                if (entry.duration == 0) {
                    durationText.setVisibility(View.GONE);
                }
                timeContainer.setBackgroundResource(DrawableIds.bg_time_video);
            } else {
                // Non-video entries clear the video badges so a recycled holder shows none from
                // its previous item.
                thumbVideo.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                timeContainer.setBackgroundResource(ColorResources.transparent);
            }

            String  extention = MediaFileUtils.getExtension(entry.path);

            // The comparison includes the dot, so the label shows only for an extension string
            // equal to ".gif" in any case.
            gifLabel.setVisibility(extention.equalsIgnoreCase(".gif") ? View.VISIBLE : View.GONE);

            // Sizes are applied in dp through the adapter context on every bind, so
            // onCreateViewHolder must have run first; requestLayout below makes the changed params
            // take effect.
            progressButton.getLayoutParams().width = (int) DisplayUtils.Companion.dpToPx(24, context);
            progressButton.getLayoutParams().height = (int) DisplayUtils.Companion.dpToPx(24, context);

            progressButton.setCancelIconWidth((int) DisplayUtils.Companion.dpToPx(18, context));
            progressButton.setCancelIconHeight((int) DisplayUtils.Companion.dpToPx(18, context));

            progressButton.setIdleIconWidth((int) DisplayUtils.Companion.dpToPx(16, context));
            progressButton.setIdleIconHeight((int) DisplayUtils.Companion.dpToPx(16, context));

            thumbVideo.getLayoutParams().width = (int) DisplayUtils.Companion.dpToPx(30, context);
            thumbVideo.getLayoutParams().height = (int) DisplayUtils.Companion.dpToPx(30, context);

            durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            progressButton.setIdleBgDrawable(ContextCompat.getDrawable(context, DrawableIds.bg_button_progress_green_ide));
            progressButton.requestLayout();

            // The lambdas capture this bind's position and entry, while gridView and its listener
            // are checked at click time, so a missing listener turns taps into no-ops.
            image.setOnClickListener(view -> {
                if (gridView != null && gridView.getListener() != null) {
                    gridView.getListener().onItemClick(position, entry, false);
                }
            });

            progressButton.setOnClickListener(view -> {
                if (gridView != null && gridView.getListener() != null) {
                    gridView.getListener().onItemClick(position, entry, true);
                }
            });

            // Notifies the listener, then returns false so the long press stays unconsumed.
            image.setOnLongClickListener(view -> {
                if (gridView != null && gridView.getListener() != null) {
                    gridView.getListener().onLongPress();
                }
                return false;
            });

            // Called last, after sizing and badges, with the percent stored on the entry, whereas
            // payload binds pass the payload's percent.
            GridAsymItem.bind(image, progressButton, thumbVideo, timeContainer, defaultImage, errorBlur, entry, entry.percent);
        }

        @Override
        public void bindPayload(int position, Bundle payload) {
            if (payload == null) {
                return;
            }

            // Missing keys default to 0, 0 and empty; status and url are written back to the item
            // so later full binds keep them, while percent reaches only this call.
            int status = payload.getInt("status", 0);
            int percent = payload.getInt("percent", 0);
            String url = payload.getString("url", "");
            GridAsymItem entry = getItem(position);
            entry.status = status;
            entry.url = url;

            GridAsymItem.bind(image, progressButton, thumbVideo, timeContainer, defaultImage, errorBlur, entry, percent);
        }

        public GridItemHolder(View view) {
            super(view);
            image = view.findViewById(ViewIds.imr_image);
            defaultImage = view.findViewById(ViewIds.img_default);
            errorBlur = view.findViewById(ViewIds.ll_blur_error);
            timeContainer = view.findViewById(ViewIds.ln_time_video);
            durationText = view.findViewById(ViewIds.tv_duration);
            progressButton = view.findViewById(ViewIds.pg_circle_video);
            thumbVideo = view.findViewById(ViewIds.iv_thumb_video);
            gifLabel = view.findViewById(ViewIds.tv_gif);
        }
    }

    /**
     * Compact cell used when isMicroImage is set; it does not override bindPayload, so payload
     * updates leave it unchanged and only full binds refresh it.
     */
    public class GridSmallItemHolder extends GridHolder {
        public ImageViewRoundedSelectable image;
        public ImageView defaultImage;
        public View errorBlur;
        public LinearLayout timeContainer;

        @Override
        public void bind(int position) {
            GridAsymItem entry = getItem(position);
            if (entry == null) {
                return;
            }
            GridAsymItem entryNew = getItem(position);
            int typeImage = entryNew.mediaType;
            // mediaType 1 starts with ic_white_img and any other type with ic_white_play; some
            // status cases replace it with the error icon.
            int res = typeImage == 1? DrawableIds.ic_white_img: DrawableIds.ic_white_play;
            // Hidden first so only the default branch can show it, and there only for mediaType 3.
            timeContainer.setVisibility(View.GONE);
            // Status 1 shows the blur but leaves defaultImage as the recycled holder had it; 5
            // hides the blur and shows the default image over a type-dependent background; 4, 7,
            // 11 and 12 show both with the error icon; any other value hides both.
            switch (entryNew.status) {
                case 1:
                    errorBlur.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    errorBlur.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.VISIBLE);
                    defaultImage.setBackgroundResource(typeImage == 3 ? DrawableIds.bg_default_video : ColorResources.transparent);
                    break;
                case 11:
                case 12:
                    res = DrawableIds.ic_green_errormsg;
                    defaultImage.setVisibility(View.VISIBLE);
                    errorBlur.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 7:
                    res = DrawableIds.ic_green_errormsg;
                    defaultImage.setVisibility(View.VISIBLE);
                    errorBlur.setVisibility(View.VISIBLE);
                    break;
                default:
                    errorBlur.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.GONE);
                    if (typeImage==3) timeContainer.setVisibility(View.VISIBLE);
                    break;
            }

            ((RequestBuilder) Glide.with(defaultImage.getContext())
                    .load(res)
                    .centerInside())
                    .into(defaultImage);

            // The icon above is loaded even when defaultImage is hidden; width follows the full
            // cell's rule and is applied only when width and height are both positive.
            int width = gridWidth / spanCount;
            float ratio = (float) gridWidth / spanCount;

            int height = (int) (entry.ratio * ratio);
            if (width > 0 && height > 0) {
                image.getLayoutParams().width = width;
                image.requestLayout();
            }

            // No corner handling happens here, so asymEnabled and the show flags have no effect on
            // compact cells.
            image.setBackgroundResource(DrawableIds.bg_image_multi_default_small);

            // Loads entry.url directly through Glide, unlike the full cell, which goes through
            // GridAsymItem.bind.
            RequestBuilder request = (RequestBuilder) Glide.with(image.getContext())
                    .load(entry.url)
                    .centerInside();

            request.into(image);

            // Taps always report isDownloadClick false, and no download callback is wired here.
            image.setOnClickListener(view -> {
                if (gridView != null && gridView.getListener() != null) {
                    gridView.getListener().onItemClick(position, entry, false);
                }
            });

            image.setOnLongClickListener(view -> {
                if (gridView != null && gridView.getListener() != null) {
                    gridView.getListener().onLongPress();
                }
                return false;
            });
        }

        public GridSmallItemHolder(View view) {
            super(view);
            image = view.findViewById(ViewIds.imr_image);
            defaultImage = view.findViewById(ViewIds.img_default);
            errorBlur = view.findViewById(ViewIds.ll_blur_error);
            timeContainer = view.findViewById(ViewIds.ln_time_video);
        }
    }


    /**
     * Source of the click listener and of isMicroImage; holders read both through this field at
     * use time.
     */
    public GridAsymView gridView;

    /**
     * ref must be non-null, because its context is read before it is stored.
     */
    public GridAsymAdapter(GridAsymView ref) {
        ContextCompat.getDrawable(ref.getContext(), DrawableIds.ic_empty);
        gridView = ref;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Counts of 0 or 1 give 1 column, 2 and 4 give 2, and 3 or anything above 4 gives 3; negative
     * counts also give 1.
     */
    public static int columnsFor(int total) {
        if (total <= 1) {
            return 1;
        } else {
            if (total == 2 || total == 4) {
                return 2;
            } else if (total == 3) {
                return 3;
            } else if (total > 4) {
                return 3;
            }
        }
        return 1;
    }

    public static int rowsFor(int total) {
        // Ceiling of total divided by columns: 5 items use 3 columns and need 2 rows, 4 items use
        // 2 columns and need 2 rows, and 0 items give 0.
        return (total / columnsFor(total)) + ((total % columnsFor(total) > 0) ? 1 : 0);
    }
}
