/*
 * Shows a chat file in a full-screen viewer: PDFs and images are rendered by PDFView from a local
 * URI, while other document types are read from filePath on an IO thread and shown as text.
 * onCreate inflates and checks the layout, builds the recent-file presenter and attaches itself as
 * its view, takes its arguments from the intent or the saved bundle, then calls loadConversation,
 * resendFile and loadMessages; showConversation and showMessage fill the header and timer.
 * openDocument, onPageChanged and handleLoadError share the DocumentInfo viewState, which the save
 * and restore methods carry across recreation along with the launch arguments. A password failure
 * shows the password panel, and pressing done there stores the typed text as viewState.password
 * and reopens the document. Finishing deletes the file at filePath.
 */
package com.galdarel.messenger.ui.messages.pdfViewer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.pdfium.PdfPasswordException;
import com.android.pdfviewer.PDFView;
import com.android.pdfviewer.listener.OnTapListener;
import com.android.pdfviewer.scroll.DefaultScrollHandle;
import com.android.pdfviewer.source.UriSource;
import com.android.pdfviewer.util.FitPolicy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

import app.screenshot.Screenshot;
import app.screenshot.ScreenshotWatcher;
import app.media.files.MediaFileUtils;
import app.resources.AppThreadPool;
import app.pin.widget.view.timer.ViewCountdowns;
import app.network.api.MessengerApi;
import app.database.LocalStore;
import app.ui.binding.PdfChatBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.DeviceUtils;
import app.ui.util.FileOpenTask;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;
import app.chat.base.NotificationDialog;
import app.ui.pdfviewer.DocumentInfo;
import app.client.core.ui.viewer.pdf.PasswordTextWatcher;
import app.ui.pdfviewer.PdfBackClickListener;
import app.ui.pdfviewer.PdfClearTextCallback;
import app.ui.pdfviewer.PdfControlsListener;
import app.ui.pdfviewer.PdfDismissClickListener;
import app.ui.pdfviewer.PdfFinishCallback;
import app.ui.pdfviewer.PdfViewerCallbacks;
import app.ui.pdfviewer.RecentFileMvpPresenter;
import app.ui.pdfviewer.RecentFilePresenter;
import app.ui.pdfviewer.RecentFileView;
import app.util.AppState;
import app.ui.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * Implements RecentFileView so the attached presenter can hand conversation and message data back
 * to the header views.
 */
public class PdfViewerActivity extends BaseActivity implements RecentFileView {
    /**
     * Launch arguments, read from the intent extras or the saved bundle. uriString is parsed into
     * viewState.uri, filePath is both the source read for text documents and the file deleted in
     * finish, and an empty botId selects the normal header.
     */
    public String filePath,
                    displayName,
                    docType,
                    uriString, 
                    botId;
    public RecentFile recentFile;
    /**
     * Set only when showMessage starts a countdown; onDestroy cancels it against the subtitle
     * view.
     */
    public ViewCountdowns countdownTimer;
    /**
     * Created in onCreate, started in onResume and stopped in onPause, so screenshots are watched
     * only while the activity is in the foreground.
     */
    public ScreenshotWatcher contentWatcher;
    /**
     * When true, setFullscreen shows the header panel and visible system bars. Clicks on the PDF
     * view flip it, and it is saved under IS_FULLSCREEN_STATE.
     */
    public Boolean fullscreen = true;
    public PdfChatBinding binding;
    public BottomSheetDialog optionsSheet;
    /**
     * Document state shared by openDocument, onPageChanged, handleLoadError and the save/restore
     * pair: uri, title, current page, page count, password and scale.
     */
    public DocumentInfo viewState = new DocumentInfo();
    /**
     * INVISIBLE is the only value this class assigns, from hideControlsDelayed.
     */
    public ControlsVisibility controlsVisibility = ControlsVisibility.INVISIBLE;
    /**
     * Main-thread handler used only to schedule hideControlsDelayed; its whole queue is cleared on
     * each scroll-handle touch.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Assigned in onCreate from a newly built RecentFilePresenter; the view is attached there and
     * detached in onDestroy.
     */
    @Inject
    public RecentFileMvpPresenter<RecentFileView> presenter;

