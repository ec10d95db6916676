/*
 * Shows one post's detail as RecyclerView rows: a header with picture, title and time, text
 * paragraphs, captioned images and a footer with an update button. Each DetailItem's getType
 * value, 0 to 3, picks both the layout inflated in onCreateViewHolder and the holder whose
 * bindPosition reads that position from the shared items list. A full bind sizes text from the
 * stored text scale. A ProgressItem payload resizes header and text rows in place without
 * rebinding them.
 */
package com.galdarel.messenger.ui.newPortal.torreVoDetail;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import app.pin.widget.view.BaseAdapterHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import app.data.state.BindableViewHolder;
import app.database.AppHelper;
import app.ui.util.DeviceUtils;
import app.newsportal.detail.item.DetailItem;
import app.newsportal.detail.item.HeaderItem;
import app.newsportal.detail.item.HintItem;
import app.newsportal.detail.item.ImageItem;
import app.newsportal.detail.item.ParagraphItem;
import app.newsportal.detail.item.ProgressItem;

import java.util.ArrayList;
import java.util.List;

public class NewsPortalDetailAdapter extends RecyclerView.Adapter {
    /**
     * Inner holders read this for Glide requests, dimension lookups and time formatting.
     */
    public Context context;

    /**
     * Rows in display order; the activity replaces the contents and calls notifyDataSetChanged,
     * and holders read it by adapter position, so it must not change without a notify call.
     */
    public List<DetailItem> items = new ArrayList<>();
    public UpdateAppListener updateListener;

