package com.galdarel.messenger.ui.media.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.library.photocrop.PhotoCropperView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.extra.FragmentView;

import app.media.crop.CropCallback;
import app.media.crop.CropContract;
import app.media.crop.CropView;
import e.i.a.o.gallery.GalleryPresenter;

/**
 * Crops one picture inside the media screens (MediaActivity's square avatar crop, CropActivity).
 * Its arguments carry the crop options under the "com.android.library.thread." keys (InputUri,
 * OutputUri, CompressionFormatName, CompressionQuality, AspectRatioX/Y, MaxSizeX/Y,
 * CircleDimmedLayer, ShowCropFrame, CropGridColor, CropGridStrokeWidth); done writes the crop to
 * OutputUri and hands the result to CropCallback.
 */
public class CropFragment extends FragmentView<CropView, GalleryPresenter> implements CropContract {
    public static final String PREFIX = "com.android.library.thread.";

    public GalleryPresenter presenter;
    public CropView cropView = new CropView();
    public PhotoCropperView cropImageView;
    public TextView tvCancel;
    public TextView tvDone;

    public CropFragment() {
    }

    public CropFragment(GalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public GalleryPresenter getPresenter() {
        return presenter;
    }

    @Override
    public CropView getFragmentPresenter() {
        return cropView;
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        cropImageView = new PhotoCropperView(context);
        root.addView(cropImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        tvCancel = button(context, footer, getString(R.string.cancel));
        tvDone = button(context, footer, getString(R.string.done));
        root.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** A white text button sharing the footer's width with the others (also the image editor's crop step). */
    public static TextView button(Context context, LinearLayout parent, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        parent.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        float ratioX = args.getFloat(PREFIX + "AspectRatioX", 0f);
        float ratioY = args.getFloat(PREFIX + "AspectRatioY", 0f);
        cropImageView.setTargetAspectRatio(ratioX > 0 && ratioY > 0 ? ratioX / ratioY : 0f);
        cropImageView.circleDimmedLayer = args.getBoolean(PREFIX + "CircleDimmedLayer", false);
        cropImageView.showCropFrame = args.getBoolean(PREFIX + "ShowCropFrame", true);
        if (args.containsKey(PREFIX + "CropGridColor")) {
            cropImageView.setCropFrameColor(args.getInt(PREFIX + "CropGridColor"));
        }
        if (args.containsKey(PREFIX + "CropGridStrokeWidth")) {
            cropImageView.setCropFrameStrokeWidth(args.getInt(PREFIX + "CropGridStrokeWidth"));
        }
        try {
            Uri input = args.getParcelable(PREFIX + "InputUri");
            if (input == null) {
                throw new IllegalArgumentException("No input picture");
            }
            cropImageView.setImageUri(input);
        } catch (Exception e) {
            handleCropError(this, e);
        }
        tvCancel.setOnClickListener(v -> close(this));
        tvDone.setOnClickListener(v -> crop(args));
    }

    public void crop(Bundle args) {
        Uri output = args.getParcelable(PREFIX + "OutputUri");
        if (output == null) {
            handleCropError(this, new IllegalArgumentException("No output uri"));
            return;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String name = args.getString(PREFIX + "CompressionFormatName");
        if (name != null) {
            try {
                format = Bitmap.CompressFormat.valueOf(name);
            } catch (IllegalArgumentException ignored) {
                // Unknown names keep JPEG.
            }
        }
        cropImageView.cropAndSave(format, args.getInt(PREFIX + "CompressionQuality", 90),
                args.getInt(PREFIX + "MaxSizeX", 0), args.getInt(PREFIX + "MaxSizeY", 0), output,
                new CropCallback(this));
    }

    /** A failed crop is reported and the crop screen closes. */
    public static void handleCropError(CropFragment fragment, Throwable e) {
        e.printStackTrace();
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), R.string.open_file_failed, Toast.LENGTH_SHORT).show();
        }
        close(fragment);
    }

    public static void close(CropFragment fragment) {
        if (fragment.requireActivity() instanceof CropActivity) {
            CropActivity.cancelCrop((CropActivity) fragment.requireActivity());
        } else if (fragment.isAdded()) {
            fragment.getParentFragmentManager().popBackStack();
        }
    }
}
