/*
 * Lists log files for a bug report and lets the user forward, share or open one. onCreateView
 * builds the binding and attaches a presenter built by hand. initViews then sets up the list with
 * an empty ReportFileAdapter and asks the presenter to load the logs, which arrive through
 * showLogFiles. A tap opens a reusable bottom sheet: forward hands the file to the presenter's
 * addRecentFile, and the showRecentFiles callback opens the forward picker. Share sends a
 * FileProvider URI through the system chooser, and a long tap opens the file directly.
 */
package com.galdarel.messenger.ui.profile.reportbug;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;

import app.database.LocalStore;
import app.ui.binding.ChatItemBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import app.util.Preconditions;
import app.profile.reportbug.DismissDialogClickListener;
import app.profile.reportbug.ReportBugPresenter;
import app.profile.reportbug.ReportBugPresenterImpl;
import app.profile.reportbug.ReportBugView;
import app.profile.reportbug.ReportFileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ReportBugFragment extends BaseFragment implements ReportBugView, ReportFileAdapter.OnFileClickListener {

  @Inject
  public ReportBugPresenter<ReportBugView> presenter;

  public ReportFileAdapter adapter;

  public ChatItemBinding binding;
  public BottomSheetDialog bottomSheet;
  private File selectedFile;

  @Override
  public void initViews(View view) {

    // On tablets the back icon is hidden.
    if (DeviceUtils.isTablet(requireContext())) {
      binding.iconImage.setVisibility(View.GONE);
    }

    adapter = new ReportFileAdapter(new ArrayList<>());
    adapter.listener = this;
    binding.recyclerList.setLayoutManager(new LinearLayoutManager(requireContext()));
    binding.recyclerList.setAdapter(adapter);

    // The adapter is set before loading, so showLogFiles always has an adapter to fill.
    presenter.loadLogFiles(requireContext());

    // Back goes through the activity's onBackPressed, so ReportBugActivity's slide-out transition
    // still plays.
    binding.iconImage.setOnClickListener(v -> requireActivity().onBackPressed());
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
    View view = inflater.inflate(R.layout.fragment_report_bug, container, false);
    AppCompatImageView ivBack = view.findViewById(R.id.iv_back);
    if (ivBack == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("ivBack"));
    }
    RelativeLayout rlHeader = view.findViewById(R.id.rl_header);
    if (rlHeader == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("rlHeader"));
    }
    RecyclerView rvReportBug = view.findViewById(R.id.rv_report_bug);
    if (rvReportBug == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("rvReportBug"));
    }
    CustomTextView titleLanguage = view.findViewById(R.id.title_language);
    if (titleLanguage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("titleLanguage"));
    }
    // The inflated root must be a ConstraintLayout. initViews reads this binding and the presenter
    // below, so it depends on onCreateView having run first.
    ChatItemBinding binding = new ChatItemBinding((ConstraintLayout) view, ivBack, rlHeader, rvReportBug, titleLanguage);
    this.binding = binding;

    // The presenter is assembled from the component's scheduler provider, local store and API,
    // each checked non-null, and attached before the view is returned.
    ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
    SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provide(component.activityModule);
    LocalStore localStore = component.applicationComponent.getLocalStore();
    Preconditions.checkNotNull(localStore);
    MessengerApi messengerApi = component.applicationComponent.getMessengerApi();
    Preconditions.checkNotNull(messengerApi);
    ReportBugPresenterImpl<ReportBugView> presenterImpl =
        new ReportBugPresenterImpl<>(schedulerProvider, localStore, messengerApi);
    Preconditions.checkNotNullProvided(presenterImpl);
    presenter = presenterImpl;
    presenterImpl.attachView(this);

    return binding.root;
  }

  @Override
  public void showLogFiles(List<File> files) {
    // Replaces the adapter's list in place, so an empty list clears the screen.
    adapter.files.clear();
    adapter.files.addAll(files);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onFileClick(File file) {
    // The sheet is built once, and its listeners read this field rather than the parameter, so
    // they always act on the most recently tapped file.
    selectedFile = file;
    // Created on the first tap and reused for later taps.
    if (bottomSheet == null) {
      final View viewSheet = getLayoutInflater().inflate(R.layout.bottomsheet_option_image_action, null);

      bottomSheet = new BottomSheetDialog(requireContext(), R.style.CustomBottomSheetStyle);

      bottomSheet.getWindow().setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.bg_dialog));
      bottomSheet.setContentView(viewSheet);
      // Forces the sheet fully expanded each time it is shown.
      bottomSheet.setOnShowListener(dialogInterface -> {
        BottomSheetDialog dd = (BottomSheetDialog) dialogInterface;
        FrameLayout bottomSheet = dd.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
      });

      final ImageView ivClose = viewSheet.findViewById(R.id.iv_close);
      final LinearLayout btnChatForward = viewSheet.findViewById(R.id.btn_chat_forward);
      final LinearLayout llInfo = viewSheet.findViewById(R.id.ll_info);
      final LinearLayout llSave = viewSheet.findViewById(R.id.btn_save);
      final LinearLayout llMore = viewSheet.findViewById(R.id.btn_more);

      // Info and save are hidden, leaving close, forward and more.
      llInfo.setVisibility(View.GONE);
      llSave.setVisibility(View.GONE);

      ivClose.setOnClickListener(new DismissDialogClickListener(this));
      btnChatForward.setOnClickListener(v -> {
        presenter.addRecentFile(selectedFile);
        bottomSheet.dismiss();
      });

      llMore.setOnClickListener(v -> {

        // getUriForFile throws IllegalArgumentException if the file lies outside the provider's
        // configured paths, and this call is outside the try.
        Uri contentUri = FileProvider.getUriForFile(requireContext(), getString(R.string.authorityfileprovider), selectedFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // The wildcard type lets any receiving app appear in the chooser.
        shareIntent.setType("*/*");
        try {
          startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share)));
        } catch (ActivityNotFoundException e) {
          Toast.makeText(getContext(), getResources().getString(R.string.msg_share_file), Toast.LENGTH_LONG).show();
        }
        bottomSheet.dismiss();
      });
    }

    bottomSheet.show();
  }

  @Override
  public void onFileLongClick(File file) {
    try {
      // Any failure, including from getUriForFile, is caught. ActivityNotFoundException gets the
      // unsupported-extension message and all other exceptions get the generic one.
      Uri uri = FileProvider.getUriForFile(requireContext(), getString(R.string.authorityfileprovider), file);
      Context context = requireContext();
      file.getName();
      Preconditions.openFile(context, uri);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(requireContext(), (e instanceof ActivityNotFoundException)
          ? getResources().getString(R.string.msg_extension_file_open)
          : getString(R.string.open_file_failed), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void showRecentFiles(List<RecentFile> data) {
    // Opens the forward picker with the recent-file entries, sliding in from the bottom while this
    // screen slides out to the top.
    Intent intent = ForwardPickerActivity.createShareFilesIntent(requireContext(), data, 2);
    startActivity(intent);
    requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the binding releases the destroyed view hierarchy; the adapter and bottomSheet
    // fields are kept.
    binding = null;
  }
}