    public NewsPortalDetailAdapter(Context context, UpdateAppListener updateListener) {
        this.context = context;
        this.updateListener = updateListener;
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final BindableViewHolder viewHolder;
        final View view;
        // Any type outside 0 to 3 throws, so getType must only return those values for items put
        // in the list.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.row_portal_detail_header, parent, false);
                viewHolder = new PortalDetailHeaderViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.row_portal_detail_text, parent, false);
                viewHolder = new PortalDetailContentTextViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.row_portal_detail_image, parent, false);
                viewHolder = new PortalDetailContentImageViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.row_portal_detail_footer, parent, false);
                viewHolder = new PortalDetailFooterViewHolder(view);
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
        return viewHolder;
    }

    @Override public int getItemViewType(int position) {
        // The type comes from the item itself, so one value drives both the layout choice above
        // and the holder cast in onBindViewHolder.
        return items.get(position).getType();
    }

    @SuppressWarnings("unchecked")
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        final DetailItem item = items.get(position);
        // Each cast must match the holder onCreateViewHolder built for this type. A type with no
        // case here binds nothing, but such a type has already thrown during creation.
        switch (item.getType()) {
            case 0: ((PortalDetailHeaderViewHolder) bindableViewHolder).bindPosition(position); break;
            case 1: ((PortalDetailContentTextViewHolder) bindableViewHolder).bindPosition(position); break;
            case 2: ((PortalDetailContentImageViewHolder) bindableViewHolder).bindPosition(position); break;
            case 3: ((PortalDetailFooterViewHolder) bindableViewHolder).bindPosition(position); break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        final BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        final int conversationSize = items.size();
        // With no items there is nothing to bind or rescale, so the call returns before looking at
        // payloads.
        if (conversationSize == 0) return;
        if (payloads.isEmpty()) {
            // An empty payload list means a full bind; the base class forwards it to the
            // two-argument onBindViewHolder above.
            super.onBindViewHolder(bindableViewHolder, position, payloads);
        } else {
            final Object firstPayload = payloads.get(0);
            // Only the first payload is checked, and only a ProgressItem acts. Its progress value
            // is used directly as the text scale, so header and paragraph rows resize at once
            // while image and footer rows stay as they are.
            if (firstPayload instanceof ProgressItem) {
                float progress = ((ProgressItem) firstPayload).progress;
                if (bindableViewHolder instanceof PortalDetailContentTextViewHolder) {
                    ((PortalDetailContentTextViewHolder) bindableViewHolder).applyTextScale(progress);
                }
                if (bindableViewHolder instanceof PortalDetailHeaderViewHolder) {
                    ((PortalDetailHeaderViewHolder) bindableViewHolder).applyTextScale(progress);
                }
            }
        }
    }

    public class PortalDetailHeaderViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_header) public ImageView ivHeader;
        @BindView(R.id.tv_title) public TextView tvTitle;
        @BindView(R.id.tv_published) public TextView tvPublished;

        public PortalDetailHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            final HeaderItem item = (HeaderItem) items.get(position);
            // Network addresses go through a GlideUrl carrying a User-Agent header from
            // DeviceUtils; any other value is handed to Glide as it is.
            if (DeviceUtils.isNetworkUrl(item.imageUrl)) {
                String userAgent = DeviceUtils.getUserAgent();
                String imageUrl = item.imageUrl;
                LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
                headersBuilder.addHeader("User-Agent", userAgent);
                LazyHeaders headers = headersBuilder.build();
                GlideUrl glideUrl = new GlideUrl(imageUrl, headers);
                Glide.with(context).asDrawable().load((Object) glideUrl).into(ivHeader);
            } else {
                Glide.with(context).load(item.imageUrl).into(ivHeader);
            }

            tvTitle.setText(item.title);
            // Text is then sized from the stored setting, so a full bind matches the current scale
            // even if earlier progress payloads used another value.
            tvPublished.setText(DeviceUtils.formatPublishedTime(context, item.createdTime));
            applyTextScale(AppHelper.getSettings().getTextScale());
        }

        public void applyTextScale(Float scale) {
            // The size in pixels is the base dimension plus an offset for the scale: with a 60 px
            // base and a 9 px offset the title becomes 69 px. The published line adds the same
            // offset to its own base.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.postDetailTitleHeader) + DeviceUtils.getTextSizeOffset(context, scale));
            tvPublished.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.postDetailPublished) + DeviceUtils.getTextSizeOffset(context, scale));
        }
    }

    public class PortalDetailContentTextViewHolder extends BindableViewHolder {
        @BindView(R.id.tv_content) public TextView tvContent;

        public PortalDetailContentTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            // The cast assumes type 1 rows hold a ParagraphItem; any other class at this position
            // throws ClassCastException.
            final ParagraphItem item = (ParagraphItem) items.get(position);
            tvContent.setText(item.text);
            applyTextScale(AppHelper.getSettings().getTextScale());
        }

        public void applyTextScale(Float scale) {
            // Same rule as the header: the postDetailText pixel size plus the scale offset, so
            // every scaled text grows by the same number of pixels.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.postDetailText) + DeviceUtils.getTextSizeOffset(context, scale));
        }
    }

    /**
     * Has no applyTextScale, so progress payloads leave image rows and their captions unchanged.
     */
    public class PortalDetailContentImageViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_header) public ImageView ivHeader;
        @BindView(R.id.tv_description) public TextView tvDescription;

        public PortalDetailContentImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            final ImageItem item = (ImageItem) items.get(position);
            if (DeviceUtils.isNetworkUrl(item.imageUrl)) {
                String userAgent = DeviceUtils.getUserAgent();
                String imageUrl = item.imageUrl;
                LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
                headersBuilder.addHeader("User-Agent", userAgent);
                LazyHeaders headers = headersBuilder.build();
                GlideUrl glideUrl = new GlideUrl(imageUrl, headers);

                // override asks Glide for an image of the item's width and height, each cast to
                // int, instead of sizing it to the view.
                Glide.with(context)
                        .asDrawable()
                        .load((Object) glideUrl)
                        .apply((new RequestOptions()).override((int) item .width, (int) item.height))
                        .into(ivHeader);
            } else {
                // Non-network values get the same size override but no extra header.
                Glide.with(context).load(item.imageUrl).apply((new RequestOptions()).override((int) item .width, (int) item.height)).into(ivHeader);
            }

            tvDescription.setText(item.caption);
        }
    }

    public class PortalDetailFooterViewHolder extends BindableViewHolder {
        @BindView(R.id.cpb_update_app) public CustomPrimaryButton cpbUpdateApp;

        public PortalDetailFooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            final HintItem item = (HintItem) items.get(position);
            // GONE rather than INVISIBLE, so a hidden button takes no space in the footer row.
            cpbUpdateApp.setVisibility(item.showHint ? View.VISIBLE : View.GONE);
            // Each bind sets a new listener that replaces the previous one, and taps go to the
            // listener passed to the adapter's constructor.
            cpbUpdateApp.setOnClickListener(new BaseAdapterHolder() {
                @Override
                public void onDebouncedClick(View v) {
                    updateListener.onUpdateAppRequested();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The activity supplies this as a lambda that opens the app's store listing.
     */
    public interface UpdateAppListener {
        void onUpdateAppRequested();
    }
}
