/*
 * Shows one image attachment in the previewer. createView inflates the page, finds the views,
 * starts a load and makes a tap on the image toggle both control frames and the activity's bars;
 * bind reloads through the same loadImage. loadImage chooses a GIF or a bitmap Glide request from
 * the extension of item.path, or of item.title when the path is empty, and switches to the error
 * text when a non-GIF file is missing or fails to decode. A 100 ms timer and each Glide callback
 * clear item.selected and start the activity's postponed enter transition, so later callbacks skip
 * that step. A successful load stores the decoded image in item.thumbnail, which the next load
 * uses as its placeholder.
 */
package e.i.a.o.h0.preview.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import e.i.a.o.h0.n.attachment.AttachmentItem;
import app.media.files.MediaFileUtils;
import app.common.helpers.CommonHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import java.io.File;

public class PhotoPage extends PreviewPage {
    public ImageView thumbnail;
    public FrameLayout topControls;
    public FrameLayout bottomControls;
    public TextView errorText;

    /**
     * Taken from the parent in createView and cast to the previewer activity by loadImage and the
     * tap handler, so createView must run before bind or loadImage; until then this and the views
     * are null.
     */
    public Context context;

    public PhotoPage(AttachmentItem item, int position) {
        super(item, position);
    }

    @Override
    public void bind() {
        // Loads again into the views made by createView, reusing whatever item.thumbnail now holds
        // as the placeholder.
        loadImage();
    }

    @Override
    public void detach(PreviewerActivity.ActionCallback callback) {
        // A photo page holds no player or other state to tear down, so the callback is told at
        // once.
        callback.onFinished();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void release() {

    }

    @Override
    public View createView(ViewGroup parent) {
        ViewGroup pageRoot = (ViewGroup) CommonHelpers.inflate(parent, R.layout.photo_view, parent, false);
        pageRoot.setTag(item.key);
        rootView = pageRoot;

        context = parent.getContext();

        thumbnail = pageRoot.findViewById(R.id.iv_thumbnail);
        bottomControls = rootView.findViewById(R.id.fl_bottom_controls);
        topControls = rootView.findViewById(R.id.fl_top_controls);
        errorText = rootView.findViewById(R.id.tv_error);

        // When the item was opened as the selected one, the postponed enter transition is started
        // after 100 ms even if no load has called back yet; the flag is cleared without being
        // checked first.
        if (item.selected) {
            new Handler().postDelayed(() -> {
                item.selected = false;
                ((AppCompatActivity) context).startPostponedEnterTransition();
            }, 100L);
        }

        // The shared-element transition pairs this image view with the item through its key, the
        // same key set as the root's tag.
        ViewCompat.setTransitionName(thumbnail, item.key);

        loadImage();

        // Each tap flips controlsHidden and fades both control frames to alpha 0 or 1 over 200 ms,
        // then has the activity hide or show its bars to match.
        thumbnail.setOnClickListener(v -> {
            this.controlsHidden = !this.controlsHidden;
            
            bottomControls.animate().alpha(this.controlsHidden ? 0f : 1f).setDuration(200).setListener(new PhotoTopFadeListener(this));
            topControls.animate().alpha(this.controlsHidden ? 0f : 1f).setDuration(200).setListener(new PhotoBottomFadeListener(this));
            ((PreviewerActivity) this.context).setBarsVisible(!controlsHidden, true);
        });
        return pageRoot;
    }

    @Override
    public void reset(boolean hideControls) {
        // hideControls is ignored and the controls always end up shown. Both bottomControls and
        // topControls get their alpha restored.
        controlsHidden = false;
        bottomControls.setAlpha(1f);
        topControls.setAlpha(1f);
    }

    /**
     * True while the controls are faded out; a tap on the image flips it and reset clears it.
     */
    public boolean controlsHidden;

    /**
     * The image is shown and the error text hidden first, so a reload after an earlier failure
     * starts from the normal state.
     */
    public final void loadImage() {
        thumbnail.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);

        // The cached item.thumbnail is the placeholder while Glide loads; after a success it is
        // the image from that earlier load.
        BitmapDrawable placeholder = new BitmapDrawable(context.getResources(), item.thumbnail);

        // TextUtils.isEmpty is true for null and for "", so either falls back to the title; for
        // example, path "" and title "a.gif" load "a.gif".
        String path = !TextUtils.isEmpty(item.path) ? item.path : item.title;

        // The match ignores case, so ".GIF" also counts, and it needs getExtension to return the
        // leading dot; anything else takes the bitmap path below.
        if (MediaFileUtils.getExtension(path).equalsIgnoreCase(".gif")) {
            Glide.with(context).asGif().load(path).placeholder(placeholder).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Even a failed GIF starts the postponed transition; this branch leaves the
                    // error text hidden and returns false, so Glide still runs its own failure
                    // handling on the image view.
                    if (item.selected) {
                        item.selected = false;
                        ((AppCompatActivity) context).startPostponedEnterTransition();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    GifDrawable gif = (GifDrawable) resource;
                    // item.thumbnail becomes a copy of the GIF's first frame; Glide recycles the
                    // frame itself when it releases the drawable.
                    item.thumbnail = gif.getFirstFrame().copy(Bitmap.Config.ARGB_8888, false);
                    if (item.selected) {
                        item.selected = false;
                        ((AppCompatActivity) context).startPostponedEnterTransition();
                    }
                    // Returning false lets Glide still put the GIF into the image view after the
                    // first frame is saved.
                    return false;
                }
            }).into(thumbnail);
        } else {
            File file = new File(path);
            // isContact is worked out again on every load from whether the file exists, so a file
            // that later appears clears it on the next load.
            item.isContact = !file.exists();

            if (item.isContact) {
                thumbnail.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);

                ((PreviewerActivity) context).refreshItem(position);
            } else {
                // Non-GIF files decode as a single static bitmap.
                Glide.with(context).asBitmap().load(path).placeholder(placeholder).listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (item.selected) {
                            item.selected = false;
                            ((AppCompatActivity) context).startPostponedEnterTransition();
                        }

                        // A decode failure ends like a missing file, with the error text shown and
                        // the activity refreshing this position, but here isContact stays false.
                        thumbnail.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);

                        ((PreviewerActivity) context).refreshItem(position);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = (Bitmap) resource;
                        // Kept on the item so the next load of this item starts from this bitmap
                        // as its placeholder.
                        item.thumbnail = bitmap;
                        if (item.selected) {
                            item.selected = false;
                            ((AppCompatActivity) context).startPostponedEnterTransition();
                        }
                        return false;
                    }
                }).into(thumbnail);
            }
        }
    }
}
