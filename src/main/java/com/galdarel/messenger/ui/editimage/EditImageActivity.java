/*
 * Runs the screen where the user edits an image and then sends it, saves it, or returns it to the
 * caller. The presenter holds the image models and the current index; this activity forwards each
 * toolbar click to a small action object and opens crop or detail fragments on the current model's
 * newest path. It answers the presenter's view callbacks by updating the pager, the thumbnails and
 * the toolbar buttons, or by finishing with a result. The drawing and text configs collect
 * settings from listener callbacks and are passed into each detail fragment. The keyboard flag and
 * the open-fragment flag steer how touches are handled.
 */
package com.galdarel.messenger.ui.editimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.editcrop.EditCropBundle;
import com.galdarel.messenger.ui.editcrop.EditCropFragment;
import com.galdarel.messenger.ui.editdetail.EditDetailBundle;
import com.galdarel.messenger.ui.editdetail.EditDetailFragment;

import app.media.files.MediaFileUtils;
import app.log.Logger;
import app.database.AppHelper;
import app.database.LocalStore;
import app.ui.binding.EditImageBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.ui.editdetail.Alignment;
import app.ui.editdetail.EditMode;
import app.shared.core.ui.editimage.CloseAction;
import app.shared.core.ui.editimage.CropAction;
import app.shared.core.ui.editimage.DownloadAction;
import app.signet.editimage.DrawModeAction;
import app.signet.editimage.EditImageCropAction;
import app.signet.editimage.LoadImageAction;
import app.signet.editimage.EditImageAdapter;
import app.signet.editimage.EditImageCallback;
import app.signet.editimage.EditImageInsetsListener;
import app.signet.editimage.EditImageModel;
import app.signet.editimage.EditImagePresenter;
import app.signet.editimage.EditImageSettingsListener;
import app.signet.editimage.EditImageView;
import app.signet.editimage.LoadCurrentPathAction;
import app.signet.editimage.ImageLoadTask;
import app.signet.editimage.SaveCurrentPathAction;
import app.signet.editimage.ShapeModeAction;
import app.signet.editimage.TextChangeWatcher;
import app.signet.editimage.TextModeAction;
import app.signet.editimage.ToggleSelectedAction;
import app.shared.core.ui.editimage.UndoAction;
import app.ui.album.model.AlbumItem;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public final class EditImageActivity extends BaseActivity
    implements EditImageView, EditImageCallback, EditImageSettingsListener {
  /**
   * Reads the launch bundle from the intent on first access and caches it; it is null when the
   * extra is absent or of another type.
   */
  public final Lazy bundleDelegate;
  /**
   * The thumbnail strip and the pager use two separate adapter instances, so each must be updated
   * on its own.
   */
  public final Lazy thumbnailAdapterDelegate;
  public final Lazy pagerAdapterDelegate;
  public EditImageBinding binding;
  @Inject
  public EditImagePresenter<EditImageView> presenter;
  /**
   * Replaced by a fresh copy on every settings callback and handed to the next detail fragment
   * that is opened.
   */
  public DrawingConfig drawingConfig;
  public TextConfig textConfig;
  /**
   * True while the fragment back stack is non-empty; while it is set, touch handling skips the
   * focus and bar-toggle logic.
   */
  public boolean hasOpenFragment;
  /**
   * Keeps the presenter's selection in step when the user swipes the pager.
   */
  public final ViewPager2.OnPageChangeCallback pageChangeCallback;

  public EditImageActivity() {
    this.bundleDelegate = Preconditions.lazyValue(new Function0() {
      @Override
      public Object invoke() {
        Intent intent = EditImageActivity.this.getIntent();
        Parcelable bundle;
        // From API 33 the typed overload is used; older releases use the untyped call with an
        // instanceof check, so a wrong type yields null instead of a cast failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          bundle = intent.getParcelableExtra("arg_edit_image_bundle", EditImageBundle.class);
        } else {
          Parcelable extra = intent.getParcelableExtra("arg_edit_image_bundle");
          bundle = extra instanceof EditImageBundle ? extra : null;
        }
        return (EditImageBundle) bundle;
      }
    });
    this.thumbnailAdapterDelegate = Preconditions.lazyValue(new Function0() {
      @Override
      public Object invoke() {
        return new EditImageAdapter(EditImageActivity.this);
      }
    });
    this.pagerAdapterDelegate = Preconditions.lazyValue(new Function0() {
      @Override
      public Object invoke() {
        return new EditImageAdapter(EditImageActivity.this);
      }
    });
    this.drawingConfig = new DrawingConfig(null, null, null, null, 15);
    this.textConfig = new TextConfig(null, null, null, null, 15);
    this.pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // When onPositionChanged moves the pager to a different page, ViewPager2 fires this
        // callback as well, so the presenter can receive selectItem twice for the same index.
        EditImageActivity.this.getPresenter().selectItem(position);
      }
    };
  }

  public final EditImagePresenter<EditImageView> getPresenter() {
    return this.presenter;
  }

  public final EditImageBundle getEditImageBundle() {
    return (EditImageBundle) this.bundleDelegate.getValue();
  }

  /**
   * The enabled state also records unsaved edits: setLoading passes its edit flag here, and
   * handleExit reads it back to decide whether to ask before leaving.
   */
  public final void setDownloadEnabled(boolean isEnabled) {
    EditImageBinding viewBinding = this.binding;
    if (isEnabled) {
      viewBinding.imgDownload.setEnabled(true);
      viewBinding.imgDownload.setImageResource(R.drawable.ic_download_enable);
    } else {
      viewBinding.imgDownload.setEnabled(false);
      viewBinding.imgDownload.setImageResource(R.drawable.ic_download_disable);
    }
  }

  public static final void requestSaveImage(EditImageActivity activity) {
    // Below Android 11 the storage permissions have to be granted before saving.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      String[] permissions = PermissionUtils.STORAGE_PERMISSIONS;
      if (!PermissionUtils.hasPermissions(activity, Arrays.copyOf(permissions, permissions.length))) {
        ActivityCompat.requestPermissions(activity, PermissionUtils.STORAGE_PERMISSIONS, 96);
        return;
      }
    }
    activity.getPresenter().saveImage();
  }

  public static final void requestExit(EditImageActivity activity) {
    activity.handleExit();
  }

  public static final void openCrop(EditImageActivity activity) {
    // Works on the presenter's current model; the index must be valid for the models array.
    EditImageModel model = activity.getPresenter().getModels()[activity.getPresenter().getCurrentIndex()];
    // Takes the newest edit so the crop builds on earlier changes. For example, editedPath [a, b]
    // yields b, and an empty list yields null, so the original path is used.
    String editedPath = CollectionsKt.lastOrNull(model.editedPath);
    String path = editedPath == null ? model.originalPath : editedPath;
    EditCropBundle bundle = new EditCropBundle(path, null, null, null, null, null, 62);
    EditCropFragment fragment = new EditCropFragment();
    fragment.setArguments(BundleKt.bundleOf(new Pair<>("arg_edit_crop_bundle", bundle)));
    // The crop result returns to this activity through the callback object and is not read from
    // the fragment's arguments.
    fragment.callback = new EditImageCropAction(activity);
    activity.addFragmentToContainer(fragment, true, R.anim.fade_in, R.anim.fade_out, 0, R.anim.fade_out);
  }

  public static final void setEditMode(EditImageActivity activity, EditMode mode) {
    EditImageModel model = activity.getPresenter().getModels()[activity.getPresenter().getCurrentIndex()];
    String editedPath = CollectionsKt.lastOrNull(model.editedPath);
    String path = editedPath == null ? model.originalPath : editedPath;
    // Passes the accumulated drawing and text configs, so the detail fragment opens with the
    // values most recently set through the listener callbacks.
    EditDetailBundle bundle = new EditDetailBundle(path, mode, activity.drawingConfig, activity.textConfig);
    EditDetailFragment fragment = new EditDetailFragment();
    fragment.setArguments(BundleKt.bundleOf(new Pair<>("arg_edit_detail_bundle", bundle)));
    fragment.textResultCallback = new LoadImageAction(activity);
    activity.addFragmentToContainer(fragment, true, R.anim.fade_in, R.anim.fade_out, 0, R.anim.fade_out);
  }

  /**
   * Leaving with edits present asks for confirmation first; both branches clear temporary images
   * and log the same action before finishing.
   */
  public final void handleExit() {
    EditImageBinding viewBinding = this.binding;
    if (viewBinding.imgDownload.isEnabled()) {
      Preconditions.showConfirm(this, new Function0() {
        @Override
        public Object invoke() {
          MediaFileUtils.clearTempImages(AppState.getAppContext());
          Logger.logAction("011", "004", "011004002", 1, null);
          EditImageActivity.this.finish();
          return Unit.INSTANCE;
        }
      });
    } else {
      MediaFileUtils.clearTempImages(AppState.getAppContext());
      Logger.logAction("011", "004", "011004002", 1, null);
      this.finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setTransparentStatusBar();
    WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(false);
    this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlack));

    // Inflates without a parent and binds views by hand; each lookup is checked before the binding
    // is built.
    View view = this.getLayoutInflater().inflate(R.layout.activity_edit_image, null, false);
    CustomEditText edtInput = (CustomEditText) view.findViewById(R.id.edt_input);
    FrameLayout flContainer = (FrameLayout) view.findViewById(R.id.fl_container);
    FrameLayout flDone = (FrameLayout) view.findViewById(R.id.fl_done);
    ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
    ImageView imgCrop = (ImageView) view.findViewById(R.id.img_crop);
    ImageView imgDownload = (ImageView) view.findViewById(R.id.img_download);
    ImageView imgDraw = (ImageView) view.findViewById(R.id.img_draw);
    ImageView imgHd = (ImageView) view.findViewById(R.id.img_hd);
    ImageView imgSend = (ImageView) view.findViewById(R.id.img_send);
    ImageView imgShape = (ImageView) view.findViewById(R.id.img_shape);
    ImageView imgText = (ImageView) view.findViewById(R.id.img_text);
    ImageView imgUndo = (ImageView) view.findViewById(R.id.img_undo);
    LinearLayout llFooter = (LinearLayout) view.findViewById(R.id.ll_footer);
    LinearLayout llHeader = (LinearLayout) view.findViewById(R.id.ll_header);
    RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv);
    ViewPager2 vp = (ViewPager2) view.findViewById(R.id.vp);
    // Checks the views in a fixed order and reports only the first missing one; if both imgCrop
    // and vp are absent, the exception names imgCrop.
    String missingId = null;
    if (edtInput == null) {
      missingId = "edtInput";
    } else if (flContainer == null) {
      missingId = "flContainer";
    } else if (flDone == null) {
      missingId = "flDone";
    } else if (imgClose == null) {
      missingId = "imgClose";
    } else if (imgCrop == null) {
      missingId = "imgCrop";
    } else if (imgDownload == null) {
      missingId = "imgDownload";
    } else if (imgDraw == null) {
      missingId = "imgDraw";
    } else if (imgHd == null) {
      missingId = "imgHd";
    } else if (imgSend == null) {
      missingId = "imgSend";
    } else if (imgShape == null) {
      missingId = "imgShape";
    } else if (imgText == null) {
      missingId = "imgText";
    } else if (imgUndo == null) {
      missingId = "imgUndo";
    } else if (llFooter == null) {
      missingId = "llFooter";
    } else if (llHeader == null) {
      missingId = "llHeader";
    } else if (rcv == null) {
      missingId = "rcv";
    } else if (vp == null) {
      missingId = "vp";
    }
    if (missingId != null) {
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    this.binding = new EditImageBinding((ConstraintLayout) view, edtInput, flContainer, flDone, imgClose, imgCrop,
        imgDownload, imgDraw, imgHd, imgSend, imgShape, imgText, imgUndo, llFooter, llHeader, rcv, vp);
    this.setContentView(this.binding.root);

    // Builds the presenter by hand from the component's scheduler, store and API instead of
    // through injection; each dependency is null-checked before use.
    ActivityComponentImpl component = (ActivityComponentImpl) this.activityComponent;
    SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.get(component.activityModule);
    LocalStore localStore = component.appComponent.localStore();
    Preconditions.checkNotNullFromComponent(localStore);
    MessengerApi messengerApi = component.appComponent.messengerApi();
    Preconditions.checkNotNullFromComponent(messengerApi);
    EditImagePresenter presenterImpl = new EditImagePresenter<>(schedulerProvider, localStore, messengerApi);
    Preconditions.checkNotNullFromProvides(presenterImpl);
    this.presenter = presenterImpl;
    // The view is attached before setPaths below, so presenter callbacks such as showModels
    // already have this activity as their target.
    this.getPresenter().attachView(this);

    EditImageBinding viewBinding = this.binding;
    ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root, new EditImageInsetsListener(this, viewBinding));
    // Both adapters are installed before the paths are set, so the first model update lands in
    // adapters that are already attached.
    viewBinding.rcv.setAdapter((EditImageAdapter) this.thumbnailAdapterDelegate.getValue());
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
    viewBinding.rcv.setLayoutManager(layoutManager);
    viewBinding.vp.setAdapter((EditImageAdapter) this.pagerAdapterDelegate.getValue());
    viewBinding.vp.registerOnPageChangeCallback(this.pageChangeCallback);
    viewBinding.vp.setPageTransformer(EditImageActivity::applyPageTransform);
    EditImageBundle editImageBundle = this.getEditImageBundle();
    // Without a bundle no path is loaded and the pager stays empty.
    if (editImageBundle != null) {
      this.getPresenter().setPaths(Preconditions.toSingletonList(editImageBundle.path));
    }

    Preconditions.setClickListener(viewBinding.imgClose, 0L, new CloseAction(this), 1);
    Preconditions.setClickListener(viewBinding.imgUndo, 0L, new UndoAction(this), 1);
    Preconditions.setClickListener(viewBinding.imgCrop, 0L, new CropAction(this), 1);
    Preconditions.setClickListener(viewBinding.imgDraw, 0L, new DrawModeAction(this), 1);
    Preconditions.setClickListener(viewBinding.imgShape, 0L, new ShapeModeAction(this), 1);
    Preconditions.setClickListener(viewBinding.imgText, 0L, new TextModeAction(this), 1);
    Preconditions.setClickListener(viewBinding.imgDownload, 0L, new DownloadAction(this), 1);
    Preconditions.setClickListener(viewBinding.imgHd, 0L, new ToggleSelectedAction(viewBinding), 1);
    Preconditions.setClickListener(viewBinding.imgSend, 0L, new LoadCurrentPathAction(this), 1);
    // Download starts disabled and is enabled only when setLoading reports edits; the bundle-type
    // check further down sets its final visibility.
    viewBinding.imgDownload.setEnabled(false);
    Preconditions.setVisible(viewBinding.imgDownload, AppState.isFirstRun);
    viewBinding.edtInput.setOnFocusChangeListener((focusedView, hasFocus) ->
        onEditTextFocusChanged(this, focusedView, hasFocus));
    viewBinding.edtInput.addTextChangedListener(new TextChangeWatcher(this));
    EditText input = viewBinding.edtInput;
    InputFilter[] filters = input.getFilters();
    // Appends the length limit to the existing filters instead of replacing them, so any filters
    // already on the input keep working.
    input.setFilters(ArraysKt.plus(filters, new InputFilter.LengthFilter(201)));
    Preconditions.applyStyle(viewBinding.edtInput, Preconditions.dpToPx(this, 22.0F), 822083583, null, null, 12);
    StateListDrawable hdDrawable = new StateListDrawable();
    // StateListDrawable uses the first state set that matches, so the selected state must come
    // before the empty set, which matches every state.
    hdDrawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(this, R.drawable.ic_hd_edit_actived));
    hdDrawable.addState(new int[0], ContextCompat.getDrawable(this, R.drawable.ic_hd_edit_inactive));
    viewBinding.imgHd.setImageDrawable(hdDrawable);
    ImageView hdButton = viewBinding.imgHd;
    boolean isHdEnabled = false;
    // If the settings lookup throws, the HD button starts unselected.
    try {
      isHdEnabled = AppHelper.getSettings().isHdEnabled();
    } catch (Exception e) {
      // HD stays off when the setting can't be read.
    }
    hdButton.setSelected(isHdEnabled);
    EditImageBundle footerBundle = this.getEditImageBundle();
    // Footer and download button appear only for bundle type 1; a null bundle hides both.
    viewBinding.llFooter.setVisibility(footerBundle != null && footerBundle.type == 1 ? View.VISIBLE : View.GONE);
    EditImageBundle downloadBundle = this.getEditImageBundle();
    viewBinding.imgDownload.setVisibility(downloadBundle != null && downloadBundle.type == 1 ? View.VISIBLE : View.GONE);
    Preconditions.setClickListener(viewBinding.flDone, 0L, new SaveCurrentPathAction(this), 1);
  }

  public static final void applyPageTransform(View page, float position) {
    // Pages are shown without any transformation.
  }

  /**
   * Focus gain shows the keyboard and focus loss hides it, so the clearFocus call in
   * dispatchTouchEvent also closes the keyboard.
   */
  public static final void onEditTextFocusChanged(EditImageActivity activity, View view, boolean hasFocus) {
    if (hasFocus) {
      activity.showKeyboard(view);
    } else {
      Preconditions.hideKeyboard(activity, view);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev == null) {
      return super.dispatchTouchEvent(ev);
    }
    if (this.hasOpenFragment) {
      return super.dispatchTouchEvent(ev);
    }
    // This flag is set in applyInsets whenever the keyboard's bottom inset is above zero.
    if (this.hasPendingFlag) {
      View currentFocus = this.getCurrentFocus();
      EditText focusedInput = currentFocus instanceof EditText ? (EditText) currentFocus : null;
      if (focusedInput == null) {
        return super.dispatchTouchEvent(ev);
      }
      try {
        // A tap outside the input and the footer drops the input focus.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
          String className = focusedInput.getClass().getName();
          // WebView inputs are skipped, so taps do not clear focus from a web page's editor.
          if (!StringsKt.startsWith(className, "android.webkit.", false)) {
            float rawX = ev.getRawX();
            float rawY = ev.getRawY();
            if (Preconditions.isTouchOutside(focusedInput, rawX, rawY)
                && Preconditions.isTouchOutside(this.binding.llFooter, rawX, rawY)) {
              focusedInput.clearFocus();
            }
          }
        }
      } catch (Exception e) {
        // Touch handling continues normally.
      }
      // Any exception in the focus check is swallowed and the event is still dispatched.
      return super.dispatchTouchEvent(ev);
    }

    // A tap outside the header and the footer toggles both bars.
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      float rawX = ev.getRawX();
      float rawY = ev.getRawY();
      // Only taps on the image area toggle the bars; taps on the header or footer themselves are
      // ignored here.
      if (Preconditions.isTouchOutside(this.binding.llHeader, rawX, rawY)
          && Preconditions.isTouchOutside(this.binding.llFooter, rawX, rawY)) {
        if (this.binding.llHeader.getVisibility() == View.VISIBLE) {
          this.setBarsVisible(false, false);
        } else {
          this.setBarsVisible(true, false);
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Immediate mode sets visibility at once for back-stack changes, and the other mode fades for
   * user taps. The footer is touched only for bundle type 1, which matches the check that first
   * set its visibility.
   */
  public final void setBarsVisible(boolean isVisible, boolean immediate) {
    EditImageBinding viewBinding = this.binding;
    if (immediate) {
      if (isVisible) {
        Preconditions.setVisibleNow(viewBinding.llHeader);
        EditImageBundle editImageBundle = this.getEditImageBundle();
        if (editImageBundle != null && editImageBundle.type == 1) {
          Preconditions.setVisibleNow(viewBinding.llFooter);
        }
      } else {
        Preconditions.setHiddenNow(viewBinding.llHeader);
        EditImageBundle editImageBundle = this.getEditImageBundle();
        if (editImageBundle != null && editImageBundle.type == 1) {
          Preconditions.setHiddenNow(viewBinding.llFooter);
        }
      }
    } else if (isVisible) {
      Preconditions.fadeIn(viewBinding.llHeader, 0L, 1);
      EditImageBundle editImageBundle = this.getEditImageBundle();
      if (editImageBundle != null && editImageBundle.type == 1) {
        Preconditions.fadeIn(viewBinding.llFooter, 0L, 1);
      }
    } else {
      Preconditions.fadeOut(viewBinding.llHeader, 0L, 1);
      EditImageBundle editImageBundle = this.getEditImageBundle();
      if (editImageBundle != null && editImageBundle.type == 1) {
        Preconditions.fadeOut(viewBinding.llFooter, 0L, 1);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only code 96 from requestSaveImage is handled; results for other codes do nothing here.
    if (requestCode == 96) {
      if (TextUtils.isEmpty(PermissionUtils.getDeniedPermissions(permissions, grantResults))) {
        this.getPresenter().saveImage();
      } else {
        String denied = PermissionUtils.getDeniedPermissionNames(this, permissions, grantResults);
        // When denied permissions exist but no names resolve, the method returns without saving
        // and without showing a dialog.
        if (TextUtils.isEmpty(denied)) {
          return;
        }

        // The dialog's action hook is left empty, so this subclass adds no work when the dialog's
        // action fires.
        SettingPermissionsDialog dialog = new SettingPermissionsDialog(this) {
          @Override
          public void onDialogAction() {
          }
        };
        // The same denied-names string fills the title, the request description and the settings
        // description.
        dialog.setTitlePermission(this.getString(R.string.title_permission_app, denied));
        dialog.setPermissionDescription(this.getString(R.string.request_permissions_description, denied));
        String settingDescription = this.getString(R.string.settings_permissions_description, denied);
        dialog.tvSettingDescription.setText(settingDescription);
        dialog.alertDialog.show();
      }
    }
  }

  @Override
  public void showEmpty() {
    this.setDownloadEnabled(false);
  }

  @Override
  public void showModels(List<? extends AlbumItem> items) {
    ((EditImageAdapter) this.pagerAdapterDelegate.getValue()).updateItems(items);
  }

  @Override
  public void onPositionChanged(int position) {
    EditImageBinding viewBinding = this.binding;
    // When the position differs, setCurrentItem fires the page callback too, which also calls
    // selectItem.
    viewBinding.vp.setCurrentItem(position);
    this.getPresenter().selectItem(position);
  }

  @Override
  public void showImage(String path) {
    Intent intent = new Intent();
    // The caller reads the new path back from the nested bundle's newPath key.
    intent.putExtra("data", BundleKt.bundleOf(new Pair<>("newPath", path)));
    // The new path travels inside a nested bundle under "data".
    this.setResult(RESULT_OK, intent);
    this.finish();
  }

  @Override
  public void showTitle(String path) {
    // Without a launch bundle nothing happens and the activity stays open.
    EditImageBundle editImageBundle = this.getEditImageBundle();
    if (editImageBundle != null) {
      long conversationId = editImageBundle.conversationId;
      // The caption is read before temporary images are cleared and is sent together with the
      // path, the conversation id and the HD selection.
      String message = String.valueOf(this.binding.edtInput.getText());
      MediaFileUtils.clearTempImages(AppState.getAppContext());
      Intent intent = new Intent();
      Pair[] extras = new Pair[1];
      boolean isHdSelected = this.binding.imgHd.isSelected();
      SendNewEditedImageEvent event = new SendNewEditedImageEvent(conversationId, path, message, isHdSelected);
      extras[0] = new Pair<>("data", event);
      intent.putExtras(BundleKt.bundleOf(extras));
      this.setResult(RESULT_OK, intent);
      // Logs "true" when the current model has at least one edited path and "false" when its edit
      // list is empty.
      String isEdited = String.valueOf(
          CollectionsKt.lastOrNull(this.getPresenter().getModels()[this.getPresenter().getCurrentIndex()].editedPath) != null);
      Logger.logAction("011", "004", "011004001", 1, Preconditions.mapOf(new Pair<>("is_edited", isEdited)));
      this.finish();
    }
  }

  @Override
  public void showSearchResults(List<? extends AlbumItem> items) {
    ((EditImageAdapter) this.thumbnailAdapterDelegate.getValue()).updateItems(items);
  }

  @Override
  public void setLoading(boolean hasEdits) {
    EditImageBinding viewBinding = this.binding;
    ImageView imgUndo = viewBinding.imgUndo;
    Preconditions.setVisible(imgUndo, hasEdits);
    FrameLayout flDone = viewBinding.flDone;
    EditImageBundle editImageBundle = this.getEditImageBundle();
    if (editImageBundle != null && editImageBundle.type == 2) {
      Preconditions.setVisible(flDone, hasEdits);
    } else {
      Preconditions.setVisible(flDone, false);
    }

    this.setDownloadEnabled(hasEdits);
  }

  @Override
  public void setScale(float scale) {
    // Each setter swaps in a modified copy of the config instead of mutating it, so a bundle built
    // earlier keeps the values it was given.
    this.textConfig = TextConfig.copy$default(this.textConfig, null, scale, null, null, 13);
  }

  @Override
  public void setRotation(float value) {
    this.drawingConfig = DrawingConfig.copy$default(this.drawingConfig, null, value, null, null, 13);
  }

  @Override
  public void setOpacity(int value) {
    this.drawingConfig = DrawingConfig.copy$default(this.drawingConfig, null, null, value, null, 11);
  }

  @Override
  public void setColor(int value) {
    this.drawingConfig = DrawingConfig.copy$default(this.drawingConfig, value, null, null, null, 14);
  }

  @Override
  public void setTool(Alignment alignment) {
    this.textConfig = TextConfig.copy$default(this.textConfig, null, null, alignment, null, 11);
  }

  @Override
  public void setStrokeWidth(int width) {
    this.textConfig = TextConfig.copy$default(this.textConfig, width, null, null, null, 14);
  }

  @Override
  public void setFlipHorizontal(boolean value) {
    this.textConfig = TextConfig.copy$default(this.textConfig, null, null, null, value, 7);
  }

  @Override
  public void setFlipVertical(boolean value) {
    this.drawingConfig = DrawingConfig.copy$default(this.drawingConfig, null, null, null, value, 7);
  }

  @Override
  public int getExitAnimation() {
    return R.anim.slide_out_bottom;
  }

  @Override
  public void onBackPressed() {
    // With a fragment on the back stack, back goes to the dispatcher; only the bare editor runs
    // the exit confirmation.
    if (this.getSupportFragmentManager().getBackStackEntryCount() != 0) {
      this.getOnBackPressedDispatcher().onBackPressed();
    } else {
      this.handleExit();
    }
  }

  @Override
  public void onBackStackChanged() {
    super.onBackStackChanged();
    // Bars are hidden at once while a fragment covers the editor and restored at once when the
    // stack empties, with no fade.
    this.hasOpenFragment = this.getSupportFragmentManager().getBackStackEntryCount() != 0;
    if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
      this.setBarsVisible(true, true);
    } else {
      this.setBarsVisible(false, true);
    }
  }

  @Override
  public void onDestroy() {
    EditImageBinding viewBinding = this.binding;
    // Removes the callback before teardown so the pager stops calling the presenter through this
    // activity.
    viewBinding.vp.unregisterOnPageChangeCallback(this.pageChangeCallback);
    super.onDestroy();
  }

  @Override
  public int getFragmentContainerId() {
    // Crop and detail fragments opened by addFragmentToContainer are placed in this container.
    return R.id.fl_container;
  }

  /**
   * The extra key must match the one read by the lazy bundle reader, or getEditImageBundle returns
   * null.
   */
  public static final Intent newIntent(Context context, EditImageBundle data) {
    Intent intent = new Intent(context, EditImageActivity.class);
    intent.putExtras(BundleKt.bundleOf(new Pair<>("arg_edit_image_bundle", data)));
    return intent;
  }

  public static final void showNotificationDialog(EditImageActivity activity) {
    String title = activity.getString(R.string.btn_notification);
    // The description is formatted with 200 as the character limit shown to the user.
    String description = activity.getString(R.string.limit_character, Integer.valueOf(200));
    String buttonText = activity.getString(R.string.done);
    new ImageLoadTask(activity, title, description).doneButton.setText(buttonText);
  }

  public static final WindowInsetsCompat applyInsets(EditImageActivity activity, EditImageBinding viewBinding, View view,
      WindowInsetsCompat insets) {
    // The keyboard's bottom inset drives everything below; for example, an inset of 800 sets the
    // flag and an 800-pixel footer margin, and an inset of 0 clears both.
    int imeInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
    activity.hasPendingFlag = imeInset > 0;
    // Registered listeners each receive the inset height so they can react to the keyboard showing
    // or hiding.
    if (!activity.listeners.isEmpty()) {
      activity.listeners.forEach(listener -> BaseActivity.showToastOnListenerStatic(imeInset, listener));
    }

    // The footer stays above the keyboard.
    ViewGroup.LayoutParams layoutParams = viewBinding.llFooter.getLayoutParams();
    ViewGroup.MarginLayoutParams params;
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      params = (ViewGroup.MarginLayoutParams) layoutParams;
    } else {
      params = null;
    }

    if (params != null) {
      params.bottomMargin = imeInset;
    }

    viewBinding.llFooter.setLayoutParams(params);
    // Returns the insets unconsumed, so child views still receive them.
    return insets;
  }
}
