// Stand-in for pjsua2's org.pjsip.pjsua2.Endpoint (pjsip's Java binding; its native library is not
// available on a JVM). The library: create/init/transport/start/destroy, thread
// registration and the codec tables, over the in-process network (SipNetwork).
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Endpoint {
  private final List<CodecInfo> codecs = new ArrayList<>();
  private final List<CodecInfo> videoCodecs = new ArrayList<>();
  private final List<CodecParam> codecParams = new ArrayList<>();
  private final List<VidCodecParam> videoCodecParams = new ArrayList<>();
  private CodecOpusConfig opusConfig = new CodecOpusConfig();
  private final VidDevManager vidDevManager = new VidDevManager();

  public Endpoint() {
    addCodec("opus/48000/2", 120, "Opus");
    addCodec("opus/24000/1", 0, "Opus");
    addCodec("opus/8000/1", 0, "Opus");
    addCodec("G722/16000/1", 130, "G.722");
    addCodec("AMR-WB/16000/1", 127, "AMR-WB");
    addCodec("AMR/8000/1", 126, "AMR-NB");
    addCodec("GSM/8000/1", 125, "GSM 06.10");
    addCodec("PCMU/8000/1", 124, "G.711 u-law");
    addCodec("PCMA/8000/1", 123, "G.711 A-law");
    addVideoCodec("H264/97", 128);
    addVideoCodec("H264/99", 127);
    addVideoCodec("VP8/103", 126);
    addVideoCodec("VP9/106", 125);
  }

  private void addCodec(String id, int priority, String desc) {
    codecs.add(new CodecInfo(id, (short) priority, desc));
    codecParams.add(new CodecParam());
  }

  private void addVideoCodec(String id, int priority) {
    videoCodecs.add(new CodecInfo(id, (short) priority, id.startsWith("H264") ? "H.264" : id.substring(0, 3)));
    VidCodecParam param = new VidCodecParam();
    if (id.startsWith("H264")) {
      param.getDecFmtp().add(new CodecFmtp("profile-level-id", "42e01e"));
      param.getDecFmtp().add(new CodecFmtp("packetization-mode", id.endsWith("/97") ? "1" : "0"));
    }
    param.getEncFmt().setWidth(720);
    param.getEncFmt().setHeight(480);
    param.getEncFmt().setFpsNum(15);
    param.getEncFmt().setAvgBps(256000);
    param.getEncFmt().setMaxBps(256000);
    videoCodecParams.add(param);
  }

  public void libCreate() throws Exception {
    SipNetwork.create();
  }

  public void libInit(EpConfig prmEpConfig) throws Exception {
    SipNetwork.init(prmEpConfig);
  }

  public int transportCreate(int type, TransportConfig cfg) throws Exception {
    return SipNetwork.createTransport(type, cfg);
  }

  public void libStart() throws Exception {
    SipNetwork.start();
  }

  public void libDestroy(long prmFlags) throws Exception {
    SipNetwork.destroy();
  }

  public void libDestroy() throws Exception {
    SipNetwork.destroy();
  }

  public void delete() {
  }

  public boolean libIsThreadRegistered() {
    return SipNetwork.isThreadRegistered();
  }

  public void libRegisterThread(String name) throws Exception {
    SipNetwork.registerThread(name);
  }

  /** Matches a codec id by prefix, ignoring case, as pjmedia's codec manager does ("G722/16000" finds "G722/16000/1"). */
  private static int find(List<CodecInfo> list, String codecId) throws Exception {
    String wanted = codecId.toLowerCase(Locale.ROOT);
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).getCodecId().toLowerCase(Locale.ROOT).startsWith(wanted)) {
        return i;
      }
    }
    throw new Exception("codec \"" + codecId + "\": PJ_ENOTFOUND");
  }

  private void checkInit() throws Exception {
    synchronized (SipNetwork.lock) {
      if (!SipNetwork.initialised) {
        throw new Exception("PJ_EINVALIDOP (libInit() not called)");
      }
    }
  }

  public void codecSetPriority(String codecId, short priority) throws Exception {
    checkInit();
    String wanted = codecId.toLowerCase(Locale.ROOT);
    boolean found = false;
    for (CodecInfo ci : codecs) {
      if (ci.getCodecId().toLowerCase(Locale.ROOT).startsWith(wanted)) {
        ci.setPriority(priority);
        found = true;
      }
    }
    if (!found) {
      throw new Exception("codec \"" + codecId + "\": PJ_ENOTFOUND");
    }
  }

  public CodecInfoVector2 codecEnum2() throws Exception {
    checkInit();
    return sorted(codecs);
  }

  public CodecParam codecGetParam(String codecId) throws Exception {
    checkInit();
    CodecParam stored = codecParams.get(find(codecs, codecId));
    CodecParam copy = new CodecParam();
    copy.getSetting().setVad(stored.getSetting().getVad());
    copy.getSetting().setCng(stored.getSetting().getCng());
    copy.getSetting().setPlc(stored.getSetting().getPlc());
    copy.getSetting().setPenh(stored.getSetting().getPenh());
    copy.getInfo().setAvgBps(stored.getInfo().getAvgBps());
    copy.getInfo().setMaxBps(stored.getInfo().getMaxBps());
    return copy;
  }

  public void codecSetParam(String codecId, CodecParam param) throws Exception {
    checkInit();
    codecParams.set(find(codecs, codecId), param);
  }

  public CodecOpusConfig getCodecOpusConfig() throws Exception {
    checkInit();
    CodecOpusConfig copy = new CodecOpusConfig();
    copy.setSample_rate(opusConfig.getSample_rate());
    copy.setChannel_cnt(opusConfig.getChannel_cnt());
    copy.setBit_rate(opusConfig.getBit_rate());
    return copy;
  }

  public void setCodecOpusConfig(CodecOpusConfig config) throws Exception {
    checkInit();
    opusConfig = config;
  }

  public CodecInfoVector2 videoCodecEnum2() throws Exception {
    checkInit();
    return sorted(videoCodecs);
  }

  public void videoCodecSetPriority(String codecId, short priority) throws Exception {
    checkInit();
    videoCodecs.get(find(videoCodecs, codecId)).setPriority(priority);
  }

  public VidCodecParam getVideoCodecParam(String codecId) throws Exception {
    checkInit();
    VidCodecParam stored = videoCodecParams.get(find(videoCodecs, codecId));
    VidCodecParam copy = new VidCodecParam();
    for (CodecFmtp f : stored.getDecFmtp()) {
      copy.getDecFmtp().add(new CodecFmtp(f.getName(), f.getVal()));
    }
    MediaFormatVideo e = stored.getEncFmt();
    MediaFormatVideo c = copy.getEncFmt();
    c.setWidth(e.getWidth());
    c.setHeight(e.getHeight());
    c.setFpsNum(e.getFpsNum());
    c.setFpsDenum(e.getFpsDenum());
    c.setAvgBps(e.getAvgBps());
    c.setMaxBps(e.getMaxBps());
    return copy;
  }

  public void setVideoCodecParam(String codecId, VidCodecParam param) throws Exception {
    checkInit();
    videoCodecParams.set(find(videoCodecs, codecId), param);
  }

  public VidDevManager vidDevManager() {
    return vidDevManager;
  }

  /** Highest priority first; codecs set to priority 0 are disabled but still listed, as in pjsua. */
  private static CodecInfoVector2 sorted(List<CodecInfo> list) {
    CodecInfoVector2 out = new CodecInfoVector2();
    List<CodecInfo> copy = new ArrayList<>(list);
    copy.sort((x, y) -> Integer.compare(y.getPriority() & 0xff, x.getPriority() & 0xff));
    for (CodecInfo ci : copy) {
      out.add(new CodecInfo(ci.getCodecId(), ci.getPriority(), ci.getDesc()));
    }
    return out;
  }
}
