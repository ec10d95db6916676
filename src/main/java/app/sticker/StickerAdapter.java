/*
 * RecyclerView adapter that shows each sticker of one StickerPack in a GifImageView and passes
 * taps to an optional OnStickerClickListener through StickerClickListener. For every position it
 * builds an android_asset URL, either from the sticker's filePath when localAssets is set or from
 * the pack identifier plus the sticker's fileName. GIFs are decoded straight from assets into a
 * GifDrawable that plays only while animated is set. Other formats go through Glide as bitmaps,
 * with sticker_error as the placeholder. The constructor sets animated to the same value as
 * localAssets.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.sticker.Sticker;
import com.android.library.ui.sticker.StickerPack;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.common.helpers.CommonHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class StickerAdapter extends RecyclerView.Adapter {

    @NonNull
    public final StickerPack stickerPack;
    public Context context;
    public boolean animated = false;
    public boolean localAssets;
    public OnStickerClickListener listener;

    /**
     * Keeps the GifDrawable from its last binding, so a later bind of the recycled holder can
     * release it before replacing it.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public final StickerAdapter adapter;
        public GifImageView preview;
        public GifDrawable gifDrawable;

        public StickerViewHolder(@NonNull View view) {
            super(view);
            this.adapter = StickerAdapter.this;
            preview = (GifImageView) view.findViewById(ViewIds.sticker_preview);
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(Sticker sticker);
    }

    /**
     * A pack whose stickers list is null shows as zero items instead of throwing.
     */
    @Override
    public int getItemCount() {
        List<Sticker> stickers = stickerPack.stickers;
        return stickers != null ? stickers.size() : 0;
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StickerViewHolder.
        StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;

        StringBuilder builder;
        if (stickerViewHolder.adapter.localAssets) {
            builder = CommonHelpers.newBuilderString("file:///android_asset/");
            builder.append(stickerViewHolder.adapter.stickerPack.stickers.get(position).filePath);
        } else {
            builder = CommonHelpers.newBuilderString("file:///android_asset/");
            builder.append(stickerViewHolder.adapter.stickerPack.identifier);
            builder.append("/");
            builder.append(stickerViewHolder.adapter.stickerPack.stickers.get(position).fileName);
        }
        String imageUrl = builder.toString();

        String extension = imageUrl.substring(imageUrl.lastIndexOf("."));
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (extension.equalsIgnoreCase(".gif")) {
            // Frees the previous drawable's native frame memory before this reused holder gets a
            // new one; skipped on the first bind, when the field is still null.
            if (stickerViewHolder.gifDrawable != null) {
                stickerViewHolder.gifDrawable.recycle();
            }

            String stickerPath;
            if (stickerViewHolder.adapter.localAssets) {
                stickerPath = stickerViewHolder.adapter.stickerPack.stickers.get(position).filePath;
            } else {
                stickerPath = stickerViewHolder.adapter.stickerPack.identifier;
                stickerPath = stickerPath + "/";
                stickerPath = stickerPath + stickerViewHolder.adapter.stickerPack.stickers.get(position).fileName;
            }
            try {
                // Decoding runs synchronously on the binding thread, unlike the Glide branch
                // below.
                stickerViewHolder.gifDrawable = new GifDrawable(stickerViewHolder.adapter.context.getAssets(), stickerPath);
                if (!stickerViewHolder.adapter.animated) {
                    // keep the GIF still unless animation is enabled
                    stickerViewHolder.gifDrawable.stop();
                }
                stickerViewHolder.preview.setImageDrawable(stickerViewHolder.gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
                // If the asset is missing or cannot be decoded, the sticker_error drawable is
                // shown in its place.
                Glide.with(stickerViewHolder.adapter.context).asDrawable().load(Integer.valueOf(DrawableIds.sticker_error)).into(stickerViewHolder.preview);
            }
        } else {
            ((RequestBuilder) Glide.with(stickerViewHolder.adapter.context).asBitmap().apply(options).load(imageUrl).placeholder(DrawableIds.sticker_error)).into(stickerViewHolder.preview);
        }
        // A new listener is attached on every bind; it reads the holder's adapter position at
        // click time, not the position passed here.
        stickerViewHolder.preview.setOnClickListener(new StickerClickListener(stickerViewHolder));
    }

    public StickerAdapter(Context context, @NonNull StickerPack stickerPack, boolean localAssets) {
        this.context = context;
        this.stickerPack = stickerPack;
        this.localAssets = localAssets;
        // Animation is on exactly when stickers come from filePath assets.
        this.animated = localAssets;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates against the parent for layout params, but attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.layout_item_sticker, viewGroup, false);
        return new StickerViewHolder(view);
    }
}
