/*
 * Runs a chat attachment picker as a bottom sheet with a strip of six tabs: gallery, file, top
 * file, timer, poll and share contact. The gallery, timer, poll and share-contact tabs go through
 * setType, which swaps the matching panel into containerBottom, creating it on first use, and sets
 * the sheet's peek height and state. The two file tabs instead close the sheet and hand off to the
 * host. Each panel reports back through the listener interfaces this class implements, and the
 * results go to the host through PickerCallback, PollCallback or ShareContactCallback. The sheet's
 * state callback reads the shared fields galleryMode, inputLength and inputStarted to switch
 * between the tab strip and the description input. The host should call setScreenHeight before
 * show(), because every peek height is a fraction of screenHeight; closing the sheet clears the
 * description and the selection count and sets the whole view to GONE.
 */
package com.galdarel.messenger.ui.customview.viewpicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.gallery.src.data.Album;
import com.android.library.ui.gallery.src.data.Media;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.viewpicker.gallery.GalleryView;
import com.galdarel.messenger.ui.customview.viewpicker.poll.ListPollView;
import com.galdarel.messenger.ui.customview.viewpicker.shareContacts.ShareContactsView;
import com.galdarel.messenger.ui.customview.viewpicker.timer.ViewTimer;

import app.database.AppHelper;
import app.util.Preconditions;
import app.ui.contacts.dto.ListEntry;
import app.chat.base.NotificationDialog;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.ui.util.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is both the host-facing view and the listener for its own panels, so panel events pass
 * through here before any host callback sees them.
 */
