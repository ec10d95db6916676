// Part of the pjsua2 stand-in (pjsip's native library is not available on a JVM); not a pjsua2 class.
// The in-process "SIP network" behind Endpoint, Account, Buddy and Call: the library state, a
// registrar (accounts registered in this process, by address-of-record user@host), the call legs,
// and the byte buffers pj_byte_copy hands out. Callbacks run on one worker thread ("pjsua_0"), in
// the order the events happen, as pjsua's worker threads would run them.
//
// - Registration succeeds (200, expiration = the account's timeoutSec) when the account config is
//   well-formed: a sip:user@host id URI, a registrar sip URI for that same host, a credential with
//   a user name and a password, and a transport created. Otherwise the registrar answers 404
//   (registrar for another domain), 401 (no usable credential) or 503 (no transport).
// - A MESSAGE is delivered to every account registered under the addressee's user@host
//   (onInstantMessage); the sender gets onInstantMessageStatus 200, or 404 when nobody is
//   registered there, or 403 when the sender itself is not registered. A service of the platform
//   (the REST server stand-in's bots) sends one through serviceMessage.
// - A call goes CALLING -> (callee: INCOMING) -> EARLY on a 18x answer -> CONNECTING/CONFIRMED on a
//   2xx answer -> DISCONNECTED on hangup (both legs), with onCallState/onCallMediaState on each leg.
package org.pjsip.pjsua2;

