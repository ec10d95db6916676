package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.android.library.ui.ballon.Balloon;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.botfeedback.dto.ItemFileUploadDto;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.database.AppHelper;
import app.database.MessageDao;
import app.media.files.MediaFileUtils;
import e.i.a.o.s.edge.Edge;
import kotlin.Lazy;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * View, file and coroutine helpers under the names part of the screens use; they do what the
 * members of the same meaning in {@link Preconditions} do.
 */
public final class ViewUtils {

    /** Files above this size (decimal MB) cannot be sent. */
    private static final float MAX_FILE_MB = 1000.0F;
    /** Files from this size (decimal MB) on ask for confirmation before sending. */
    private static final float CONFIRM_FILE_MB = 50.0F;

    private ViewUtils() {
    }

    // Injection checks.

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T checkProvided(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T checkInstance(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T requireNonNullInstance(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T requireNonNullProvision(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    // Coroutines and collections.

    public static void throwOnFailure(Object result) {
        Preconditions.throwOnFailure(result);
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int defaults, Object unused) {
        return Preconditions.launch(scope, context, start, block, defaults, unused);
    }

    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int defaults, Object unused) {
        return Preconditions.launch(scope, context, start, block, defaults, unused);
    }

    public static void cancelJob$default(Job job, java.util.concurrent.CancellationException cause, int defaults, Object unused) {
        Preconditions.cancel(job, cause, defaults, unused);
    }

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return Preconditions.lazy(initializer);
    }

    public static <T> int collectionSizeOrDefault(Iterable<T> iterable, int defaultSize) {
        return Preconditions.collectionSizeOrDefault(iterable, defaultSize);
    }

    // Views and sizes.

    public static void show(View view) {
        Preconditions.show(view);
    }

    public static void hide(View view) {
        Preconditions.hide(view);
    }

    public static void setVisible(View view, boolean visible) {
        Preconditions.setVisible(view, visible);
    }

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }

    public static int dpToPx(Context context, int dp) {
        return Preconditions.dpToPx(context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return Preconditions.dpToPx(context, dp);
    }

    public static int dpToPx(int dp) {
        return Preconditions.dpToPx(dp);
    }

    public static int toDp(int dp) {
        return Preconditions.dpToPx(dp);
    }

    public static int toPx(float dp) {
        return Math.round(Preconditions.dpToPx(MainApplication.getContext(), dp));
    }

    public static float getDimenPx(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static void applyMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static void applyPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /** Sets the padding; each bit of {@code defaults} keeps that side (1 left, 2 top, 4 right, 8 bottom). */
    public static void updatePadding$default(View view, int left, int top, int right, int bottom, int defaults) {
        Preconditions.setPaddingDp(view, left, top, right, bottom, defaults);
    }

    public static void setRoundedBackground(View view, float radius, int color, int strokeColor, int strokeWidth) {
        Preconditions.drawSolidColor(view, radius, color, strokeColor, strokeWidth, 0);
    }

    public static void setRoundedBackgroundDefault(View view, float radius, int color, Integer strokeColor, Integer strokeWidth, int defaults) {
        Preconditions.drawSolidColor(view, radius, color, strokeColor, strokeWidth, defaults);
    }

    public static void setThrottledClickDefault(View view, long interval, Function0<?> action, int defaults) {
        Preconditions.setClickListener(view, interval, action, defaults);
    }

    public static void setFileIcon(ImageView view, String fileName) {
        Preconditions.setFileIcon(view, fileName);
    }

    public static void loadInto(ImageView view, String fileName) {
        Preconditions.setFileIcon(view, fileName);
    }

    public static Balloon createBalloon(Context context, LifecycleOwner owner) {
        return Preconditions.createBalloon(context, owner);
    }

    public static void showBalloon(Context context, Balloon balloon, View anchor, Edge edge) {
        Preconditions.showBalloon(context, balloon, anchor, edge);
    }

    // Text rules.

    public static boolean meetsSecondPasswordRule(String text) {
        return Preconditions.matchesSecondRule(text);
    }

    public static boolean meetsThirdPasswordRule(String text) {
        return Preconditions.matchesThirdRule(text);
    }

    public static Map<String, String> parseMemberMap(String json) {
        return Preconditions.toMemberMap(json);
    }

    // Files.

    public static boolean isPendingFile(RecentFile file) {
        return Preconditions.isPendingFile(file);
    }

    public static boolean hasOversizedFile(List<File> files) {
        for (File file : files) {
            if (file.length() / 1E06F > MAX_FILE_MB) return true;
        }
        return false;
    }

    public static boolean needsSizeConfirmation(List<File> files) {
        for (File file : files) {
            if (file.length() / 1E06F >= CONFIRM_FILE_MB) return true;
        }
        return false;
    }

    public static String getPath(Context context, Uri uri) {
        return Preconditions.getFilePath(context, uri);
    }

    public static long getDuration(Context context, File file) {
        return Preconditions.getDuration(file.getAbsolutePath());
    }

    public static long getDurationMs(String path) {
        return Preconditions.getDuration(path);
    }

    public static int getVideoRotation(Context context, String path) {
        return Preconditions.getVideoRotation(context, path);
    }

    public static HashMap<String, Integer> getVideoSize(Context context, String path) {
        return Preconditions.getVideoDimensions(context, path);
    }

    public static Bitmap loadBitmapFromUri(Uri uri, Activity activity) {
        return Preconditions.decodeBitmapFromUri(uri, activity);
    }

    /** A new empty image file for a cropped page. */
    public static File createCropFile(Context context) {
        return Preconditions.getTempDir(context);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return Preconditions.saveBitmap(bitmap, path);
    }

    // Events and messages.

    public static void updateProgress(RecentFile file, int percent) {
        Preconditions.updateProgress(file, percent);
    }

    /** A bot feedback file moved on: its percent and status are kept and event 103 reports it. */
    public static void updateUploadStatus(ItemFileUploadDto item, int percent, int status) {
        item.percent = percent;
        item.status = status;
        // The worker goes on changing its item while the event waits for the main thread, so
        // each event carries a copy of the item as it is now.
        Preconditions.post(103, new ItemFileUploadDto(item.toJSONObject()));
    }

    public static void sendRequest(int tag, Messages message) {
        Preconditions.post(tag, message);
    }

    public static void addMessage(Messages message) {
        Preconditions.emitMessage(message);
    }

    /** Deletes the messages from the store; false when one could not be deleted. */
    public static Boolean removeMessages(List<Messages> messages) {
        try {
            MessageDao dao = AppHelper.getMessageDao();
            for (Messages message : messages) {
                dao.deleteMessage(message);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Server configuration: the first three feature entries of the configuration, in order.

    private static JSONObject configEntry(JSONObject json, int index) {
        int i = 0;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject entry = json.optJSONObject(key);
            if (entry == null || "interval".equals(key)) continue;
            if (i++ == index) return entry;
        }
        return new JSONObject();
    }

    public static JSONObject parseConfigOne(JSONObject json) {
        return configEntry(json, 0);
    }

    public static JSONObject parseConfigTwo(JSONObject json) {
        return configEntry(json, 1);
    }

    public static JSONObject parseConfigThree(JSONObject json) {
        return configEntry(json, 2);
    }
}
