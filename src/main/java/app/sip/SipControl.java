/*
 * Sets up and drives one pjsua2 SIP stack: the static block loads the native libraries, and
 * register builds the shared static endpoint with a TLS transport, ICE and TURN account settings
 * and codec tuning, then starts the library. makeCall and sendMessage use the account that
 * register leaves in place, address peers as TLS URIs in SIP_DOMAIN and attach custom headers.
 * Later register calls that find both an endpoint and an account only resend registration, while
 * destroy frees both so that the next register rebuilds them. The endpoint is static, so every
 * SipControl instance shares it, and ensureThreadRegistered lets outside threads call into it.
 */
package app.sip;

import android.text.TextUtils;

import com.galdarel.messenger.MainApplication;

import app.log.Logger;
import app.sync.CallManager;
import app.ui.util.NetworkUtils;
import app.ui.util.SettingsStore;
import app.util.AppState;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.CodecFmtpVector;
import org.pjsip.pjsua2.CodecInfo;
import org.pjsip.pjsua2.CodecInfoVector2;
import org.pjsip.pjsua2.CodecOpusConfig;
import org.pjsip.pjsua2.CodecParam;
import org.pjsip.pjsua2.CodecParamInfo;
import org.pjsip.pjsua2.CodecParamSetting;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.MediaFormatVideo;
import org.pjsip.pjsua2.SendInstantMessageParam;
import org.pjsip.pjsua2.SipHeader;
import org.pjsip.pjsua2.SipHeaderVector;
import org.pjsip.pjsua2.SipTxOption;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.VidCodecParam;
import org.pjsip.pjsua2.pjsip_transport_type_e;
import org.pjsip.pjsua2.pjsua2;

public class SipControl {

    static {
        // The shared C++ runtime is loaded first so that pjsua2 and openh264, loaded after it, can
        // resolve against it; runs once, when the class is first initialised.
        System.loadLibrary("c++_shared");
        System.loadLibrary("pjsua2");
        System.loadLibrary("openh264");
    }

    /**
     * One endpoint for all instances: register or getEndpoint create it, and destroy sets it back
     * to null.
     */
    public static Endpoint endpoint;

    public EpConfig epConfig;
    public TransportConfig transportConfig;
    /**
     * Null until register creates it; set back to null when account creation fails or destroy
     * runs.
     */
    public SipAccount account;
    /**
     * sipUser and sipPassword are set by registerWithCredentials; register returns at once while
     * either is null or empty.
     */
    public String displayName, sipUser, sipPassword;

    /**
     * Replaced on each full register, but attached to the log config only when AppState.isTablet
     * is true.
     */
    public PjsipLogWriter logWriter;

    private static final String TAG = "SipControl";

    /**
     * Run settings, like the REST base URL's "messenger.server": the system property
     * "messenger.sip" names the SIP domain (registrar and addresses) and "messenger.turn" the TURN
     * server. Unset, the code's own hosts are used.
     */
    public static final String SIP_DOMAIN = System.getProperty("messenger.sip", "sip.messenger.example");
    public static final String TURN_SERVER = System.getProperty("messenger.turn", "203.0.113.10:3478");

    /**
     * Stores the credentials and registers only when both are non-empty; otherwise the stored
     * values stay as they were and nothing runs. z is passed on as register's
     * isRemoteStateIceTrickling argument.
     */
    public void registerWithCredentials(boolean z, String user, String password) {
        if(!TextUtils.isEmpty(user) && !TextUtils.isEmpty(password)) {
            sipUser = user;
            sipPassword = password;
            register(z);
        }
    }

