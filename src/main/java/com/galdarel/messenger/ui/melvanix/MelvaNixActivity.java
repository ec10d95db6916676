/*
 * Shows a post-call rating form for the call described by the CallRatingBundle in the launching
 * intent, and queues the chosen rating and review text for background sending. onCreate binds the
 * layout, fills the caller's avatar and name from the bundle or through the presenter, wires the
 * listeners and starts a countdown that submits on its own when it expires. The ratingSent flag
 * lets submitRating act once, whichever path reaches it first: the timeout, back, stop, a bus
 * event or the action objects. timerDisposable holds the pending countdown, which startTimer,
 * selectRating and onDestroy dispose before replacing or clearing it.
 */
package com.galdarel.messenger.ui.melvanix;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import kit.android.base.util.display.DensityUtils;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.response.callrating.CallRatingRequest;
import com.galdarel.messenger.ui.customview.DragRatingView;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.service.log.WorkRequests;
import app.ui.binding.RatingFormBinding;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.callrating.CallRatingCharCounter;
import app.callrating.CallRatingDismissAction;
import app.callrating.CallRatingDragListener;
import app.callrating.CallRatingInsetsListener;
import app.callrating.CallRatingSkipAction;
import app.callrating.CallRatingSubmitAction;
import app.callrating.ContactLookupPresenter;
import app.callrating.ContactLookupView;
import app.callrating.ContactView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public final class MelvaNixActivity extends BaseActivity implements ContactView {

    /**
     * Resolved on first read from the intent extra, and null when the extra is missing or not a
     * CallRatingBundle, so each use here null-checks getBundle().
     */
    public final Lazy bundle;

    public final Lazy largeRadius;
    /**
     * Subscription of the pending countdown, or null once cancelled; startTimer disposes the old
     * one first, so a new countdown replaces rather than joins it.
     */
    public Disposable timerDisposable;

    @Inject
    public ContactLookupView<ContactView> presenter;

    /**
     * Five localized labels ordered worst to best; rating n shows label n-1, and the list size
     * sets the drag view's maximum rating.
     */
    public final Lazy ratingLabels;

    public final Lazy radius;

    public final Lazy paddingVeryLarge;
    /**
     * Null until selectRating accepts a value in 1..label count; submitRating does not read it and
     * sends its own argument.
     */
    public Integer selectedRating;
    /**
     * Set once submitRating has queued a request; it blocks a second send and tells onStop whether
     * a send is still due.
     */
    public boolean ratingSent;

    public RatingFormBinding binding;

    /**
     * Chooses the larger close-icon margin and content padding in onCreate.
     */
    public final Lazy isLargeScreen;

    /**
     * While the keyboard inset is positive, pads the content panel's bottom by that inset plus
     * paddingVeryLarge so the review field can scroll above the keyboard; once the inset is 0 the
     * bottom padding is set to 0. The insets are returned as received, not consumed.
     */
    public static final WindowInsetsCompat applyImeInsets(RatingFormBinding ratingFormBinding, MelvaNixActivity activity, View view, WindowInsetsCompat windowInsetsCompat) {
        int imeBottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        if (imeBottom > 0) {
            View contentView = ratingFormBinding.leftPanel;
            // The sum is a float and the cast truncates: a 600px keyboard with 48.5px padding
            // gives 648.
            int bottomPadding = (int) (imeBottom + ((Number) activity.paddingVeryLarge.getValue()).floatValue());
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), bottomPadding);
            // Posted so the scroll runs after the new padding has been laid out; scrolling now
            // would stop at the old bottom.
            ratingFormBinding.scrollView.post(() -> scrollToBottom(ratingFormBinding));
        } else {
            View contentView = ratingFormBinding.leftPanel;
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
        }
        return windowInsetsCompat;
    }

    public static final void scrollToBottom(RatingFormBinding ratingFormBinding) {
        ratingFormBinding.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Only builds lazies; they call getIntent, getString and getResources, so the first read of
     * each has to wait until the activity is attached, as in onCreate.
     */
    public MelvaNixActivity() {
        this.bundle = Preconditions.lazy(() -> {
            Parcelable parcelableExtra = getIntent().getParcelableExtra("arg_call_rating_bundle");
            return parcelableExtra instanceof CallRatingBundle ? (CallRatingBundle) parcelableExtra : null;
        });
        this.radius = Preconditions.lazy(() -> Preconditions.getDimen(this, R.dimen.radius_normal));
        this.largeRadius = Preconditions.lazy(() -> Preconditions.getDimen(this, R.dimen.radius_above_large));
        this.paddingVeryLarge = Preconditions.lazy(() -> Preconditions.getDimen(this, R.dimen.padding_very_large));
        this.ratingLabels = Preconditions.lazy(() -> Preconditions.listOf(new String[]{getString(R.string.call_rating_very_bad),
                getString(R.string.call_rating_bad),
                getString(R.string.call_rating_normal),
                getString(R.string.call_rating_good),
                getString(R.string.call_rating_perfect)}));
        // Screens at least 700dp tall count as large
        this.isLargeScreen = Preconditions.lazy(() -> {
            Context context = this;
            float density = context.getResources().getDisplayMetrics().density;
            // Height in dp, truncated: 2340px at density 3.0 is 780dp and counts as large, while
            // 1280px at 2.0 is 640dp and does not.
            return (int) (context.getResources().getDisplayMetrics().heightPixels / density) >= 700;
        });
    }

    public final CallRatingBundle getBundle() {
        return (CallRatingBundle) this.bundle.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // false asks for light status-bar icons over the transparent bar set just above.
        insetsController.setAppearanceLightStatusBars(false);

        // Bind the layout's views by id
        View rootView = getLayoutInflater().inflate(R.layout.activity_call_rating, null, false);
        // Each lookup throws a NullPointerException that names the missing view, so a layout
        // change fails here at startup instead of at a later use.
        CustomEditText edtReview = rootView.findViewById(R.id.edt_review);
        if (edtReview == null) {
            throw missingView("edtReview");
        }
        ImageView icClose = rootView.findViewById(R.id.ic_close);
        if (icClose == null) {
            throw missingView("icClose");
        }
        ViewAvatar imgAvatar = rootView.findViewById(R.id.img_avatar);
        if (imgAvatar == null) {
            throw missingView("imgAvatar");
        }
        LinearLayout llContent = rootView.findViewById(R.id.ll_content);
        if (llContent == null) {
            throw missingView("llContent");
        }
        LinearLayout llRating = rootView.findViewById(R.id.ll_rating);
        if (llRating == null) {
            throw missingView("llRating");
        }
        DragRatingView llStars = rootView.findViewById(R.id.ll_stars);
        if (llStars == null) {
            throw missingView("llStars");
        }
        RelativeLayout rlReview = rootView.findViewById(R.id.rl_review);
        if (rlReview == null) {
            throw missingView("rlReview");
        }
        ScrollView scv = rootView.findViewById(R.id.scv);
        if (scv == null) {
            throw missingView("scv");
        }
        TextView tvCharCount = rootView.findViewById(R.id.tv_char_count);
        if (tvCharCount == null) {
            throw missingView("tvCharCount");
        }
        CustomTextView tvFinish = rootView.findViewById(R.id.tv_finish);
        if (tvFinish == null) {
            throw missingView("tvFinish");
        }
        TextView tvRateState = rootView.findViewById(R.id.tv_rate_state);
        if (tvRateState == null) {
            throw missingView("tvRateState");
        }
        TextView tvSend = rootView.findViewById(R.id.tv_send);
        if (tvSend == null) {
            throw missingView("tvSend");
        }
        TextView tvSkip = rootView.findViewById(R.id.tv_skip);
        if (tvSkip == null) {
            throw missingView("tvSkip");
        }
        TextView tvThanks = rootView.findViewById(R.id.tv_thanks);
        if (tvThanks == null) {
            throw missingView("tvThanks");
        }
        CustomTextView tvUsername = rootView.findViewById(R.id.tv_username);
        if (tvUsername == null) {
            throw missingView("tvUsername");
        }
        // Arguments are positional and must follow RatingFormBinding's constructor order; from
        // here on, views are reached through the binding's fields, not by id.
        RatingFormBinding inflate = new RatingFormBinding((RelativeLayout) rootView, edtReview, icClose, imgAvatar,
                llContent, llRating, llStars, rlReview, scv, tvCharCount, tvFinish, tvRateState, tvSend, tvSkip,
                tvThanks, tvUsername);
        this.binding = inflate;
        setContentView(inflate.root);

        // The injected presenter field is filled by hand from the activity component, each
        // dependency checked for null before the presenter is built.
        ActivityComponentImpl component = (ActivityComponentImpl) this.activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.module);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNullFromComponent(localStore);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNullFromComponent(messengerApi);
        ContactLookupPresenter<ContactView> lookupPresenter = new ContactLookupPresenter<>(schedulerProvider, localStore, messengerApi);
        Preconditions.checkNotNullFromProvides(lookupPresenter);
        this.presenter = lookupPresenter;
        // Attached before lookupContact is called further down, so the presenter has a view to
        // report the contact to.
        lookupPresenter.attachView(this);

        final RatingFormBinding binding = this.binding;
        // Large screens get padding_very_large and 84dp, others padding_large and 63dp; both are
        // added to the status-bar height because the status bar is transparent and the layout
        // draws beneath it.
        float closeTopMargin = Preconditions.getDimen(this, ((Boolean) this.isLargeScreen.getValue()).booleanValue() ? R.dimen.padding_very_large : R.dimen.padding_large);
        // Example: an 84dp padding at density 3.0 gives 252px, and with a 72px status bar the
        // content starts 324px from the top.
        int contentTopPadding = Preconditions.dpToPx(this, ((Boolean) this.isLargeScreen.getValue()).booleanValue() ? 84 : 63);
        int statusBarHeight = DensityUtils.Companion.getStatusBarHeight(getResources());
        ViewGroup.LayoutParams layoutParams = binding.iconImage.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        // Only MarginLayoutParams carry a top margin; with other params the close icon keeps its
        // layout position.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = (int) (statusBarHeight + closeTopMargin);
        }
        View contentView = binding.leftPanel;
        contentView.setPadding(contentView.getPaddingLeft(), statusBarHeight + contentTopPadding, contentView.getPaddingRight(), contentView.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(this.binding.root, new CallRatingInsetsListener(binding, this));
        // Rounded backgrounds: the large radius for the right panel and review box, the normal
        // radius for labelThree.
        Preconditions.drawSolidColor(binding.rightPanel, ((Number) this.largeRadius.getValue()).floatValue(), 0, Integer.valueOf(-1), null, 8);
        Preconditions.drawSolidColor(binding.contentLayout, ((Number) this.largeRadius.getValue()).floatValue(), ContextCompat.getColor(this, R.color.color_rating_review_bg), null, null, 12);
        Preconditions.drawSolidColor(binding.labelThree, ((Number) this.radius.getValue()).floatValue(), -1, null, null, 12);
        CallRatingBundle groupBundle = getBundle();
        // A group call shows the group avatar and title and needs no contact lookup.
        if (groupBundle != null && groupBundle.isCallGroup) {
            binding.avatar.showGroupCall();
            binding.doneText.setText(getString(R.string.call_group));
        } else {
            CallRatingBundle memberBundle = getBundle();
            Contacts contacts = null;
            List<Contacts> list = memberBundle != null ? memberBundle.members : null;
            if (list != null) {
                // Only the first member is shown.
                contacts = list.get(0);
            }
            if (contacts == null) {
                CallRatingBundle peerBundle = getBundle();
                // With no member contact, the peer is `to` when role is 0 and `from` otherwise,
                // and null when the bundle is missing.
                String peerId = peerBundle != null && peerBundle.role == 0 ? peerBundle.to : peerBundle != null ? peerBundle.from : null;
                this.presenter.lookupContact(peerId);
            } else {
                updateContact(contacts);
            }
        }
        // The counter starts at 0 of 255, the same limit as the length filter added below.
        binding.labelOne.setText(getString(R.string.call_rating_remainging_char, "0", "255"));
        Preconditions.setSafeOnClickListener(binding.iconImage, 0L, new CallRatingDismissAction(this), 1);
        Preconditions.setSafeOnClickListener(binding.labelFour, 0L, new CallRatingSkipAction(this), 1);
        Preconditions.setSafeOnClickListener(binding.labelThree, 0L, new CallRatingSubmitAction(this), 1);
        binding.inputEdit.addTextChangedListener(new CallRatingCharCounter(this));
        binding.inputEdit.setOnFocusChangeListener((view, hasFocus) -> onReviewFocusChanged(this, view, hasFocus));
        EditText editText = binding.inputEdit;
        InputFilter[] filters = editText.getFilters();
        // Appended to the existing filters so any set by the layout still apply.
        editText.setFilters(ArraysKt.plus(filters, new InputFilter.LengthFilter(255)));
        // With five labels the drag view accepts ratings 1 to 5.
        binding.ratingView.setMaxRating(getRatingLabels().size());
        binding.ratingView.setCallback(new CallRatingDragListener(this));
        CallRatingBundle timerBundle = getBundle();
        // Auto-submit once the display time runs out
        startTimer(timerBundle != null ? timerBundle.showDuration : 30000L, () -> {
            submitRating$default(this, -2, false, 2);
            return Unit.INSTANCE;
        });
    }

    /**
     * Returns the exception instead of throwing it, so each call site in onCreate throws and the
     * message lives in one place.
     */
    private static NullPointerException missingView(String id) {
        return new NullPointerException("Missing required view with ID: ".concat(id));
    }

    /**
     * Focus shows the keyboard for the review field and losing focus hides it; dispatchTouchEvent
     * uses this to close the keyboard.
     */
    public static final void onReviewFocusChanged(MelvaNixActivity activity, View view, boolean hasFocus) {
        if (hasFocus) {
            activity.showKeyboard(view);
        } else {
            Preconditions.hideKeyboard(activity, view);
        }
    }

    public final List<String> getRatingLabels() {
        return (List) this.ratingLabels.getValue();
    }

    /**
     * Ratings outside 1..label count are ignored and the countdown keeps running. A valid choice
     * cancels the countdown, so the form no longer submits on its own, shows the label and the
     * send control, and hides the review box for the top rating only. Example with five labels: 5
     * gives index 4, the last one, so the box is hidden and cleared; 3 gives index 2 and shows it.
     */
    public static final void selectRating(MelvaNixActivity activity, int rating) {
        int index = rating - 1;
        if (index >= 0 && index < activity.getRatingLabels().size()) {
            Disposable disposable = activity.timerDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            activity.timerDisposable = null;
            activity.selectedRating = Integer.valueOf(rating);
            RatingFormBinding ratingFormBinding = activity.binding;
            Preconditions.showView(ratingFormBinding.labelTwo);
            Preconditions.showView(ratingFormBinding.labelThree);
            // The review box is hidden for the top rating
            Preconditions.setVisible(ratingFormBinding.contentLayout, index != Preconditions.lastIndex(activity.getRatingLabels()));
            ratingFormBinding.labelTwo.setText(activity.getRatingLabels().get(index));
            if (index == Preconditions.lastIndex(activity.getRatingLabels())) {
                // Cleared so a hidden review is not sent with the top rating.
                ratingFormBinding.inputEdit.setText("");
                ratingFormBinding.inputEdit.clearFocus();
            }
        }
    }

    /**
     * Bit 2 of mask replaces finishNow with true, while a mask of 0 passes the argument through;
     * the timeout call passes 2 with false and so finishes at once.
     */
    public static void submitRating$default(MelvaNixActivity activity, int rating, boolean finishNow, int mask) {
        activity.submitRating(rating, (mask & 2) != 0 ? true : finishNow);
    }

    public final void submitRating(int rating, boolean finishNow) {
        // Later calls from any path return here, so only one request is queued.
        if (this.ratingSent) {
            return;
        }
        RatingFormBinding ratingFormBinding = this.binding;
        String review = String.valueOf(ratingFormBinding.inputEdit.getText());
        // Every field comes from the bundle on its own read; with no bundle, each becomes null in
        // the request and only the rating and review are set.
        CallRatingBundle typeBundle = getBundle();
        Integer callType = typeBundle != null ? Integer.valueOf(typeBundle.callType) : null;
        CallRatingBundle roleBundle = getBundle();
        Integer role = roleBundle != null ? Integer.valueOf(roleBundle.role) : null;
        CallRatingBundle keyBundle = getBundle();
        String callKey = keyBundle != null ? keyBundle.callKey : null;
        CallRatingBundle fromBundle = getBundle();
        String from = fromBundle != null ? fromBundle.from : null;
        CallRatingBundle versionBundle = getBundle();
        String version = versionBundle != null ? versionBundle.version : null;
        CallRatingBundle toBundle = getBundle();
        String to = toBundle != null ? toBundle.to : null;
        CallRatingBundle platformBundle = getBundle();
        Integer platform = platformBundle != null ? Integer.valueOf(platformBundle.platform) : null;
        CallRatingRequest ratingRequest = new CallRatingRequest(Integer.valueOf(rating), review, callType, role, callKey, from, version, to, platform);
        // Handed to WorkRequests with the application instance rather than this activity.
        WorkRequests.enqueueSendRating(MainApplication.instance, ratingRequest);
        // Set before finishing, so the onStop that follows finishing sees the flag and sends
        // nothing more.
        this.ratingSent = true;
        if (finishNow) {
            finishAndRemoveTask();
            return;
        }
        RatingFormBinding thanksBinding = this.binding;
        // Without finishNow, the form switches to the thanks text and closes after one second;
        // startTimer cancels any countdown still pending.
        Preconditions.showView(thanksBinding.labelFive);
        Preconditions.hideView(thanksBinding.rightPanel);
        Preconditions.hideView(thanksBinding.contentLayout);
        Preconditions.hideView(thanksBinding.labelThree);
        Preconditions.hideView(thanksBinding.labelFour);
        startTimer(1000L, () -> {
            finishAndRemoveTask();
            return Unit.INSTANCE;
        });
    }

    /**
     * Disposes the previous countdown, then subscribes to a one-shot timer that emits once after
     * delayMillis and runs callback through TimerCallback, which ignores the emitted value.
     */
    public final void startTimer(long delayMillis, Function0<Unit> callback) {
        Disposable disposable = this.timerDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        Observable timer = Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
        Function1 timerCallback = new TimerCallback(callback);
        this.timerDisposable = timer.subscribe((Consumer<Object>) value -> invokeTimerCallback(timerCallback, value));
    }

    public static final void invokeTimerCallback(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    @Override
    public void onBackPressed() {
        // The back key sends -1 and closes; super.onBackPressed is not called, so
        // finishAndRemoveTask does the closing.
        submitRating(-1, true);
    }

    @Override
    public void onStop() {
        // Leaving without a submission sends -2 and closes; once a request has gone out, nothing
        // is sent again.
        if (!this.ratingSent) {
            submitRating(-2, true);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Disposed so a pending countdown cannot fire its callback after the activity is
        // destroyed.
        Disposable disposable = this.timerDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        this.timerDisposable = null;
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue taggedValue) {
        // Only tag 95 reacts; it sends -3 and closes at once, and a null value is ignored.
        if (taggedValue != null && taggedValue.tag == 95) {
            submitRating(-3, true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation with a slide out to the bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public int getFragmentContainerId() {
        // 0 because this screen hosts no fragment container.
        return 0;
    }

    @Override
    public void updateContact(Contacts contacts) {
        // Called from onCreate with the bundle's first member, and also through the ContactView
        // interface the presenter was attached with.
        this.binding.avatar.setAvatar(contacts);
        this.binding.doneText.setText(contacts.getAlias());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return super.dispatchTouchEvent(motionEvent);
        }
        EditText editText = null;
        View currentFocus = getCurrentFocus();
        if (currentFocus instanceof EditText) {
            editText = (EditText) currentFocus;
        }
        if (editText == null) {
            return super.dispatchTouchEvent(motionEvent);
        }
        try {
            // Only touches that are released or moved
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                    return super.dispatchTouchEvent(motionEvent);
                }
            }
            String name = editText.getClass().getName();
            // Skipped for EditText subclasses under android.webkit.
            if (StringsKt.startsWith(name, "android.webkit.", false)) {
                return super.dispatchTouchEvent(motionEvent);
            }
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            if (Preconditions.isTouchInside(editText, rawX, rawY)) {
                DragRatingView dragRatingView = this.binding.ratingView;
                if (Preconditions.isTouchInside(dragRatingView, rawX, rawY)) {
                    editText.clearFocus();
                }
            }
            return super.dispatchTouchEvent(motionEvent);
        } catch (Exception ignored) {
            return super.dispatchTouchEvent(motionEvent);
        }
    }
}
