/*
 * Feeds a RecyclerView with a channel's posts and picks a row layout by position: a large
 * newest-post card first, then first, single, between and last layouts for the rest. The owning
 * screen supplies the list, the update-button flag and the conversation. The list is the same
 * object as the PostListResult's, and the screen refreshes it in place and then calls
 * notifyDataSetChanged. Each holder's bind loads the post text and image, and sends row taps and
 * update-button taps to the OnPortalClickListener.
 */
package com.galdarel.messenger.ui.newPortal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.conversation.PostOfChannelApi;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import gallery.media.decor2.MediaViewHolder;
import app.ui.util.DeviceUtils;
import app.newsportal.model.PostListResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NewsPortalAdapter extends RecyclerView.Adapter {

    /**
     * Same list object as the PostListResult passed in; callers change it directly, so every
     * change needs a notify call afterwards.
     */
    public List<PostOfChannelApi> posts;
    public LayoutInflater inflater;
    public Context context;
    public OnPortalClickListener listener;
    /**
     * Its notificationMode decides whether the newest row sets up the update button.
     */
    public Conversation conversation;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates extends MediaViewHolder, so the cast holds and each
        // type fills itself in its own bind.
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        viewHolder.bind(position);
    }

    // View types: 0 newest, 1 first, 2 single, 3 between, 4 last, -1 empty
    @Override
    public int getItemViewType(int position) {
        // Worked cases: with 2 posts, positions 0 and 1 give 0 and 2; with 3 posts, positions 0 to
        // 2 give 0, 1 and 4; with 4 posts, positions 0 to 3 give 0, 1, 3 and 4. A single post
        // yields only type 0.
        if (posts.size() > 0) {
            int lastPos = posts.size() - 1;
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                if (posts.size() == 2) {
                    return 2;
                } else {
                    return 1;
                }
            } else if (position == lastPos) {
                return 4;
            } else {
                return 3;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // Type 3 has no case of its own and falls to default, the between layout. The parent is
        // passed only for layout params, with attachToRoot false because the RecyclerView attaches
        // the view itself.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.layout_item_newest_portal, parent, false);
                viewHolder = new NewestPortalViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.layout_item_portal_single, parent, false);
                viewHolder = new PortalViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.layout_item_portal_first, parent, false);
                viewHolder = new PortalViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.layout_item_portal_last, parent, false);
                viewHolder = new PortalViewHolder(view);
                break;
            case -1:
                view = inflater.inflate(R.layout.row_post_portal_empty, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.layout_item_portal_between, parent, false);
                viewHolder = new PortalViewHolder(view);
        }
        return viewHolder;
    }

    public NewsPortalAdapter(Activity context, Conversation conversation, PostListResult result, OnPortalClickListener listener) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        // Keeps a reference to result.posts, not a copy.
        posts = result.posts;
        showUpdateButton = result.showJoinHint;
        this.conversation = conversation;
    }

    @Override
    public int getItemCount() {
        // Counts all posts; the newest card is one of them, not an extra header row.
        return posts.size();
    }

    /**
     * Copied from PostListResult.showJoinHint here and again in the screen's onDataLoaded, and
     * read on every bind of the newest row.
     */
    public boolean showUpdateButton;

    /**
     * Holder for every row except the newest: a title, a last-time date and a rounded image.
     */
    public class PortalViewHolder extends MediaViewHolder {
        @BindView(R.id.iv_news_portal)
        public ImageViewRoundedSelectable ivNewsPortal;
        @BindView(R.id.tv_first_date)
        public TextView tvFirstDate;
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public PortalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(int position) {
            // Looks the post up by position on every bind, so a recycled holder shows the data of
            // its new row.
            final PostOfChannelApi post = posts.get(position);
            tvTitle.setText(post.getTitle());
            tvFirstDate.setText(DeviceUtils.formatDate(context, post.getLastTime()));

            // centerCrop fills the image view; DATA keeps the downloaded source bytes in the disk
            // cache, so later loads of the same image can come from disk.
            RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder requestBuilder;
            // When DeviceUtils.needsUserAgent accepts the URL, the URL is wrapped in a GlideUrl
            // that sends the User-Agent header from DeviceUtils; otherwise the plain string is
            // loaded.
            if (DeviceUtils.needsUserAgent(post.getImage())) {
                String img = post.getImage();
                LazyHeaders headers = new LazyHeaders.Builder()
                        .addHeader("User-Agent", DeviceUtils.getUserAgent())
                        .build();
                GlideUrl glideUrl = new GlideUrl(img, headers);

                requestBuilder = Glide.with(context).asDrawable().load((Object) glideUrl);
            } else {
                requestBuilder = Glide.with(context).load(post.getImage());
            }

            requestBuilder.apply(requestOptions).into(ivNewsPortal);
            // Set anew on each bind, so a recycled row reports the post it currently shows, held
            // in the final local.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPostClick(post);
                }
            });
        }
    }

    /**
     * Holder for position 0 only; it adds the short description and the update button to the
     * fields the other rows have.
     */
    public class NewestPortalViewHolder extends MediaViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_first_date)
        public TextView tvFirstDate;
        @BindView(R.id.tv_short_dsc)
        public TextView tvShortDsc;
        @BindView(R.id.iv_news_portal)
        public ImageView ivNewsPortal;
        @BindView(R.id.cpb_update_app)
        public CustomPrimaryButton cpbUpdateApp;

        public NewestPortalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(int position) {
            final PostOfChannelApi post = posts.get(position);
            tvTitle.setText(post.getTitle());
            tvShortDsc.setText(post.getDescription());

            tvFirstDate.setText(DeviceUtils.formatDate(context, post.getLastTime()));

            RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder requestBuilder;

            if (DeviceUtils.needsUserAgent(post.getImage())) {
                String img = post.getImage();
                LazyHeaders headers = new LazyHeaders.Builder()
                        .addHeader("User-Agent", DeviceUtils.getUserAgent())
                        .build();
                GlideUrl glideUrl = new GlideUrl(img, headers);

                requestBuilder = Glide.with(context).asDrawable().load((Object) glideUrl);
            } else {
                requestBuilder = Glide.with(context).load(post.getImage());
            }
            requestBuilder.apply(requestOptions).into(ivNewsPortal);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPostClick(post);
                }
            });

            // The update button's visibility and click handler are set only for notificationMode
            // 1; for any other mode the button keeps the state the layout or an earlier bind gave
            // it.
            if (conversation.notificationMode == 1) {
                cpbUpdateApp.setVisibility(showUpdateButton ? View.VISIBLE : View.GONE);
                cpbUpdateApp.setOnButtonClickListener(new CustomPrimaryButton.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        listener.onUpdateClick();
                    }
                });
            }
        }
    }

    /**
     * Holder for the empty-state layout; it binds no fields and its bind does nothing.
     */
    public class EmptyViewHolder extends MediaViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(int position) {

        }
    }

    /**
     * Implemented by the owning screen: onPostClick receives the tapped row's post, and
     * onUpdateClick fires from the newest row's button.
     */
    public interface OnPortalClickListener {
        void onPostClick(PostOfChannelApi post);

        void onUpdateClick();
    }
}
