package app.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;

import com.android.library.ui.ballon.Balloon;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;

import app.chat.base.ConfirmDialog;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.MessageStatus;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.ApiService;
import com.galdarel.messenger.network.restful.model.request.conversation.ApproveMemberRequest;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.editimage.EditImageBundle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.opencv.core.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.api.error.ApiException;
import app.common.utils.crypto.ByteFileWriter;
import app.data.prefs.PreferenceStore;
import app.database.AppHelper;
import app.database.MessageDao;
import app.media.files.MediaFileUtils;
import app.ui.binding.ProgressTextBinding;
import app.ui.util.AppUtils;
import app.common.DialogWithBinding;
import e.i.a.o.s.edge.Edge;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.Job;

/**
 * The app's shared static helpers, all under one name: injection checks, coroutine and collection
 * shortcuts, view visibility and sizing, app events (EventBus {@link TaggedValue}s), the encrypted
 * per-user preferences, file, PDF and bitmap helpers, and the byte-level AES used by
 * {@code CryptoUtils}.
 */
public final class Preconditions {

    /** Cached clipboard service (PhoneNumberCopier fills it on first use). */
    public static ClipboardManager clipboardManager;

    /** Plain (unsigned, unencrypted) REST service used for the server time request. */
    public static ApiService plainApiService;

    /** Files above this size (decimal MB) ask for confirmation before they are downloaded. */
    private static final float LARGE_FILE_MB = 50.0F;

    private Preconditions() {
    }

    // ---------------------------------------------------------------------------------------
    // Injection checks. Each returns its argument, or throws when it is null.

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static <T> T checkNotNullFromProvides(T reference) {
        return checkNotNull(reference, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static <T> T checkNotNullFromComponent(T reference) {
        return checkNotNull(reference, "Cannot return null from a non-@Nullable component method");
    }

    public static <T> T checkProvided(T reference) {
        return checkNotNullFromProvides(reference);
    }

    public static <T> T checkNotNullProvided(T reference) {
        return checkNotNullFromProvides(reference);
    }

    public static <T> T checkProvidedNotNull(T reference) {
        return checkNotNullFromProvides(reference);
    }

    public static <T> T checkProvidedValue(T reference) {
        return checkNotNullFromProvides(reference);
    }

    public static <T> T requireProvidedValue(T reference) {
        return checkNotNullFromProvides(reference);
    }

    public static <T> T checkInjected(T reference) {
        return checkNotNullFromProvides(reference);
    }

    public static <T> T checkNotNullInstance(T reference) {
        return checkNotNullFromProvides(reference);
    }

    public static <T> T checkInstance(T reference) {
        return checkNotNullFromProvides(reference);
    }

    public static <T> T checkCreated(T reference) {
        return checkNotNullFromProvides(reference);
    }

    public static <T> T requireNonNull(T reference) {
        return checkNotNullFromProvides(reference);
    }

    public static <T> T checkComponentValue(T reference) {
        return checkNotNullFromComponent(reference);
    }

    public static <T> T requireComponentValue(T reference) {
        return checkNotNullFromComponent(reference);
    }

    /** A component builder's required module or dependency must have been set. */
    public static <T> void checkRequirement(T requirement, Class<T> clazz) {
        if (requirement == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static void checkBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main thread");
        }
    }

    // ---------------------------------------------------------------------------------------
    // Coroutines and results.

    /** Starts {@code block} in {@code scope}; a null context or start takes the default. */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                             Function2 block, int defaults, Object unused) {
        CoroutineContext ctx = context == null ? EmptyCoroutineContext.INSTANCE : context;
        CoroutineStart st = start == null ? CoroutineStart.DEFAULT : start;
        return BuildersKt.launch(scope, ctx, st, block);
    }

    public static Job launchIn(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                               Function2 block, int defaults, Object unused) {
        return launch(scope, context, start, block, defaults, unused);
    }

    public static CoroutineScope createScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    public static void cancel(Job job, java.util.concurrent.CancellationException cause, int defaults, Object unused) {
        if (job != null) {
            job.cancel(cause);
        }
    }

    public static Executor asExecutor(CoroutineDispatcher dispatcher) {
        return ExecutorsKt.asExecutor(dispatcher);
    }

    public static <T> Continuation<T> intercepted(Continuation<T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** Rethrows the exception a resumed coroutine result holds, if any. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void waitMillis(long millis) {
        SystemClock.sleep(millis);
    }

    public static void delay(long millis) {
        SystemClock.sleep(millis);
    }

    // ---------------------------------------------------------------------------------------
    // Collections and lazy values.

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> lazyValue(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return items.length == 0 ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }

    public static <T> List<T> singletonList(T item) {
        return Collections.singletonList(item);
    }

    public static <T> List<T> wrap(T item) {
        return Collections.singletonList(item);
    }

    public static <T> List<T> wrapInList(T item) {
        return Collections.singletonList(item);
    }

    public static <T> int collectionSizeOrDefault(Iterable<T> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<T>) iterable).size() : defaultSize;
    }

