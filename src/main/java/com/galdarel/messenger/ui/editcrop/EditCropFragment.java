package com.galdarel.messenger.ui.editcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.media.crop.CropFragment;

import app.media.files.MediaFileUtils;

import java.io.File;

import kotlin.jvm.functions.Function6;

/**
 * Crop step of the image editor (EditImageActivity.openCrop): shows the picture with a crop
 * frame the user drags by its corners or its middle, rotates it by quarter turns and flips it.
 * Done writes the result into the editor's temp folder and hands it to {@link #callback} with
 * the crop rectangle in picture pixels, the frame in view pixels, the rotation and the flips,
 * then closes; cancel closes without a result.
 */
public class EditCropFragment extends BaseFragment {
    public Function6 callback;
    public ImageView imgCrop;
    public CropFrameView cropFrame;
    public TextView tvRotate;
    public TextView tvFlip;
    public TextView tvCancel;
    public TextView tvDone;
    public Bitmap source;
    public int rotation;
    public boolean isFlipHorizontally;
    public boolean isFlipVertically;

    public EditCropBundle getBundle() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        Parcelable bundle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? arguments.getParcelable("arg_edit_crop_bundle", EditCropBundle.class)
                : arguments.getParcelable("arg_edit_crop_bundle");
        return bundle instanceof EditCropBundle ? (EditCropBundle) bundle : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        FrameLayout stage = new FrameLayout(context);
        imgCrop = new ImageView(context);
        imgCrop.setId(R.id.img_crop);
        imgCrop.setScaleType(ImageView.ScaleType.FIT_CENTER);
        stage.addView(imgCrop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cropFrame = new CropFrameView(context);
        stage.addView(cropFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(stage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        tvCancel = CropFragment.button(context, footer, getString(R.string.cancel));
        tvRotate = CropFragment.button(context, footer, "\u21bb");
        tvFlip = CropFragment.button(context, footer, "\u21c6");
        tvDone = CropFragment.button(context, footer, getString(R.string.done));
        root.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void setupViews(View view) {
        EditCropBundle bundle = getBundle();
        if (bundle != null) {
            source = BitmapFactory.decodeFile(bundle.path);
            rotation = bundle.rotation != null ? bundle.rotation : 0;
            isFlipHorizontally = bundle.isFlipHorizontally != null && bundle.isFlipHorizontally;
            isFlipVertically = bundle.isFlipVertically != null && bundle.isFlipVertically;
        }
        showPicture();
        tvCancel.setOnClickListener(v -> close());
        tvRotate.setOnClickListener(v -> {
            rotation = (rotation + 90) % 360;
            showPicture();
        });
        tvFlip.setOnClickListener(v -> {
            isFlipHorizontally = !isFlipHorizontally;
            showPicture();
        });
        tvDone.setOnClickListener(v -> done());
    }

    /** The picture as rotated and flipped now; the crop frame starts on all of it. */
    public Bitmap transformed() {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(isFlipHorizontally ? -1 : 1, isFlipVertically ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public void showPicture() {
        Bitmap bitmap = transformed();
        imgCrop.setImageBitmap(bitmap);
        cropFrame.frame = null;
        cropFrame.invalidate();
    }

    /** Where the picture stands inside the image view (fit centre). */
    public RectF pictureBounds(Bitmap bitmap) {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int width = imgCrop.getWidth();
        int height = imgCrop.getHeight();
        if (width <= 0 || height <= 0) {
            return bounds;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(bounds, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        matrix.mapRect(bounds);
        return bounds;
    }

    public void done() {
        Bitmap bitmap = transformed();
        if (bitmap == null) {
            close();
            return;
        }
        RectF picture = pictureBounds(bitmap);
        RectF window = cropFrame.frame != null ? new RectF(cropFrame.frame) : new RectF(picture);
        float scale = bitmap.getWidth() / Math.max(1f, picture.width());
        Rect cropRect = new Rect(
                Math.max(0, Math.round((window.left - picture.left) * scale)),
                Math.max(0, Math.round((window.top - picture.top) * scale)),
                Math.min(bitmap.getWidth(), Math.round((window.right - picture.left) * scale)),
                Math.min(bitmap.getHeight(), Math.round((window.bottom - picture.top) * scale)));
        if (cropRect.width() <= 0 || cropRect.height() <= 0) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        try {
            String path = MediaFileUtils.getTempImageDirectory(requireContext()) + File.separator
                    + "crop_" + System.currentTimeMillis() + ".jpg";
            MediaFileUtils.saveBitmapToFile(cropped, path);
            if (callback != null) {
                callback.invoke(path, cropRect, window, rotation, isFlipHorizontally, isFlipVertically);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
    }

    public void close() {
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }

    /** The crop frame over the picture: drag a corner to resize it, drag inside to move it. */
    public class CropFrameView extends View {
        public RectF frame;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int corner = -1;
        private float lastX;
        private float lastY;

        public CropFrameView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        private RectF bounds() {
            Bitmap bitmap = transformed();
            return bitmap == null ? new RectF(0, 0, getWidth(), getHeight()) : pictureBounds(bitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (frame == null) {
                frame = bounds();
            }
            canvas.drawRect(frame, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (frame == null) {
                frame = bounds();
            }
            float x = event.getX();
            float y = event.getY();
            float touch = 32 * getResources().getDisplayMetrics().density;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    corner = 4;
                    float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                            {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                    for (int i = 0; i < 4; i++) {
                        if (Math.abs(corners[i][0] - x) < touch && Math.abs(corners[i][1] - y) < touch) {
                            corner = i;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    RectF limit = bounds();
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (corner == 4) {
                        frame.offset(Math.max(limit.left - frame.left, Math.min(limit.right - frame.right, dx)),
                                Math.max(limit.top - frame.top, Math.min(limit.bottom - frame.bottom, dy)));
                    } else {
                        if (corner == 0 || corner == 2) frame.left = Math.max(limit.left, Math.min(frame.right - touch, x));
                        if (corner == 1 || corner == 3) frame.right = Math.min(limit.right, Math.max(frame.left + touch, x));
                        if (corner == 0 || corner == 1) frame.top = Math.max(limit.top, Math.min(frame.bottom - touch, y));
                        if (corner == 2 || corner == 3) frame.bottom = Math.min(limit.bottom, Math.max(frame.top + touch, y));
                    }
                    invalidate();
                    break;
                default:
                    corner = -1;
                    break;
            }
            lastX = x;
            lastY = y;
            return true;
        }
    }
}
