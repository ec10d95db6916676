/*
 * Shows a full-screen, swipeable preview of media. The media comes from one of three sources: a
 * gallery Media list passed in the intent, an album filtered on a background thread, or a
 * conversation's recent files requested from a RecentFileContract presenter. onCreate binds the
 * layout by hand and reads the preview type from the intent. It then builds a first items list and
 * calls setupPager, which attaches an ItemPagerAdapter and a page listener. Presenter callbacks
 * (showFiles, showEntry, showDecryptedFile, showConversationInfo) then replace entries and rebind
 * whatever page is on screen. The fields items, currentItem, currentPosition and currentIndex are
 * shared by the page listener, the transition listener and those callbacks, and pages are always
 * found through currentItem.key. Results go back to the caller through setResult: the chosen media
 * with caption and HD flag, the pager position, or edited-image data.
 */
package com.galdarel.messenger.ui.media.previewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.viewpager.widget.ViewPager;

import lib.ui.display.util.DisplayUtils;

import com.android.library.ui.gallery.src.data.Album;
import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.editimage.SendNewEditedImageEvent;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

import app.media.files.MediaFileUtils;
import app.screenshot.ScreenshotWatcher;
import app.resources.AppThreadPool;
import app.pin.widget.view.timer.ViewCountdowns;
import app.log.Logger;
import app.database.AppHelper;
import app.network.api.MessengerApi;
import app.ui.binding.MediaPreviewBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.DeviceUtils;
import app.ui.util.FileOpenTask;
import app.scheduler.SchedulerProvider;
import app.database.LocalStore;
import app.ui.bottomsheet.RecentFileOptionDialog;
import app.media.previewer.recent.ItemPagerAdapter;
import app.media.previewer.recent.PreviewerCallbacks;
import app.media.previewer.recent.RecentFileContract;
import app.media.previewer.recent.RecentFilePresenter;
import app.media.previewer.recent.RecentFileView;
import e.i.a.o.h0.n.attachment.AttachmentItem;
import e.i.a.o.h0.preview.media.PreviewPage;
import e.i.a.o.h0.n.pager.ParallaxPageTransformer;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity implements RecentFileView so the presenter attached in onCreate can push loaded
 * lists, single entries, decrypted files and conversation info back here. Every callback writes
 * into the same items list that the pager shows.
 */
public class PreviewerActivity extends BaseActivity implements RecentFileView {
    /**
     * Extras written by the static new...Intent factories at the end of the class and read in
     * onCreate. ARG_EXTRA_TYPE selects the branch in onCreate: 1 for a Media list, 5 for an album,
     * 2 and 6 for a conversation's files, and any other value for a single recent file.
     */
    private static final String ARG_EXTRA_RECENT_FILES = "arg_extra_recent_files";
    private static final String ARG_EXTRA_ALLOW_EDIT_IMAGE = "arg_extra_allow_edit_image";
    private static final String ARG_EXTRA_POSITION = "arg_extra_position";
    private static final String ARG_EXTRA_MEDIAS = "arg_extra_medias";
    private static final String ARG_EXTRA_TYPE = "arg_extra_type";
    private static final String ARG_ONLY_SHOW_TOP_FILE = "arg_only_show_top_file";
    private static final String ARG_EXTRA_TRANSITION_NAME = "arg_extra_transition_name";
    private static final String ARG_EXTRA_IS_TRANSITION = "arg_extra_is_transition";
    private static final String ARG_EXTRA_IS_DESC_MEDIA = "arg_extra_is_desc_media";

    /**
     * Result extras. EXTRA_CURRENT_ALBUM_POSITION is written by finishWithResult. The three
     * selection keys are written together when the send-count label is tapped in caption mode.
     */
    private static final String EXTRA_CURRENT_ALBUM_POSITION = "EXTRA_CURRENT_ALBUM_POSITION";
    private static final String EXTRA_MEDIA_LIST_SELECTED = "EXTRA_MEDIA_LIST_SELECTED";
    private static final String EXTRA_DESC_MEDIA_LIST_SELECTED = "EXTRA_DESC_MEDIA_LIST_SELECTED";
    private static final String EXTRA_MEDIA_LIST_SELECTED_IS_HD = "EXTRA_MEDIA_LIST_SELECTED_IS_HD";