    public static void onPasswordTextChanged(PdfViewerActivity activity, Editable editable) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View Binding
        View root = getLayoutInflater().inflate(R.layout.activity_pdf_viewer, null, false);
        ConstraintLayout aliasContainer = root.findViewById(R.id.alias_container);
        ConstraintLayout clHeaderBot = root.findViewById(R.id.cl_header_bot);
        ConstraintLayout clPasswordProtect = root.findViewById(R.id.cl_password_protect);
        CustomEditText edtPassword = root.findViewById(R.id.edt_password);
        AppCompatImageView ibMore = root.findViewById(R.id.ib_more);
        AppCompatImageView ivBack = root.findViewById(R.id.iv_back);
        ImageView ivNotify = root.findViewById(R.id.iv_notify);
        ImageView ivVerified = root.findViewById(R.id.iv_verified);
        LinearLayout llContent = root.findViewById(R.id.ll_content);
        LinearLayout llHeader = root.findViewById(R.id.ll_header);
        LinearLayout llHeaderNormal = root.findViewById(R.id.ll_header_normal);
        PDFView pdfView = root.findViewById(R.id.pdfView);
        ScrollView scrViewTxt = root.findViewById(R.id.scr_view_txt);
        CustomTextView tvConvName = root.findViewById(R.id.tv_conv_name);
        CustomTextView tvSip = root.findViewById(R.id.tv_sip);
        AppCompatTextView tvTimer = root.findViewById(R.id.tv_timer);
        CustomTextView tvTitle = root.findViewById(R.id.tv_title);
        CustomTextView txtContent = root.findViewById(R.id.txt_content);
        ViewAvatar vaConv = root.findViewById(R.id.va_conv);

        // Records the first null view in declaration order, so only one missing ID is reported
        // even when several are absent.
        String missingId = null;
        if (aliasContainer == null) missingId = "aliasContainer";
        else if (clHeaderBot == null) missingId = "clHeaderBot";
        else if (clPasswordProtect == null) missingId = "clPasswordProtect";
        else if (edtPassword == null) missingId = "edtPassword";
        else if (ibMore == null) missingId = "ibMore";
        else if (ivBack == null) missingId = "ivBack";
        else if (ivNotify == null) missingId = "ivNotify";
        else if (ivVerified == null) missingId = "ivVerified";
        else if (llContent == null) missingId = "llContent";
        else if (llHeader == null) missingId = "llHeader";
        else if (llHeaderNormal == null) missingId = "llHeaderNormal";
        else if (pdfView == null) missingId = "pdfView";
        else if (scrViewTxt == null) missingId = "scrViewTxt";
        else if (tvConvName == null) missingId = "tvConvName";
        else if (tvSip == null) missingId = "tvSip";
        else if (tvTimer == null) missingId = "tvTimer";
        else if (tvTitle == null) missingId = "tvTitle";
        else if (txtContent == null) missingId = "txtContent";
        else if (vaConv == null) missingId = "vaConv";
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Later code reaches views only through the binding's fields, so this argument order must
        // match the PdfChatBinding constructor.
        binding = new PdfChatBinding((ConstraintLayout) root, aliasContainer, clHeaderBot, clPasswordProtect,
                edtPassword, ibMore, ivBack, ivNotify, ivVerified,
                llContent, llHeader, llHeaderNormal, pdfView, scrViewTxt,
                tvConvName, tvSip, tvTimer, tvTitle, txtContent,
                vaConv);
        setContentView(binding.rootView);

