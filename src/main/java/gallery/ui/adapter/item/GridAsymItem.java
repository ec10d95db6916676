package gallery.ui.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.android.library.ui.loading.DownloadButtonProgress;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.pin.widget.AppConfig;

/**
 * One picture or video of a media message as the message's grid shows it: the file's id, its
 * image (url and path: the local file, else the thumbnail), its size and height/width ratio,
 * the file status (RecentFile.fileStatus), the media type (1 image, 3 video), the video duration
 * and the transfer percent. The statics draw an item into the views of a grid cell.
 */
public class GridAsymItem {
    public long id = -1;
    public String fileName = "";
    public String url = "";
    public String path = "";
    public int width;
    public int height;
    /** Height over width; 1 when the size is unknown. */
    public float ratio = 1f;
    public int status;
    public int mediaType;
    public long duration;
    public int percent;

    public GridAsymItem() {
    }

    /** The grid item of a stored file: its local file, else its thumbnail. */
    public static GridAsymItem from(RecentFile file) {
        GridAsymItem item = new GridAsymItem();
        item.id = file.id;
        item.fileName = file.fileName;
        String image = file.localPath == null || file.localPath.isEmpty() ? file.thumbnail : file.localPath;
        item.url = image == null ? "" : image;
        item.path = item.url;
        item.width = file.imageWidth;
        item.height = file.imageHeight;
        item.ratio = file.imageWidth > 0 && file.imageHeight > 0 ? (float) file.imageHeight / file.imageWidth : 1f;
        item.status = file.fileStatus;
        item.mediaType = file.fileExtension;
        item.duration = file.timeDuration;
        return item;
    }

    /**
     * Loads an image into a cell. With fitSize the picture is decoded at the view's laid-out size
     * instead of its own, which keeps large pictures cheap once the cells have been measured.
     */
    public static void bind(ImageView image, String url, boolean fitSize) {
        if (image == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(image.getContext())
                .load(url == null ? "" : url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop();
        int w = image.getLayoutParams() == null ? 0 : image.getLayoutParams().width;
        int h = image.getLayoutParams() == null ? 0 : image.getLayoutParams().height;
        if (fitSize && w > 0 && h > 0) {
            request = request.override(w, h);
        }
        request.into(image);
    }

    /** The single-picture form of {@link #bind(ImageView, String, boolean)}. */
    public static void loadThumb(ImageView image, String url, boolean fitSize) {
        bind(image, url, fitSize);
    }

    /** Same as {@link #updateStatus}. */
    public static void bind(ImageView image, DownloadButtonProgress progress, ImageView videoIcon,
                            LinearLayout timeLayout, ImageView defaultImage, View errorBlur,
                            GridAsymItem item, int percent) {
        updateStatus(image, progress, videoIcon, timeLayout, defaultImage, errorBlur, item, percent);
    }

    /**
     * Draws the transfer state of an item over its picture, from its file status:
     * 1 sending (busy ring), 2 sending with percent, 4 send failed (retry-upload icon),
     * 5 not downloaded (download arrow), 6 downloading (percent while the download runs, else the
     * retry icon), 7 download failed (retry icon), 9 decrypting (busy ring), 11/12 the file is
     * gone (error icon over a blur); any other status is a ready file: no overlay, and a video
     * shows its play icon and duration.
     */
    public static void updateStatus(ImageView image, DownloadButtonProgress progress, ImageView videoIcon,
                                     LinearLayout timeLayout, ImageView defaultImage, View errorBlur,
                                     GridAsymItem item, int percent) {
        if (item == null || progress == null) {
            return;
        }
        Context context = progress.getContext();
        boolean video = item.mediaType == 3;
        if (defaultImage != null) {
            defaultImage.setVisibility(View.GONE);
        }
        if (errorBlur != null) {
            errorBlur.setVisibility(View.GONE);
        }
        setVisible(videoIcon, false);
        setVisible(timeLayout, video);
        progress.setVisibility(View.VISIBLE);
        switch (item.status) {
            case 1:
            case 9:
                progress.setIndeterminate();
                break;
            case 2:
                showPercent(progress, percent);
                break;
            case 4:
                progress.setIdle();
                progress.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_loading_up));
                break;
            case 5:
                progress.setIdle();
                progress.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_msg_download_arrow));
                break;
            case 6:
                if (AppConfig.downloadingIds.contains(item.id)) {
                    showPercent(progress, percent);
                } else {
                    progress.setIdle();
                    progress.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_return_down));
                }
                break;
            case 7:
                progress.setIdle();
                progress.setIdleIcon(ContextCompat.getDrawable(context, R.drawable.ic_white_return_down));
                break;
            case 11:
            case 12:
                progress.setVisibility(View.GONE);
                setVisible(timeLayout, false);
                if (errorBlur != null) {
                    errorBlur.setVisibility(View.VISIBLE);
                }
                if (defaultImage != null) {
                    defaultImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.ic_green_errormsg).into(defaultImage);
                }
                break;
            default:
                progress.setFinish();
                progress.setVisibility(View.GONE);
                setVisible(videoIcon, video);
                break;
        }
    }

    private static void showPercent(DownloadButtonProgress progress, int percent) {
        if (progress.getCurrState() != DownloadButtonProgress.STATE_DETERMINATE) {
            progress.setDeterminate();
        }
        progress.setCurrentProgress(Math.max(0, Math.min(100, percent)));
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