import java.lang.ref.Cleaner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SipNetwork {
  static final Object lock = new Object();

  private SipNetwork() {
  }

  // ---- library state ----
  static boolean created;
  static boolean initialised;
  static boolean started;
  static EpConfig epConfig;
  static int transportCount;
  static ExecutorService worker;
  static Thread workerThread;
  static final Set<Long> registeredThreads = new HashSet<>();

  static void create() throws Exception {
    synchronized (lock) {
      if (created) {
        throw new Exception("libCreate: PJ_EEXISTS (library already created)");
      }
      created = true;
      initialised = false;
      started = false;
      transportCount = 0;
      registeredThreads.clear();
      registeredThreads.add(Thread.currentThread().getId());
      worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "pjsua_0");
        t.setDaemon(true);
        workerThread = t;
        return t;
      });
    }
  }

  static void init(EpConfig cfg) throws Exception {
    synchronized (lock) {
      if (!created) {
        throw new Exception("libInit: PJ_EINVALIDOP (libCreate() not called)");
      }
      if (initialised) {
        throw new Exception("libInit: PJ_EINVALIDOP (library already initialised)");
      }
      epConfig = cfg;
      initialised = true;
    }
    log(4, "pjsua_core.c  pjsua version 2 for Android initialized, user agent " + cfg.getUaConfig().getUserAgent());
  }

  static int createTransport(int type, TransportConfig cfg) throws Exception {
    synchronized (lock) {
      if (!initialised) {
        throw new Exception("transportCreate: PJ_EINVALIDOP (libInit() not called)");
      }
      if (type != pjsip_transport_type_e.PJSIP_TRANSPORT_UDP && type != pjsip_transport_type_e.PJSIP_TRANSPORT_TCP
          && type != pjsip_transport_type_e.PJSIP_TRANSPORT_TLS) {
        throw new Exception("transportCreate: PJ_EINVAL (transport type " + type + ")");
      }
      if (cfg.getPort() < 0 || cfg.getPort() > 65535) {
        throw new Exception("transportCreate: PJ_EINVAL (port " + cfg.getPort() + ")");
      }
      int id = transportCount++;
      log(4, "pjsua_core.c  SIP " + (type == pjsip_transport_type_e.PJSIP_TRANSPORT_TLS ? "TLS" : type == 2 ? "TCP" : "UDP")
          + " listener ready on port " + cfg.getPort());
      return id;
    }
  }

  static void start() throws Exception {
    synchronized (lock) {
      if (!initialised) {
        throw new Exception("libStart: PJ_EINVALIDOP (libInit() not called)");
      }
      started = true;
    }
    log(4, "pjsua_core.c  pjsua started");
  }

  /** Ends every call and drops every registration, without callbacks, and stops the worker. */
  static void destroy() {
    ExecutorService old;
    synchronized (lock) {
      if (!created) {
        return;
      }
      for (Leg leg : new ArrayList<>(legs.values())) {
        leg.state = pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
        leg.call = null;
      }
      legs.clear();
      for (Account account : new ArrayList<>(accounts.values())) {
        account.valid = false;
      }
      accounts.clear();
      bindings.clear();
      created = false;
      initialised = false;
      started = false;
      old = worker;
      worker = null;
    }
    if (old != null) {
      old.shutdownNow();
    }
  }

  static boolean isThreadRegistered() {
    synchronized (lock) {
      return created && (Thread.currentThread() == workerThread
          || registeredThreads.contains(Thread.currentThread().getId()));
    }
  }

  static void registerThread(String name) throws Exception {
    synchronized (lock) {
      if (!created) {
        throw new Exception("libRegisterThread: PJ_EINVALIDOP (library not created)");
      }
      registeredThreads.add(Thread.currentThread().getId());
    }
  }

  /** Runs a callback on the worker thread; an exception thrown by app code is logged, not rethrown. */
  static void post(Runnable task) {
    ExecutorService w;
    synchronized (lock) {
      w = worker;
    }
    if (w == null) {
      return;
    }
    w.execute(() -> {
      try {
        task.run();
      } catch (Throwable t) {
        log(1, "pjsua_core.c  callback threw " + t);
        t.printStackTrace();
      }
    });
  }

  static void log(int level, String msg) {
    EpConfig cfg = epConfig;
    if (cfg == null) {
      return;
    }
    LogWriter writer = cfg.getLogConfig().getWriter();
    if (writer != null && level <= cfg.getLogConfig().getLevel()) {
      writer.write(new LogEntry(level, msg, Thread.currentThread().getName()));
    }
  }

  // ---- addresses ----

  /** "sip:bob@Host;transport=tls", "<sip:bob@host>" or "Bob <sip:bob@host>" give "bob@host"; null if not a sip URI. */
  static String aor(String uri) {
    if (uri == null) {
      return null;
    }
    String s = uri.trim();
    int lt = s.indexOf('<');
    if (lt >= 0) {
      int gt = s.indexOf('>', lt);
      s = s.substring(lt + 1, gt > lt ? gt : s.length());
    }
    if (!s.regionMatches(true, 0, "sip:", 0, 4) && !s.regionMatches(true, 0, "sips:", 0, 5)) {
      return null;
    }
    s = s.substring(s.indexOf(':') + 1);
    int semi = s.indexOf(';');
    if (semi >= 0) {
      s = s.substring(0, semi);
    }
    int q = s.indexOf('?');
    if (q >= 0) {
      s = s.substring(0, q);
    }
    int at = s.indexOf('@');
    if (at <= 0 || at == s.length() - 1) {
      return null;
    }
    return s.substring(0, at) + "@" + hostOf(s.substring(at + 1));
  }

  /** The host of "host", "host:port" or "sip:host;params" (lower case), or null. */
  static String registrarHost(String uri) {
    if (uri == null) {
      return null;
    }
    String s = uri.trim();
    if (!s.regionMatches(true, 0, "sip:", 0, 4) && !s.regionMatches(true, 0, "sips:", 0, 5)) {
      return null;
    }
    s = s.substring(s.indexOf(':') + 1);
    int semi = s.indexOf(';');
    if (semi >= 0) {
      s = s.substring(0, semi);
    }
    int at = s.indexOf('@');
    if (at >= 0) {
      s = s.substring(at + 1);
    }
    s = hostOf(s);
    return s.isEmpty() ? null : s;
  }

  private static String hostOf(String hostPort) {
    String h = hostPort;
    int colon = h.lastIndexOf(':');
    if (colon >= 0 && h.indexOf(']') < colon) {
      h = h.substring(0, colon);
    }
    return h.toLowerCase(Locale.ROOT);
  }

  static String contactOf(String aor) {
    return "<sip:" + aor.substring(0, aor.indexOf('@')) + "@127.0.0.1:5061;transport=tls>";
  }

  static String headerText(SipHeaderVector headers) {
    StringBuilder sb = new StringBuilder();
    if (headers != null) {
      for (SipHeader h : headers) {
        sb.append(h.getHName()).append(": ").append(h.getHValue()).append("\r\n");
      }
    }
    return sb.toString();
  }

  static String headerValue(SipHeaderVector headers, String name) {
    if (headers != null) {
      for (SipHeader h : headers) {
        if (name.equalsIgnoreCase(h.getHName())) {
          return h.getHValue();
        }
      }
    }
    return "";
  }

  // ---- buffers (pj_byte_copy) ----
  private static final Map<Long, byte[]> memory = new HashMap<>();
  private static long nextHandle = 1;
  private static final Cleaner cleaner = Cleaner.create();

  static long alloc(byte[] data) {
    synchronized (memory) {
      long handle = nextHandle++;
      memory.put(handle, data == null ? new byte[0] : data.clone());
      return handle;
    }
  }

  /** A buffer for the library's own handle object: freed when that object is collected. */
  static long allocOwned(Object owner, byte[] data) {
    long handle = alloc(data);
    cleaner.register(owner, () -> free(handle));
    return handle;
  }

  static byte[] peek(long handle) {
    synchronized (memory) {
      return memory.get(handle);
    }
  }

  static void free(long handle) {
    synchronized (memory) {
      memory.remove(handle);
    }
  }

  // ---- registrar ----
  static final Map<Integer, Account> accounts = new HashMap<>();
  /** address-of-record -> accounts registered under it, in registration order. */
  static final Map<String, List<Account>> bindings = new LinkedHashMap<>();
  static int nextAccountId;

  static void addAccount(Account account, AccountConfig cfg) throws Exception {
    String aor = aor(cfg.getIdUri());
    if (aor == null) {
      throw new Exception("Account.create: PJSIP_EINVALIDURI (id URI \"" + cfg.getIdUri() + "\")");
    }
    String registrar = cfg.getRegConfig().getRegistrarUri();
    if (registrar != null && !registrar.isEmpty() && registrarHost(registrar) == null) {
      throw new Exception("Account.create: PJSIP_EINVALIDURI (registrar URI \"" + registrar + "\")");
    }
    synchronized (lock) {
      if (!initialised) {
        throw new Exception("Account.create: PJ_EINVALIDOP (libInit() not called)");
      }
      account.id = nextAccountId++;
      account.config = cfg;
      account.aor = aor;
      account.valid = true;
      accounts.put(account.id, account);
    }
    if (registrar != null && !registrar.isEmpty() && cfg.getRegConfig().getRegisterOnAdd()) {
      register(account, false);
    }
  }

  /** Sends a REGISTER for the account; the answer arrives through onRegStarted/onRegState. */
  static void register(Account account, boolean renew) {
    AccountConfig cfg = account.config;
    log(4, "pjsua_acc.c  acc" + account.id + ": Registration sent to " + cfg.getRegConfig().getRegistrarUri());
    post(() -> {
      int code;
      String reason;
      long expiration = 0;
      synchronized (lock) {
        if (!account.valid) {
          return;
        }
        String host = account.aor.substring(account.aor.indexOf('@') + 1);
        boolean credential = false;
        for (AuthCredInfo c : cfg.getSipConfig().getAuthCreds()) {
          if (c.getUsername() != null && !c.getUsername().isEmpty() && c.getData() != null && !c.getData().isEmpty()) {
            credential = true;
          }
        }
        if (transportCount == 0) {
          code = 503;
          reason = "Service Unavailable";
        } else if (!host.equals(registrarHost(cfg.getRegConfig().getRegistrarUri()))) {
          code = 404;
          reason = "Not Found";
        } else if (!credential) {
          code = 401;
          reason = "Unauthorized";
        } else {
          code = 200;
          reason = "OK";
          expiration = cfg.getRegConfig().getTimeoutSec();
          List<Account> list = bindings.computeIfAbsent(account.aor, k -> new ArrayList<>());
          if (!list.contains(account)) {
            list.add(account);
          }
        }
      }
      log(4, "pjsua_acc.c  acc" + account.id + ": registration " + (code == 200 ? "success" : "failed")
          + ", status=" + code + " (" + reason + "), will re-register in " + expiration + " seconds");
      SipRxData rdata = new SipRxData("Response msg " + code + "/REGISTER",
          "SIP/2.0 " + code + " " + reason + "\r\nTo: <" + cfg.getIdUri() + ">\r\nCSeq: 1 REGISTER\r\n"
              + (code == 200 ? "Contact: " + contactOf(account.aor) + ";expires=" + expiration + "\r\n" : "")
              + "Content-Length: 0\r\n\r\n", "127.0.0.1:5061");
      account.onRegStarted(new OnRegStartedParam(renew));
      account.onRegState(new OnRegStateParam(code == 200 ? 0 : 171000 + code, code, reason, rdata, expiration));
    });
  }

  /** Removes the account's binding; the registrar's 200 with expiration 0 comes through onRegState. */
  static void unregister(Account account) {
    post(() -> {
      synchronized (lock) {
        if (!account.valid) {
          return;
        }
        unbind(account);
      }
      SipRxData rdata = new SipRxData("Response msg 200/REGISTER",
          "SIP/2.0 200 OK\r\nTo: <" + account.config.getIdUri() + ">\r\nCSeq: 2 REGISTER\r\nContent-Length: 0\r\n\r\n",
          "127.0.0.1:5061");
      account.onRegStarted(new OnRegStartedParam(false));
      account.onRegState(new OnRegStateParam(0, 200, "OK", rdata, 0));
    });
  }

  private static void unbind(Account account) {
    List<Account> list = bindings.get(account.aor);
    if (list != null) {
      list.remove(account);
      if (list.isEmpty()) {
        bindings.remove(account.aor);
      }
    }
  }

  static void removeAccount(Account account) {
    List<Leg> ending = new ArrayList<>();
    synchronized (lock) {
      if (!account.valid) {
        return;
      }
      account.valid = false;
      accounts.remove(account.id);
      unbind(account);
      for (Leg leg : legs.values()) {
        if (leg.account == account) {
          ending.add(leg);
        }
      }
    }
    for (Leg leg : ending) {
      leg.call = null;
      try {
        hangup(leg, 0);
      } catch (Exception ignored) {
      }
    }
  }

  static boolean isRegistered(Account account) {
    synchronized (lock) {
      List<Account> list = bindings.get(account.aor);
      return list != null && list.contains(account);
    }
  }

  // ---- MESSAGE ----

  static void sendMessage(Account from, String toUri, SendInstantMessageParam prm) throws Exception {
    String toAor = aor(toUri);
    if (toAor == null) {
      throw new Exception("sendInstantMessage: PJSIP_EINVALIDURI (\"" + toUri + "\")");
    }
    if (!from.valid) {
      throw new Exception("sendInstantMessage: PJ_EINVALIDOP (account deleted)");
    }
    byte[] raw = prm.getContent() == null ? null : peek(SWIGTYPE_p_string.getCPtr(prm.getContent()));
    byte[] body = raw == null ? new byte[0] : raw.clone();
    String contentType = prm.getContentType();
    String headers = headerText(prm.getTxOption().getHeaders());
    String callId = UUID.randomUUID().toString();
    log(4, "pjsua_im.c  Sending MESSAGE to " + toUri + " (" + body.length + " bytes)");
    post(() -> {
      List<Account> targets;
      boolean senderRegistered;
      synchronized (lock) {
        senderRegistered = bindings.containsKey(from.aor) && bindings.get(from.aor).contains(from);
        List<Account> list = bindings.get(toAor);
        targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
      }
      int code;
      String reason;
      if (!senderRegistered) {
        code = 403;
        reason = "Forbidden";
      } else if (targets.isEmpty()) {
        code = 404;
        reason = "Not Found";
      } else {
        code = 200;
        reason = "OK";
        String fromUri = "<sip:" + from.aor + ">";
        for (Account target : targets) {
          String whole = "MESSAGE sip:" + toAor + " SIP/2.0\r\nFrom: " + fromUri + ";tag=" + callId.substring(0, 8)
              + "\r\nTo: <sip:" + toAor + ">\r\nContact: " + contactOf(from.aor) + "\r\nCall-ID: " + callId
              + "\r\nCSeq: 1 MESSAGE\r\n" + headers + "Content-Type: " + contentType + "\r\nContent-Length: "
              + body.length + "\r\n\r\n";
          long handle = alloc(body);
          try {
            target.onInstantMessage(new OnInstantMessageParam(fromUri, "<sip:" + toAor + ">", contactOf(from.aor),
                contentType, new SWIGTYPE_p_pj_str_t(handle, false),
                new SipRxData("Request msg MESSAGE/cseq=1", whole, "127.0.0.1:5061")));
          } finally {
            free(handle);
          }
        }
      }
      log(4, "pjsua_im.c  MESSAGE to " + toUri + " answered " + code + " (" + reason + ")");
      if (from.valid) {
        long handle = alloc(body);
        try {
          from.onInstantMessageStatus(new OnInstantMessageStatusParam(code, reason, toUri,
              new SWIGTYPE_p_pj_str_t(handle, false)));
        } finally {
          free(handle);
        }
      }
    });
  }

  /**
   * A MESSAGE from a service of the platform rather than a registered account (a bot of the REST
   * server stand-in): delivered to every account registered under user toUser, from fromUser at
   * that account's host; returns once they have taken it (at most 2 s). False when nobody is
   * registered there (the service then keeps it in its offline store).
   */
  public static boolean serviceMessage(String fromUser, String toUser, byte[] body) {
    List<Account> targets = new ArrayList<>();
    synchronized (lock) {
      for (Map.Entry<String, List<Account>> e : bindings.entrySet()) {
        if (e.getKey().startsWith(toUser + "@")) {
          targets.addAll(e.getValue());
        }
      }
    }
    java.util.concurrent.CountDownLatch taken = new java.util.concurrent.CountDownLatch(targets.size());
    for (Account target : targets) {
      String fromAor = fromUser + target.aor.substring(target.aor.indexOf('@'));
      String whole = "MESSAGE sip:" + target.aor + " SIP/2.0\r\nFrom: <sip:" + fromAor + ">\r\nTo: <sip:" + target.aor
          + ">\r\nCSeq: 1 MESSAGE\r\nContent-Type: text/plain\r\nContent-Length: " + body.length + "\r\n\r\n";
      post(() -> {
        long handle = alloc(body);
        try {
          target.onInstantMessage(new OnInstantMessageParam("<sip:" + fromAor + ">", "<sip:" + target.aor + ">", contactOf(fromAor),
              "text/plain", new SWIGTYPE_p_pj_str_t(handle, false), new SipRxData("Request msg MESSAGE/cseq=1", whole, "127.0.0.1:5061")));
        } finally {
          free(handle);
          taken.countDown();
        }
      });
    }
    try {
      taken.await(2, java.util.concurrent.TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return !targets.isEmpty();
  }

  // ---- calls ----

  static final class Leg {
    int id;
    Account account;
    Call call;
    Leg peer;
    int role;
    String localUri;
    String remoteUri;
    String callIdString;
    int state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    int lastStatusCode = 0;
    String lastReason = "";
    long startTime = System.currentTimeMillis();
    long connectTime = 0;
    long endTime = 0;
    long videoCount;
  }

  static final Map<Integer, Leg> legs = new HashMap<>();
  static int nextCallId;

  static Leg leg(int id) {
    synchronized (lock) {
      return legs.get(id);
    }
  }

  static void bind(Call call, int callId) {
    synchronized (lock) {
      Leg leg = legs.get(callId);
      if (leg != null) {
        leg.call = call;
      }
    }
  }

  static int makeCall(Call call, Account account, String dstUri, CallOpParam prm) throws Exception {
    String toAor = aor(dstUri);
    if (toAor == null) {
      throw new Exception("makeCall: PJSIP_EINVALIDURI (\"" + dstUri + "\")");
    }
    Leg a = new Leg();
    synchronized (lock) {
      if (!started) {
        throw new Exception("makeCall: PJ_EINVALIDOP (library not started)");
      }
      if (account == null || !account.valid) {
        throw new Exception("makeCall: PJ_EINVAL (invalid account)");
      }
      a.id = nextCallId++;
      call.id = a.id;
      a.account = account;
      a.call = call;
      a.role = pjsip_role_e.PJSIP_ROLE_UAC;
      a.localUri = "<sip:" + account.aor + ">";
      a.remoteUri = "<" + dstUri + ">";
      a.callIdString = UUID.randomUUID().toString();
      a.state = pjsip_inv_state.PJSIP_INV_STATE_CALLING;
      a.videoCount = prm.getOpt().getVideoCount();
      legs.put(a.id, a);
    }
    SipHeaderVector headers = prm.getTxOption().getHeaders();
    String headerText = headerText(headers);
    String roomId = headerValue(headers, "room_id");
    log(4, "pjsua_call.c  Making call with acc #" + account.id + " to " + dstUri);
    notifyState(a, "TX_MSG");
    post(() -> {
      Account target = null;
      synchronized (lock) {
        List<Account> list = bindings.get(toAor);
        if (list != null) {
          for (Account candidate : list) {
            if (candidate.valid) {
              target = candidate;
              break;
            }
          }
        }
        if (a.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
          return;
        }
      }
      if (target == null) {
        disconnect(a, 404, "Not Found");
        return;
      }
      Leg b = new Leg();
      synchronized (lock) {
        b.id = nextCallId++;
        b.account = target;
        b.role = pjsip_role_e.PJSIP_ROLE_UAS;
        b.localUri = "<sip:" + target.aor + ">";
        b.remoteUri = a.localUri;
        b.callIdString = a.callIdString;
        b.state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
        b.videoCount = a.videoCount;
        b.peer = a;
        a.peer = b;
        legs.put(b.id, b);
      }
      String sdp = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=pjmedia\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
          + "m=audio 4000 RTP/SAVP 120\r\na=rtpmap:120 opus/48000/2\r\n"
          + (a.videoCount > 0 ? "m=video 4002 RTP/SAVP 99\r\na=rtpmap:99 H264/90000\r\n" : "");
      String whole = "INVITE sip:" + toAor + " SIP/2.0\r\nFrom: " + a.localUri + ";tag=" + a.callIdString.substring(0, 8)
          + "\r\nTo: <sip:" + toAor + ">\r\nContact: " + contactOf(account.aor) + "\r\nCall-ID: " + a.callIdString
          + "\r\nCSeq: 1 INVITE\r\n" + headerText + "Content-Type: application/sdp\r\nContent-Length: "
          + sdp.length() + "\r\n\r\n" + sdp;
      log(4, "pjsua_call.c  Incoming INVITE for acc #" + target.id + " from " + a.localUri);
      target.onIncomingCall(new OnIncomingCallParam(b.id,
          new SipRxData("Request msg INVITE/cseq=1", whole, "127.0.0.1:5061"), roomId));
    });
    return a.id;
  }

  static void answer(Leg leg, CallOpParam prm) throws Exception {
    int code = prm.getStatusCode();
    synchronized (lock) {
      if (leg.role != pjsip_role_e.PJSIP_ROLE_UAS || (leg.state != pjsip_inv_state.PJSIP_INV_STATE_INCOMING
          && leg.state != pjsip_inv_state.PJSIP_INV_STATE_EARLY)) {
        throw new Exception("answer: PJSIP_ESESSIONSTATE (call " + leg.id + " in state " + leg.state + ")");
      }
      if (code < 100 || code > 699) {
        throw new Exception("answer: PJ_EINVAL (status code " + code + ")");
      }
    }
    Leg peer = leg.peer;
    if (code == 100) {
      return;
    }
    if (code < 200) {
      boolean changed;
      synchronized (lock) {
        changed = leg.state != pjsip_inv_state.PJSIP_INV_STATE_EARLY;
        leg.state = pjsip_inv_state.PJSIP_INV_STATE_EARLY;
        leg.lastStatusCode = code;
        leg.lastReason = code == 180 ? "Ringing" : "Session Progress";
        if (peer != null) {
          peer.state = pjsip_inv_state.PJSIP_INV_STATE_EARLY;
          peer.lastStatusCode = code;
          peer.lastReason = leg.lastReason;
        }
      }
      if (changed) {
        notifyState(leg, "TX_MSG");
        if (peer != null) {
          notifyState(peer, "RX_MSG");
        }
      }
      return;
    }
    if (code < 300) {
      synchronized (lock) {
        long now = System.currentTimeMillis();
        leg.state = pjsip_inv_state.PJSIP_INV_STATE_CONNECTING;
        leg.lastStatusCode = code;
        leg.lastReason = "OK";
        leg.connectTime = now;
        if (peer != null) {
          peer.state = pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
          peer.lastStatusCode = code;
          peer.lastReason = "OK";
          peer.connectTime = now;
        }
      }
      notifyState(leg, "TX_MSG");
      if (peer != null) {
        notifyState(peer, "RX_MSG");
        notifyMedia(peer);
      }
      synchronized (lock) {
        if (leg.state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING) {
          leg.state = pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
        }
      }
      notifyState(leg, "RX_MSG");
      notifyMedia(leg);
      log(4, "pjsua_call.c  Call " + leg.id + " is CONFIRMED");
      return;
    }
    disconnect(leg, code, prm.getReason() == null || prm.getReason().isEmpty() ? reasonOf(code) : prm.getReason());
  }

  static void hangup(Leg leg, int code) throws Exception {
    int own;
    int remote;
    String reason;
    synchronized (lock) {
      if (leg.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
        throw new Exception("hangup: PJSIP_ESESSIONTERMINATED (call " + leg.id + ")");
      }
      if (leg.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED || leg.state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING) {
        own = 200;
        remote = 200;
        reason = "Normal call clearing";
      } else if (leg.role == pjsip_role_e.PJSIP_ROLE_UAS) {
        own = code >= 300 ? code : 603;
        remote = own;
        reason = reasonOf(own);
      } else {
        own = 487;
        remote = 487;
        reason = "Request Terminated";
      }
    }
    log(4, "pjsua_call.c  Call " + leg.id + " hanging up: code=" + own);
    end(leg, own, reason);
    Leg peer = leg.peer;
    if (peer != null) {
      end(peer, remote, reason);
    }
  }

  /** Ends one call (and its peer) with the given final status, e.g. a failed INVITE. */
  static void disconnect(Leg leg, int code, String reason) {
    end(leg, code, reason);
    Leg peer = leg.peer;
    if (peer != null) {
      end(peer, code, reason);
    }
  }

  private static void end(Leg leg, int code, String reason) {
    synchronized (lock) {
      if (leg.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
        return;
      }
      leg.state = pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
      leg.lastStatusCode = code;
      leg.lastReason = reason;
      leg.endTime = System.currentTimeMillis();
    }
    notifyState(leg, "TSX_STATE");
    post(() -> {
      synchronized (lock) {
        legs.remove(leg.id);
      }
    });
  }

  static String reasonOf(int code) {
    switch (code) {
      case 200: return "OK";
      case 404: return "Not Found";
      case 408: return "Request Timeout";
      case 480: return "Temporarily Unavailable";
      case 486: return "Busy Here";
      case 487: return "Request Terminated";
      case 603: return "Decline";
      default: return code < 300 ? "OK" : "Error";
    }
  }

  static CallInfo info(Leg leg) {
    synchronized (lock) {
      long now = System.currentTimeMillis();
      long end = leg.endTime > 0 ? leg.endTime : now;
      TimeVal connect = new TimeVal();
      if (leg.connectTime > 0) {
        connect.setSec((end - leg.connectTime) / 1000);
        connect.setMsec((end - leg.connectTime) % 1000);
      }
      TimeVal total = new TimeVal();
      total.setSec((end - leg.startTime) / 1000);
      total.setMsec((end - leg.startTime) % 1000);
      String remoteContact = leg.peer != null ? contactOf(leg.peer.account.aor) : "";
      return new CallInfo(leg.id, leg.role, leg.localUri, contactOf(leg.account.aor), leg.remoteUri, remoteContact,
          leg.callIdString, leg.state, stateText(leg.state), leg.lastStatusCode, leg.lastReason, connect, total);
    }
  }

  static String stateText(int state) {
    switch (state) {
      case pjsip_inv_state.PJSIP_INV_STATE_CALLING: return "CALLING";
      case pjsip_inv_state.PJSIP_INV_STATE_INCOMING: return "INCOMING";
      case pjsip_inv_state.PJSIP_INV_STATE_EARLY: return "EARLY";
      case pjsip_inv_state.PJSIP_INV_STATE_CONNECTING: return "CONNECTING";
      case pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED: return "CONFIRMED";
      case pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED: return "DISCONNCTD";
      default: return "NULL";
    }
  }

  /** The leg's state as it was when the event happened, for Call.getInfo() inside the callback. */
  static final ThreadLocal<CallInfo> callbackInfo = new ThreadLocal<>();

  private static void notifyState(Leg leg, String event) {
    CallInfo snapshot = info(leg);
    post(() -> {
      Call call = leg.call;
      if (call != null) {
        callbackInfo.set(snapshot);
        try {
          call.onCallState(new OnCallStateParam(new SipEvent(event)));
        } finally {
          callbackInfo.remove();
        }
      }
    });
  }

  private static void notifyMedia(Leg leg) {
    post(() -> {
      Call call = leg.call;
      if (call != null) {
        call.onCallMediaState(new OnCallMediaStateParam());
      }
    });
  }
}