        // Dependency Injection
        ActivityComponentImpl component = (ActivityComponentImpl) this.activityComponent;
        // Builds the presenter's dependencies from the activity component; checkNotNull guards the
        // API and the local store before they are handed over.
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        MessengerApi messengerApi = component.appComponent.getMessengerApi();
        AppUtils.checkNotNull(messengerApi);
        LocalStore localStore = component.appComponent.getLocalStore();
        AppUtils.checkNotNull(localStore);
        RecentFilePresenter<RecentFileView> recentFilePresenter =
                new RecentFilePresenter<>(schedulerProvider, localStore, messengerApi);
        AppUtils.checkProvided(recentFilePresenter);
        presenter = recentFilePresenter;
        // The view is attached before loadConversation, resendFile and loadMessages are called
        // further down.
        recentFilePresenter.attachView(this);

        // Init
        if (savedInstanceState != null) {
            // On recreation, onRestoreInstanceState is called here directly so docType, filePath,
            // uriString, recentFile and viewState are filled before the code below uses them.
            fullscreen = savedInstanceState.getBoolean("IS_FULLSCREEN_STATE");
            onRestoreInstanceState(savedInstanceState);
        } else {
            // First launch: arguments come from the createIntent extras, and botId falls back to
            // an empty string when the overload without a bot ID was used.
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                docType         = bundle.getString("arg_extra_doc");
                filePath        = bundle.getString("arg_extra_path");
                uriString       = bundle.getString("arg_extra_uri");
                recentFile      = bundle.getParcelable("arg_extra_recent_file");
                botId           = bundle.getString("arg_bot_id", "");
            }
        }

        // Rebuilt from uriString in both branches, so it replaces any uri restored from the bundle
        // with the parsed launch URI.
        viewState.uri = Uri.parse(uriString);

        // Active only between onResume and onPause; each screenshot reported passes recentFile to
        // presenter.forwardFile.
        contentWatcher = new ScreenshotWatcher(getContentResolver(), new ScreenshotWatcher.ScreenshotListener() {
            @Override
            public void onScreenshot(Screenshot screenshot) {
                presenter.forwardFile(recentFile);
            }
        });

        // A null or empty botId shows the normal header; otherwise the bot header is shown, and
        // its title, avatar and badge are filled once showConversation is called.
        if (StringUtils.isNullOrEmpty(botId)) {
            binding.normalHeader.setVisibility(View.VISIBLE);
            binding.botHeader.setVisibility(View.GONE);

        } else {
            binding.normalHeader.setVisibility(View.GONE);
            binding.botHeader.setVisibility(View.VISIBLE);

            presenter.loadConversation(botId);
        }

        // Matching below is exact string equality on docType, so only these two literal values
        // take the PDFView path; a null docType goes to the text path.
        String[] docTypeImage = new String[] {
                "image/*", "application/pdf"
        };

        presenter.resendFile(recentFile);

        if (Arrays.asList(docTypeImage).contains(docType)) {  // pdf, image
            binding.pdfView.setVisibility(View.VISIBLE);
            binding.scrollView.setVisibility(View.GONE);
            openDocument(viewState.uri);

        } else {    // any other type is shown as plain text
            binding.pdfView.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.VISIBLE);

            // Text path: the loading indicator is dismissed in both the success and the error
            // handler.
            showLoading2();
            Observable.fromCallable(() -> {
                StringBuilder builder = new StringBuilder();
                File myFile = new File(filePath);
                try {
                    FileInputStream fIn = new FileInputStream(myFile);
                    DataInputStream dInput = new DataInputStream(fIn);
                    BufferedReader myReader = new BufferedReader(new InputStreamReader(dInput));

                    String aDataRow;
                    // Each line is appended with a newline, so a file with lines a and b gives
                    // "a\nb\n" and an empty file gives an empty string; on IOException the text
                    // read so far is still returned.
                    while ((aDataRow = myReader.readLine()) != null) {
                        builder.append(aDataRow);
                        builder.append('\n');
                    }
                    // Closing the DataInputStream also closes the FileInputStream it wraps.
                    dInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return builder.toString();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
                dismissLoading();
                binding.actionTwo.setText(res);
                // The shown name comes from the URI rather than filePath, using resolveFileName's
                // content query with a last-path-segment fallback.
                displayName = resolveFileName(viewState.uri);
                binding.actionOne.setText(displayName);

            }, er -> {
                dismissLoading();
                er.printStackTrace();
            });
        }

        presenter.loadMessages(recentFile);

        // Taps flip the fullscreen flag unless the password panel is showing, so the header stays
        // as it is while a password is expected.
        binding.pdfView.setOnClickListener(v -> {
            if (binding.passwordPanel.getVisibility() == View.VISIBLE) return;
            fullscreen = !fullscreen;
            setFullscreen(fullscreen);
        });

        binding.passwordPanel.setOnClickListener(new PdfBackClickListener(this));

        if (binding.searchInput.getText() != null) {
            binding.searchInput.getText();
        }
        binding.searchInput.addTextChangedListener(new PasswordTextWatcher(this));
        // Done stores the typed text as the password and reopens the same URI; returning false
        // lets the default IME handling continue.
        binding.searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewState.password = binding.searchInput.getText().toString();
                openDocument(viewState.uri);
            }
            return false;
        });
        binding.searchInput.setOnFocusChangeListener((v, hasFocus) -> binding.searchInput.getText());

        binding.backIcon.setOnClickListener(v -> {
            // The options sheet is built on the first click and reused afterwards; its button
            // handlers read recentFile from the field at click time.
            if (optionsSheet == null) {
                // Options
                View view = getLayoutInflater().inflate(R.layout.bottomsheet_option_image_action, null);
                optionsSheet = new BottomSheetDialog(this, R.style.CustomBottomSheetStyle);
                optionsSheet.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bg_dialog));
                optionsSheet.setContentView(view);

                // Forces the sheet to the expanded state each time it is shown.
                optionsSheet.setOnShowListener(d -> {
                    FrameLayout bottomSheet = ((BottomSheetDialog)d).findViewById(R.id.design_bottom_sheet);
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                });

                ImageView closeBtn = view.findViewById(R.id.iv_close);
                LinearLayout btnForward = view.findViewById(R.id.btn_chat_forward);
                LinearLayout btnInfo = view.findViewById(R.id.ll_info);
                LinearLayout btnSave = view.findViewById(R.id.btn_save);
                LinearLayout btnOption = view.findViewById(R.id.btn_more);

                // Save and more-options are hidden when file management is off, and their handlers
                // check AppState.canManageFiles again at click time.
                if (!AppState.canManageFiles) {
                    btnSave.setVisibility(View.GONE);
                    btnOption.setVisibility(View.GONE);
                }

                closeBtn.setOnClickListener(new PdfDismissClickListener(this));

                btnInfo.setOnClickListener(v2 -> {
                    startActivity(FileDetailActivity.createIntent(PdfViewerActivity.this, recentFile, 2));
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                });

                // The sheet is dismissed even when recentFile is null and nothing is forwarded.
                btnForward.setOnClickListener(v2 -> {
                    if (recentFile != null) {
                        startActivity(ForwardPickerActivity.createRecentFileIntent(PdfViewerActivity.this, recentFile, 1));
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                    }

                    optionsSheet.dismiss();
                });

                btnSave.setOnClickListener(v2 -> {
                    if (!AppState.canManageFiles) return;

                    if (recentFile != null) {
                        // The save task runs on the shared thread pool with PdfViewerCallbacks;
                        // nothing in this handler dismisses the loading indicator shown here.
                        showLoading2();
                        AppThreadPool.instance.executor.submit(new FileOpenTask(this, recentFile, 94,
                                new PdfViewerCallbacks(this)));
                    }

                    optionsSheet.dismiss();
                });

                btnOption.setOnClickListener(v2 -> {
                    if (!AppState.canManageFiles) return;

                    AppUtils.showFileOptions(PdfViewerActivity.this, recentFile);
                    optionsSheet.dismiss();
                });
            }

            optionsSheet.show();
        });
        // Closing goes through finish, which deletes the file at filePath.
        binding.closeIcon.setOnClickListener(v -> finish());

        // Applies the initial or restored fullscreen flag once every view is bound.
        setFullscreen(this.fullscreen);
    }

    /**
     * Fills the bot header: the alias is used as both title and avatar name, the verified badge
     * shows only for verified bots, and the notify icon is always hidden.
     */
    @Override
    public void showConversation(Conversation info) {
        binding.titleText.setText(info.alias);
        binding.avatar.setAvatarSingle(info.alias, info.avatar);
        binding.verifiedIcon.setVisibility(info.botVerified ? View.VISIBLE : View.GONE);
        binding.notifyIcon.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(Messages message) {
        // The options button is hidden for message type 10 or a top file; the same condition
        // decides the navigation bar visibility at the end.
        binding.backIcon.setVisibility(message.type == 10 || recentFile.topFile == 1 ? View.INVISIBLE : View.VISIBLE);

        // The timer subtitle applies only to a message with messageId of 0 or more that is marked
        // as timed; otherwise the subtitle is removed from layout.
        if (message.messageId > -1 && message.isTimer) {
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.backIcon.setVisibility(View.INVISIBLE);

            // Countdown timer
            if (message.isTimer) {
                // Network time is divided by 1,000 to seconds before subtraction. For a timer
                // value of 1,000,060 and a network time of 1,000,000,000 ms, 60 seconds remain,
                // and the countdown ends at elapsedRealtime plus 60,000 ms, ticking every 1,000
                // ms.
                long timeRemaining = message.getTimerRemaining() - AppState.getNetworkTime() / 1000;

                if (timeRemaining > 0) {
                    binding.subtitleText.setVisibility(View.VISIBLE);

                    ViewCountdowns countdown = new ViewCountdowns();
                    countdown.start(binding.subtitleText, SystemClock.elapsedRealtime() + timeRemaining * 1000,
                            1000, new PdfControlsListener(this));
                    countdownTimer = countdown;

                } else {
                    // A timer already at or past zero leaves the viewer at once.
                    onBackPressed();
                }

            } else {
                binding.subtitleText.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.subtitleText.setVisibility(View.GONE);
        }

        DeviceUtils.setNavigationBarVisible(this, message.type == 10 || recentFile.topFile == 1);
    }

    /**
     * A null URI returns before anything changes. Otherwise the title, display name and page count
     * are reset, and only a URI judged local configures and loads the PDFView; for a URI whose
     * scheme contains http, only the title update happens.
     */
    public final void openDocument(Uri uri) {
        if (uri == null) return;

        viewState.title = resolveFileName(uri);
        displayName = resolveFileName(uri);
        binding.actionOne.setText(displayName);
        // -1 marks the total as unknown, so onPageChanged keeps the first page count reported
        // after this load.
        viewState.pageCount = -1;

        // set the activity title to document title
        setTaskDescription(new ActivityManager.TaskDescription(viewState.title));

        final String scheme = uri.getScheme();
        // A null scheme counts as local, as do content and file URIs; any scheme containing http
        // skips loading.
        if (scheme == null || (!scheme.contains("http") && !scheme.contains("https"))) { // load from a local source
            // The configuration is an inner builder of this PDFView bound to the URI; its fields
            // are set below and config.a() is called last, after all of them.
            PDFView.b_2 config = binding.pdfView.new b_2(new UriSource(viewState.uri), null);
            int initPageNum = viewState.currentPage;
            PDFView myPdf = binding.pdfView;
            myPdf.M = false;
            // Zoom runs from 0.5x to 10x with 2x as the middle step, and viewState.scale, restored
            // after recreation, is copied into the view.
            myPdf.setMinZoom(0.5f);
            myPdf.setMidZoom(2f);
            myPdf.setMaxZoom(10f);
            myPdf.m = viewState.scale;

            // The start page is viewState.currentPage, which onRestoreInstanceState fills after
            // recreation.
            config.n = initPageNum;
            config.i = this::onPageChanged;
            config.t = 10;
            config.k = PdfViewerActivity::consumeTouch;

            final DefaultScrollHandle scrollHandle = new DefaultScrollHandle(this);
            // Down cancels any pending hide; returning false leaves the scroll handle's own touch
            // handling in place.
            scrollHandle.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.removeCallbacksAndMessages(null);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.removeCallbacksAndMessages(null);
                    // Each release restarts the 2,000 ms delay, so in a burst of drags only the
                    // last release leads to hideControlsDelayed.
                    handler.postDelayed(PdfViewerActivity.this::hideControlsDelayed, 2000);
                }

                return false;
            });
            scrollHandle.setOnClickListener(l -> {
            });
            config.r = scrollHandle;

            // Whole-document load failures go to handleLoadError and per-page failures to
            // showPageError.
            config.h = this::handleLoadError;
            config.l = this::showPageError;
            config.j = (page, positionOffset) -> {
            };
            config.w = FitPolicy.BOTH;
            // May be null; handleLoadError clears it after a rejected attempt, so the next retry
            // starts without it.
            config.q = viewState.password;
            config.o = false;
            config.e_4 = false;
            config.s = true;
            config.p = true;
            // This callback receives the page count; it greys the background and hides the
            // password panel, so a retry that succeeds removes the prompt.
            config.g = nbPages -> {
                binding.pdfView.setBackgroundColor(0xFFCECECE);
                binding.passwordPanel.setVisibility(View.GONE);
            };
            config.a();

            // Dispatch a synthetic touch-down at the root view's position
            int[] location = new int[2];
            myPdf.getRootView().getLocationOnScreen(location);
            MotionEvent motionEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN, location[0], location[1], 0);
            myPdf.getRootView().dispatchTouchEvent(motionEvent);
            OnTapListener touch = myPdf.w.i;
            if (touch != null) {
                touch.onTap(motionEvent);
            }
            myPdf.getScrollHandle();
        }
    }

    /**
     * The current page is always stored for saving; the total is kept only from the first report
     * after openDocument set it to -1.
     */
    public final void onPageChanged(int page, int pageCount) {
        viewState.currentPage = page;

        if (viewState.pageCount == -1) viewState.pageCount = pageCount;

        // Only a one-page document triggers this call on the scroll handle.
        if (pageCount == 1 && binding.pdfView.getScrollHandle() != null) {
            binding.pdfView.getScrollHandle().b();
        }
    }

    /**
     * Posted by the scroll-handle touch listener 2,000 ms after a release.
     */
    public final void hideControlsDelayed() {
        if (binding.pdfView.getScrollHandle() != null) {
            binding.pdfView.getScrollHandle().e();
        }

        controlsVisibility = ControlsVisibility.INVISIBLE;
    }

    /**
     * A PdfPasswordException counts as a password case; any other Throwable counts as a format
     * error.
     */
    public final void handleLoadError(Throwable th) {
        AppState.PasswordState state = th instanceof PdfPasswordException ?
                AppState.PasswordState.PASSWORD : AppState.PasswordState.ERROR_FORMAT;

        if (state == AppState.PasswordState.PASSWORD) {
            // A non-null password means the last attempt used one, so the invalid-password dialog
            // is shown and the password cleared; on the first failure only the panel appears.
            if (viewState.password != null) {
                NotificationDialog confirmDialog = new PdfClearTextCallback(this, this,
                        getString(R.string.title_password_invalid), getString(R.string.desc_password_invalid));
                confirmDialog.doneButton.setText(getString(R.string.ok));

                viewState.password = null;
            }

            binding.passwordPanel.setVisibility(View.VISIBLE);
        } else if (state == AppState.PasswordState.ERROR_FORMAT) {
            // Format errors hide the password panel and show the open-failed dialog.
            binding.passwordPanel.setVisibility(View.GONE);
            NotificationDialog confirmDialog = new PdfFinishCallback(this, this,
                    getString(R.string.open_file), getString(R.string.open_file_failed));
            confirmDialog.doneButton.setText(getString(R.string.ok));

        } else {
            binding.passwordPanel.setVisibility(View.GONE);
            openDocument(viewState.uri);
        }
    }

    /**
     * Shows the failing page number and the exception text in a short snackbar.
     */
    public final void showPageError(int page, Throwable th) {
        Snackbar.make(binding.rootView, "Cannot load page " + page + " " + th, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Reads the same keys onSaveInstanceState writes, so the two key sets must stay in step;
     * onCreate also calls this directly, before the framework's own call after onStart.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        docType         = savedInstanceState.getString("arg_extra_doc");
        filePath        = savedInstanceState.getString("arg_extra_path");
        uriString       = savedInstanceState.getString("arg_extra_uri");
        recentFile      = savedInstanceState.getParcelable("arg_extra_recent_file");
        botId           = savedInstanceState.getString("arg_bot_id", "");

        viewState.uri = savedInstanceState.getParcelable("uri");
        viewState.currentPage = savedInstanceState.getInt("pageNumber");
        viewState.password = savedInstanceState.getString("password");
        viewState.scale = savedInstanceState.getFloat("zoom");

        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Zoom is read live from the PDFView, not from viewState.scale, so the zoom at save time is
     * what openDocument reapplies after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("IS_FULLSCREEN_STATE", fullscreen);
        outState.putString("arg_extra_path", filePath);
        outState.putString("arg_extra_doc", docType);
        outState.putString("arg_extra_uri", uriString);
        outState.putParcelable("arg_extra_recent_file", recentFile);
        outState.putString("arg_bot_id", botId);

        outState.putParcelable("uri", viewState.uri);
        outState.putInt("pageNumber", viewState.currentPage);
        outState.putString("password", viewState.password);
        outState.putFloat("zoom", binding.pdfView.getZoom());

        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the launch intent without a bot ID; uri must be non-null because its string form is
     * stored.
     */
    public static Intent createIntent(Context context, Uri uri, String path, String fileType, RecentFile recentFile) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("arg_extra_uri", uri.toString());
        bundle.putString("arg_extra_path", path);
        bundle.putString("arg_extra_doc", fileType);
        bundle.putParcelable("arg_extra_recent_file", recentFile);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same extras as the other overload plus arg_bot_id, which makes onCreate show the bot header
     * and load that conversation.
     */
    public static Intent createIntent(Context context, Uri uri, String path, String fileType, RecentFile recentFile, String botId) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("arg_extra_uri", uri.toString());
        bundle.putString("arg_extra_path", path);
        bundle.putString("arg_extra_doc", fileType);
        bundle.putParcelable("arg_extra_recent_file", recentFile);
        bundle.putString("arg_bot_id", botId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    /**
     * Always reports the touch as consumed; openDocument hands it to config.k.
     */
    public static boolean consumeTouch(MotionEvent motionEvent) {
        return true;
    }

    /**
     * Deletes the file at filePath on every finish, so callers should pass a path the viewer may
     * remove.
     */
    @Override
    public void finish() {
        MediaFileUtils.deletePath(filePath);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Cancels any running countdown on the subtitle view before detaching the presenter.
     */
    @Override
    public void onDestroy() {
        if (countdownTimer != null) countdownTimer.cancel(binding.subtitleText);
        presenter.detachView();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        contentWatcher.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        contentWatcher.start();
    }

    /**
     * False hides the header and requests immersive-sticky mode with hidden navigation and status
     * bars; true shows the header and clears those flags.
     */
    public void setFullscreen(boolean fullscreen) {
        if (!fullscreen) {
            binding.headerPanel.setVisibility(View.GONE);
            binding.pdfView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            binding.headerPanel.setVisibility(View.VISIBLE);
            binding.pdfView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
    public String resolveFileName(Uri uri) {
        String result = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if(columnIndex >= 0)
                        result = cursor.getString(columnIndex);
                    else
                        throw new IndexOutOfBoundsException();
                }
            } catch(Exception e){
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }
    public enum ControlsVisibility {
        VISIBLE, INVISIBLE
    }
}
