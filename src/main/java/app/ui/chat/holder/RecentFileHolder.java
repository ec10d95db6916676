/*
 * Draws a shared-file search hit: either a thumbnail or a file-type icon, an overlay for download
 * or upload progress, and a background and font that depend on state. bindProgress is the entry
 * point for state. For states 5, 6, 7, 9 and 11 it shows the overlay and hides the info icon. For
 * any other state it clears the overlay, then calls bindPreview and bindBackground. bindPreview
 * chooses between a media tile loaded through Glide and a document tile, and for thumbnails it
 * makes that choice asynchronously in the request listener. Click, long-click, select and avatar
 * taps each send the holder's item to a different listener callback.
 */
package app.ui.chat.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.data.state.BindableViewHolder;
import app.ui.binding.SharedFileRowBinding;
import app.util.Preconditions;
import app.recent.SearchResultAdapter;
import chat.list.file.RecentFileItem;
import app.ui.util.AppUtils;
import app.ui.util.TextHighlighter;
import app.pin.widget.AppConfig;
import jp.wasabeef.glide.transformations.BlurTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class RecentFileHolder extends BindableViewHolder {
    public SharedFileRowBinding binding;
    public Context context;
    public TextHighlighter textProcessor;
    public RecentFileItem item;

    public RecentFileHolder(SharedFileRowBinding b) {
        super(b.rootView);
        this.binding = b;
        this.context = b.rootView.getContext();

        textProcessor = new TextHighlighter();
        textProcessor.setHighlightColor(
                ContextCompat.getColor(this.context, R.color.bg_highlight_color)
        );
        textProcessor.addView(binding.tvSharedFileName);
    }

    /**
     * When a thumbnail exists on disk, flMedia and flDoc are only switched once Glide reports
     * success or failure. Until then the row keeps the tiles it showed before.
     */
    public void bindPreview(final RecentFile recentFile,
                            Messages message) {
        // Message type 10 or a topFile value of 1 always gets the fixed top-file icon. Clearing
        // the Glide target first cancels any earlier request for this view, so it cannot later
        // fill the image.
        if ((null != message && message.type == 10) || recentFile.topFile == 1) {
            Glide.with(context).clear(binding.ivSharedFileImage);
            binding.flMedia.setVisibility(View.GONE);
            binding.flDoc.setVisibility(View.VISIBLE);
            binding.imgFileDocThumb.setImageResource(R.drawable.ic_topfile);
            return;
        }
        // Extensions 1 and 3 get a thumbnail load, and 3 also shows imgVideo once loaded. Any
        // other value gets an icon chosen from the file name.
        if (recentFile.fileExtension == 1 || recentFile.fileExtension == 3) {
            // thumbnail must be non-null here, because the File constructor throws
            // NullPointerException for a null path.
            File thumbFile = new File(recentFile.thumbnail);
            if (thumbFile.exists()) {
                MultiTransformation transformation;
                // Timer messages are blurred (BlurTransformation(60)) alongside the standard
                // transformation.
                if (null != message && message.isTimer) {
                    transformation = new MultiTransformation<>(new BlurTransformation(60), new CenterCrop());
                } else {
                    transformation = new MultiTransformation<>(new CenterCrop());
                }
                RequestBuilder requestBuilder = Glide.with(context).asDrawable()
                        .load(thumbFile)
                        .transform(transformation);

                // Both callbacks return false, so Glide still applies the loaded image or its
                // error handling to the target after the layout switch.
                requestBuilder.listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e,
                                             Object model,
                                             Target target,
                                             boolean isFirstResource) {
                                // A failed load falls back to the same document-icon layout used
                                // when no thumbnail file exists.
                                binding.flMedia.setVisibility(View.GONE);
                                binding.flDoc.setVisibility(View.VISIBLE);
                                binding.tvFileExtension.setVisibility(View.GONE);
                                Preconditions.setFileIcon(binding.imgFileDocThumb, recentFile.fileName);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource,
                                             Object model,
                                             Target target,
                                             DataSource dataSource,
                                             boolean isFirstResource) {
                                binding.flDoc.setVisibility(View.GONE);
                                binding.flMedia.setVisibility(View.VISIBLE);
                                // The video mark shows only for extension 3; extension 1 hides it.
                                binding.imgVideo.setVisibility(recentFile.fileExtension == 3 ? View.VISIBLE : View.GONE);
                                // When the image is ready, the background is cleared to
                                // transparent using the application context rather than the
                                // holder's context.
                                binding.ivSharedFileImage.setBackground(ContextCompat.getDrawable(MainApplication.appContext, R.color.transparent));
                                return false;
                            }
                        })
                        .into(binding.ivSharedFileImage);
            } else {
                // The thumbnail path is missing on disk, so this takes the document fallback
                // without starting a request.
                Glide.with(context).clear(binding.ivSharedFileImage);
                binding.flMedia.setVisibility(View.GONE);
                binding.flDoc.setVisibility(View.VISIBLE);
                binding.tvFileExtension.setVisibility(View.GONE);
                Preconditions.setFileIcon(binding.imgFileDocThumb, recentFile.fileName);
            }
        } else {
            Glide.with(context).clear(binding.ivSharedFileImage);
            binding.flMedia.setVisibility(View.GONE);
            binding.flDoc.setVisibility(View.VISIBLE);
            binding.tvFileExtension.setVisibility(View.GONE);
            Preconditions.setFileIcon(binding.imgFileDocThumb, recentFile.fileName);
        }
    }

    public void bindProgress(RecentFileItem item) {
        RecentFile recentFile = item.recentFile;
        // States 5, 6, 7, 9 and 11 break out of the switch and then hide ivInfo. Every other state
        // returns from default, so only that path redraws the preview and the background.
        switch (item.progressState) {
            // State 5 shows the idle circle with a down-arrow icon, and state 7 shows it with a
            // return-up icon.
            case 5:
                binding.rlDownloadWait.setVisibility(View.VISIBLE);
                binding.ivError.setVisibility(View.GONE);
                binding.pgCircle.setVisibility(View.VISIBLE);
                binding.pgCircle.setIdle();
                binding.pgCircle.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_arrow_down));
                break;
            case 7:
                binding.rlDownloadWait.setVisibility(View.VISIBLE);
                binding.ivError.setVisibility(View.GONE);
                binding.pgCircle.setIdle();
                binding.pgCircle.setVisibility(View.VISIBLE);
                binding.pgCircle.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_return_up));
                break;
            case 6:
                binding.rlDownloadWait.setVisibility(View.VISIBLE);
                binding.ivError.setVisibility(View.GONE);
                binding.pgCircle.setVisibility(View.VISIBLE);
                // State 6 shows a determinate circle only while AppConfig.downloadingIds holds
                // this file's id. Otherwise it shows the idle return-up icon, for example once
                // that id is removed.
                if (AppConfig.downloadingIds.contains(recentFile.id))
                    binding.pgCircle.setDeterminate();
                else {
                    binding.pgCircle.setIdle();
                    binding.pgCircle.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_return_up));
                }
                break;
            // State 9 only makes the circle visible and keeps whatever mode it was last given.
            case 9:
                binding.rlDownloadWait.setVisibility(View.VISIBLE);
                binding.ivError.setVisibility(View.GONE);
                binding.pgCircle.setVisibility(View.VISIBLE);
                break;
            case 11:
                // State 11 replaces the circle with the error icon inside the overlay.
                binding.rlDownloadWait.setVisibility(View.VISIBLE);
                binding.pgCircle.setVisibility(View.GONE);
                binding.rlDownloadWait.setVisibility(View.VISIBLE);
                binding.ivError.setVisibility(View.VISIBLE);
                break;
            default:
                // INVISIBLE, unlike GONE, keeps the overlay's space in the layout.
                binding.rlDownloadWait.setVisibility(View.INVISIBLE);
                binding.ivInfo.setVisibility(View.VISIBLE);
                binding.pgCircle.setVisibility(View.GONE);
                binding.pgCircle.reset();
                bindPreview(recentFile, item.message);
                bindBackground(item);
                return;
        }
        binding.ivInfo.setVisibility(View.GONE);
    }

    public void bindBackground(RecentFileItem item) {
        CustomTextView text = this.binding.tvSharedFileName;
        // State 10 or a photo file gets a transparent background and the regular font. Anything
        // else gets the unread background color and the semibold font, for example state 0 for a
        // file that is not a photo.
        if (item.progressState == 10 || item.recentFile.isPhotoType()) {
            binding.llContent.setBackground(
                    ContextCompat.getDrawable(this.context, R.color.transparent)
            );
            AppUtils.setFontById(text, R.font.app_font_regular);
        }
        else {
            binding.llContent.setBackgroundColor(
                    ContextCompat.getColor(this.context, R.color.bg_file_unread_color)
            );
            AppUtils.setFontById(text, R.font.app_font_semibold);
        }
    }

    public void dispatchClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (null != listener) {
            // A plain click passes false to onRecentFileSelected, while the select tap passes
            // true.
            listener.onRecentFileSelected(item, false);
        }
    }

    public boolean dispatchLongClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (null != listener) {
            // A long press reports onRecentFileAvatarClick rather than a selection.
            listener.onRecentFileAvatarClick(item);
        }
        // Returning true consumes the long press, so the row's click does not follow it.
        return true;
    }

    public void dispatchSelectClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (null != listener) {
            listener.onRecentFileSelected(item, true);
        }
    }

    public void dispatchAvatarClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (null != listener) {
            // The avatar tap goes to onRecentFileClick.
            listener.onRecentFileClick(item);
        }
    }
}
