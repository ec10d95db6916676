package com.galdarel.messenger.ui.customview.pdfcreator.ui.detailpage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.pdfcreator.ui.convertpdf.ConvertPdfActivity;
import com.galdarel.messenger.ui.customview.pdfcreator.ui.customview.CustomIconView;

import app.pdf.detailpage.PageFadeTransformer;
import app.pdf.detailpage.SaveDocumentJob;
import app.pdf.detailpage.SaveSheetHandler;
import app.pdf.detailpage.SortSheetHandler;
import app.pdf.detailpage.pages.PageAdapter;
import app.pdf.detailpage.pages.PageReorderCallback;
import app.pdf.detailpage.sheet.SaveSheet;
import app.pdf.detailpage.sheet.SortSheet;
import app.scan.photo.dto.PhotoDto;
import app.ui.binding.ToolbarPagerBinding;
import app.ui.crop.core.holder.BitmapHolder;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a PDF being made, one per screen: add a page (made by ConvertPdfActivity from a
 * picture), put the pages in order, and save them as a PDF under a name (the saved path comes back
 * as "realPath").
 */
public final class DetailPageActivity extends BaseActivity {
    public static final String ARG_IMAGE_PATHS = "arg_image_paths";

    public ToolbarPagerBinding binding;
    public final ArrayList<PhotoDto> listDto = new ArrayList<>();
    public PageAdapter pagerAdapter;
    public PhotoDto currentDto;
    public Dialog loadingDialog;
    /** Set by the save sheet's save-and-send: once saved, the PDF goes to the forward picker. */
    public boolean sendAfterSave;

    public final ActivityResultLauncher<Intent> convertLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onPageConverted);

    public static Intent createIntent(Context context, ArrayList<String> imagePaths) {
        Intent intent = new Intent(context, DetailPageActivity.class);
        intent.putStringArrayListExtra(ARG_IMAGE_PATHS, imagePaths);
        return intent;
    }

    /** The pages in their order, as the PDF is made of them. */
    public final List<PhotoDto> getPages() {
        return listDto;
    }

    @Override
    public int getFragmentContainerId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_detail_page, null, false);
        binding = new ToolbarPagerBinding((LinearLayout) view, view.findViewById(R.id.tv_sub_title),
                view.findViewById(R.id.tv_title), (CustomIconView) view.findViewById(R.id.ic_close_left),
                (CustomIconView) view.findViewById(R.id.ic_close_right), view.findViewById(R.id.image_logo),
                (CustomIconView) view.findViewById(R.id.img_left), (CustomIconView) view.findViewById(R.id.img_right),
                (Toolbar) view.findViewById(R.id.tb), (ViewPager) view.findViewById(R.id.pager));
        setContentView(binding.getRoot());

        loadingDialog = new Dialog(this, R.style.DialogTheme);
        loadingDialog.setContentView(R.layout.dialog_progress);
        loadingDialog.setCancelable(false);
        progressDialog = loadingDialog;

        ArrayList<String> paths = getIntent().getStringArrayListExtra(ARG_IMAGE_PATHS);
        if (paths != null) {
            for (String path : paths) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    listDto.add(new PhotoDto(path, bitmap));
                }
            }
        }
        pagerAdapter = new PageAdapter(new ArrayList<>(listDto));
        binding.pager.setAdapter(pagerAdapter);
        binding.pager.setPageTransformer(false, new PageFadeTransformer());
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentDto = listDto.get(position);
                showPageNumber();
            }
        });
        currentDto = listDto.isEmpty() ? null : listDto.get(0);
        showPageNumber();

        binding.imgLeft.setOnClickListener(v -> finish());
        binding.imgRight.setOnClickListener(v -> addPage());
        binding.icCloseLeft.setOnClickListener(v -> showSortSheet());
        binding.icCloseRight.setOnClickListener(v -> showSaveSheet());
    }

    private void showPageNumber() {
        binding.tvTitle.setText(getString(R.string.paging,
                String.valueOf(listDto.isEmpty() ? 0 : binding.pager.getCurrentItem() + 1), String.valueOf(listDto.size())));
    }

    private void addPage() {
        String source = currentDto == null ? null : currentDto.realPath;
        if (source != null) {
            convertLauncher.launch(ConvertPdfActivity.createIntent(this, source));
        }
    }

    private void onPageConverted(ActivityResult result) {
        Bitmap page = BitmapHolder.bitmap;
        if (result.getResultCode() == RESULT_OK && page != null) {
            PhotoDto dto = new PhotoDto(currentDto == null ? "" : currentDto.realPath, page);
            listDto.add(dto);
            pagerAdapter.mediaList.add(dto);
            pagerAdapter.notifyDataSetChanged();
            binding.pager.setCurrentItem(listDto.size() - 1, false);
            showPageNumber();
        }
    }

    private void showSortSheet() {
        SortSheet sheet = new SortSheet(this);
        sheet.sortedItems.addAll(listDto);
        sheet.sortAdapter = new app.pages.adapter.PageAdapter(sheet.sortedItems, this);
        sheet.binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        sheet.binding.list.setAdapter(sheet.sortAdapter);
        sheet.touchHelper = new ItemTouchHelper(new PageReorderCallback(sheet.sortAdapter));
        sheet.touchHelper.attachToRecyclerView(sheet.binding.list);
        sheet.callback = new SortSheetHandler(sheet, this);
    }

    private void showSaveSheet() {
        SaveSheet sheet = new SaveSheet(this);
        sheet.callback = new SaveSheetHandler(this, sheet);
    }

    /** Makes the PDF of the pages under the name; the activity finishes with its path (and sends it when asked). */
    public static final void savePdf(DetailPageActivity activity, String name) {
        SaveDocumentJob job = new SaveDocumentJob(activity, name);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> job.run(continuation));
    }
}
