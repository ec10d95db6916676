/*
 * Shows one photo of a pager, first as a quick thumbnail and then as a full-size bitmap prepared
 * in the background. createView restores the RecentFile from the arguments, starts a Glide
 * thumbnail load and then a CacheImageTask. That task writes the local file to a temporary jpg
 * through ByteFileWriter, using the file key, and hands the path to LoadImageTask, which decodes
 * it downsampled and EXIF-rotated into the PhotoView. The drag and scale listeners keep copying
 * the thumbnail's image matrix until matrixApplied is set, so the full image reopens at the user's
 * zoom. Taps toggle the owning PhotoFragment's header and footer, and onStop cancels the cache
 * task.
 */
package com.galdarel.messenger.ui.media.photo.item;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.library.ui.imagezoom.PhotoView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.extra.FragmentView;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.media.photo.PhotoFragment;

import app.common.utils.crypto.ByteFileWriter;
import app.media.files.MediaFileUtils;
import app.lib.core.widget.zoom.attacher.ImageAttacher;
import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BasePresenter;
import e.i.a.o.h0.photopager.PhotoPagerPresenterContract;
import app.media.photo.item.view.ItemPresenter;
import e.i.a.o.gallery.GalleryPresenter;
import app.media.photo.item.view.ItemView;
import app.media.photo.item.view.SetBitmapTask;
import app.util.AppState;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