    public SipControl(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Registers the calling thread under its own name so it may call pjsua2. Does nothing when
     * there is no endpoint or the thread is already registered. Being static synchronized, two
     * threads cannot both pass the check and register at once. Exceptions are swallowed.
     */
    public static synchronized void ensureThreadRegistered() {
        try {
            if(endpoint!=null && !endpoint.libIsThreadRegistered()) {
                String name = Thread.currentThread().getName();
                endpoint.libRegisterThread(Thread.currentThread().getName());
            }
        } catch (Exception ex) {
            String errMsg  = ex.getMessage();
        }
    }

    /**
     * Places an audio-only call (one audio stream, no video) on the current account. Example:
     * toName "user42" becomes sip:user42@ followed by SIP_DOMAIN and ";transport=tls". The INVITE
     * carries two custom headers: room_id, which is empty when perRoomID is null, and sip_version
     * with value 2. Returns the call, or null when makeCall throws. account must have been created
     * by register first.
     */
    public SipCall makeCall(String perRoomID, String toName) {
        SipCall call;
        String toNameSip = String.format("sip:%s@%s;transport=tls", toName, SIP_DOMAIN);
        Logger.logInfo(TAG, "Call Info","call_outgoing", AppState.sessionId, toName);
        // Call id -1 makes a new outgoing call object that is not yet bound to a library call.
        call = new SipCall(account, -1);
        CallOpParam prm = new CallOpParam(true);
        CallSetting opt = prm.getOpt();
        opt.setAudioCount(1);
        opt.setVideoCount(0);
        opt.setFlag(4);
        call.roomId = perRoomID;
        SipTxOption _txOption = prm.getTxOption();
        final SipHeaderVector sipHeaderVector = new SipHeaderVector();
        SipHeader h_room_id = new SipHeader();
        h_room_id.setHName("room_id");
        h_room_id.setHValue(perRoomID != null ? perRoomID : "");
        sipHeaderVector.add(h_room_id);

        SipHeader h_sip_version = new SipHeader();
        h_sip_version.setHName("sip_version");
        h_sip_version.setHValue("2");
        sipHeaderVector.add(h_sip_version);
        _txOption.setHeaders(sipHeaderVector);
        prm.setTxOption(_txOption);
        try {
            int callType = 1;
            // Call type 3 is logged when a room id is present, and 1 otherwise; the failure log
            // below derives the same value.
            if (perRoomID != null && !TextUtils.isEmpty(perRoomID)){
                callType = 3;
            }
            Logger.logCallOutgoing(TAG, 0, 1, callType);
            call.makeCall(toNameSip, prm);
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = e.getMessage();
            // Frees the native side of the failed call before dropping the reference, so the
            // caller receives null.
            call.delete();
            call = null;
            int callType = 1;
            if (!TextUtils.isEmpty(perRoomID) && perRoomID != null){
                callType = 3;
            }
            Logger.logCallInit(TAG, AppState.sessionId, toNameSip, "finish_call",
                    -1, "", 0, 0, 0, 1,
                    callType, AppState.getNetworkTime(), "", "");
        }
        return call;
    }

    /**
     * Sets the audio codec order. Opus 48 kHz stereo gets 253, then Opus 24 kHz mono 252, G722 251
     * and GSM 250, so the highest value is offered first. Then G722 and Opus parameters are tuned.
     * The two try blocks catch separately, so a failure while setting priorities still lets
     * parameter tuning run, and no exception leaves this method.
     */
    public static void configureCodecs(Endpoint ep) {
        try {
            ep.codecSetPriority("opus/48000/2", (short) 253);
            // Priority 0 disables a codec in pjmedia; this is applied here to Opus 8 kHz and below
            // to both AMR variants.
            ep.codecSetPriority("opus/8000/1", (short) 000);
            ep.codecSetPriority("opus/24000/1", (short) 252);
            ep.codecSetPriority("G722/16000", (short) 251);
            ep.codecSetPriority("GSM/8000", (short) 250);
            ep.codecSetPriority("AMR-WB/16000", (short) 000);
            ep.codecSetPriority("AMR/8000", (short) 000);
            CodecInfoVector2 cvi2 = ep.codecEnum2();
            for (int i = 0; i < cvi2.size(); i++) {
                CodecInfo ci = cvi2.get(i);
                String codec_id = ci.getCodecId();
                short prioprity = ci.getPriority();
                String desc = ci.getDesc();
            }
        } catch (Exception e) {
            String errMsg = e.getMessage();
            e.printStackTrace();
        }

        try {
            // The current G722 parameters are read, changed and written back with codecSetParam,
            // so fields not touched keep their values. VAD and CNG are turned off, PLC and
            // perceptual enhancement on, at 64 kbit/s average and 96 kbit/s peak.
            CodecParam g722_param = ep.codecGetParam("G722/16000");
            CodecParamSetting g722Settings = g722_param.getSetting();
            g722Settings.setVad(false);
            g722Settings.setPlc(true);
            g722Settings.setCng(false);
            g722Settings.setPenh(true);
            g722_param.setSetting(g722Settings);
            CodecParamInfo g722Info = g722_param.getInfo();
            g722Info.setAvgBps(64000);
            g722Info.setMaxBps(96000);
            g722_param.setInfo(g722Info);
            ep.codecSetParam("G722/16000", g722_param);
            // The Opus config is read and written back in the same way, forcing 48 kHz and 2
            // channels to match the top-priority Opus entry.
            CodecOpusConfig opusConfig = ep.getCodecOpusConfig();
            opusConfig.setSample_rate(48000);
            opusConfig.setChannel_cnt(2);
            ep.setCodecOpusConfig(opusConfig);
            long sampleRate = opusConfig.getSample_rate();
            long bitRate = opusConfig.getBit_rate();
            long channelCount = opusConfig.getChannel_cnt();
        } catch (Exception e) {
            String errMsg = e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * Creates only the Endpoint object; unlike register, it calls neither libCreate nor libInit,
     * so a new endpoint from here is not yet usable.
     */
    public static Endpoint getEndpoint() {
        if(endpoint==null) {
            endpoint = new Endpoint();
        }
        return endpoint;
    }

    /**
     * Tears down in a fixed order. The thread is registered first because the calls that follow go
     * into pjsua2. The account is deleted before the endpoint it was created on, and then the
     * library is shut down and the endpoint freed. The finally block nulls endpoint even when
     * shutdown throws, so the next register always takes the rebuild path.
     */
    public void destroy() {
        ensureThreadRegistered();
        try {
            if (account != null) {
                account.delete();
                account = null;
            }
            if (endpoint != null) {
                Runtime.getRuntime().gc();

                endpoint.libDestroy(3);
                endpoint.delete();
                endpoint = null;
                String sessionId = AppState.sessionId;
                Logger.logInfo(TAG, "register sip", "deInit sip", sessionId, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            endpoint = null;
        }
    }

    /**
     * A single pass over the video codecs. H264/99 gets priority 130 and H264/97 gets 129, so 99
     * is preferred. Both use a 480x640 encoder at 900 kbit/s average and 1.1 Mbit/s peak, with the
     * decoder profile-level-id set to 42e01f. VP8/103 and VP9/106 get priority 0. Any other codec
     * id is left untouched. Library exceptions propagate to register, which catches them.
     */
    public void configureVideoCodecs(Endpoint myapp) throws Exception {
        //--- Configure H264 codec params, disable VP8/VP9 ---//
        CodecInfoVector2 cvi2 = myapp.videoCodecEnum2();
        for (CodecInfo ci : cvi2) {
            String codecId = ci.getCodecId();
            if ("H264/99".equals(ci.getCodecId())) {
                myapp.videoCodecSetPriority(ci.getCodecId(), (short) 130);
                VidCodecParam h264Param = myapp.getVideoCodecParam("H264/99");
                CodecFmtpVector decFmtpVector = h264Param.getDecFmtp();
                MediaFormatVideo encFmt = h264Param.getEncFmt();
                encFmt.setWidth(480);
                encFmt.setHeight(640);
                encFmt.setAvgBps(900000);
                encFmt.setMaxBps(1100000);
                // The frame rate is fpsNum/fpsDenum: a density of 100 gives 30/1 = 30 fps, and a
                // density of 60 gives 20/1 = 20 fps.
                encFmt.setFpsNum(AppState.density >= 90 ? 30 : 20);
                encFmt.setFpsDenum(1);
                h264Param.setEncFmt(encFmt);
                // Only the first profile-level-id entry is changed; a decoder fmtp without one is
                // written back unchanged.
                for (int j = 0; j < decFmtpVector.size(); j++) {
                    if ("profile-level-id".equals(decFmtpVector.get(j).getName())) {
                        decFmtpVector.get(j).setVal("42e01f");
                        break;
                    }
                }
                h264Param.setDecFmtp(decFmtpVector);
                myapp.setVideoCodecParam("H264/99", h264Param);
            } else if ("H264/97".equals(ci.getCodecId())) {
                myapp.videoCodecSetPriority(ci.getCodecId(), (short) 129);
                VidCodecParam h264Param = myapp.getVideoCodecParam("H264/97");
                CodecFmtpVector decFmtpVector = h264Param.getDecFmtp();
                MediaFormatVideo encFmt = h264Param.getEncFmt();
                encFmt.setWidth(480);
                encFmt.setHeight(640);
                encFmt.setAvgBps(900000);
                encFmt.setMaxBps(1100000);
                encFmt.setFpsNum(AppState.density >= 90 ? 30 : 20);
                encFmt.setFpsDenum(1);
                h264Param.setEncFmt(encFmt);
                for (int j = 0; j < decFmtpVector.size(); j++) {
                    if ("profile-level-id".equals(decFmtpVector.get(j).getName())) {
                        decFmtpVector.get(j).setVal("42e01f");
                        break;
                    }
                }
                h264Param.setDecFmtp(decFmtpVector);
                myapp.setVideoCodecParam("H264/97", h264Param);
            } else if ("VP8/103".equals(ci.getCodecId())) {
                myapp.videoCodecSetPriority(ci.getCodecId(), (short) 0);
            } else if ("VP9/106".equals(ci.getCodecId())) {
                myapp.videoCodecSetPriority(ci.getCodecId(), (short) 0);
            }
        }
        cvi2 = myapp.videoCodecEnum2();
        for (CodecInfo ci : cvi2) {
            String codecId = ci.getCodecId();
            short priority = ci.getPriority();
        }
    }

    /**
     * Has two paths. When both the endpoint and the account exist, it only asks the account to
     * register again and returns. Otherwise it rebuilds in order: create and initialise the
     * endpoint, open the TLS transport, create the account, tune the codecs, then start the
     * library. A failure at the create, init, transport or start step sets REGISTRY_FAILED and
     * returns. Failures in account creation, codecs or orientation do not stop the sequence.
     * REGISTRY_SUCCESS is never set here.
     */
    public void register(boolean isRemoteStateIceTrickling) {

        if(TextUtils.isEmpty(sipUser) || TextUtils.isEmpty(sipPassword)) return;

        Logger.logInfo(TAG, "register_sip","registry", AppState.sessionId, null);

        if(endpoint != null && account != null) {
            try {
                if (account.isValid()) {
                    // The account is flagged once the refresh request has been issued.
                    account.setRegistration(true);
                    account.registered = true;
                }
            } catch (Exception ex) {
                String errMsg = ex.getMessage();
            }
            return;
        } else {

            String tmpUsername = sipUser;
            String tmpPassword = sipPassword;
            sipUser = tmpUsername;
            sipPassword = tmpPassword;
            try {
                // This only happens when an endpoint exists but account is null, for example after
                // a failed account creation; the old endpoint is torn down before a new one is
                // made.
                if (endpoint != null) {
                    destroy();
                }
                // Assigns the static field, so every SipControl instance now sees this endpoint.
                this.endpoint = new Endpoint();
                endpoint.libCreate();
            } catch (Exception e) {
                AppState.registryState = AppState.RegistryState.REGISTRY_FAILED;
                String errMsg = e.getMessage();
                e.printStackTrace();
                return;
            }

            epConfig = new EpConfig();
            logWriter = new PjsipLogWriter();

            // Library callbacks are not confined to one thread; the library runs 5 worker threads
            // and allows at most 32 calls at once.
            epConfig.getUaConfig().setMainThreadOnly(false);
            epConfig.getUaConfig().setMaxCalls(32);
            epConfig.getUaConfig().setThreadCnt(5);

            // The third field is the literal '-' character, and the last comes from SettingsStore.
            String user_agent = String.format("Messenger v%s Android-%s;%s;%s", "1.6.8", AppState.androidRelease,'-', SettingsStore.getUserAgentCode());
            epConfig.getUaConfig().setUserAgent(user_agent);

            //config media
            epConfig.getMedConfig().setSndClockRate(8000);

            // Library logs go to PjsipLogWriter only on tablets, at level 4 for both writer and
            // console; other devices keep the default log config.
            if (AppState.isTablet) {
                LogConfig log_cfg = epConfig.getLogConfig();
                logWriter = new PjsipLogWriter();
                log_cfg.setWriter(logWriter);
                log_cfg.setLevel(4);
                log_cfg.setConsoleLevel(4);
                log_cfg.setDecor(20432);
            }

            try {
                endpoint.libInit(epConfig);
            } catch (Exception e) {
                AppState.registryState = AppState.RegistryState.REGISTRY_FAILED;
                String errMsg = e.getMessage();
                e.printStackTrace();
                return;
            }

            transportConfig = new TransportConfig();
            try {
                // Local TLS listening port 5061. Both peer directions are verified against the CA
                // list file, with a 3000 ms TLS timeout; any failure here, including reading the
                // certificate path, marks registration as failed.
                transportConfig.setPort(5061);
                transportConfig.getTlsConfig().setCaListFile(AppState.getCertificateFile().getPath());
                transportConfig.getTlsConfig().setVerifyClient(true);
                transportConfig.getTlsConfig().setVerifyServer(true);
                transportConfig.getTlsConfig().setMsecTimeout(3000);
                endpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TLS, transportConfig);
            } catch (Exception e) {
                AppState.registryState = AppState.RegistryState.REGISTRY_FAILED;
                String errMsg = e.getMessage();
                return;
            }

            AccountConfig accCfg = new AccountConfig();
            // Example: sipUser "u1" gives the identity sip:u1@ followed by SIP_DOMAIN, and the
            // registrar becomes sip: followed by SIP_DOMAIN and ";transport=tls".
            accCfg.setIdUri("sip:" + sipUser + "@" + SIP_DOMAIN);
            accCfg.getRegConfig().setRegistrarUri("sip:" + SIP_DOMAIN + ";transport=tls");
            // Realm "*" lets this credential answer a digest challenge from any realm.
            AuthCredInfo credentials = new AuthCredInfo("Digest", "*", sipUser,0,sipPassword);
            accCfg.getSipConfig().getAuthCreds().add(credentials);
            accCfg.getRegConfig().setRegistrarUri("sip:" + SIP_DOMAIN + ";transport=tls");

            // Registration expires after 60 s. After a failure the first retry comes after 2 s,
            // and later retries every 15 s plus a random extra of up to 5 s.
            accCfg.getRegConfig().setTimeoutSec(60);
            accCfg.getRegConfig().setRetryIntervalSec(15);
            accCfg.getRegConfig().setFirstRetryIntervalSec(2);
            accCfg.getRegConfig().setRandomRetryIntervalSec(5);

            // ICE is on with up to 14 host candidates, and the library waits up to 3000 ms for
            // nomination.
            accCfg.getNatConfig().setIceWaitNominationTimeoutMsec(3000);
            accCfg.getMediaConfig().setSrtpUse(2);
            accCfg.getMediaConfig().setIpv6Use(0);
            accCfg.getNatConfig().setIceEnabled(true);
            accCfg.getNatConfig().setIceMaxHostCands(14);

            accCfg.getNatConfig().setSipStunUse(1);

            accCfg.getNatConfig().setTurnEnabled(true);
            accCfg.getNatConfig().setTurnServer(TURN_SERVER);
            accCfg.getNatConfig().setTurnUserName("TURN_USERNAME");
            accCfg.getNatConfig().setTurnPassword("TURN_PASSWORD");
            accCfg.getNatConfig().setTurnPasswordType(0);

            accCfg.getNatConfig().setContactRewriteUse(1);
            accCfg.getNatConfig().setContactRewriteMethod(1);

            // TURN + TCP connection
            if(isRemoteStateIceTrickling) {
                // Without trickling, the TURN connection type stays at the library default.
                accCfg.getNatConfig().setTurnConnType(6);
            }

            accCfg.getVideoConfig().setAutoTransmitOutgoing(true);
            accCfg.getVideoConfig().setAutoShowIncoming(true);
            accCfg.getVideoConfig().setDefaultCaptureDevice(1);
            accCfg.getVideoConfig().setDefaultRenderDevice(0);

            // Create the account
            account = new SipAccount(accCfg);
            try {
                // On failure the account is nulled but startup goes on. The next register then
                // finds an endpoint without an account and takes the rebuild path, destroying this
                // endpoint.
                account.create(accCfg);
            } catch (Exception e) {
                account = null;
                String errMsg = "createAcc :" + e;
            }

            try {
                // Runs after the account exists and before libStart. configureCodecs catches its
                // own errors, so only configureVideoCodecs can reach this catch.
                configureCodecs(endpoint);
                configureVideoCodecs(endpoint);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Any failure setting the capture orientation is ignored, and startup continues.
                endpoint.vidDevManager().setCaptureOrient(1, 4, true);
            } catch (Exception e) {
            }
            try {
                endpoint.libStart();
            } catch (Exception e) {
                String errMsg = e.getMessage();
                AppState.registryState = AppState.RegistryState.REGISTRY_FAILED;
                return;
            }
        }
    }

    /**
     * Returns CallManager's registrationListener typed as SipSettings.
     */
    public static SipSettings getSettings() {
        return CallManager.registrationListener;
    }

    /**
     * Sends msgByteData as a SIP MESSAGE to the TLS URI of to, through a temporary buddy that is
     * deleted on every path. With no account, a registry state other than REGISTRY_SUCCESS or no
     * network, it sends nothing and reports status 404 for that URI to
     * CallManager.handleReceiveStatus. Send errors are swallowed and not reported.
     */
    public void sendMessage(final String to, final String roomId, final String msgType, final String deviceToken,
                            final byte[] msgByteData, final boolean toDevice, final int deviceType, final long timeStamp) {
        BuddyConfig cfg = new BuddyConfig();
        String toSip = String.format("sip:%s@%s;transport=tls", to, SIP_DOMAIN);
        cfg.setUri(toSip);
        Buddy tmpBuddy = new SipBuddy(cfg);
        SendInstantMessageParam param = new SendInstantMessageParam();
        param.setContent(pjsua2.pj_byte_copy(msgByteData));
        try {
            if (account == null || AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS || !NetworkUtils.isNetworkAvailable(MainApplication.context)) {
                CallManager.handleReceiveStatus(404, toSip, msgByteData);
                tmpBuddy.delete();
                return;
            }
            // The buddy is bound to the account only after the checks pass, so the early-return
            // path deletes an uncreated buddy.
            tmpBuddy.create(account, cfg);
            SipTxOption _txOption = param.getTxOption();
            SipHeaderVector sipHeaderVector = new SipHeaderVector();

            String notification = Preconditions.buildNotification(roomId, msgType, deviceToken, deviceType, timeStamp);
            List<SipHeader> sipHeaders = new ArrayList<>();
            if(!TextUtils.isEmpty(notification)) {
                SipHeader notificationHeader = new SipHeader();
                notificationHeader.setHName("signet_notification");
                notificationHeader.setHValue(notification);
                sipHeaders.add(notificationHeader);

                // Example: with toDevice true, a packetTypeOf result of 1 gives "1" and any other
                // result gives "2"; with toDevice false it stays "0".
                String sendToDevice = "0";
                if(toDevice) {
                    int packetType = PacketCodec.packetTypeOf(deviceType);
                    sendToDevice = "2";
                    if(packetType==1){
                        sendToDevice = "1";
                    }
                }
                SipHeader sendToDeviceHeader = new SipHeader();
                sendToDeviceHeader.setHName("send-to-device");
                sendToDeviceHeader.setHValue(sendToDevice);
                sipHeaders.add(sendToDeviceHeader);
            }
            // When the notification is empty, neither header is added and the message goes out
            // with an empty header vector.
            sipHeaderVector.addAll(sipHeaders);
            for (int i = 0; i < sipHeaderVector.size(); i++) {
                SipHeader hdr = sipHeaderVector.get(i);
                String name = hdr.getHName();
                String value = hdr.getHValue();
            }
            _txOption.setHeaders(sipHeaderVector);
            param.setTxOption(_txOption);
            tmpBuddy.sendInstantMessage(param);
            tmpBuddy.delete();
        } catch (Exception ex) {
            String errMsg = "sendMessage with account: \n "+ account;
            // The buddy is freed on failure as well.
            tmpBuddy.delete();
        }
    }

}