    private static final String ARG_EXTRA_ALBUM = "arg_album";
    /**
     * Bundle key for currentFile. onSaveInstanceState writes it, and onCreate reads it back after
     * recreation so the file last on screen wins over the one named in the intent.
     */
    private static final String ARG_EXTRA_FILE_ROTATION = "arg_extra_file_rotation";
    private static final String ARG_CONV_ID = "arg_conv_id";
    /**
     * Value put under "data" in the result when back is pressed outside transition mode.
     */
    private static final String KEY_NEW_EDIT_IMAGE = "newEdit";
    /**
     * Although this field is marked for injection, onCreate assigns it by hand before anything
     * calls it. Every user action and page change that needs data goes through this presenter.
     */
    @Inject
    public RecentFileContract<RecentFileView> presenter;
    /**
     * Copy of ARG_EXTRA_TYPE that chooses the onCreate branch. It is also passed to
     * RecentFileOptionDialog.
     */
    public int previewType;
    /**
     * Chooses how onBackPressed leaves. When true, the current page is detached first and
     * finishWithResult runs afterwards. When false, the activity finishes at once with a
     * slide-down animation. Types 1 and 5 set it true, type 2 reads it from the intent, the
     * default branch sets it false, and type 6 leaves it at false.
     */
    public boolean transitionMode;
    public ArrayList<Media> mediaList;
    public boolean allowEditImage;
    /**
     * True between postponeEnterTransition and startPostponedEnterTransition, which are both
     * overridden below to keep it in step. While it is true, setupPager does not bind the current
     * page and leaves that to transitionListener.
     */
    public boolean enterTransitionPending = false;
    /**
     * The file the preview was opened for. showFiles matches its id against the loaded list to
     * decide which page to show.
     */
    public RecentFile recentFile;
    /**
     * Set only by finishWithResult. While it is true, sharedElementCallback maps the return
     * transition onto the page now on screen, and transitionListener no longer binds pages.
     */
    public boolean exiting;
    /**
     * Caption and selection mode, used by types 1 and 5. It shows the select toggle, the HD toggle
     * and the send-count label, and it makes setBarsVisible leave the bars alone.
     */
    public boolean isDescMedia = false;
    /**
     * HD choice, mirrored to AppHelper settings each time it is toggled and returned with the
     * selection.
     */
    public boolean isHd = false;
    public boolean onlyShowTopFile = false;
    /**
     * Kept equal to selectedMedias.size() by the select-toggle handler. At 0 it hides the
     * send-count label.
     */
    public int selectedCount = 0;
    public MediaPreviewBinding binding;
    /**
     * The media that are returned on send. In type 1 caption mode it is replaced by the same list
     * object as mediaList, so adding to or removing from one changes the other. In type 5 it is
     * filled once the album finishes loading.
     */
    public ArrayList<Media> selectedMedias = new ArrayList<>();
    /**
     * Rebuilt on every setupPager call. showEntry and showDecryptedFile write into its entries
     * list as well as into items, so the two lists hold the same item at each position.
     */
    public ItemPagerAdapter pagerAdapter;
    /**
     * Conversation whose messages onEventBus listens to, and the id passed to the image editor. It
     * is -1 when the intent carries no ARG_CONV_ID.
     */
    public long conversationId;
    /**
     * Both of these fields are set to the selected page in onPageSelected. currentPosition also
     * carries the starting page from the intent and is recomputed by showFiles. currentIndex gates
     * updateEditButton in showDecryptedFile and refreshItem, and it tells the editor which image
     * to open.
     */
    public int currentIndex = 0;
    public int currentPosition;
    /**
     * Starts as an empty RecentFile and may be replaced from saved state. Branches 2, 6 and the
     * default prefer it over the intent's file when its id is above -1. onPageSelected keeps it
     * pointing at the file on screen, for saving and for the watcher callback.
     */
    public RecentFile currentFile = new RecentFile();
    /**
     * The item on screen, and the key used to find its PreviewPage. It can be null in type 1 when
     * the intent position is outside the list, and in type 5 until the album has loaded.
     */
    public AttachmentItem currentItem;
    /**
     * Backing list for the pager. onCreate replaces it with a fresh list before each setupPager
     * call. showFiles refills this same object in place and then notifies the adapter.
     */
    public List<AttachmentItem> items = new ArrayList<>();
    /**
     * Handles the image editor's result. A cancelled or non-OK result is ignored and the preview
     * stays open. An OK result without data just finishes. An OK result whose "data" extra holds a
     * SendNewEditedImageEvent passes that event on as this activity's own result before finishing.
     */
    public ActivityResultLauncher<Intent> editImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() != RESULT_OK)
            return;
        Intent intent = result.getData();
        if (intent == null) {
            finish();
            return;
        }
        SendNewEditedImageEvent data = intent.getExtras().getParcelable("data");
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", data);
            Intent i = new Intent();
            i.putExtras(bundle);
            setResult(RESULT_OK, i);
        }
        finish();
    });
    /**
     * At most one countdown runs at a time. It is cancelled before a new one starts, when back is
     * pressed, and in onDestroy.
     */
    public ViewCountdowns countDownTimer;
    /**
     * Started in onResume and stopped in onPause. Its callback sends whatever currentFile holds at
     * that moment through presenter.sendFileMessage.
     */
    public ScreenshotWatcher rotationWatcher;
    /**
     * File captured by the share action and handed to FileOpenTask.
     */
    public RecentFile pendingFile;

    /**
     * Returns true, and shows a toast, when the message behind the current file is among the
     * presenter's selected ids. onEventBus adds ids to that set for cmd 15 messages in this
     * conversation. Items without a recentFile, such as gallery media, always return false.
     */
    public final boolean isMessageRecalled() {
        if (currentItem.recentFile == null) {
            return false;
        }
        if (presenter.getSelectedIds().contains(currentItem.recentFile.messageId)) {
            Toast.makeText(this, getString(R.string.message_was_recalled), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Static wrapper so the anonymous dialog subclass below can run the check on the outer
     * activity, because inside that subclass this refers to the dialog.
     */
    public static boolean checkRecalled(PreviewerActivity context) {
        return context.isMessageRecalled();
    }

    /**
     * Acts only while exiting. The page on screen is found by the tag currentItem.key and the
     * return transition is remapped to that page's thumbnail, so it animates from the page the
     * user ended on rather than the one that was opened. If that page has no thumbnail, both the
     * names and the map are emptied and no shared element is used.
     */
    public final SharedElementCallback sharedElementCallback = new SharedElementCallback() {

        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            if (exiting) {
                final ViewGroup pageView = binding.pager.findViewWithTag(currentItem.key);
                final View thumb = pageView.findViewById(R.id.iv_thumbnail);
                names.clear();
                if (thumb == null) {
                    sharedElements.clear();
                } else {
                    final String newName = thumb.getTransitionName();
                    names.add(newName);
                    sharedElements.clear();
                    sharedElements.put(newName, thumb);
                }
            }
        }
    };

    @Override
    public void showFiles(List<AttachmentItem> mediaItems) {
        items.clear();
        items.addAll(mediaItems);
        pagerAdapter.notifyDataSetChanged();
        // Reselect the file the preview was opened for by matching ids across the freshly loaded
        // list. The result is the first item when that file is not among the loaded items, and -1
        // when nothing was loaded.
        currentPosition = IntStream.range(0, items.size()).filter(i -> items.get(i).recentFile.id == recentFile.id).findFirst().orElse(items.isEmpty() ? -1 : 0);
        // Jumps without animation. Example: with three loaded files where recentFile matches the
        // third, currentPosition becomes 2. With no match it becomes 0, and with nothing loaded it
        // becomes -1.
        binding.pager.setCurrentItem(currentPosition, false);
        // ViewPager fires onPageSelected only when the page actually changes, and page 0 may
        // already be showing. So when the match lands on page 0 and the file has no path yet, the
        // entry is opened and decrypted here instead. With -1 the first test fails, so
        // items.get(0) is never reached on an empty list.
        if (currentPosition == 0 && TextUtils.isEmpty(items.get(0).path)) {
            currentItem = items.get(0);
            presenter.openEntry(currentItem);
            presenter.decryptFile(currentItem);
        }
        // Shows the n/total indicator, which type 6 and the default branch hide in onCreate.
        binding.subtitleText.setVisibility(View.VISIBLE);
        updatePageIndicator(currentPosition);
    }

    @Override
    public void showConversationInfo(Conversation entity, Messages msg) {
        RecentFile item = items.get(currentPosition).recentFile;
        new RecentFileOptionDialog(PreviewerActivity.this, item, previewType, msg) {

            @Override
            public void onInfoClick() {
                if (checkRecalled(PreviewerActivity.this)) {
                    return;
                }
                if (currentItem.isContact) {
                    Toast.makeText(getContext(), PreviewerActivity.this.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
                    return;
                }
                Preconditions.openFile(getContext(), item);
            }

            @Override
            public void onDownloadClick() {
                if (checkRecalled(PreviewerActivity.this)) {
                    return;
                }
                if (currentItem.isContact) {
                    Toast.makeText(getContext(), PreviewerActivity.this.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = ForwardPickerActivity.createRecentFileIntent(PreviewerActivity.this, item, 1);
                PreviewerActivity.this.startActivity(intent);
                PreviewerActivity.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            }

            @Override
            public void onForwardClick() {
            }

            @Override
            public void onDeleteClick() {
                if (checkRecalled(PreviewerActivity.this)) {
                    return;
                }
                Intent intent = FileDetailActivity.createIntent(PreviewerActivity.this, item, 2);
                PreviewerActivity.this.startActivity(intent);
                PreviewerActivity.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            }

            @Override
            public void onSaveClick() {
            }

            @Override
            public void onShareClick() {
                if (!AppState.isFirstRun) return;
                if (checkRecalled(PreviewerActivity.this)) {
                    return;
                }
                if (currentItem.isContact) {
                    Toast.makeText(getContext(), PreviewerActivity.this.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
                    return;
                }
                pendingFile = item;
                AppThreadPool.instance.executor.submit(new FileOpenTask(PreviewerActivity.this, pendingFile, 94, new FileOpenTask.FileOpenListener() {
                    @Override
                    public void onSuccess(String saveTo) {
                    }

                    @Override
                    public void onFailure() {
                    }
                }));
            }
        };
    }

    @Override
    public void showEntry(AttachmentItem item) {
        items.set(item.position, item);
        pagerAdapter.entries.set(item.position, item);

        if (item.position == currentItem.position) {
            bindItemInfo(item);
        }
    }

    @Override
    public void showDecryptedFile(AttachmentItem item) {
        items.set(item.position, item);
        pagerAdapter.entries.set(item.position, item);

        if (item.position == currentItem.position) {
            binding.progress.setVisibility(View.GONE);
            PreviewPage page = ((ItemPagerAdapter) Objects.requireNonNull(binding.pager.getAdapter())).findPageByKey(currentItem.key);
            if (page != null) {
                page.bind();
            }
        }

        // Compares with currentIndex rather than currentItem.position. Both normally follow the
        // selected page.
        if (item.position == currentIndex) {
            updateEditButton(item);
        }
    }

    /**
     * The edit frame is visible only when every condition holds: the item is not forwarded, its
     * extension is not .gif (in any case), it is not a contact, it is not a top file (topFile ==
     * 1), editing is allowed, and item.type is 1. Example: an allowed type-1 image named photo.GIF
     * stays hidden.
     */
    public final void updateEditButton(AttachmentItem item) {
        boolean hideEdit = item.isForwarded
                || ".gif".equalsIgnoreCase(MediaFileUtils.getExtension(item.path))
                || item.isContact
                || (item.recentFile != null && item.recentFile.topFile == 1);

        if (hideEdit) {
            binding.frame.setVisibility(View.GONE);
        } else if (allowEditImage && item.type == 1) {
            binding.frame.setVisibility(View.VISIBLE);
        } else {
            binding.frame.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header for the page on screen. It also switches the secure-screen flag per page,
     * so swiping from a protected file to an ordinary one turns the flag off again.
     */
    public final void bindItemInfo(AttachmentItem item) {
        // Owner details are shown only when both the file and its contact are known.
        // onPageSelected first calls presenter.openEntry for files whose contact is still missing.
        if (item.recentFile != null && item.contact != null) {
            binding.avatar.setAvatar(item.contact);
            binding.nameText.setText(item.contact.getAlias());

            binding.statusText.setText(DeviceUtils.formatTime(PreviewerActivity.this,
                    item.recentFile.time, true)
            );

            if (!item.isForwarded) {
                binding.labelText.setVisibility(View.INVISIBLE);
                binding.emojiIcon.setVisibility(View.VISIBLE);
            } else {
                binding.emojiIcon.setVisibility(View.GONE);
                binding.labelText.setVisibility(View.VISIBLE);
                binding.frame.setVisibility(View.GONE);
                if (item.message.isTimer) {
                    // Subtracts the network time, divided by 1000, from the timer value, and the
                    // result is then used as seconds. Example: with getTimerRemaining() at 1000
                    // and a network time of 400000, remaining is 600. The countdown then ends
                    // 600000 ms after the current elapsedRealtime and ticks every 1000 ms.
                    long remaining = item.message.getTimerRemaining() - (AppState.getNetworkTime() / 1000);
                    if (remaining > 0) {
                        binding.labelText.setVisibility(View.VISIBLE);
                        binding.frame.setVisibility(View.GONE);
                        long time = (remaining * 1000) + SystemClock.elapsedRealtime();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new ViewCountdowns();
                        countDownTimer.start(binding.labelText, time, 1000, new PreviewerCallbacks(this));
                    } else {
                        // An expired timer leaves the preview at once, through the same path as
                        // the back key.
                        onBackPressed();
                    }
                } else {
                    binding.labelText.setVisibility(View.INVISIBLE);
                }
            }
        }
        // A message of type 10, or a top file, shows the camera icon, hides the emoji and edit
        // buttons and marks the window secure. The third branch covers a top file that has no
        // message.
        if (item.message != null &&
                (item.message.type == 10 || item.recentFile.topFile == 1)) {
            binding.cameraIcon.setVisibility(View.VISIBLE);
            binding.emojiIcon.setVisibility(View.GONE);
            binding.frame.setVisibility(View.GONE);
            DeviceUtils.setSecureScreen(this, true);
        } else if (item.message == null && item.recentFile == null) {
            return;
        } else if (item.recentFile != null &&
                item.recentFile.topFile == 1) {
            binding.cameraIcon.setVisibility(View.VISIBLE);
            binding.emojiIcon.setVisibility(View.GONE);
            binding.frame.setVisibility(View.GONE);
            DeviceUtils.setSecureScreen(this, true);
        } else {
            binding.cameraIcon.setVisibility(View.GONE);
            DeviceUtils.setSecureScreen(this, false);
        }
        // Contact items never keep the emoji button, whichever branch above showed it.
        if (item.isContact && binding.emojiIcon.getVisibility() == View.VISIBLE) {
            binding.emojiIcon.setVisibility(View.GONE);
        }

        if (item.recentFile != null) {
            String ext = MediaFileUtils.getExtension(item.recentFile.fileName);
            // The title is shown only for isRawData == 2 and only when the extension is not
            // ".gif". That extension is compared case-sensitively here, unlike in
            // updateEditButton.
            if (item.recentFile.isRawData == 2 && !ext.equals(".gif")) {
                binding.titleText.setVisibility(View.VISIBLE);
            } else {
                binding.titleText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, because the root is passed to setContentView once the binding
        // has been built.
        View inflate = getLayoutInflater().inflate(R.layout.activity_media_preview, null, false);
        ViewAvatar viewAvatar = inflate.findViewById(R.id.av_file_owner);
        String missingView;
        if (viewAvatar != null) {
            CustomEditText customEditText = inflate.findViewById(R.id.edt_desc);
            if (customEditText != null) {
                AppCompatImageButton appCompatImageButton = inflate.findViewById(R.id.ib_close);
                if (appCompatImageButton != null) {
                    AppCompatImageView appCompatImageView = inflate.findViewById(R.id.img_hd);
                    if (appCompatImageView != null) {
                        FrameLayout frameLayout = inflate.findViewById(R.id.iv_edit);
                        if (frameLayout != null) {
                            AppCompatImageView appCompatImageView2 = inflate.findViewById(R.id.iv_more);
                            if (appCompatImageView2 != null) {
                                AppCompatImageView appCompatImageView3 = inflate.findViewById(R.id.iv_selected_media);
                                if (appCompatImageView3 != null) {
                                    AppCompatImageView appCompatImageView4 = inflate.findViewById(R.id.iv_topfile);
                                    if (appCompatImageView4 != null) {
                                        LinearLayoutCompat linearLayoutCompat = inflate.findViewById(R.id.ll_desc);
                                        if (linearLayoutCompat != null) {
                                            LinearLayout linearLayout = inflate.findViewById(R.id.ll_info);
                                            if (linearLayout != null) {
                                                LinearLayout linearLayout2 = inflate.findViewById(R.id.ln_image_hd);
                                                if (linearLayout2 != null) {
                                                    ProgressBar progressBar = inflate.findViewById(R.id.pb_process);
                                                    if (progressBar != null) {
                                                        LinearLayoutCompat linearLayoutCompat2 = inflate.findViewById(R.id.rl_bottom_menu_desc);
                                                        if (linearLayoutCompat2 != null) {
                                                            RelativeLayout relativeLayout = inflate.findViewById(R.id.rl_header);
                                                            if (relativeLayout != null) {
                                                                RelativeLayout relativeLayout2 = inflate.findViewById(R.id.root_view);
                                                                if (relativeLayout2 != null) {
                                                                    CustomTextView customTextView = inflate.findViewById(R.id.tv_hd);
                                                                    if (customTextView != null) {
                                                                        AppCompatTextView appCompatTextView = inflate.findViewById(R.id.tv_hd_label);
                                                                        if (appCompatTextView != null) {
                                                                            CustomTextView customTextView2 = inflate.findViewById(R.id.tv_owner_name);
                                                                            if (customTextView2 != null) {
                                                                                CustomTextView customTextView3 = inflate.findViewById(R.id.tv_position);
                                                                                if (customTextView3 != null) {
                                                                                    CustomTextView customTextView4 = inflate.findViewById(R.id.tv_recent_file_time);
                                                                                    if (customTextView4 != null) {
                                                                                        CustomTextView customTextView5 = inflate.findViewById(R.id.tv_send);
                                                                                        if (customTextView5 != null) {
                                                                                            AppCompatTextView appCompatTextView2 = inflate.findViewById(R.id.tv_timer);
                                                                                            if (appCompatTextView2 != null) {
                                                                                                ViewPager viewPager = inflate.findViewById(R.id.view_pager);
                                                                                                if (viewPager != null) {
                                                                                                    MediaPreviewBinding act =
                                                                                                            new MediaPreviewBinding((RelativeLayout) inflate, viewAvatar, customEditText, appCompatImageButton, appCompatImageView,
                                                                                                                    frameLayout, appCompatImageView2, appCompatImageView3, appCompatImageView4,
                                                                                                                    linearLayoutCompat, linearLayout, linearLayout2, progressBar,
                                                                                                                    linearLayoutCompat2, relativeLayout, relativeLayout2, customTextView,
                                                                                                                    appCompatTextView, customTextView2, customTextView3, customTextView4,
                                                                                                                    customTextView5, appCompatTextView2, viewPager);
                                                                                                    binding = act;
                                                                                                    setContentView(act.root);

                                                                                                    // Follows the system auto-rotate setting. The value
                                                                                                    // 1 allows every sensor orientation, and anything
                                                                                                    // else, including a missing setting that defaults to
                                                                                                    // 0, locks the orientation. rotationObserver repeats
                                                                                                    // this check while the activity is resumed.
                                                                                                    setRequestedOrientation(
                                                                                                            Settings.System.getInt(getContentResolver(),
                                                                                                                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1
                                                                                                                    ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                                                                                                                    : ActivityInfo.SCREEN_ORIENTATION_LOCKED
                                                                                                    );
                                                                                                    // Holds the shared-element enter transition until a
                                                                                                    // page is ready. The override also sets
                                                                                                    // enterTransitionPending. Only type 5 releases it
                                                                                                    // within onCreate.
                                                                                                    postponeEnterTransition();

                                                                                                    // Restores the file last shown before recreation.
                                                                                                    // Branches 2, 6 and the default then prefer it over
                                                                                                    // the intent's file.
                                                                                                    if (savedInstanceState != null) {
                                                                                                        currentFile = savedInstanceState.getParcelable(ARG_EXTRA_FILE_ROTATION);
                                                                                                    }
                                                                                                    // Builds the presenter and its dependencies from the activity component
                                                                                                    ActivityComponentImpl component = (ActivityComponentImpl) this.activityComponent;
                                                                                                    SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
                                                                                                    MessengerApi messengerApi = component.appComponent.messengerApi();
                                                                                                    Preconditions.checkNotNull(messengerApi);
                                                                                                    LocalStore fileDataSource = component.appComponent.fileDataSource();
                                                                                                    Preconditions.checkNotNull(fileDataSource);
                                                                                                    RecentFilePresenter recentFilePresenter = new RecentFilePresenter<>(schedulerProvider, fileDataSource, messengerApi);
                                                                                                    Preconditions.checkNotNullFromProvides(recentFilePresenter);
                                                                                                    presenter = recentFilePresenter;
                                                                                                    // Attached before the type branches below send their
                                                                                                    // first requests, so the view callbacks have a
                                                                                                    // target as results come back.
                                                                                                    recentFilePresenter.attachView(this);
                                                                                                    // The watcher reports through this callback, which
                                                                                                    // sends the file that is current at that moment.
                                                                                                    // onPageSelected keeps currentFile updated.
                                                                                                    rotationWatcher = new ScreenshotWatcher(getContentResolver(), screenshot -> {
                                                                                                        presenter.sendFileMessage(currentFile);
                                                                                                    });
                                                                                                    // FLAG_ALLOW_LOCK_WHILE_SCREEN_ON is added only on
                                                                                                    // API 28 and above.
                                                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                                                                                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                                                                                                    }

                                                                                                    // The translucent flags are cleared because colors
                                                                                                    // set through setStatusBarColor and
                                                                                                    // setNavigationBarColor take effect only when the
                                                                                                    // window draws the system bar backgrounds itself and
                                                                                                    // those flags are off. Transparent bars let content
                                                                                                    // show behind them.
                                                                                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                                                                                                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                                                                                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                                                                                                    getWindow().setNavigationBarColor(Color.TRANSPARENT);

                                                                                                    // Remaps the return transition to the current page
                                                                                                    // once exiting is set.
                                                                                                    setEnterSharedElementCallback(sharedElementCallback);
                                                                                                    // transitionListener binds the current page when the
                                                                                                    // enter transition ends, which is why setupPager
                                                                                                    // skips binding while a transition is pending.
                                                                                                    getWindow().getSharedElementEnterTransition().addListener(transitionListener);
                                                                                                    if (getIntent() != null) {
                                                                                                        previewType = getIntent().getIntExtra(ARG_EXTRA_TYPE, 0);
                                                                                                        // Read for every type. Type 1 uses it as a list
                                                                                                        // index and type 5 as an index into the filtered
                                                                                                        // album. For the file types it is only a starting
                                                                                                        // value until showFiles recomputes it.
                                                                                                        currentPosition = getIntent().getIntExtra(ARG_EXTRA_POSITION, 0);
                                                                                                        allowEditImage = getIntent().getBooleanExtra(ARG_EXTRA_ALLOW_EDIT_IMAGE, false);
                                                                                                        // Type 1 shows a Media list passed in the intent and
                                                                                                        // hides the file-only header, panel and spinner.
                                                                                                        if (previewType == 1) {
                                                                                                            mediaList = getIntent().getParcelableArrayListExtra(ARG_EXTRA_MEDIAS);
                                                                                                            isDescMedia = getIntent().getBooleanExtra(ARG_EXTRA_IS_DESC_MEDIA, false);
                                                                                                            transitionMode = true;
                                                                                                            binding.emojiIcon.setVisibility(View.GONE);
                                                                                                            binding.container.setVisibility(View.GONE);
                                                                                                            binding.progress.setVisibility(View.GONE);
                                                                                                            if (isDescMedia) {
                                                                                                                ((RelativeLayout.LayoutParams) binding.contentLayout.getLayoutParams()).topMargin = 0;
                                                                                                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                                                                                                getWindow().setNavigationBarColor(Color.parseColor("#99000000"));
                                                                                                                getWindow().setStatusBarColor(Color.parseColor("#99000000"));
                                                                                                                binding.contentLayout.setBackgroundColor(Color.parseColor("#99000000"));
                                                                                                                binding.micIcon.setVisibility(View.VISIBLE);
                                                                                                                binding.toolbar.setVisibility(View.VISIBLE);
                                                                                                                binding.micIcon.setSelected(true);
                                                                                                                // Every passed media starts selected. selectedMedias
                                                                                                                // becomes the same list object as mediaList, so the
                                                                                                                // count begins at the list size.
                                                                                                                selectedMedias = mediaList;
                                                                                                                selectedCount = selectedMedias.size();
                                                                                                                try {
                                                                                                                    // If the settings cannot be read, the exception is
                                                                                                                    // printed and isHd stays false.
                                                                                                                    isHd = AppHelper.getSettings().isHdEnabled();
                                                                                                                    binding.attachIcon.setSelected(isHd);
                                                                                                                } catch (Exception e) {
                                                                                                                    e.printStackTrace();
                                                                                                                }
                                                                                                                binding.timeText.setText(getString(R.string.count_media_send, selectedCount));

                                                                                                            } else {
                                                                                                                binding.toolbar.setVisibility(View.GONE);
                                                                                                            }

                                                                                                            // Numbers the items by list index. The item at the
                                                                                                            // intent position is marked selected and becomes
                                                                                                            // currentItem. A position outside the list leaves
                                                                                                            // currentItem null.
                                                                                                            items = new ArrayList<>();
                                                                                                            for (int i = 0; i < mediaList.size(); i++) {
                                                                                                                Media media = mediaList.get(i);
                                                                                                                AttachmentItem item = new AttachmentItem(media);
                                                                                                                item.position = i;
                                                                                                                if (i == currentPosition) {
                                                                                                                    item.selected = true;
                                                                                                                    currentItem = item;
                                                                                                                }
                                                                                                                items.add(item);
                                                                                                            }
                                                                                                            setupPager();
                                                                                                        } else if (previewType == 5) {
                                                                                                            conversationId = getIntent().getLongExtra(ARG_CONV_ID, -1);
                                                                                                            Album album = getIntent().getParcelableExtra(ARG_EXTRA_ALBUM);
                                                                                                            isDescMedia = getIntent().getBooleanExtra(ARG_EXTRA_IS_DESC_MEDIA, false);
                                                                                                            transitionMode = true;
                                                                                                            binding.emojiIcon.setVisibility(View.GONE);
                                                                                                            binding.container.setVisibility(View.GONE);
                                                                                                            binding.progress.setVisibility(View.GONE);
                                                                                                            startPostponedEnterTransition();

                                                                                                            if (isDescMedia) {
                                                                                                                ((RelativeLayout.LayoutParams) binding.contentLayout.getLayoutParams()).topMargin = 0;
                                                                                                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                                                                                                getWindow().setNavigationBarColor(Color.parseColor("#99000000"));
                                                                                                                getWindow().setStatusBarColor(Color.parseColor("#99000000"));
                                                                                                                binding.contentLayout.setBackgroundColor(Color.parseColor("#99000000"));
                                                                                                                binding.micIcon.setVisibility(View.VISIBLE);
                                                                                                                binding.toolbar.setVisibility(View.VISIBLE);
                                                                                                                binding.micIcon.setSelected(true);
                                                                                                                // mediaList now refers to selectedMedias, which is
                                                                                                                // still empty here. The subscriber below adds every
                                                                                                                // loaded media to it, so in caption mode the whole
                                                                                                                // filtered album starts selected.
                                                                                                                mediaList = selectedMedias;
                                                                                                                selectedCount = selectedMedias.size();
                                                                                                                try {
                                                                                                                    isHd = AppHelper.getSettings().isHdEnabled();
                                                                                                                    binding.attachIcon.setSelected(isHd);
                                                                                                                } catch (Exception e) {
                                                                                                                    e.printStackTrace();
                                                                                                                }
                                                                                                                binding.timeText.setText(getString(R.string.count_media_send, selectedCount));
                                                                                                            } else {
                                                                                                                binding.toolbar.setVisibility(View.GONE);
                                                                                                            }

                                                                                                            items = new ArrayList<>();
                                                                                                            // The album is read and filtered on an io thread,
                                                                                                            // and the pager is set up on the main thread. An
                                                                                                            // error closes the preview.
                                                                                                            DisplayUtils.DensityUtils.loadMedia(this, album)
                                                                                                                    .map(mediaList -> {
                                                                                                                        List<String> imageExts = Arrays.asList(MediaFileUtils.imageExtensions);
                                                                                                                        List<String> videoExts = Arrays.asList(MediaFileUtils.videoExtensions);
                                                                                                                        List<AttachmentItem> entities = new ArrayList<>();
                                                                                                                        int index = 0;
                                                                                                                        for (Media m : mediaList) {
                                                                                                                            String ext = MediaFileUtils.getExtension(m.path);
                                                                                                                            // Keeps only entries whose lower-cased extension is
                                                                                                                            // in the image or video lists, and counts positions
                                                                                                                            // over kept entries only. Example: for an album of
                                                                                                                            // a.jpg, notes.txt and b.mp4 with currentPosition 1,
                                                                                                                            // b.mp4 gets position 1 and becomes currentItem.
                                                                                                                            if (imageExts.contains(ext.toLowerCase(Locale.ROOT)) || videoExts.contains(ext.toLowerCase(Locale.ROOT))) {
                                                                                                                                AttachmentItem item = new AttachmentItem(m);
                                                                                                                                item.position = index;
                                                                                                                                if (index == currentPosition) {
                                                                                                                                    item.selected = true;
                                                                                                                                    currentItem = item;
                                                                                                                                }
                                                                                                                                entities.add(item);
                                                                                                                                index++;
                                                                                                                            }
                                                                                                                        }
                                                                                                                        return entities;
                                                                                                                    })
                                                                                                                    .subscribeOn(Schedulers.io())
                                                                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                                                                    .subscribe(mediaList -> {
                                                                                                                                // Runs on the main thread and fills the empty list
                                                                                                                                // created just before the load, then builds the
                                                                                                                                // pager from it.
                                                                                                                                items.addAll(mediaList);
                                                                                                                                if (isDescMedia) {
                                                                                                                                    for (AttachmentItem entity : mediaList) {
                                                                                                                                        selectedMedias.add(entity.media);
                                                                                                                                    }
                                                                                                                                    selectedCount = selectedMedias.size();
                                                                                                                                    binding.timeText.setText(getString(R.string.count_media_send, selectedCount));
                                                                                                                                }
                                                                                                                                setupPager();
                                                                                                                            }
                                                                                                                            , e -> {
                                                                                                                                e.printStackTrace();
                                                                                                                                finish();
                                                                                                                            });
                                                                                                        } else if (previewType == 2) {
                                                                                                            long convId = getIntent().getLongExtra(ARG_CONV_ID, -1);
                                                                                                            recentFile = getIntent().getParcelableExtra(ARG_EXTRA_RECENT_FILES);
                                                                                                            transitionMode = getIntent().getBooleanExtra(ARG_EXTRA_IS_TRANSITION, false);
                                                                                                            if (convId == -1 && recentFile.id == -1) {
                                                                                                                finish();
                                                                                                                return;
                                                                                                            }
                                                                                                            conversationId = convId;
                                                                                                            binding.emojiIcon.setVisibility(View.VISIBLE);
                                                                                                            binding.container.setVisibility(View.VISIBLE);
                                                                                                            binding.progress.setVisibility(View.VISIBLE);

                                                                                                            items = new ArrayList<>();
                                                                                                            // A restored file with an id above -1 replaces the
                                                                                                            // intent's file. Otherwise the intent's file becomes
                                                                                                            // currentFile.
                                                                                                            if (currentFile.id > -1) {
                                                                                                                recentFile = currentFile;
                                                                                                            } else {
                                                                                                                currentFile = recentFile;
                                                                                                            }

                                                                                                            // The pager starts with this one item so something
                                                                                                            // is visible right away. showFiles later replaces
                                                                                                            // the list and reselects this file by its id.
                                                                                                            currentItem = new AttachmentItem(recentFile);
                                                                                                            items.add(currentItem);
                                                                                                            setupPager();

                                                                                                            presenter.retryUpload(currentItem);

                                                                                                            presenter.loadConversationFiles(convId);
                                                                                                        } else if (previewType == 6) {
                                                                                                            long convId = getIntent().getLongExtra(ARG_CONV_ID, -1);
                                                                                                            recentFile = getIntent().getParcelableExtra(ARG_EXTRA_RECENT_FILES);
                                                                                                            if (convId == -1 && recentFile.id == -1) {
                                                                                                                finish();
                                                                                                                return;
                                                                                                            }
                                                                                                            conversationId = convId;
                                                                                                            binding.emojiIcon.setVisibility(View.VISIBLE);
                                                                                                            binding.container.setVisibility(View.VISIBLE);
                                                                                                            binding.progress.setVisibility(View.VISIBLE);
                                                                                                            binding.subtitleText.setVisibility(View.GONE);

                                                                                                            items = new ArrayList<>();
                                                                                                            if (currentFile.id > -1) {
                                                                                                                recentFile = currentFile;
                                                                                                            } else {
                                                                                                                currentFile = recentFile;
                                                                                                            }

                                                                                                            currentItem = new AttachmentItem(recentFile);
                                                                                                            items.add(currentItem);
                                                                                                            setupPager();
                                                                                                            bindItemInfo(currentItem);

                                                                                                            presenter.retryUpload(currentItem);
                                                                                                            presenter.loadFilesForEntry(convId, currentItem);
                                                                                                        } else {
                                                                                                            recentFile = getIntent().getParcelableExtra(ARG_EXTRA_RECENT_FILES);
                                                                                                            transitionMode = false;
                                                                                                            onlyShowTopFile = getIntent().getBooleanExtra(ARG_ONLY_SHOW_TOP_FILE, false);
                                                                                                            binding.emojiIcon.setVisibility(View.VISIBLE);
                                                                                                            binding.container.setVisibility(View.VISIBLE);
                                                                                                            binding.progress.setVisibility(View.VISIBLE);
                                                                                                            binding.subtitleText.setVisibility(View.GONE);

                                                                                                            items = new ArrayList<>();
                                                                                                            if (currentFile.id > -1) {
                                                                                                                recentFile = currentFile;
                                                                                                            } else {
                                                                                                                currentFile = recentFile;
                                                                                                            }
                                                                                                            currentItem = new AttachmentItem(recentFile);
                                                                                                            items.add(currentItem);
                                                                                                            setupPager();
                                                                                                            bindItemInfo(currentItem);
                                                                                                            presenter.retryUpload(currentItem);
                                                                                                            if (!onlyShowTopFile) {
                                                                                                                presenter.loadAllFiles(currentItem);
                                                                                                            } else {
                                                                                                                presenter.decryptFile(currentItem);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                    // Shows the bars without animation. In caption mode
                                                                                                    // it only hides the keyboard.
                                                                                                    setBarsVisible(true, false);

                                                                                                    // Sending from the header button takes the same exit
                                                                                                    // path as the back key.
                                                                                                    binding.sendButton.setOnClickListener(v -> onBackPressed());
                                                                                                    // Asks the presenter for the current file's
                                                                                                    // conversation. The reply comes back through
                                                                                                    // showConversationInfo, which builds the options
                                                                                                    // dialog.
                                                                                                    binding.emojiIcon.setOnClickListener(v -> presenter.loadConversationInfo(currentItem.recentFile));

                                                                                                    // Passes every item to the editor, using the path or
                                                                                                    // the title when no path exists yet, plus
                                                                                                    // currentIndex so the editor opens on the image
                                                                                                    // shown. editImageLauncher receives the result.
                                                                                                    binding.frame.setOnClickListener(v -> {
                                                                                                        if (isMessageRecalled()) {
                                                                                                            return;
                                                                                                        }
                                                                                                        List<String> uris = new ArrayList<>();
                                                                                                        items.forEach(item -> {
                                                                                                            uris.add(TextUtils.isEmpty(item.path) ? item.title : item.path);
                                                                                                        });
                                                                                                        editImageLauncher.launch(Preconditions.createEditImageIntent(PreviewerActivity.this, currentIndex, uris, conversationId));
                                                                                                        overridePendingTransition(R.anim.slide_in_bottom, 0);
                                                                                                        Logger.logEvent("011", "002", "011002001", 1, null);
                                                                                                    });

                                                                                                    // Toggles selection for the page on screen and keeps
                                                                                                    // selectedCount and selectedMedias in step. Example:
                                                                                                    // with 3 selected, deselecting one leaves 2.
                                                                                                    // Deselecting the last one hides the count label.
                                                                                                    binding.micIcon.setOnClickListener(v -> {
                                                                                                        int position = binding.pager.getCurrentItem();
                                                                                                        AttachmentItem e = items.get(position);
                                                                                                        e.visible = !e.visible;
                                                                                                        items.set(position, e);
                                                                                                        binding.micIcon.setSelected(e.visible);
                                                                                                        if (e.visible) {
                                                                                                            selectedCount += 1;
                                                                                                            selectedMedias.add(e.media);
                                                                                                        } else {
                                                                                                            selectedCount -= 1;
                                                                                                            // Removal goes through equals on Media, so only one
                                                                                                            // matching entry is removed.
                                                                                                            selectedMedias.remove(e.media);
                                                                                                        }
                                                                                                        if (selectedCount == 0) {
                                                                                                            binding.timeText.setVisibility(View.GONE);
                                                                                                        } else {
                                                                                                            binding.timeText.setVisibility(View.VISIBLE);
                                                                                                        }
                                                                                                        binding.timeText.setText(getString(R.string.count_media_send, selectedCount));
                                                                                                    });

                                                                                                    // The toggle changes locally even if saving it to
                                                                                                    // settings throws, in which case the exception is
                                                                                                    // only printed.
                                                                                                    binding.attachIcon.setOnClickListener(v -> {
                                                                                                        isHd = !isHd;
                                                                                                        binding.attachIcon.setSelected(isHd);
                                                                                                        try {
                                                                                                            AppHelper.getSettings().setHdEnabled(isHd);
                                                                                                        } catch (Exception e) {
                                                                                                            e.printStackTrace();
                                                                                                        }
                                                                                                    });
                                                                                                    // Returns the chosen media, the trimmed caption and
                                                                                                    // the HD flag. The activity then finishes through
                                                                                                    // finishAfterTransition so any return transition can
                                                                                                    // play.
                                                                                                    binding.timeText.setOnClickListener(v -> {
                                                                                                        Intent intent = new Intent();
                                                                                                        intent.putParcelableArrayListExtra(EXTRA_MEDIA_LIST_SELECTED, selectedMedias);
                                                                                                        intent.putExtra(EXTRA_DESC_MEDIA_LIST_SELECTED, Objects.requireNonNull(binding.messageInput.getText()).toString().trim());
                                                                                                        intent.putExtra(EXTRA_MEDIA_LIST_SELECTED_IS_HD, isHd);
                                                                                                        setResult(RESULT_OK, intent);
                                                                                                        ActivityCompat.finishAfterTransition(this);
                                                                                                    });
                                                                                                    // Leaves here once every view was found, so the
                                                                                                    // exception below is never reached on success.
                                                                                                    return;
                                                                                                }
                                                                                                missingView = "viewPager";
                                                                                            } else {
                                                                                                missingView = "tvTimer";
                                                                                            }
                                                                                        } else {
                                                                                            missingView = "tvSend";
                                                                                        }
                                                                                    } else {
                                                                                        missingView = "tvRecentFileTime";
                                                                                    }
                                                                                } else {
                                                                                    missingView = "tvPosition";
                                                                                }
                                                                            } else {
                                                                                missingView = "tvOwnerName";
                                                                            }
                                                                        } else {
                                                                            missingView = "tvHdLabel";
                                                                        }
                                                                    } else {
                                                                        missingView = "tvHd";
                                                                    }
                                                                } else {
                                                                    missingView = "rootView";
                                                                }
                                                            } else {
                                                                missingView = "rlHeader";
                                                            }
                                                        } else {
                                                            missingView = "rlBottomMenuDesc";
                                                        }
                                                    } else {
                                                        missingView = "pbProcess";
                                                    }

                                                } else {
                                                    missingView = "lnImageHd";
                                                }

                                            } else {
                                                missingView = "llInfo";
                                            }
                                        } else {
                                            missingView = "llDesc";
                                        }
                                    } else {
                                        missingView = "ivTopfile";
                                    }
                                } else {
                                    missingView = "ivSelectedMedia";
                                }
                            } else {
                                missingView = "ivMore";
                            }
                        } else {
                            missingView = "ivEdit";
                        }
                    } else {
                        missingView = "imgHd";
                    }
                } else {
                    missingView = "ibClose";
                }
            } else {
                missingView = "edtDesc";
            }
        } else {
            missingView = "avFileOwner";
        }
        // Reached only when a findViewById call returned null. The message names the first view
        // that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(TaggedValue taggedValue) {
        super.onEventBus(taggedValue);
        if (taggedValue == null) return;

        if (taggedValue.tag == 1) {
            Object value = taggedValue.value;
            if (value == null) return;
            if (!(value instanceof Bundle)) return;

            Bundle bundle = (Bundle) value;
            Messages messages = bundle.getParcelable("1W4HO");

            if (messages.convId != conversationId) {
                return;
            }
            if (messages.cmd == 15) {
                presenter.addSelectedId(messages.messageId);
            }
        }
    }

    /**
     * Builds the pager for the current items. It first sets the indicator, then creates the
     * adapter and jumps without animation. It updates the edit button only when currentPosition is
     * inside the list, then registers the page listener.
     */
    public final void setupPager() {
        updatePageIndicator(currentPosition);
        pagerAdapter = new ItemPagerAdapter(items);
        binding.pager.setAdapter(pagerAdapter);

        binding.pager.setCurrentItem(currentPosition, false);
        if (currentPosition < items.size()) {
            updateEditButton(items.get(currentPosition));
        }
        // currentIndex starts equal to the starting page so showDecryptedFile and refreshItem
        // recognize it.
        currentIndex = currentPosition;
        binding.pager.setPageTransformer(false, new ParallaxPageTransformer());
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentIndex = position;
                binding.progress.setVisibility(View.GONE);
                setBarsVisible(true, false);
                PreviewPage previousPage = currentItem == null ? null : ((ItemPagerAdapter) Objects.requireNonNull(binding.pager.getAdapter())).findPageByKey(currentItem.key);
                if (previousPage != null) {
                    previousPage.reset(false);
                }
                currentItem = items.get(position);
                currentFile = currentItem.recentFile;
                updateEditButton(currentItem);
                updatePageIndicator(position);

                PreviewPage page = ((ItemPagerAdapter) Objects.requireNonNull(binding.pager.getAdapter())).findPageByKey(currentItem.key);
                if (page != null) {
                    page.bind();
                }

                // Files whose contact is not known yet go to presenter.openEntry, and showEntry
                // binds the header when the answer arrives. Other items are bound here directly.
                if (currentItem.recentFile != null && currentItem.contact == null) {
                    presenter.openEntry(currentItem);
                } else {
                    bindItemInfo(currentItem);
                }
                presenter.retryUpload(currentItem);
                // With no path yet, the spinner stays up until showDecryptedFile or
                // onDecryptFailed hides it.
                if (TextUtils.isEmpty(currentItem.path)) {
                    binding.progress.setVisibility(View.VISIBLE);
                    presenter.decryptFile(currentItem);
                } else {
                    updateEditButton(currentItem);
                }

                binding.micIcon.setSelected(currentItem.visible);
            }
        });

        // With no enter transition pending, the current page is bound now. If the adapter has not
        // created that page yet, a filter is installed: it binds the page whose media path equals
        // currentItem.key and returns false for it, and returns true for every other page.
        if (!enterTransitionPending && currentItem != null) {
            currentItem.selected = false;
            PreviewPage page = pagerAdapter.findPageByKey(currentItem.key);
            if (page != null) {
                page.bind();
            } else {
                // Binds the current page once the adapter creates it
                pagerAdapter.filter = page1 -> {
                    if (page1.item.media.path.equals(currentItem.key)) {
                        page1.bind();
                        return false;
                    }
                    return true;
                };
            }
        }
    }

    /**
     * Registered on the shared-element enter transition. When that transition ends, it binds the
     * current page unless the activity is exiting, clears selected, and starts decryption if the
     * item has no path yet.
     */
    public final TransitionListenerAdapter transitionListener = new TransitionListenerAdapter() {

        @Override
        public void onTransitionEnd(@NonNull Transition transition) {
            PreviewPage page = ((ItemPagerAdapter) Objects.requireNonNull(binding.pager.getAdapter()))
                    .findPageByKey(currentItem.key);
            if (page == null) return;
            if (!exiting) page.bind();
            currentItem.selected = false;
            if (TextUtils.isEmpty(currentItem.path)) {
                presenter.decryptFile(currentItem);
            }
        }


        @Override
        public void onTransitionStart(@NonNull Transition transition) {

        }
    };

    // Follows the system auto-rotate setting
    public final ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Reads the setting again on every change, with the same mapping as onCreate. The
            // observer is registered in onResume and unregistered in onPause. Its Handler is
            // created with the activity, so onChange runs on that thread.
            setRequestedOrientation(Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1
                    ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                    : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    };

    @SuppressLint("SetTextI18n")
    public final void updatePageIndicator(int position) {
        binding.subtitleText.setText((position + 1) + "/" + items.size());
    }

    @Override
    public void onDecryptFailed() {
        binding.progress.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (binding.pager.getAdapter() != null && currentItem != null) {
            final PreviewPage page = ((ItemPagerAdapter) binding.pager.getAdapter()).findPageByKey(currentItem.key);
            if (page != null) {
                page.release();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rotationWatcher.stop();
        super.onPause();

        if (binding.pager.getAdapter() != null && currentItem != null) {
            currentItem.selected = true;
            final PreviewPage page = ((ItemPagerAdapter) binding.pager.getAdapter()).findPageByKey(currentItem.key);
            if (page != null) {
                page.pause();
            }
        }
        getContentResolver().unregisterContentObserver(rotationObserver);
    }

    @Override
    public void onResume() {
        rotationWatcher.start();
        super.onResume();

        if (binding.pager.getAdapter() != null && currentItem != null) {
            currentItem.selected = true;
            final PreviewPage page = ((ItemPagerAdapter) binding.pager.getAdapter()).findPageByKey(currentItem.key);
            if (page != null) {
                page.resume();
            }
            presenter.markFilesRead(items.stream().map(entry -> entry.recentFile).collect(Collectors.toList()));
        }
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(ARG_EXTRA_FILE_ROTATION, currentFile);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets exiting before finishing so sharedElementCallback maps the return onto the current
     * page. The pager position is returned under EXTRA_CURRENT_ALBUM_POSITION.
     */
    public void finishWithResult() {
        exiting = true;
        Intent data = new Intent();
        int currentAlbumPosition = binding.pager.getCurrentItem();
        data.putExtra(EXTRA_CURRENT_ALBUM_POSITION, currentAlbumPosition);
        setResult(RESULT_OK, data);
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onBackPressed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (transitionMode) {
            if (binding.pager.getAdapter() != null && currentItem != null) {
                currentItem.selected = true;
                PreviewPage previewPage = ((ItemPagerAdapter) binding.pager.getAdapter()).findPageByKey(currentItem.key);
                if (previewPage != null) {
                    previewPage.detach(this::finishWithResult);
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("data", KEY_NEW_EDIT_IMAGE);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, R.anim.slide_out_bottom);
        }
    }

    /**
     * Shows or hides the system bars and the header and bottom panels. It always hides the
     * keyboard, and in caption mode it stops there.
     */
    public void setBarsVisible(boolean visible, boolean fromUser) {
        hideKeyboard();
        if (isDescMedia) {
            return;
        }
        final RelativeLayout contentLayout = binding.contentLayout;
        // A user toggle cancels any running fade and animates the alpha over 200 ms. A
        // programmatic call instead sets full opacity at once, even when hiding.
        if (fromUser) {
            contentLayout.animate().cancel();
            binding.container.animate().cancel();
        } else {
            contentLayout.setAlpha(1.0f);
            binding.container.setAlpha(1.0f);
        }
        if (visible) {
            final View decorView = getWindow().getDecorView();
            // The layout flags keep content laid out full screen behind the bars whether they are
            // shown or hidden. The hidden state adds fullscreen, hidden navigation and sticky
            // immersive mode.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
            if (fromUser) {
                binding.contentLayout.animate().alpha(1.0f).setDuration(200L);
                binding.container.animate().alpha(1f).setDuration(200L);
            }
        } else {
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            if (fromUser) {
                binding.contentLayout.animate().alpha(0.0f).setDuration(200L);
                binding.container.animate().alpha(0f).setDuration(200L);
            }
        }
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void postponeEnterTransition() {
        enterTransitionPending = true;
        super.postponeEnterTransition();
    }

    @Override
    public void startPostponedEnterTransition() {
        enterTransitionPending = false;
        super.startPostponedEnterTransition();
    }

    /**
     * Acts only for the page on screen. It updates the edit button and hides the emoji button for
     * contact items.
     */
    public void refreshItem(int index) {
        if (index != currentIndex) return;

        updateEditButton(items.get(index));
        binding.emojiIcon.setVisibility(items.get(index).isContact ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes a PreviewPage and returns a boolean. The lambda that setupPager assigns to
     * pagerAdapter.filter has this shape.
     */
    public interface ItemFilter {

        boolean accept(PreviewPage page);
    }

    /**
     * Takes no arguments. The method reference passed to PreviewPage.detach in onBackPressed has
     * this shape.
     */
    public interface ActionCallback {

        void onFinished();
    }

    /**
     * Opens type 2 for a conversation file. currentIndex becomes the first currentPosition, which
     * showFiles then replaces by matching the file's id.
     */
    public static Intent newRecentFileIntent(Context context, long conversationId, int currentIndex, RecentFile recentFile, boolean transitionMode, boolean allowEdit) {
        Intent intent = new Intent(context, PreviewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_EXTRA_TYPE, 2);
        bundle.putInt(ARG_EXTRA_POSITION, currentIndex);
        bundle.putLong(ARG_CONV_ID, conversationId);
        bundle.putParcelable(ARG_EXTRA_RECENT_FILES, recentFile);
        bundle.putBoolean(ARG_EXTRA_IS_TRANSITION, transitionMode);
        bundle.putBoolean(ARG_EXTRA_ALLOW_EDIT_IMAGE, allowEdit);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Opens type 6 with editing allowed. No position is written, so the pager starts at 0.
     */
    public static Intent newTransitionIntent(Context context, long conversationId, RecentFile recentFile, boolean transitionMode) {
        Intent intent = new Intent(context, PreviewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_EXTRA_TYPE, 6);
        bundle.putLong(ARG_CONV_ID, conversationId);
        bundle.putParcelable(ARG_EXTRA_RECENT_FILES, recentFile);
        bundle.putBoolean(ARG_EXTRA_IS_TRANSITION, transitionMode);
        bundle.putBoolean(ARG_EXTRA_ALLOW_EDIT_IMAGE, true);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Uses the caller's type, which goes to the default branch unless it is 1, 2, 5 or 6.
     * isShowTopFile makes that branch decrypt only this file instead of loading all.
     */
    public static Intent newTypeIntent(Context context, RecentFile recentFile, int type, boolean isShowTopFile) {
        Intent intent = new Intent(context, PreviewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_EXTRA_TYPE, type);
        bundle.putParcelable(ARG_EXTRA_RECENT_FILES, recentFile);
        bundle.putBoolean(ARG_ONLY_SHOW_TOP_FILE, isShowTopFile);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as newTypeIntent but sets the edit flag instead. ARG_ONLY_SHOW_TOP_FILE is absent and
     * reads as false, so the default branch loads all files.
     */
    public static Intent newEditIntent(Context context, RecentFile recentFile, boolean allowEdit, int type) {
        Intent intent = new Intent(context, PreviewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_EXTRA_ALLOW_EDIT_IMAGE, allowEdit);
        bundle.putInt(ARG_EXTRA_TYPE, type);
        bundle.putParcelable(ARG_EXTRA_RECENT_FILES, recentFile);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Opens type 1 for a Media list. currentGridPosition is the starting index, and isDescMedia
     * turns on caption mode with every media preselected.
     */
    public static Intent newMediaListIntent(Context context, String transitionName, ArrayList<Media> mediaList, int currentGridPosition, boolean isDescMedia) {
        Intent intent = new Intent(context, PreviewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_EXTRA_TYPE, 1);
        bundle.putBoolean(ARG_EXTRA_IS_DESC_MEDIA, isDescMedia);
        bundle.putInt(ARG_EXTRA_POSITION, currentGridPosition);
        bundle.putString(ARG_EXTRA_TRANSITION_NAME, transitionName);
        bundle.putParcelableArrayList(ARG_EXTRA_MEDIAS, mediaList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Opens type 5 for an album with editing allowed. currentIndex counts only the image and video
     * entries kept by the extension filter, not raw album positions.
     */
    public static Intent newAlbumIntent(Context context, long convId, int currentIndex, Album album, boolean isMediaDesc) {
        Intent intent = new Intent(context, PreviewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_EXTRA_TYPE, 5);
        bundle.putBoolean(ARG_EXTRA_IS_DESC_MEDIA, isMediaDesc);
        bundle.putInt(ARG_EXTRA_POSITION, currentIndex);
        bundle.putParcelable(ARG_EXTRA_ALBUM, album);
        bundle.putBoolean(ARG_EXTRA_ALLOW_EDIT_IMAGE, true);
        bundle.putLong(ARG_CONV_ID, convId);
        intent.putExtras(bundle);
        return intent;
    }
}