/**
 * Suppresses the lint check for fragments with a non-default constructor. component and callback
 * are set only by that constructor, while recentFile is also put in the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class ItemFragment extends FragmentView<ItemPresenter, GalleryPresenter> implements ItemView {

    public PhotoView photoView;
    /**
     * Snapshot of the thumbnail's image matrix, taken on drag or scale; null until the user first
     * drags or zooms.
     */
    public Matrix matrix;
    /**
     * Set on the UI thread once the full bitmap is shown, which stops the listeners from replacing
     * the saved matrix.
     */
    public boolean matrixApplied;
    /**
     * Kept so that onStop can cancel the task.
     */
    public CacheImageTask cacheTask;
    public ProgressBar progressBar;
    public PhotoPagerPresenterContract component;
    public RecentFile recentFile;
    public Callback callback;
    public ItemPresenter holder = new ItemPresenter();

    @Override
    public GalleryPresenter getPresenter() {
        // Resolves the gallery presenter through the pager contract, so it needs component to have
        // been set.
        return component.getView().getPresenter();
    }

    @Override
    public ItemPresenter getFragmentPresenter() {
        return holder;
    }

    public interface Callback {

    }

    public ItemFragment() {
    }

    public ItemFragment(PhotoPagerPresenterContract component, RecentFile recentFile, int currentPosition, int size, Callback callback) {
        this.component = component;
        this.recentFile = recentFile;
        this.callback = callback;
    }

    /**
     * The recent file goes into the arguments under "arg_recent_file", the key createView reads
     * back, and is also passed to the constructor.
     */
    public static ItemFragment newInstance(PhotoPagerPresenterContract component, RecentFile recentFile, int currentPosition, int size, Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_recent_file", recentFile);
        ItemFragment fragment = new ItemFragment(component, recentFile, currentPosition, size, callback);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void loadImageAsync(ItemFragment fragment, String filePath) {
        // Binds the task to photoView as it is now. If createView has not assigned it yet, the
        // weak reference holds null and the decoded bitmap is never shown.
        fragment.new LoadImageTask(fragment.photoView).execute(filePath);
    }

    /**
     * Two passes: the first reads only the bounds, and the second decodes with a power-of-two
     * sample size. With limits 2048x1080 and an 8000x6000 image, the halves are 4000 and 3000; at
     * scale 1 both exceed their limits, so scale becomes 2; at scale 2, 2000 is not above 2048, so
     * decoding happens at 4000x3000. Because the loop stops once either dimension would fit, the
     * result can stay above the limits. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeScaled(ItemFragment fragment, String filePath, int maxWidth, int maxHeight) {
        Bitmap resultBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int height = options.outHeight;
        int width = options.outWidth;

        int scale = 1;
        // An image that already fits in both dimensions is decoded at full size.
        if (height > maxHeight || width > maxWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / scale) > maxHeight && (halfWidth / scale) > maxWidth) {
                scale *= 2;
            }
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        Bitmap decodedBitmap = BitmapFactory.decodeFile(filePath, options);
        if (decodedBitmap != null) {
            // Rotates by the EXIF angle in degrees, using filtering, into a new bitmap of the
            // decoded size.
            int orientation = MediaFileUtils.getExifRotation(new File(filePath));
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            resultBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        }
        return resultBitmap;
    }

    public static void showPreview(ItemFragment fragment, String fileName) {
        fragment.loadThumbnail(fileName);
    }

    public final void loadThumbnail(String filePath) {
        // DATA caches the source data on disk rather than transformed results.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestBuilder request = (RequestBuilder) Glide.with(getContext())
                .asBitmap()
                .load(filePath)
                .apply(options)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException failure, Object model, Target target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide. The view keeps
                        // whatever it already shows, and the progress bar is untouched.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = (Bitmap) resource;
                        // The load can finish after the view is detached, so the bitmap is posted
                        // only to an attached view.
                        if (photoView != null && photoView.isAttachedToWindow() && bitmap != null) {
                            photoView.post(new SetBitmapTask(ItemFragment.this, bitmap));
                        }
                        return false;
                    }
                }).fitCenter();
        // Start the load without a fixed target size
        request.submit();
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        // Replaces the constructor's value with the copy from the arguments.
        recentFile = getArguments().getParcelable("arg_recent_file");
        View rootView = View.inflate(getContext(), R.layout.fragment_media_photo_item, null);

        getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));

        progressBar = rootView.findViewById(R.id.pb_process);
        photoView = rootView.findViewById(R.id.ivz_photo);
        LinearLayout infoLayout = rootView.findViewById(R.id.ll_info);

        // The thumbnail is requested first so something shows while the full-size file is
        // prepared.
        loadThumbnail(recentFile.thumbnail);

        // A fresh Matrix is allocated per event so the saved copy is not the attacher's live
        // instance.
        photoView.setOnViewDragListener((dx, dy) -> {
            if (!matrixApplied) {
                matrix = new Matrix();
                matrix.set(photoView.attacher.imageMatrix);
            }
        });

        photoView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> {
            if (!matrixApplied) {
                matrix = new Matrix();
                matrix.set(photoView.attacher.imageMatrix);
            }
        });

        // Toggle the header and footer of the photo pager
        photoView.setOnClickListener(view -> {
            // Requires the callback to be a PhotoFragment.Callback; any other implementation fails
            // the cast.
            Callback callback = this.callback;
            PhotoFragment fragment = ((PhotoFragment.Callback) callback).photoFragment;
            if (fragment.controlsShown) {
                PhotoFragment.animateHide(fragment, fragment.headerLayout);
                PhotoFragment.animateHide(((PhotoFragment.Callback) callback).photoFragment, ((PhotoFragment.Callback) callback).photoFragment.footerLayout);
            } else {
                PhotoFragment.animateShow(fragment, fragment.headerLayout);
                PhotoFragment.animateShow(((PhotoFragment.Callback) callback).photoFragment, ((PhotoFragment.Callback) callback).photoFragment.footerLayout);
            }
            ((PhotoFragment.Callback) callback).photoFragment.controlsShown ^= true;
        });

        // Started last so that photoView and progressBar are already assigned when its results
        // arrive.
        cacheTask = new CacheImageTask();
        cacheTask.execute();
        return rootView;
    }

    @Override
    public void onStop() {
        // Once cancelled, the AsyncTask runs onCancelled instead of onPostExecute, so the
        // full-size load is never started.
        if (cacheTask != null)
            cacheTask.cancel(true);
        super.onStop();
    }

    /**
     * Holds the view weakly so the background decode does not keep a discarded view alive.
     */
    public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        public WeakReference<PhotoView> viewRef;

        public LoadImageTask(PhotoView photoView) {
            viewRef = new WeakReference<>(photoView);
        }

        @Override
        public Bitmap doInBackground(String... imagesPath) {
            String path = imagesPath[0];
            // Limits are 2048 wide by 1080 high.
            Bitmap bitmap = decodeScaled(ItemFragment.this, path, 2048, 1080);
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (viewRef != null) {
                if (bitmap != null) {
                    PhotoView view = viewRef.get();
                    if (view != null && view.isAttachedToWindow()) {
                        view.post(() -> {
                            view.setImageBitmap(bitmap);
                            // Set before the restore so that later drag or scale events no longer
                            // overwrite the saved matrix.
                            ItemFragment.this.matrixApplied = true;
                            if (ItemFragment.this.matrix != null) {
                                // Restore the zoom the user applied to the thumbnail
                                ImageAttacher attacher = view.attacher;
                                if (ItemFragment.this.matrix == null) {
                                    throw new IllegalArgumentException("Matrix cannot be null");
                                }
                                // The matrix is restored only when the view has a drawable to
                                // apply it to.
                                if (attacher.imageView.getDrawable() != null) {
                                    attacher.imageMatrix.set(ItemFragment.this.matrix);
                                    attacher.updateMatrix();
                                }
                            }
                        });
                    }

                    // The spinner is hidden only after a successful decode. A null bitmap leaves
                    // it visible.
                    if (progressBar != null) {
                        progressBar.post(() -> {
                            progressBar.setVisibility(View.GONE);
                        });
                    }
                }
            }
        }
    }

    public class CacheImageTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void[] params) {
            // The temp name is the temp directory plus the current network time plus ".jpg", so
            // each run picks a time-based name.
            String fileName = AppState.getTempDir() + AppState.getNetworkTime() + ".jpg";
            File file = new File(fileName);
            try {
                // A file already present under that name is shown through the thumbnail path
                // before it is rewritten.
                if (file.exists()) {
                    ItemFragment.showPreview(ItemFragment.this, fileName);
                }

                // Only entries with a non-negative id and a readable regular local file produce a
                // path. Everything else returns null.
                if (recentFile.id >= 0) {
                    String path = recentFile.localPath;
                    if (!TextUtils.isEmpty(path)) {
                        File localFile = new File(path);
                        if (localFile.exists() && localFile.isFile() && localFile.canRead()) {
                            // Write the local file, using its key, to the temporary jpg
                            ByteFileWriter.writeBytes(recentFile.fileKey.getBytes(StandardCharsets.UTF_8), path, fileName);
                            return fileName;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure is logged and turns into a null result, which hides the spinner.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String fileName) {
            // A null or empty result means nothing was written, so only the progress bar is
            // hidden.
            if (!TextUtils.isEmpty(fileName)) {
                loadImageAsync(ItemFragment.this, fileName);
            } else if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            super.onPostExecute(fileName);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onCancelled(String s) {
            super.onCancelled(s);
        }

        /**
         * Both onCancelled overrides only delegate, so a cancel from onStop leaves the progress
         * bar as it is.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }
}