    public static int lastIndex(List<?> list) {
        return list.size() - 1;
    }

    public static <T> List<T> flatten(Iterable<? extends Iterable<? extends T>> lists) {
        ArrayList<T> result = new ArrayList<>();
        for (Iterable<? extends T> list : lists) {
            for (T item : list) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T extends Comparable<?>> int compareValues(T a, T b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return ((Comparable<Object>) a).compareTo(b);
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static char firstChar(CharSequence text) {
        if (text.length() == 0) {
            throw new java.util.NoSuchElementException("Char sequence is empty.");
        }
        return text.charAt(0);
    }

    /** Search keywords are kept as one JSON array string. */
    public static String joinList(List<String> items) {
        return new Gson().toJson(items);
    }

    public static String listToString(List<String> items) {
        return joinList(items);
    }

    public static List<String> parseList(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static List<String> stringToList(String json) {
        return parseList(json);
    }

    /** The members map is sent between screens as the JSON of a sip id to name map. */
    public static Map<String, String> toMemberMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        Map<String, String> map = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
        return map == null ? new HashMap<>() : map;
    }

    public static List<PointF> pointsToList(PointF[] points) {
        return new ArrayList<>(Arrays.asList(points));
    }

    /** Cosine of the angle at {@code vertex} between the rays to {@code a} and {@code b}. */
    public static double angleCosine(Point a, Point b, Point vertex) {
        double dx1 = a.x - vertex.x;
        double dy1 = a.y - vertex.y;
        double dx2 = b.x - vertex.x;
        double dy2 = b.y - vertex.y;
        return (dx1 * dx2 + dy1 * dy2) / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
    }

    // ---------------------------------------------------------------------------------------
    // JSON fields (a missing key reads as empty).

    public static String getString(JSONObject json, String key) {
        return json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return getJSONArray(json, key);
    }

    // ---------------------------------------------------------------------------------------
    // Password rules (sign-up, change password, master password).

    public static boolean hasUpperCase(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isUpperCase(text.charAt(i))) return true;
        }
        return false;
    }

    public static boolean hasSpecialChar(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) && !Character.isWhitespace(c)) return true;
        }
        return false;
    }

    /** Second rule: upper- and lower-case letters. */
    public static boolean matchesSecondRule(String text) {
        boolean lower = false;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLowerCase(text.charAt(i))) lower = true;
        }
        return lower && hasUpperCase(text);
    }

    /** Third rule: a digit or a special character. */
    public static boolean matchesThirdRule(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) return true;
        }
        return hasSpecialChar(text);
    }

    public static boolean meetsSecondPasswordRule(String text) {
        return matchesSecondRule(text);
    }

    public static boolean meetsThirdPasswordRule(String text) {
        return matchesThirdRule(text);
    }

    // ---------------------------------------------------------------------------------------
    // Views.

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Crop handles keep their size while hidden, so their centres can still be computed. */
    public static void clear(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void prepareView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /** The scanning line pulses while a page is being detected. */
    public static void applyScanLineStyle(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.3f);
        animator.setDuration(800L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public static boolean isTouchInside(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    /** Ignores further taps on the view for a moment (500 ms when the interval is the default). */
    public static void debounceClick(View view, long interval, int defaults) {
        long wait = (defaults & 1) != 0 || interval <= 0 ? 500L : interval;
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), wait);
    }

    public static void preventDoubleClick(View view, long interval, int defaults) {
        debounceClick(view, interval, defaults);
    }

    /** Runs {@code action} on a click, ignoring clicks that follow the last one too closely. */
    public static void setClickListener(View view, long interval, Function0<?> action, int defaults) {
        final long wait = (defaults & 1) != 0 || interval <= 0 ? 500L : interval;
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick < wait) {
                    return;
                }
                lastClick = now;
                action.invoke();
            }
        });
    }

    public static void setOnSafeClick(View view, long interval, Function0<?> action, int defaults) {
        setClickListener(view, interval, action, defaults);
    }

    public static void setSafeOnClickListener(View view, long interval, Function0<?> action, int defaults) {
        setClickListener(view, interval, action, defaults);
    }

    /**
     * Sets the padding; each bit of {@code defaults} keeps the view's current padding on that side
     * (1 left, 2 top, 4 right, 8 bottom).
     */
    public static void setPaddingDp(View view, int left, int top, int right, int bottom, int defaults) {
        view.setPadding((defaults & 1) != 0 ? view.getPaddingLeft() : left,
                (defaults & 2) != 0 ? view.getPaddingTop() : top,
                (defaults & 4) != 0 ? view.getPaddingRight() : right,
                (defaults & 8) != 0 ? view.getPaddingBottom() : bottom);
    }

    /**
     * A rounded solid background. {@code strokeColor} and {@code strokeWidth} may be null; bit 4
     * and 8 of {@code defaults} mark them as not given.
     */
    public static void drawSolidColor(View view, float radius, int color, Integer strokeColor, Integer strokeWidth, int defaults) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        if (strokeColor != null) {
            int width = strokeWidth != null ? strokeWidth : dpToPx(1);
            drawable.setStroke(width, strokeColor);
        }
        view.setBackground(drawable);
    }

    public static void setRoundBackground(View view, float radius, int color, Integer strokeColor, Integer strokeWidth) {
        drawSolidColor(view, radius, color, strokeColor, strokeWidth, 0);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Registers the screen for app events unless it already is. */
    public static void attach(Activity activity, Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Sizes.

    public static int dpToPx(int dp) {
        return Math.round(dp * MainApplication.getContext().getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxInt(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float getDimen(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    public static int getDimenPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dimenToPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int screenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return AppUtils.getScreenWidth(activity);
    }

    // ---------------------------------------------------------------------------------------
    // App events. Every event is posted on the EventBus as a TaggedValue; screens switch on the
    // tag. Events with nothing to carry get a plain object, as receivers drop null values.

    public static void post(int tag, Object value) {
        EventBus.getDefault().post(new TaggedValue(tag, value == null ? new Object() : value));
    }

    public static void broadcast(int tag, Object value) {
        post(tag, value);
    }

    public static void broadcastMessage(int tag, Object value) {
        post(tag, value);
    }

    public static void sendEvent(int tag, Object value) {
        post(tag, value);
    }

    public static void postEvent(int tag) {
        post(tag, null);
    }

    public static void postEvent(int tag, Object value) {
        post(tag, value);
    }

    public static void dispatch(int tag, Object value) {
        post(tag, value);
    }

    public static void dispatchEvent(int tag, Object value) {
        post(tag, value);
    }

    public static void sendBotEvent(int tag, Object value) {
        post(tag, value);
    }

    public static void sendNotificationEvent(int tag, Object value) {
        post(tag, value);
    }

    public static void notifyMessageChanged(int tag, Messages message) {
        post(tag, message);
    }

    public static void notifyMessageEvent(int tag, Messages message) {
        post(tag, message);
    }

    public static void notifyEvent(int tag) {
        post(tag, null);
    }

    public static void reportError(int tag) {
        post(tag, null);
    }

    public static void showError(int tag) {
        post(tag, null);
    }

    public static void trackEvent(int tag) {
        post(tag, null);
    }

    public static void checkState(int tag) {
        post(tag, null);
    }

    /** Contacts were added or became friends: event 38 reloads the unread contacts. */
    public static void notifyContactsChanged(List<Contacts> contacts) {
        Bundle bundle = new Bundle();
        bundle.putInt("B2HSS", 38);
        bundle.putParcelableArrayList("CNZG1", new ArrayList<>(contacts));
        bundle.putParcelable("5S2ZV", contacts.isEmpty() ? null : contacts.get(0));
        post(38, bundle);
    }

    public static void checkList(List<Contacts> contacts) {
        notifyContactsChanged(contacts);
    }

    /** Event 3: a message's status changed (message id and new status). */
    public static void notifyMessageStatus(long messageId, int status) {
        MessageStatus messageStatus = new MessageStatus();
        messageStatus.messageId = messageId;
        messageStatus.type = status;
        post(3, messageStatus);
    }

    /** Event 11: a file of a message moved on (message, file and percent). */
    public static void notifyFileProgress(Messages message, RecentFile file, int percent) {
        Bundle bundle = new Bundle();
        if (message != null) {
            bundle.putParcelable("1W4HO", message);
        }
        bundle.putInt("B2HSS", 11);
        bundle.putParcelable("CE81Q", file);
        bundle.putInt("SKYAO", percent);
        post(11, bundle);
    }

    public static void updateProgress(RecentFile file, int percent) {
        notifyFileProgress(null, file, percent);
    }

    public static void setProgress(RecentFile file, int percent) {
        notifyFileProgress(null, file, percent);
    }

    /**
     * A bot file download moved on: status 6 (downloading) and 9 (downloaded) report the percent
     * (event 99), 7 reports the failure (event 100), 8 (saved) refreshes the bot chat (event 101).
     */
    public static void updateFileStatus(String botId, String fileId, int progress, int status) {
        Bundle bundle = new Bundle();
        bundle.putString("Y48CU", botId);
        bundle.putString("S205C", fileId);
        bundle.putInt("SKYAO", progress);
        int tag;
        if (status == 7) {
            tag = 100;
        } else if (status == 8) {
            tag = 101;
        } else {
            tag = 99;
        }
        bundle.putInt("B2HSS", tag);
        post(tag, bundle);
    }

    /** Event 60 opens a conversation in the main screen's chat pane (tablets). */
    public static void openConversation(Conversation conversation, String dialogId, ArrayList<String> keywords, String searchKey) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CNZG2", conversation);
        if (dialogId != null) {
            bundle.putString("1W4HO", dialogId);
        }
        if (keywords != null) {
            bundle.putStringArrayList("OGW3P", keywords);
        }
        if (searchKey != null) {
            bundle.putString("OGW3Q", searchKey);
        }
        post(60, bundle);
    }

    public static void openChat(Conversation conversation, String dialogId, ArrayList<String> keywords, String searchKey) {
        openConversation(conversation, dialogId, keywords, searchKey);
    }

    public static void checkNotNullAll(Conversation conversation, String dialogId, ArrayList<String> keywords, String searchKey) {
        openConversation(conversation, dialogId, keywords, searchKey);
    }

    /** An empty message on the bus asks the chat to sync (sent while a network is available). */
    public static void emitMessage(Messages message) {
        AppHelper.broadcastSync(MainApplication.getContext());
    }

    /**
     * Called after each notification is shown. The launcher's badge follows the shown notifications
     * themselves; no count is sent as the app-internal event 14 ("CVMNM"), which is the call screens'
     * call state (CallingActivity takes "CDEEO" 2 as connected, VideoCallActivity 4 as answered), so
     * chat notifications leave a ringing or connected call as it is.
     */
    public static void refreshNotifications(Context context) {
    }

    /**
     * The push header sent with a SIP message, so the server can wake the receiver; empty when
     * there is no room.
     */
    public static String buildNotification(String roomId, String msgType, String deviceToken, int deviceType, long timeStamp) {
        if (TextUtils.isEmpty(roomId)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("room_id", roomId);
            json.put("type_noti", msgType);
            json.put("device_token", deviceToken == null ? "" : deviceToken);
            json.put("device_type", deviceType);
            json.put("server_time", timeStamp);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------------------------------
    // Group members.

    /**
     * Approves the contact's request to join the group on the server (as AcceptMemberPresenter.acceptMember
     * does) and stores it as a member; a refusal throws ApiException with the server's code.
     */
    public static Participant addParticipant(Conversation conversation, Contacts contact) throws Exception {
        ApproveMemberRequest request =
                new ApproveMemberRequest();
        request.convId = conversation.identity;
        request.participant = contact.sipId;
        int code = awaitResponse(MainApplication.appComponent.getMessengerApi().acceptMemberApproval(request)).code;
        if (code % 1000 != 200) {
            throw new ApiException(code);
        }
        MessageDao dao = AppHelper.getMessageDao();
        Participant participant = dao.getParticipant(contact.sipId, conversation.id);
        participant.convId = conversation.id;
        participant.sipId = contact.sipId;
        participant.isMember = true;
        dao.saveParticipant(participant);
        return participant;
    }

    /**
     * Rejects the participant's request to join the group on the server (as AcceptMemberPresenter.rejectMember
     * does) and deletes the request's row; a refusal throws ApiException with the server's code.
     */
    public static Participant addParticipant(Conversation conversation, Participant participant) throws Exception {
        ApproveMemberRequest request =
                new ApproveMemberRequest();
        request.convId = conversation.identity;
        request.participant = participant.sipId;
        int code = awaitResponse(MainApplication.appComponent.getMessengerApi().removeMemberApproval(request)).code;
        if (code % 1000 != 200) {
            throw new ApiException(code);
        }
        AppHelper.getMessageDao().deleteParticipantById(participant.id);
        return participant;
    }

    /**
     * Creates the conversation described by {@code queries} on the server and stores it with its
     * participants. No connection throws NoConnectivityException and a refusal ApiException with the
     * server's code (617: a participant who can't be reached), as the callers tell them apart.
     */
    public static Conversation createGroup(Contacts contact, Map<String, okhttp3.RequestBody> queries) throws Exception {
        ConversationResponse response = awaitResponse(MainApplication.appComponent.getMessengerApi()
                .createConversation(queries, null));
        if (response.code != 11201) {
            throw new ApiException(response.code);
        }
        Conversation conversation = response.getConversationForDb();
        MessageDao dao = AppHelper.getMessageDao();
        long id = dao.insertConversation(conversation);
        if (id > -1L) {
            conversation.id = id;
            dao.updateParticipants(response.getParticipant(conversation.id));
        }
        return conversation;
    }

    /** The request's answer; its error as it came (blockingGet would wrap NoConnectivityException). */
    private static <T> T awaitResponse(Single<T> request) throws Exception {
        try {
            return request.blockingGet();
        } catch (RuntimeException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    // ---------------------------------------------------------------------------------------
    // State checks.

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isReady() {
        return MessageDao.instance != null;
    }

    /**
     * Loads the stored database password of the current account (cached by the splash screen under
     * the signed-in user id, which the settings hold without the database); true when there is one.
     */
    public static boolean isPasswordSet() {
        String account;
        try {
            account = AppState.getSessionId();
        } catch (Exception e) {
            account = "";
        }
        String stored = getPreference(MainApplication.getContext(),
                String.format("android_sql_password_%s", account), "");
        if (TextUtils.isEmpty(stored)) {
            return false;
        }
        AppState.dbPassword = stored;
        return true;
    }

    public static boolean isExpired(RecentFile file) {
        return isPendingFile(file);
    }

    public static boolean isPendingFile(RecentFile file) {
        return !file.isFinishedStatus();
    }

    public static boolean isLargeFile(RecentFile file) {
        return file.fileSize / 1E06F >= LARGE_FILE_MB;
    }

    public static boolean validate(RecentFile file) {
        return isLargeFile(file);
    }

    // ---------------------------------------------------------------------------------------
    // Encrypted preferences (values kept per account, e.g. the database password).

    public static String getPreference(Context context, String key, String defaultValue) {
        try {
            String value = new PreferenceStore(context).getString(key);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void putPreference(Context context, String key, String value) {
        try {
            new PreferenceStore(context).putString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreference(context, key, defaultValue);
    }

    public static String get(Context context, String key, String defaultValue) {
        return getPreference(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        try {
            return new PreferenceStore(context).getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        putPreference(context, key, value);
    }

    public static void put(Context context, String key, String value) {
        putPreference(context, key, value);
    }

    // ---------------------------------------------------------------------------------------
    // Byte-level AES (CryptoUtils): AES/CBC/PKCS5Padding, the key is the SHA-256 of the password
    // text, and the random 16-byte IV leads the cipher text.

    public static byte[] encryptBytes(byte[] plain, String password) throws Exception {
        byte[] iv = new byte[16];
        new java.security.SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(password), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain);
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    public static byte[] decryptBytes(byte[] data, String password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey(password), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }

    private static SecretKeySpec aesKey(String password) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(key, "AES");
    }

    // ---------------------------------------------------------------------------------------
    // Files.

    /** Where a download's encrypted partial file is kept while it is fetched. */
    public static String getDownloadPath(RecentFile file) {
        String name = file.fileName == null ? null : new File(file.fileName).getName();
        return AppState.getReceiveDir() + file.messageId + "_" + file.id + "_" + name + ".enc";
    }

    /** A download can go on from where it stopped when its partial file is there. */
    public static boolean canResume(RecentFile file) {
        File partial = new File(getDownloadPath(file));
        return partial.exists() && partial.length() > 0;
    }

    /** Deletes the files older than {@code maxAge} in one of the app's working folders. */
    public static void cleanOldFiles(Context context, String folder, long maxAge) {
        File dir = new File(context.getFilesDir(), folder);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() > maxAge) {
                MediaFileUtils.deleteRecursively(file);
            }
        }
    }

    public static String getFileName(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri.getLastPathSegment();
    }

    public static long getFileSize(Context context, Uri uri) {
        if (uri == null) {
            return 0L;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (index >= 0 && !cursor.isNull(index)) {
                        return cursor.getLong(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String path = uri.getPath();
        return path == null ? 0L : new File(path).length();
    }

    /** The file's path: its own for file URIs, else a copy in the temp folder. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String name = getFileName(context, uri);
        File target = new File(AppState.getTempDir(), name == null ? String.valueOf(System.currentTimeMillis()) : new File(name).getName());
        return copyUri(context, uri, target) ? target.getAbsolutePath() : "";
    }

    /** A file of that name in the folder, the folder made when missing. */
    public static File resolveFile(String fileName, File dir) {
        if (fileName == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, new File(fileName).getName());
    }

    private static boolean copyUri(Context context, Uri uri, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The text of a PDF; a parse error comes back as "Error: " and its message. */
    public static String readText(Context context, Uri uri) {
        PDFBoxResourceLoader.init(context.getApplicationContext());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             PDDocument document = PDDocument.load(in)) {
            return new PDFTextStripper().getText(document);
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }
    }

    /**
     * Writes the PDF to {@code path} locked with the password (the top file the chat sends) and
     * returns that path; a parse error comes back as its message, starting "Error: " once.
     */
    public static String parseCatalogFile(Context context, Uri uri, String path, String password) {
        PDFBoxResourceLoader.init(context.getApplicationContext());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             PDDocument document = PDDocument.load(in)) {
            StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            document.protect(policy);
            document.save(new File(path));
            return path;
        } catch (Exception e) {
            String message = String.valueOf(e.getMessage());
            return message.startsWith("Error: ") ? message : "Error: " + message;
        }
    }

    /** Playback length in milliseconds of an audio or video file, 0 when unknown. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0L : Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static long getVideoDuration(String path) {
        return getDuration(path);
    }

    public static int getVideoRotation(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** "width" and "height" of a video (0 when unknown). */
    public static HashMap<String, Integer> getVideoDimensions(Context context, String path) {
        HashMap<String, Integer> result = new HashMap<>();
        result.put("width", 0);
        result.put("height", 0);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width != null) result.put("width", Integer.parseInt(width));
            if (height != null) result.put("height", Integer.parseInt(height));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /** The content type of a shared file ("" when unknown). */
    public static String getMimeType(Uri uri) {
        String type = MainApplication.getContext().getContentResolver().getType(uri);
        return type == null ? "" : type;
    }

    public static void openFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mime = context.getContentResolver().getType(uri);
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    // The screens below are started by class name, so this helper class does not depend on
    // them (they are large screens; their intent extras are the ones they read).
    private static final String FILE_DETAIL_SCREEN = "com.galdarel.messenger.ui.media.mdetail.FileDetailActivity";
    private static final String EDIT_IMAGE_SCREEN = "com.galdarel.messenger.ui.editimage.EditImageActivity";

    /** Shows the file's details screen (entry type 1). */
    public static void openFile(Context context, RecentFile file) {
        Intent intent = new Intent().setClassName(context, FILE_DETAIL_SCREEN);
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_extra_recent_files", file);
        bundle.putInt("arg_extra_type", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private static Intent editImageIntent(Context context, EditImageBundle bundle) {
        Intent intent = new Intent().setClassName(context, EDIT_IMAGE_SCREEN);
        intent.putExtra("arg_edit_image_bundle", bundle);
        return intent;
    }

    public static void openFileInfo(Context context, RecentFile file) {
        openFile(context, file);
    }

    public static void showRecentFileInfo(Context context, RecentFile file) {
        openFile(context, file);
    }

    /** Hands the downloaded file, decrypted under its own name, to another app. */
    public static void shareFile(Context context, RecentFile file) {
        if (file == null || TextUtils.isEmpty(file.localPath)) {
            return;
        }
        File shared = new File(AppState.getTempDir() + new File(file.fileName).getName());
        try {
            ByteFileWriter.write(file.fileKey.getBytes(StandardCharsets.UTF_8), file.localPath, shared.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.authorityfileprovider), shared);
        Intent intent = new Intent(Intent.ACTION_SEND);
        String mime = AppUtils.getMimeType(shared.getPath());
        intent.setType(mime == null ? "*/*" : mime);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, file.fileName));
    }

    /** The editor opened on a received image (type 1: download and footer shown). */
    public static Intent createEditImageIntent(Context context, int index, List<String> paths, long conversationId) {
        String path = paths.isEmpty() ? "" : paths.get(Math.max(0, Math.min(index, paths.size() - 1)));
        return editImageIntent(context, new EditImageBundle(path, 1, conversationId));
    }

    /** The editor opened on the media screen's camera photo (type 1: footer and Send, the send event handed back). */
    public static Intent createEditMediaIntent(Context context, String unused, List<String> paths, long conversationId) {
        String path = paths.isEmpty() ? "" : paths.get(0);
        return editImageIntent(context, new EditImageBundle(path, 1, conversationId));
    }

    /** Icon for a file by its name. */
    public static void setFileIcon(ImageView view, String fileName) {
        boolean pdf = fileName != null && fileName.toLowerCase().endsWith(".pdf");
        view.setImageResource(pdf ? R.drawable.ic_red_pdf : R.drawable.ic_rdc_files);
    }

    public static void setFileTypeIcon(ImageView view, String fileName) {
        setFileIcon(view, fileName);
    }

    public static void loadImage(ImageView view, String fileName) {
        setFileIcon(view, fileName);
    }

    // ---------------------------------------------------------------------------------------
    // Bitmaps and scanned pages.

    public static Bitmap decodeBitmapFromUri(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmap(Uri uri, Context context) {
        return decodeBitmapFromUri(uri, context);
    }

    /** A new empty image file in the scan folder. */
    public static File getTempDir(Context context) {
        File file = new File(MediaFileUtils.getTempImageDirectory(context), "IMG_" + System.nanoTime() + ".jpg");
        try {
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Saves the bitmap as a new JPEG in the scan folder; null when it could not be written. */
    public static File saveBitmapToTempFile(Context context, Bitmap bitmap) {
        File file = getTempDir(context);
        return saveBitmap(bitmap, file.getAbsolutePath()) ? file : null;
    }

    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        return saveBitmapToTempFile(context, bitmap);
    }

    public static File saveTempImage(Context context, Bitmap bitmap) {
        return saveBitmapToTempFile(context, bitmap);
    }

    /** The image copy kept while a picture is being edited. */
    public static File getEditImageDir(Context context) {
        File dir = new File(AppState.getTempEditDir());
        dir.mkdirs();
        return new File(dir, "edit_image.jpg");
    }

    /** A document's pages: "original:cropped" entries separated by ','; a page stored alone is its own preview. */
    public static ArrayList<Pair<String, String>> listPages(String path) {
        ArrayList<Pair<String, String>> pages = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return pages;
        }
        for (String entry : path.split(",")) {
            if (entry.isEmpty()) continue;
            String[] parts = entry.split(":");
            pages.add(new Pair<>(parts[0], parts.length > 1 ? parts[1] : parts[0]));
        }
        return pages;
    }

    /** A file of that name in the shared folder (replaced when present). */
    public static File createFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "shared");
        dir.mkdirs();
        File file = new File(dir, name);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    public static File createTempFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "temp");
        dir.mkdirs();
        File file = new File(dir, name);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /** One A4 page per image, the image scaled to fit; null when nothing could be written. */
    public static File createPdf(List<String> imagePaths, File dir, String name) {
        PDFBoxResourceLoader.init(MainApplication.getContext());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, name);
        try (PDDocument document = new PDDocument()) {
            for (String imagePath : imagePaths) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap == null) continue;
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                PDImageXObject image = JPEGFactory.createFromImage(document, bitmap);
                float pageW = page.getMediaBox().getWidth();
                float pageH = page.getMediaBox().getHeight();
                float scale = Math.min(pageW / bitmap.getWidth(), pageH / bitmap.getHeight());
                float w = bitmap.getWidth() * scale;
                float h = bitmap.getHeight() * scale;
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(image, (pageW - w) / 2, (pageH - h) / 2, w, h);
                }
            }
            if (document.getNumberOfPages() == 0) {
                return null;
            }
            document.save(out);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes a password-protected copy of the PDF to {@code outputPath}. */
    public static void encryptPdf(Context context, Uri source, String outputPath, String password) {
        PDFBoxResourceLoader.init(context.getApplicationContext());
        try (InputStream in = context.getContentResolver().openInputStream(source);
             PDDocument document = PDDocument.load(in)) {
            StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            document.protect(policy);
            document.save(new File(outputPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Tooltips and dialogs.

    /** The tooltip shown next to a trusted mark. */
    public static Balloon createBalloon(Context context, LifecycleOwner owner) {
        Balloon.Builder builder = new Balloon.Builder(context);
        builder.text = context.getString(R.string.desc_tooltips_trusted);
        builder.lifecycleOwner = owner;
        builder.dismissWhenTouchOutside = true;
        builder.dismissWhenClicked = true;
        return new Balloon(builder.context, builder, null);
    }

    public static void showBalloon(Context context, Balloon balloon, View anchor, Edge edge) {
        if (balloon == null || anchor == null) {
            return;
        }
        balloon.show(anchor, edge);
    }

    public static void showBalloonAt(Context context, Balloon balloon, View anchor, Edge edge) {
        showBalloon(context, balloon, anchor, edge);
    }

    public static void showTooltip(Context context, Balloon balloon, View anchor, Edge edge) {
        showBalloon(context, balloon, anchor, edge);
    }

    /** A small dialog with a title, a line of text and a progress bar; shown at once. */
    public static DialogWithBinding<ProgressTextBinding, Dialog> createProgressDialog(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(context, 16);
        root.setPadding(padding, padding, padding, padding);
        CustomTextView title = new CustomTextView(context);
        title.setText(R.string.downloading);
        CustomTextView sub = new CustomTextView(context);
        CustomTextView third = new CustomTextView(context);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(sub, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(third, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.show();
        return new DialogWithBinding<>(new ProgressTextBinding(root, bar, title, sub, third), dialog);
    }

    // ---- Edit image screen: confirmations, header fading, touches outside a view ----

    /** Asks whether to leave the editor and drop the changes; onConfirm runs on "exit". */
    public static void showConfirm(Activity activity, Function0<?> onConfirm) {
        ConfirmDialog dialog = new ConfirmDialog(activity) {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                if (onConfirm != null) {
                    onConfirm.invoke();
                }
            }
        };
        dialog.titleView.setText(activity.getString(R.string.warning));
        dialog.setContent(activity.getString(R.string.edit_image_discard_changes));
        dialog.setButtonTexts(activity.getString(R.string.cancel), activity.getString(R.string.exit));
        dialog.setWarningStyle();
        dialog.hideCantUndone();
        dialog.show();
    }

    public static <T> List<T> toSingletonList(T item) {
        return singletonList(item);
    }

    /** A rounded solid background (see drawSolidColor). */
    public static void applyStyle(View view, float radius, int color, Integer strokeColor, Integer strokeWidth, int defaults) {
        drawSolidColor(view, radius, color, strokeColor, strokeWidth, defaults);
    }

    /** True when the screen point lies outside the view (or the view is missing). */
    public static boolean isTouchOutside(View view, float rawX, float rawY) {
        if (view == null || !view.isShown()) {
            return true;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX < location[0] || rawX > location[0] + view.getWidth()
                || rawY < location[1] || rawY > location[1] + view.getHeight();
    }

    public static void setVisibleNow(View view) {
        view.animate().cancel();
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    public static void setHiddenNow(View view) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.GONE);
    }

    /** Fades the view in over the given time (bit 1 of defaults: 250 ms). */
    public static void fadeIn(View view, long duration, int defaults) {
        long time = (defaults & 1) != 0 ? 250L : duration;
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(time).setListener(null).start();
    }

    /** Fades the view out and hides it (bit 1 of defaults: 250 ms). */
    public static void fadeOut(View view, long duration, int defaults) {
        long time = (defaults & 1) != 0 ? 250L : duration;
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(time).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(kotlin.Pair<? extends K, ? extends V>... pairs) {
        Map<K, V> map = new java.util.LinkedHashMap<>();
        for (kotlin.Pair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}
