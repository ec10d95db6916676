package app.pin.widget.view.linkpreview;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a web page and reads its preview (Open Graph title, description and image, else the
 * HTML title), then reports it to the callback on the main thread.
 */
public class LinkPreviewLoader {

    /** Receives the preview or the failure; each screen overrides the names it uses. */
    public interface Callback {
        default void onSuccess(LinkMetaData metaData) {
        }

        default void onLinkPreviewLoaded(LinkMetaData metaData) {
        }

        default void onError(Exception e) {
        }

        default void onLinkPreviewError(Exception e) {
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /** Only the head of a page is read. */
    private static final int MAX_HTML = 256 * 1024;

    private final Callback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public LinkPreviewLoader(Callback callback) {
        this.callback = callback;
    }

    public void load(String url) {
        EXECUTOR.execute(() -> {
            try {
                LinkMetaData data = read(url);
                main.post(() -> {
                    callback.onSuccess(data);
                    callback.onLinkPreviewLoaded(data);
                });
            } catch (Exception e) {
                main.post(() -> {
                    callback.onError(e);
                    callback.onLinkPreviewError(e);
                });
            }
        });
    }

    public void fetch(String url) {
        load(url);
    }

    private static LinkMetaData read(String url) throws Exception {
        String target = url.startsWith("http://") || url.startsWith("https://") ? url : "https://" + url;
        Request request = new Request.Builder().url(target).get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new Exception("HTTP " + response.code());
            }
            String html = body.string();
            if (html.length() > MAX_HTML) {
                html = html.substring(0, MAX_HTML);
            }
            LinkMetaData data = new LinkMetaData();
            data.url = target;
            data.title = first(meta(html, "og:title"), tag(html, "title"));
            data.description = first(meta(html, "og:description"), meta(html, "description"));
            data.thumbnail = meta(html, "og:image");
            String host = Uri.parse(target).getHost();
            data.domain = first(meta(html, "og:site_name"), host == null ? "" : host);
            return data;
        }
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : (b == null ? "" : b);
    }

    private static String meta(String html, String name) {
        Pattern p = Pattern.compile("<meta[^>]+(?:property|name)=[\"']" + Pattern.quote(name)
                + "[\"'][^>]*content=([\"'])((?:(?!\\1)[\\s\\S])*)\\1", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);
        if (m.find()) {
            return Html.fromHtml(m.group(2), Html.FROM_HTML_MODE_LEGACY).toString().trim();
        }
        Pattern reversed = Pattern.compile("<meta[^>]+content=([\"'])((?:(?!\\1)[\\s\\S])*)\\1[^>]*(?:property|name)=[\"']"
                + Pattern.quote(name) + "[\"']", Pattern.CASE_INSENSITIVE);
        m = reversed.matcher(html);
        return m.find() ? Html.fromHtml(m.group(2), Html.FROM_HTML_MODE_LEGACY).toString().trim() : "";
    }

    private static String tag(String html, String name) {
        Matcher m = Pattern.compile("<" + name + "[^>]*>([^<]*)</" + name + ">", Pattern.CASE_INSENSITIVE).matcher(html);
        return m.find() ? Html.fromHtml(m.group(1), Html.FROM_HTML_MODE_LEGACY).toString().trim() : "";
    }
}
