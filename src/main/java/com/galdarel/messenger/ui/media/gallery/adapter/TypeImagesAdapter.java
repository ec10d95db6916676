/*
 * Shows one row per album, with a title and a cover image, and reports a tapped row's album to an
 * AlbumClickListener. The adapter keeps its own copy of the album list, which getItemCount and
 * each holder's bindPosition both read. onCreateViewHolder inflates a row into a MediaHolder, and
 * onBindViewHolder passes the position to that holder, which picks the image, builds the Glide
 * request and sets the click handler.
 */
package com.galdarel.messenger.ui.media.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.gallery.src.data.Album;
import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;
import app.sync.CallManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;

public class TypeImagesAdapter extends RecyclerView.Adapter {
    public ArrayList<Album> albums;
    public AlbumClickListener listener;

    public interface AlbumClickListener {
        void onAlbumSelected(Album album);
    }

    public TypeImagesAdapter(ArrayList<Album> albums, AlbumClickListener listener) {
        this.albums = new ArrayList<>();
        this.albums.clear();
        // Copies the caller's list into a new one, so later adds or removes on the caller's list
        // do not change what the adapter shows.
        this.albums.addAll(albums);
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_type_images, parent, false);
        return new MediaHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates MediaHolder, a
     * BindableViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class MediaHolder extends BindableViewHolder {
        @BindView(R.id.iv_type) public ImageView ivType;
        @BindView(R.id.tv_title) public TextView tvTitle;

        public MediaHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A TextView only runs a marquee while selected, so a long album name can scroll if
            // the row layout asks for marquee.
            tvTitle.setSelected(true);
        }

        @Override
        public void bindPosition(int position) {
            Album album = albums.get(position);
            // The cover's path wins, then the album thumbnail, then an empty Media; an album with
            // neither a cover path nor a thumbnail loads from the empty Media's path.
            Media media = album.cover.path != null ? new Media(album.cover.path, -1L)
                    : album.thumbnail != null ? album.thumbnail : new Media();

            tvTitle.setText(album.name);

            // load image
            RequestOptions options = new RequestOptions();
            long lastUpdate = media.lastModified;
            // The cache signature joins MIME type, last-modified time, path and size, so a change
            // to any one gives a new key: "image/png", 5, "/p.png" and 10 give
            // "image/png5/p.png10".
            String key = media.getMimeType() + lastUpdate + media.path + media.size;
            options = options.signature(new ObjectKey(key));
            // Both still images and GIF frames decode as ARGB_8888, and the disk cache keeps the
            // source data rather than the cropped result.
            options = options.set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                    .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(CallManager.getContext(), R.drawable.ic_empty))
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(ivType.getContext())
                    .load(media.path)
                    .apply(options)
                    .into(ivType);

            // Reset on every bind so the handler reports the album now at this position, not one
            // left from a recycled row.
            itemView.setOnClickListener(v -> listener.onAlbumSelected(album));

        }
    }
}
