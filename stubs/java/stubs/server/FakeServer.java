// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// A small working replacement for every backend host the app calls (API, pro API, bot ESB, upload
// hosts, statistics, time, updater and file download hosts), all served under ONE base URL on
// 127.0.0.1. Start it with FakeServer.start(port) (0 = any free port) or
//   java -cp <gson.jar>:<classes> stubs.server.FakeServer [port]
// which prints "FAKE_SERVER_URL=http://127.0.0.1:<port>" (-Dfake.otpOnNewDevice=true makes a login from
// a new device answer 26460 and ask for an OTP).
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FakeServer {
    public final State state = new State();
    final Router router = new Router();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
        Thread t = new Thread(r, "fake-server");
        t.setDaemon(true);
        return t;
    });
    private final List<Base> groups;
    private final FilesHandler files;
    public volatile boolean quiet;

    private FakeServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        files = new FilesHandler(this);
        groups = List.of(new AccountsHandler(this), new DevicesHandler(this), new ContactsHandler(this),
                new ConversationsHandler(this), new MessagesHandler(this), new CallsHandler(this), files,
                new PollsHandler(this), new BotsHandler(this), new ConfigHandler(this));
        for (Base g : groups) g.routes(router);
        http.createContext("/", this::dispatch);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static FakeServer start(int port) {
        try { return new FakeServer(port); } catch (IOException e) { throw new IllegalStateException("cannot start fake server on port " + port, e); }
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:40123. Every app host maps to it. */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Last OTP code "sent" to a phone number or e-mail address (registration, login, recovery). */
    public String otpFor(String verify) { synchronized (state) { return state.lastOtp.get(verify); } }

    /** Adds a pending QR/device login request (what a desktop client would create) and returns it. */
    public State.DeviceAuth addDeviceAuth(String userCode, String deviceCode, String name) {
        synchronized (state) {
            State.DeviceAuth d = new State.DeviceAuth();
            d.userCode = userCode;
            d.deviceCode = deviceCode;
            if (name != null) d.name = name;
            state.deviceAuths.put(userCode, d);
            return d;
        }
    }

    /** Test hook: the next file download sends only this many bytes of its body, then drops the connection. */
    public volatile int cutNextDownloadAt = -1;
    /** Test hook: downloads that go through whole before that cut applies (e.g. a probe of the length). */
    public volatile int cutAfterDownloads = 0;
    /** Test hook: while set, the contact-hash sync's reply waits until the test counts it down. */
    public volatile CountDownLatch holdContactHash;
    /** Test hook: while set, a file download asked for by a Range (a part, not a probe of the length) waits until the test counts it down. */
    public volatile CountDownLatch holdRangedDownloads;
    /** Each file download's path and Range header ("" for none), e.g. "/files/7 bytes=4000-", in order. */
    public final List<String> downloadRanges = Collections.synchronizedList(new ArrayList<>());

    /** Records a download's Range; when a cut is due, announces the full length, sends the first bytes and throws. */
    private void cutDownload(HttpExchange ex, Base.Res res) throws IOException {
        if (!files.serves(ex.getRequestURI().getPath())) return;
        String range = ex.getRequestHeaders().getFirst("Range");
        downloadRanges.add(ex.getRequestURI().getPath() + " " + (range == null ? "" : range));
        CountDownLatch hold = holdRangedDownloads;
        if (hold != null && range != null) try { hold.await(); } catch (InterruptedException e) { throw new IOException(e); }
        int n = cutNextDownloadAt;
        if (n < 0 || res.raw == null || res.raw.length <= n) return;
        if (cutAfterDownloads > 0) { cutAfterDownloads--; return; }
        cutNextDownloadAt = -1;
        ex.getResponseHeaders().set("Content-Type", res.type);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(res.http, res.raw.length);
        ex.getResponseBody().write(res.raw, 0, n);
        ex.getResponseBody().flush();
        throw new IOException("download cut after " + n + " bytes");   // the HTTP server drops the connection
    }

    void log(String s) { if (!quiet) System.out.println("[fake-server] " + s); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        FakeServer s = start(port);
        s.state.otpOnNewDevice = Boolean.getBoolean("fake.otpOnNewDevice");
        System.out.println("FAKE_SERVER_URL=" + s.baseUrl());
        System.out.println("[fake-server] invite code: WELCOME; OTP codes are printed when sent");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---- routing ------------------------------------------------------------------------------------
    public static final class Router {
        final Map<String, Base.Route> routes = new HashMap<>();
        final Set<String> paths = new HashSet<>();

        static String norm(String p) {
            p = ("/" + p).replaceAll("/{2,}", "/");
            return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        }

        void add(String method, String path, int ep, Base.Auth auth, Base.H h) {
            String n = norm(path);
            routes.put(method + " " + n, new Base.Route(method, n, ep, auth, h));
            paths.add(n);
        }

        void post(String path, int ep, Base.Auth auth, Base.H h) { add("POST", path, ep, auth, h); }

        Base.Route find(String method, String path) {
            String n = norm(path);
            Base.Route r = routes.get(method + " " + n);
            int i = n.indexOf("/api/", 1);              // tolerate a base URL with a path prefix
            if (r == null && i > 0) r = routes.get(method + " " + n.substring(i));
            return r;
        }

        boolean known(String path) {
            String n = norm(path);
            int i = n.indexOf("/api/", 1);
            return paths.contains(n) || (i > 0 && paths.contains(n.substring(i)));
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Base.Res res;
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        int ep = 0;
        try {
            if ((method.equals("GET") || method.equals("HEAD")) && files.serves(path)) {
                synchronized (state) { res = files.download(ex, path); }
            } else {
                Base.Route route = router.find(method, path);
                if (route == null) {
                    res = Base.err(router.known(path) ? 405 : 404, router.known(path) ? "method not allowed" : "not found");
                    res.http = res.sub;
                    res.fullCode = true;
                } else {
                    ep = route.ep();
                    Base.Req r = new Base.Req();
                    r.ex = ex;
                    r.method = method;
                    r.path = route.path();
                    r.route = route;
                    Base.parseQuery(uri.getRawQuery(), r.query);
                    Base.parseBody(r);
                    synchronized (state) { res = authorize(route, r); if (res == null) res = route.h().handle(r); }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Base.err(500, String.valueOf(e));
        }
        int code = res.fullCode || ep == 0 ? res.sub : ep * 1000 + res.sub;
        send(ex, res, code);
        log(method + " " + path + " -> " + res.http + (res.raw != null ? " (" + res.raw.length + " bytes)" : " return_code " + code));
    }

    /** Header checks: signed calls need timestamp+hash, register calls an authorization, token calls a known bearer. */
    private Base.Res authorize(Base.Route route, Base.Req r) {
        Base g = groups.get(0);
        switch (route.auth()) {
            case SIGNED -> {
                if (r.header("timestamp").isEmpty() || r.header("hash").isEmpty()) return unauthorized("missing signed headers (timestamp, hash)");
            }
            case REGISTER -> {
                if (r.header("timestamp").isEmpty() || r.header("hash").isEmpty()) return unauthorized("missing signed headers (timestamp, hash)");
                if (r.header("authorization").isEmpty()) return unauthorized("missing authorization");
            }
            case TOKEN -> {
                r.me = g.tokenUser(r);
                if (r.me == null) return unauthorized("unknown bearer token");
            }
            case ANY -> {
                r.me = r.header("Authorization").toLowerCase().startsWith("bearer ") ? g.tokenUser(r) : g.signedUser(r);
            }
            default -> { }
        }
        return null;
    }

    private static Base.Res unauthorized(String why) {
        Base.Res res = Base.err(401, why);
        res.http = 401;
        return res;
    }

    private void send(HttpExchange ex, Base.Res res, int code) throws IOException {
        cutDownload(ex, res);
        byte[] out;
        if (res.raw != null) out = res.raw;
        else {
            JsonObject body = new JsonObject();
            body.addProperty("return_code", code);
            for (Map.Entry<String, com.google.gson.JsonElement> e : res.body.entrySet()) body.add(e.getKey(), e.getValue());
            out = Base.G.toJson(body).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(res.http, head || out.length == 0 ? -1 : out.length);
        if (!head && out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }
}