public class ViewPicker extends RelativeLayout implements
        GalleryView.GalleryCallback,
        ViewTimer.TimerListener,
        ShareContactsView.ShareContactsListener {

    @BindView(R.id.container_bottom)
    public FrameLayout containerBottom;
    @BindView(R.id.ctl_child_bottom_sheet)
    public ConstraintLayout ctlChildBottomSheet;
    @BindView(R.id.ll_gallery)
    public LinearLayout llGallery;
    @BindView(R.id.iv_gallery)
    public ImageView ivGallery;
    @BindView(R.id.tv_gallery)
    public AppCompatTextView tvGallery;
    @BindView(R.id.ll_pick_file)
    public LinearLayout llPickFile;
    @BindView(R.id.iv_pick_file)
    public ImageView ivPickFile;
    @BindView(R.id.tv_pick_file)
    public AppCompatTextView tvPickFile;
    @BindView(R.id.ll_pick_top_file)
    public LinearLayout llPickTopFile;
    @BindView(R.id.iv_pick_top_file)
    public ImageView ivPickTopFile;
    @BindView(R.id.tv_top_file)
    public AppCompatTextView tvTopFile;
    @BindView(R.id.ll_pick_timer)
    public LinearLayout llPickTimer;
    @BindView(R.id.iv_pick_timer)
    public ImageView ivPickTimer;
    @BindView(R.id.tv_timer)
    public AppCompatTextView tvTimer;
    @BindView(R.id.ll_pick_poll)
    public LinearLayout llPickPoll;
    @BindView(R.id.iv_pick_poll)
    public ImageView ivPickPoll;
    @BindView(R.id.tv_poll)
    public AppCompatTextView tvPoll;
    @BindView(R.id.ll_share_contact)
    public LinearLayout llShareContact;
    @BindView(R.id.iv_share_contact)
    public AppCompatImageView ivShareContact;
    @BindView(R.id.tv_share_contacts)
    public AppCompatTextView tvShareContacts;
    @BindView(R.id.hsv_bottom)
    public HorizontalScrollView hsvBottom;
    @BindView(R.id.ll_input_description)
    public LinearLayout llInputDescription;
    @BindView(R.id.iv_hd)
    public ImageView btnHd;
    @BindView(R.id.edt_desc)
    public EditText edtDesc;
    @BindView(R.id.iv_send)
    public ImageView ivSend;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.ll_btn_poll)
    public LinearLayout llBtnPoll;
    @BindView(R.id.tv_voted)
    public TextView tvVoted;
    @BindView(R.id.bt_share_contact)
    public CustomPrimaryButton rlShareContact;

    /**
     * Created on the first poll-tab visit and kept afterwards; later visits remove it and add it
     * again instead of building a new one.
     */
    public ListPollView pollView = null;

    /**
     * Icon and label pairs that setCheck walks to highlight one tab; a tab left out of this list
     * would never change its color.
     */
    public List<Pair<ImageView, AppCompatTextView>> tabs = new ArrayList<>();
    /**
     * Every call site checks this for null, so a picker with no callback still opens and closes
     * but drops media, file and permission events.
     */
    public PickerCallback callback;
    public PollCallback pollCallback;
    /**
     * Created lazily by the first setType(0); the send button and the sheet callback read its
     * selection and header.
     */
    public GalleryView galleryView = null;
    public ViewTimer timerView = null;
    public ShareContactsView shareContactsView = null;
    /**
     * Attached to the inflated R.id.bottom_sheet; its state changes, not the calls that request
     * them, run the show and hide resets.
     */
    public BottomSheetBehavior bottomSheet;
    /**
     * True only while the gallery tab is active; the EXPANDED, COLLAPSED and HIDDEN branches use
     * it to decide whether to touch the gallery header and the sheet background.
     */
    public boolean galleryMode = false;
    /**
     * Height in pixels from setScreenHeight; with 2000 the gallery, timer and poll tabs peek at
     * 1000 and share contacts at 1200, and an unset value of 0 gives a peek height of 0.
     */
    public int screenHeight;
    /**
     * Count of selected media from onSelectionChanged(int, int), reset to 0 on hide; at 0 the tab
     * strip may return while the sheet settles, and the description input hides on collapse.
     */
    public int inputLength = 0;
    /**
     * Guards onSelectionStarted so it fires once per selection run; it is cleared when the sheet
     * hides or when the selection drops to zero while a callback is set.
     */
    public boolean inputStarted = false;
    @BindView(R.id.view_bottom_divider)
    public View viewBottomDivider;
    @BindView(R.id.ll_gadget)
    public LinearLayout llGadget;
    @BindView(R.id.v_scroll)
    public View vScroll;
    @BindView(R.id.fl_share_contact_button)
    public FrameLayout flShareContactButton;
    @BindView(R.id.ctl_bottom_sheet)
    public ConstraintLayout ctlBottomSheet;

    /**
     * Initial timer range, read only when the timer panel is first built; setting it later has no
     * effect on an existing timerView.
     */
    public int timerStart = -1;
    public int timerEnd = -1;

    public ShareContactCallback shareContactCallback;

    /**
     * Host hooks for gallery, file and timer results and for sheet visibility; media sends arrive
     * through onSendMedia with the selection, an HD flag and the trimmed description.
     */
    public interface PickerCallback {
        void onMediaListChosen(ArrayList<Media> mediaList, int type);

        void onMediaChosen(int type, int resouceType, boolean hd);

        void onPickFile();

        void onMediaLimitReached();

        void onAlbumItemClick(View v, String path, Album album, int selectType);

        void onPickTopFile();

        void onClosed();

        void onPickerHidden();

        void onPermissionRequest();

        void onSendMedia(
                List<Media> mediaList, int sendType, String description);

        void onSelectionStarted();
    }

    /**
     * Host hooks for the poll tab: the tab was opened, the voted button was tapped, or a poll was
     * picked from the list.
     */
    public interface PollCallback {
        void onPollTabSelected();
        void onVotedClick();
        void onPollChosen(String poll);
    }

    /**
     * Every constructor ends in initView, so the layout, the bound fields and the listeners exist
     * whether the view is built in code or inflated from XML.
     */
    public ViewPicker(Context context) {
        super(context);
        initView(context);
    }

    public ViewPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_picker, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

        llGadget = view.findViewById(R.id.ll_gadget);

        // A tap on the dimmed area outside the panels closes the picker, and hideSheet also tells
        // the host.
        view.setOnClickListener(v -> hideSheet());
        ctlBottomSheet.setOnClickListener(v -> hideSheet());

        // The sheet starts hidden and can be hidden again by the user, so nothing shows until
        // show() runs setType(0), which collapses it.
        bottomSheet = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            @SuppressLint("UseCompatLoadingForDrawables")
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_SETTLING:
                        // While settling, the tab strip returns only if nothing is selected, so
                        // the description input keeps its place during a selection.
                        if (llGadget.getVisibility() == View.GONE && inputLength == 0) {
                            setVisibilityGadget(View.VISIBLE);
                        }
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // When the gallery is expanded, the strip and the scroll indicator step
                        // aside and the gallery header opens; the title row is INVISIBLE without
                        // gallery permissions, so the header keeps its height either way.
                        if (galleryMode) {
                            vScroll.setVisibility(View.INVISIBLE);
                        } else {
                            vScroll.setVisibility(View.VISIBLE);
                        }

                        if (llGadget.getVisibility() == View.VISIBLE && galleryMode) {
                            setVisibilityGadget(View.GONE);
                        }

                        if (galleryMode && galleryView != null) {
                            if (PermissionUtils.hasPermissions(galleryView.getContext(), PermissionUtils.GALLERY_PERMISSIONS)) {
                                galleryView.llTitle.setVisibility(View.VISIBLE);
                                ViewAnimations.expandAndDisplay(galleryView.ctHeader);
                                ctlChildBottomSheet.setBackground(context.getDrawable(R.drawable.bg_background_bottom_sheet));
                            } else {
                                galleryView.llTitle.setVisibility(View.INVISIBLE);
                                ViewAnimations.expandAndDisplay(galleryView.ctHeader);
                                ctlChildBottomSheet.setBackground(context.getDrawable(R.drawable.bg_background_bottom_sheet));
                            }
                        }
                        break;
                    // Full reset on hide: strip back, share button hidden, header collapsed, host
                    // told, gallery scrolled to the top, count and description cleared and the
                    // view set to GONE. A close started by hideSheet therefore reaches
                    // onPickerHidden twice, once there and once here.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        hsvBottom.setVisibility(View.VISIBLE);
                        flShareContactButton.setVisibility(View.INVISIBLE);

                        if (galleryMode) {
                            if (galleryView != null) {
                                ViewAnimations.collapseAndHide(galleryView.ctHeader);
                            }
                        }

                        if (callback != null) {
                            callback.onPickerHidden();
                        }

                        if (galleryView != null) {
                            galleryView.rvImagePicker.scrollToPosition(0);
                        }

                        inputLength = 0;
                        // Clearing the text runs afterTextChanged, which puts the field back to
                        // one line with an end ellipsis.
                        edtDesc.setText("");
                        ViewPicker.this.setVisibility(View.GONE);
                        inputStarted = false;
                        break;
                    // When the gallery collapses, its header closes and the background switches to
                    // a top border. The description hides only if nothing is selected, and an open
                    // contact search loses focus and hides the keyboard.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        vScroll.setVisibility(View.VISIBLE);

                        if (galleryMode) {
                            if (galleryView != null) {
                                ViewAnimations.collapseAndHide(galleryView.ctHeader);
                                ctlChildBottomSheet.setBackground(context.getDrawable(R.drawable.bg_border_top));
                            }
                        }

                        if (inputLength == 0) {
                            llInputDescription.setVisibility(View.GONE);
                        }

                        if (shareContactsView != null && shareContactsView.getVisibility() == View.VISIBLE) {
                            shareContactsView.binding.searchLayout.edtSearch.clearFocus();
                            Preconditions.hideKeyboard(shareContactsView.getContext(), shareContactsView);
                        }

                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Between collapsed and hidden the offset is zero or negative; llBottom is moved
                // at once so its bottom edge stays at the sheet's top plus the peek height. With
                // top 1500, peek 1000 and a strip 150 high, y becomes 2350, so the strip sinks
                // with the sheet.
                if (slideOffset <= 0) {
                    llBottom.animate()
                            .y(bottomSheet.getY() + ViewPicker.this.bottomSheet.getPeekHeight() - llBottom.getHeight())
                            .setDuration(0)
                            .start();
                }
            }
        });

        tabs.add(new Pair<>(ivGallery, tvGallery));
        tabs.add(new Pair<>(ivPickFile, tvPickFile));
        tabs.add(new Pair<>(ivPickTopFile, tvTopFile));
        tabs.add(new Pair<>(ivPickTimer, tvTimer));
        tabs.add(new Pair<>(ivPickPoll, tvPoll));
        tabs.add(new Pair<>(ivShareContact, tvShareContacts));

        // Gallery, timer, poll and share-contact tabs go through setType with codes 0, 3, 4 and 5;
        // each highlights its tab first.
        llGallery.setOnClickListener(v -> {
            galleryMode = true;
            setCheck(ivGallery);
            setType(0);
        });

        // With no callback the click only highlights the tab and leaves the sheet open; otherwise
        // the sheet closes before the host starts its file flow.
        llPickFile.setOnClickListener(v -> {
            galleryMode = false;
            setCheck(ivPickFile);
            if (callback != null) {
                hideSheet();
                callback.onPickFile();
            }
        });

        llPickTopFile.setOnClickListener(v -> {
            galleryMode = false;
            setCheck(ivPickTopFile);
            if (callback != null) {
                hideSheet();
                callback.onPickTopFile();
            }
        });

        llPickTimer.setOnClickListener(v -> {
            galleryMode = false;
            setCheck(ivPickTimer);
            setType(3);
        });

        // The host hears onPollTabSelected only after the poll panel is in place, so it may fill
        // the panel at once.
        llPickPoll.setOnClickListener(v -> {
            galleryMode = false;
            setCheck(ivPickPoll);
            setType(4);

            if (pollCallback != null) {
                pollCallback.onPollTabSelected();
            }
        });

        llShareContact.setOnClickListener(v -> {
            galleryMode = false;
            setCheck(ivShareContact);
            setType(5);
        });

        // The toggle flips in the UI before the setting is saved; if saving throws, the error is
        // printed and the UI keeps the new state until show() reads the setting back.
        btnHd.setOnClickListener(v -> {
            btnHd.setSelected(!btnHd.isSelected());
            try {
                AppHelper.getSettings().setHdImages(btnHd.isSelected());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Send type is 2 with HD selected and 1 without; the description is trimmed, and setting
        // HIDDEN then runs the reset that clears it and the count.
        ivSend.setOnClickListener(v -> {
            if (callback != null) {
                int type = btnHd.isSelected() ? 2 : 1;
                String description = edtDesc.getText() != null
                        ? edtDesc.getText().toString().trim()
                        : "";

                callback.onSendMedia(
                        galleryView.getItemSelect(), type, description);

                if (callback != null) {
                    callback.onPickerHidden();
                }

                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // An empty listener makes the strip clickable, so taps on it are consumed here and never
        // reach the root listener that closes the picker.
        llBottom.setOnClickListener(v ->
        {

        });

        // Without a poll callback the voted button does nothing and the sheet stays open.
        tvVoted.setOnClickListener(view1 -> {
            if (pollCallback != null) {
                pollCallback.onVotedClick();
                hideSheet();
            }
        });

        // Hands the contacts ticked in the share panel to the host; the picker stays open until
        // the host closes it.
        rlShareContact.setOnClickListener(view1 -> {
            if (shareContactCallback != null)
                shareContactCallback.onShareContacts(shareContactsView.getSelectedContacts());
        });

        // Description input TextWatcher
        edtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two or more characters let the field grow to six lines; zero or one character
                // keeps it to one line, ending in an ellipsis.
                if (s.length() > 1) {
                    edtDesc.setMaxLines(6);
                } else {
                    edtDesc.setMaxLines(1);
                    edtDesc.setEllipsize(TextUtils.TruncateAt.END);
                }

                // An over-long paste is cut back to 200 in a single delete, so the watcher runs
                // again only once, within the limit. The characters removed are always the
                // trailing ones, not the ones at the cursor.
                if (s.length() > 200) {
                    int limit = s.length();
                    s.delete(200, limit);

                    // The dialog gets the notification title and the limit message with 200 filled
                    // in; confirming does nothing, and its done button text is set after it is
                    // built.
                    NotificationDialog dialog =
                            new NotificationDialog(context,
                                    context.getString(R.string.btn_notification),
                                    context.getString(R.string.limit_character, 200)) {

                                @Override
                                public void onConfirm() {

                                }
                            };

                    dialog
                            .doneButton
                            .setText(context.getString(R.string.done));
                }
            }
        });
    }

    /**
     * Codes 0 gallery, 3 timer, 4 poll and 5 share contacts; any other value does nothing. Each
     * case takes the other visible panels out of containerBottom and sets them GONE, then removes
     * and adds its own panel so it ends up last and on top in the frame.
     */
    private void setType(int type) {
        switch (type) {
            case 0:
                setPeekHeight(screenHeight / 2);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                galleryMode = true;

                if (timerView != null && timerView.getVisibility() == View.VISIBLE) {
                    containerBottom.removeView(timerView);
                    timerView.setVisibility(View.GONE);
                }

                // The poll panel is only on screen together with the poll button row, so the row's
                // visibility shows whether the poll panel needs removing.
                if (llBtnPoll.getVisibility() == View.VISIBLE) {
                    if (pollView != null && pollView.getVisibility() == View.VISIBLE) {
                        containerBottom.removeView(pollView);
                        pollView.setVisibility(View.GONE);
                    }
                    llBtnPoll.setVisibility(View.GONE);
                }

                if (shareContactsView != null && shareContactsView.getVisibility() == View.VISIBLE) {
                    containerBottom.removeView(shareContactsView);
                    shareContactsView.setVisibility(View.GONE);
                }

                // A reused gallery goes back to the all-images title with the folder list hidden
                // and its permission state refreshed, whatever album was open before.
                if (galleryView != null) {
                    containerBottom.removeView(galleryView);
                    containerBottom.addView(galleryView);
                    galleryView.setVisibility(View.VISIBLE);

                    // Load all Media
                    galleryView.currentAlbum = Album.create("");
                    galleryView.tvTitle.setText(galleryView.getContext().getString(R.string.all_images));
                    galleryView.llShowFolder.setVisibility(GONE);
                    galleryView.updatePermissionState(true);
                } else {
                    // The first gallery is built with the Activity found by getActivity and
                    // reports to this view.
                    galleryView = new GalleryView(getActivity());
                    galleryView.setCallBack(this);
                    galleryView.setFromChat(true);

                    containerBottom.addView(galleryView);
                }
                break;
            // The timer opens fully expanded, unlike the other tabs, which open collapsed at their
            // peek height.
            case 3:
                setPeekHeight(screenHeight / 2);

                if (galleryView.getVisibility() == View.VISIBLE) {
                    containerBottom.removeView(galleryView);
                    galleryView.setVisibility(View.GONE);
                }

                if (llBtnPoll.getVisibility() == View.VISIBLE) {
                    if (pollView != null && pollView.getVisibility() == View.VISIBLE) {
                        pollView.setVisibility(View.GONE);
                        containerBottom.removeView(pollView);
                    }
                    llBtnPoll.setVisibility(View.GONE);
                }

                if (shareContactsView != null && shareContactsView.getVisibility() == View.VISIBLE) {
                    containerBottom.removeView(shareContactsView);
                    shareContactsView.setVisibility(View.GONE);
                }

                if (timerView == null) {
                    // A new timer shows the timerStart and timerEnd range and reports its choice
                    // through onTimerSelected.
                    timerView = new ViewTimer(getContext());
                    timerView.selectTime(timerStart, timerEnd);
                    timerView.setOnTimerClick(this);
                    containerBottom.addView(timerView);
                } else {
                    containerBottom.removeView(timerView);
                    containerBottom.addView(timerView);
                    timerView.setVisibility(View.VISIBLE);
                }

                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case 4: {
                setPeekHeight(screenHeight / 2);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                if (timerView != null && timerView.getVisibility() == View.VISIBLE) {
                    containerBottom.removeView(timerView);
                    timerView.setVisibility(View.GONE);
                }

                if (galleryView.getVisibility() == View.VISIBLE) {
                    containerBottom.removeView(galleryView);
                    galleryView.setVisibility(View.GONE);
                }

                // The poll button row is shown before the poll list is added, and it stays shown
                // until another tab hides it.
                llBtnPoll.setVisibility(View.VISIBLE);

                if (shareContactsView != null && shareContactsView.getVisibility() == View.VISIBLE) {
                    containerBottom.removeView(shareContactsView);
                    shareContactsView.setVisibility(View.GONE);
                }

                if (pollView != null) {
                    containerBottom.removeView(pollView);
                    containerBottom.addView(pollView);
                    pollView.setVisibility(View.VISIBLE);
                } else {
                    // Picking a poll closes the sheet first and then passes the chosen poll to the
                    // host.
                    pollView = new ListPollView(getContext());
                    pollView.setCallBack((poll -> {
                        hideSheet();

                        if (pollCallback != null) {
                            pollCallback.onPollChosen(poll);
                        }
                    }));

                    containerBottom.addView(pollView);
                }
                break;
            }
            case 5:
                // Share contacts peeks higher, at six tenths: a 2000-pixel screen gives 1200.
                setPeekHeight(screenHeight * 6 / 10);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                galleryMode = false;

                if (galleryView.getVisibility() == View.VISIBLE) {
                    containerBottom.removeView(galleryView);
                    galleryView.setVisibility(View.GONE);
                }

                if (timerView != null && timerView.getVisibility() == View.VISIBLE) {
                    containerBottom.removeView(timerView);
                    timerView.setVisibility(View.GONE);
                }

                if (llBtnPoll.getVisibility() == View.VISIBLE) {
                    if (pollView != null && pollView.getVisibility() == View.VISIBLE) {
                        pollView.setVisibility(View.GONE);
                        containerBottom.removeView(pollView);
                    }

                    llBtnPoll.setVisibility(View.GONE);
                }

                // A reused panel drops its old contacts and search text; setShareContacts fills it
                // again, and that call does nothing before the panel first exists.
                if (shareContactsView != null) {
                    shareContactsView.clearContacts();

                    containerBottom.removeView(shareContactsView);
                    containerBottom.addView(shareContactsView);
                    shareContactsView.setVisibility(View.VISIBLE);
                    shareContactsView.resetSearch();
                } else {
                    shareContactsView = new ShareContactsView(getContext());
                    shareContactsView.setShareContactsCallBack(this);
                    shareContactsView.resetSearch();

                    containerBottom.addView(shareContactsView);
                }


                break;
        }
    }

    /**
     * Walks the ContextWrapper chain from the view's context to the first Activity and caches it;
     * if the chain ends without one, the result is null.
     */
    private Activity getActivity() {
        if (activity == null) {
            Context context = getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return activity;
    }

    /**
     * Cache for getActivity; once set it is returned without walking the chain again.
     */
    public Activity activity;

    public void setCallBack(PickerCallback callback) {
        this.callback = callback;
    }

    public void setPollCallback(PollCallback callback) {
        this.pollCallback = callback;
    }

    /**
     * Matches tabs by view id, so exactly the pair whose icon id equals the argument is selected
     * and gets the selected text color; all others get the unselected color.
     */
    private void setCheck(ImageView image) {
        for (Pair<ImageView, AppCompatTextView> pair : tabs) {
            pair.first.setSelected(pair.first.getId() == image.getId());
            pair.second.setTextColor(pair.first.getId() == image.getId()
                    ? getContext().getColor(R.color.setting_item_text_color)
                    : getContext().getColor(R.color.color_un_selected_view_picker_tab));
        }
    }

    /**
     * The tab strip and its divider always change together.
     */
    private void setVisibilityGadget(int visibility) {
        llGadget.setVisibility(visibility);
        viewBottomDivider.setVisibility(visibility);
    }

    /**
     * Passing true animates the sheet to the new peek height when it is collapsed.
     */
    public void setPeekHeight(int pxSize) {
        bottomSheet.setPeekHeight(pxSize, true);
    }

    /**
     * Tells the host before asking for HIDDEN; the reset itself runs when the sheet reports the
     * hidden state.
     */
    public void hideSheet() {
        if (callback != null) {
            callback.onPickerHidden();
        }

        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Opens on the gallery tab, collapsed at half the screen height, with the strip scrolled to
     * its start, the HD toggle read from settings, the strip shown and the description hidden.
     */
    public void show() {
        this.setVisibility(VISIBLE);
        setCheck(ivGallery);
        setType(0);
        hsvBottom.scrollTo(0, 0);

        try {
            btnHd.setSelected(AppHelper.getSettings().isHdImages());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setVisibilityGadget(View.VISIBLE);
        llInputDescription.setVisibility(View.GONE);
    }

    public void setScreenHeight(int height) {
        screenHeight = height;
    }

    /**
     * Reaches only an existing timer panel; before the timer tab is first opened the position is
     * dropped.
     */
    public void setTimer(int posOfTimePicker) {
        if (this.timerView != null) {
            this.timerView.setTimer(posOfTimePicker);
        }
    }

    /**
     * Needs the share panel to exist, so contacts sent before the first share-contact tab visit
     * are dropped.
     */
    public void setShareContacts(List<? extends ListEntry> contacts) {
        if (shareContactsView != null) {
            shareContactsView.setContacts(contacts);
        }
    }

    /**
     * Closing from a panel also sends onClosed, while onCancel only hides.
     */
    @Override
    public void onHide() {
        hideSheet();

        if (callback != null) {
            callback.onClosed();
        }
    }

    @Override
    public void onCancel() {
        hideSheet();
    }

    /**
     * Closes the sheet first, then passes the timer's three values straight to onMediaChosen.
     */
    @Override
    public void onTimerSelected(int type, int resourceType, boolean isCheck) {
        hideSheet();

        if (callback != null) {
            callback.onMediaChosen(type, resourceType, isCheck);
        }
    }

    /**
     * Passes the gallery's chosen list and its type on to the host unchanged.
     */
    @Override
    public void onMediaSelected(ArrayList<Media> mediaList, int type) {
        if (callback != null) {
            callback.onMediaListChosen(mediaList, type);
        }
    }

    /**
     * Size is the number of selected media. With any selection the description replaces the strip;
     * onMediaLimitReached fires only when size is exactly 15 and the maximum is above 15, so 15 of
     * 30 fires but 15 of 15 and 16 of 30 do not.
     */
    @Override
    public void onSelectionChanged(int size, int maxSize) {
        this.inputLength = size;

        if (size > 0) {
            llInputDescription.setVisibility(View.VISIBLE);
            setVisibilityGadget(View.GONE);

            if (callback != null) {
                if (size == 15 && maxSize > 15) {
                    callback.onMediaLimitReached();
                }

                if (!inputStarted) {
                    callback.onSelectionStarted();
                    inputStarted = true;
                }
            }
        } else {
            // At zero the strip returns only when the sheet is collapsed; the host hears
            // onPickerHidden and inputStarted resets only when a callback is set.
            llInputDescription.setVisibility(View.GONE);

            if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                setVisibilityGadget(View.VISIBLE);
            }

            if (callback != null) {
                callback.onPickerHidden();
                inputStarted = false;
            }
        }
    }

    /**
     * Gallery refresh and import events reach the picker but change nothing here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onImportImages(List<Media> medias) {

    }

    /**
     * Expands the sheet; the EXPANDED branch then hides the strip and opens the gallery header
     * when the gallery tab is active.
     */
    public void onExpandRequested() {
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Album clicks in the gallery pass straight to the host with the same arguments.
     */
    @Override
    public void onAlbumSelected(View v, String path, Album album, int selectType) {
        if (callback != null) {
            callback.onAlbumItemClick(v, path, album, selectType);
        }
    }

    /**
     * The gallery's "go to settings" link (permission permanently denied) opens this app's
     * details page in the system settings.
     */
    @Override
    public void onOpenSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null));
        getContext().startActivity(intent);
    }

    /**
     * The gallery's permission request is handed to the host, which runs the system prompt.
     */
    @Override
    public void onRequestPermission() {
        if (callback != null) {
            callback.onPermissionRequest();
        }
    }

    /**
     * In selection mode the share button, enabled, replaces the tab strip. INVISIBLE rather than
     * GONE keeps the strip's space so the layout does not jump.
     */
    @Override
    public void onSelectionChanged(boolean isSelectionModeActive) {
        rlShareContact.setEnableButton(isSelectionModeActive);
        if (isSelectionModeActive) {
            flShareContactButton.setVisibility(View.VISIBLE);
            hsvBottom.setVisibility(View.INVISIBLE);
        } else {
            hsvBottom.setVisibility(View.VISIBLE);
            flShareContactButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A disabled tab is dimmed to 30 percent and stops taking taps; re-enabling restores full
     * opacity.
     */
    public void setEnableShareContact(boolean isEnable) {
        if (isEnable) {
            ivShareContact.setAlpha(1f);
            tvShareContacts.setAlpha(1f);
            llShareContact.setClickable(true);
        } else {
            ivShareContact.setAlpha(0.3f);
            tvShareContacts.setAlpha(0.3f);
            llShareContact.setClickable(false);
        }
    }

    /**
     * One LayoutParams object is given to all six tabs, so they share one width. With a 1080-pixel
     * screen a visible poll tab makes each tab 240 wide; with the poll hidden and share contacts
     * GONE each tab is 270, and otherwise the width is left as it was. The cast needs the view's
     * own context to be an Activity.
     */
    public void setPollVisible(boolean pollVisible) {
        int screenWidth = DeviceUtils.getScreenWidth((Activity) getContext());

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llGallery.getLayoutParams();
        if (!pollVisible) {
            if (llShareContact.getVisibility() == GONE) {
                params.width = screenWidth / 4;
            }
        } else {
            params.width = (int) (screenWidth / 4.5);
        }

        llGallery.setLayoutParams(params);
        llPickFile.setLayoutParams(params);
        llPickTopFile.setLayoutParams(params);
        llPickTimer.setLayoutParams(params);
        llPickPoll.setLayoutParams(params);
        llShareContact.setLayoutParams(params);

        llPickPoll.setVisibility(pollVisible ? View.VISIBLE : GONE);
    }

    /**
     * Share-panel search events go to the host: a failed search passes its key to onSearchEmpty,
     * and clearing the search calls onClearSearch.
     */
    @Override
    public void onSearchFailed(@NonNull String key) {
        if (shareContactCallback != null) {
            shareContactCallback.onSearchEmpty(key);
        }
    }

    @Override
    public void onSearchCleared() {
        if (shareContactCallback != null) {
            shareContactCallback.onClearSearch();
        }
    }

    /**
     * The boolean tells the host what the string holds: true for a typed search query, false for
     * the id of a tapped contact.
     */
    @Override
    public void onQueryChanged(String key) {
        if (shareContactCallback != null) {
            shareContactCallback.onSearchContact(true, key);
        }
    }

    @Override
    public void onContactClicked(String contactId) {
        if (shareContactCallback != null) {
            shareContactCallback.onSearchContact(false, contactId);
        }
    }

    /**
     * Hides the share panel's loading overlay; before the panel exists nothing happens.
     */
    public void hideLoading() {
        if (shareContactsView != null) {
            ConstraintLayout loadingRoot = shareContactsView.binding.loadingLayout.getRoot();
            Preconditions.hide(loadingRoot);
        }
    }

    /**
     * Like setPollVisible, but the width always changes: 1080 / 4 = 270 when hidden, 1080 / 4.5 =
     * 240 when shown, so the last of the two calls sets the tab width.
     */
    public void setShareContactVisible(boolean isVisible) {
        int screenWidth = DeviceUtils.getScreenWidth((Activity) getContext());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llGallery.getLayoutParams();

        if (!isVisible) {
            params.width = screenWidth / 4;
        } else {
            params.width = (int) (screenWidth / 4.5);
        }

        llGallery.setLayoutParams(params);
        llPickFile.setLayoutParams(params);
        llPickTopFile.setLayoutParams(params);
        llPickTimer.setLayoutParams(params);
        llPickPoll.setLayoutParams(params);
        llShareContact.setLayoutParams(params);

        llShareContact.setVisibility(isVisible ? View.VISIBLE : GONE);
    }

    public void setShareContactCallback(ShareContactCallback callback) {
        shareContactCallback = callback;
    }

    /**
     * Host hooks for the share-contact panel: search queries and contact taps, the final list to
     * share, and cleared or empty searches.
     */
    public interface ShareContactCallback {
        void onSearchContact(boolean search, String key);
        void onShareContacts(List<Contacts> contacts);
        void onClearSearch();
        void onSearchEmpty(String key);
    }
}
