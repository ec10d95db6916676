package com.galdarel.messenger.ui.scanDocument.crop;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.QuadrilateralSelectionImageView;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import app.scan.crop.CropBusyObserver;
import app.scan.crop.CropLayoutChangeListener;
import app.scan.crop.CropResultHandler;
import app.scan.crop.CropSetUpCoroutine;
import app.scan.crop.CropViewModel;
import app.scan.crop.DoCropJob;
import app.scan.crop.LoadCropPointsTask;
import app.ui.binding.QuadSelectionBinding;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.opencv.core.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Manual crop of one page: the page's original image with four draggable corners, placed on the
 * saved corners or on the detected page edges. Done cuts the quad out (perspective-corrected),
 * saves it and returns the page (arg_scanned_document_content) with its position under "data".
 */
public final class DocumentCropActivity extends BaseActivity {
    public static final String ARG_CONTENT = "arg_scanned_document_content";
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_POSITION = "arg_position";

    public QuadSelectionBinding binding;
    /** The loaded original, cropped on Done. */
    public Bitmap bitmap;
    /** The image shown, on which the corners are detected. */
    public Bitmap sourceBitmap;
    private CropViewModel viewModel;
    private View doneView;

    /** The page being cropped, as the result handler reads it. */
    public static final class Item {
        public final DocumentContent data;

        Item(DocumentContent data) {
            this.data = data;
        }
    }

    public static final CropViewModel getViewModel(DocumentCropActivity activity) {
        return activity.getViewModel();
    }

    public final CropViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(CropViewModel.class);
        }
        return viewModel;
    }

    public final Item getCurrentItem() {
        return new Item(getViewModel().content);
    }

    @Override
    public int getFragmentContainerId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_document_crop, null, false);
        binding = new QuadSelectionBinding((ConstraintLayout) view, view.findViewById(R.id.fl_container),
                view.findViewById(R.id.btn_back), view.findViewById(R.id.iv_info), view.findViewById(R.id.iv_options),
                view.findViewById(R.id.ll_detect), view.findViewById(R.id.ll_full_page), view.findViewById(R.id.ll_actions),
                (QuadrilateralSelectionImageView) view.findViewById(R.id.quad_selection_view),
                view.findViewById(R.id.tv_title), view.findViewById(R.id.tv_done));
        setContentView(binding.getRoot());
        doneView = view.findViewById(R.id.tv_done);
        doneView.setOnClickListener(v -> crop());

        CropViewModel vm = getViewModel();
        Parcelable content = getIntent().getParcelableExtra(ARG_CONTENT);
        if (content instanceof DocumentContent) {
            vm.content = (DocumentContent) content;
        }
        vm.selectedIndex = getIntent().getIntExtra(ARG_POSITION, -1);
        vm.loadingState.observe(this, new CropBusyObserver(this)::invoke);
        vm.resultLiveData.observe(this, new CropResultHandler(this)::invoke);

        binding.button.setOnClickListener(v -> finish());
        binding.titleView.setText(R.string.crop);
        binding.firstLayout.setOnClickListener(v -> showDetectedCorners());
        binding.secondLayout.setOnClickListener(v -> binding.quadSelectionView.setPoints(null));

        String path = vm.content.originalPath;
        Preconditions.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null,
                new CropSetUpCoroutine(this, path, null), 3, null);
    }

    /** Loads the image at path off the main thread and hands it to onBitmapReady. */
    public static final void loadBitmap(DocumentCropActivity activity, String path, Function1<? super Bitmap, Unit> onBitmapReady) {
        LoadCropPointsTask task = new LoadCropPointsTask(path, bitmap -> onBitmapReady.invoke(bitmap), activity);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> task.run(continuation));
    }

    /** Shows the image; the corners are placed once it is laid out. */
    public static final void showBitmap(DocumentCropActivity activity, Bitmap bitmap, String path) {
        activity.sourceBitmap = bitmap;
        if (activity.bitmap == null) {
            activity.bitmap = bitmap;
        }
        QuadrilateralSelectionImageView view = activity.binding.quadSelectionView;
        view.setImageBitmap(bitmap);
        view.addOnLayoutChangeListener(new CropLayoutChangeListener(activity, path));
        view.requestLayout();
    }

    /** Back to the corners found by detection. */
    private void showDetectedCorners() {
        QuadrilateralSelectionImageView view = binding.quadSelectionView;
        new CropLayoutChangeListener(this, "").onLayoutChange(view, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /** Cuts out the selected quad; the result comes back through resultLiveData. */
    public final void crop() {
        if (bitmap == null) {
            return;
        }
        List<PointF> selected = binding.quadSelectionView.getPoints();
        // kept so the result (and a later crop of this page) starts from these corners
        AppState.pathPoints.put(getViewModel().content.getId(), selected);
        List<Point> points = new ArrayList<>();
        for (PointF p : selected) {
            points.add(new Point(p.x, p.y));
        }
        DoCropJob job = new DoCropJob(getViewModel(), points, bitmap);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> job.run(continuation));
    }
}
